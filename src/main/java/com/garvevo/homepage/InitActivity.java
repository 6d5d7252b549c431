/*
 * Sets up RegClientMain's home screen. It binds tile listeners, registers the WeChat API, starts
 * Baidu push with a custom notification style and a tag list, and loads hospital data in two
 * background steps. A worker thread calls UpdateOrg and then posts 1001. The handler stores the
 * first org in RegClientMain.org and xnorg, then starts a second thread that runs UpdateAnnounce
 * and posts 1002. Handling 1002 writes up to three announcement topics into the announce view and
 * closes the loading dialog. Results pass between the threads through the public result fields.
 */
package com.garvevo.homepage;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.common.method.CommonMethod;
import com.garvevo.push.Utils;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;
import com.garvevo.webservice.daomain.Org;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity {

	/*Object*/
	private IWXAPI api;
	public RegClientMain m_context = null;
	/*int*/
	public int FristTime =0;
	public List<String> m_announce = null;
	public TextView announce =null;
    public static String result = null;
	public static String subAccountSid = null;
	public static String subToken = null;
	public static String voipAccount = null;
	public static String voipPwd = null;
	/* request */
	public final int INITYTX = 10;
	/* result */
	public String orglistresult = null;
	public String orglistinfo = null;
	public Integer orglistcount = null;
	public JSONArray orglist = null;
	/**
	 * Same role for UpdateAnnounce and message 1002.
	 */
	public String announceresult = null;
	public String announceinfo = null;
	public Integer announcecount = null;
	public JSONArray announcelist = null;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object. When
	 * built from the activity that is the UI thread, so messages posted from the workers run where
	 * views may be touched.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001: {
				// Continues only when the server reported success and sent at least one org.
				// Otherwise no 1002 will follow, so the dialog is closed here.
				if("success".equals(orglistresult) && orglist.length()>0){
					// Only the first org is used. UpdateAnnounce reads its ORG_ID, so this must be
					// set before the announcement thread starts.
					RegClientMain.org = (JSONObject) orglist.opt(0);
					RegClientMain.xnorg = CommonMethod.toBean(RegClientMain.org, Org.class);
					CommonMethod.SystemOutLog("org",RegClientMain.org);
					new Thread(){
						@Override
						public void run() {
							UpdateAnnounce("2");
							handler.sendEmptyMessage(1002);
						}
					}.start();
				}else{
					Toast.makeText(m_context,"未找到相应医院", Toast.LENGTH_SHORT).show();
					if(m_context.m_dataloaddialog.isShowing()){
						m_context.m_dataloaddialog.dismiss();
					}
				}
			}
			break;
			case 1002: {
				if("success".equals(announceresult) && announcelist.length()>0){
					for(int i =0;i<announcelist.length();i++){
						JSONObject jsonObject = (JSONObject) announcelist.opt(i);
						// A missing NEWS_TOPIC turns into the text "null" through the string
						// concatenation.
						m_announce.add(jsonObject.opt("NEWS_TOPIC")+"");
					}
					String notice = "";
					CommonMethod.SystemOutLog("size", m_announce.size());
					// At most the first three topics are shown, each followed by a run of spaces.
					// trim drops the gap after the last one. Example: topics A, B, C, D give A, B
					// and C separated by spaces.
					if(m_announce.size()<3){
						for(int i = 0;i<m_announce.size();i++){
							notice =notice + m_announce.get(i)+"           ";
						}
						CommonMethod.SystemOutLog("小于三条通知", null);
					}else{
						for(int i = 0;i<3;i++){
							notice =notice + m_announce.get(i)+"           ";
						}
						CommonMethod.SystemOutLog("大于三条通知", null);
					}
					
					announce.setText(notice.trim());
				}else{
					Toast.makeText(m_context,"没有相关医讯", Toast.LENGTH_SHORT).show();
				}
				// Dismissed on both outcomes, because this is the last step of the load.
				if(m_context.m_dataloaddialog.isShowing()){
					m_context.m_dataloaddialog.dismiss();
				}
			}
			break;
			default:
				break;
			}
		};
	};

	/**
	 * 构造
	 * 
	 * @param context
	 */
	public InitActivity(RegClientMain context) {
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}
	/**
	 * 初始化数据
	 */
	private void InitData() {
		m_announce = new ArrayList<String>();
		announce = (TextView) m_context.findViewById(R.id.regclient_announce);

         // Creates the WeChat API handle for this context and registers the app id with WeChat.
         api = WXAPIFactory.createWXAPI(m_context, "YOUR_WECHAT_APP_ID", false);
         api.registerApp("YOUR_WECHAT_APP_ID");
         // The dialog stays up until the handler closes it, either on the 1001 failure branch or
         // after 1002.
         m_context.m_dataloaddialog.show();
		new Thread(){
			@Override
			public void run() {
				// The network call runs off the UI thread. 1001 is posted even when UpdateOrg
				// returns early, so the handler sees the unset result and takes the failure
				// branch.
				UpdateOrg();
				handler.sendEmptyMessage(1001);
			}
		}.start();
	}
	
	/**
	 * 初始化监听
	 */
	private void InitListener() {
		SetOnClickListener(R.id.regclient_announcecontentlayout);
		SetOnClickListener(R.id.regclient_registerlayout);
		SetOnClickListener(R.id.regclient_triagelayout);
		SetOnClickListener(R.id.regclient_inquiryservicelayout);
		SetOnClickListener(R.id.regclient_orgguidelayout);
		SetOnClickListener(R.id.regclient_personalcenterlayout);
		SetOnClickListener(R.id.regclient_xnsearchlayout);
		SetOnClickListener(R.id.regclient_privatedoctorlayout);
		SetOnClickListener(R.id.regclient_onlinetreatmentlayout);

	}

	/**
	 * 初始化适配器
	 */
	private void InitAdapter() {

		//baidu
		Resources resource = m_context.getResources();
		// The package name is needed for the getIdentifier lookups below. The push key is read
		// through Utils.getMetaValue under the name api_key.
		String pkgName = m_context.getPackageName();
		CommonMethod.SystemOutLog("pkgName", pkgName);
		// 推送服务设置开发者Key
		PushManager.startWork(m_context.getApplicationContext(),
				0,
				Utils.getMetaValue(m_context, "api_key"));

		// Push: 设置自定义的通知样式
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				resource.getIdentifier("notification_custom_builder", "layout",
						pkgName), resource.getIdentifier("notification_icon",
						"id", pkgName), resource.getIdentifier(
						"notification_title", "id", pkgName),
				resource.getIdentifier("notification_text", "id", pkgName));
		// The builder's layout and view ids are resolved by name at runtime, and getIdentifier
		// gives 0 for any missing resource. Auto-cancel removes the notification when it is
		// tapped, and the defaults add vibration and sound.
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE
				| Notification.DEFAULT_SOUND);
		cBuilder.setStatusbarIcon(m_context.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(resource.getIdentifier(
				"simple_notification_icon", "drawable", pkgName));
		// 推送高级设置，通知栏样式设置为下面的ID
		PushManager.setNotificationBuilder(m_context, 2, cBuilder);
		
		// 订阅的Tag信息
		List<String> tags = getTagsList("xnclient");
		// The tag text has no comma, so the device is tagged with xnclient alone.
		PushManager.setTags(m_context.getApplicationContext(), tags);

	}
	
	/**
	 * 添加设置listener
	 * @param id
	 */
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		if(view != null && view.isClickable() == true) {
			view.setOnClickListener(m_context);
		}
	}
	
	/** 获取单位 */
	private void UpdateOrg() {
		/*${service}Service 服务
		*${method} 方法 getOrg
		*orgId 单位ID
		*orgNature 单位性质
		*/
		Map<String,Object> param = new HashMap<String,Object>();
		// The request is a map that names the service and method plus their arguments, passed to
		// RegAction.callMethod.
		param.put("service", "regService");
		param.put("method","getOrg");
		param.put("orgId","1");
		param.put("orgNature","1");
		
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		
		// A null answer leaves the result fields as they were (null on the first run), so the 1001
		// handler shows the not-found toast.
		if(resultMap == null)
			return;
		
		try {
			JSONObject jsonObject =  new JSONObject(resultMap);
			orglistresult = (String) jsonObject.opt("result");
			if(orglistresult.equals("success")){
				CommonMethod.SystemOutLog("orglistresult", orglistresult);
				orglist = (JSONArray) jsonObject.opt("orgList");
				CommonMethod.SystemOutLog("orglist", orglist);
				// The response must carry orgList as a JSON array and orgCount as an integer, or
				// these casts throw.
				orglistcount = (Integer) jsonObject.opt("orgCount");
				CommonMethod.SystemOutLog("orglistcount", orglistcount);
			} else {
				orglistinfo = (String) jsonObject.opt("info");
				CommonMethod.SystemOutLog("orglistinfo", orglistinfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/** 更新通知公告 */
	public void UpdateAnnounce(String newsType) {
		long Begin = System.currentTimeMillis();
		// m_announce is created in InitData, so this check passes once the constructor has run.
		if (m_announce != null) {
			Map<String,Object> param = new HashMap<String,Object>();
			param.put("service", "consultService");
			param.put("method","getMcNews");
			param.put("MIN_ROWS","0");
			param.put("MAX_ROWS","5");
			param.put("areaId","3347");
			param.put("state","orggg");
			param.put("newsType",newsType);
			// Depends on RegClientMain.org having been set by the 1001 handler before this runs.
			param.put("orgId",RegClientMain.org.opt("ORG_ID")+"");
			
			String resultMap = RegAction.callMethod(param);
			CommonMethod.SystemOutLog("resultMap", resultMap);
			
			// An unanswered call returns before the timing log, and the 1002 handler then reads
			// whatever results were stored before.
			if(resultMap == null)
				return;
			
			try {
				JSONObject jsonObject =  new JSONObject(resultMap);
				announceresult = (String) jsonObject.opt("result");
				if(announceresult.equals("success")){
					CommonMethod.SystemOutLog("announceresult", announceresult);
					announcelist = (JSONArray) jsonObject.opt("news");
					CommonMethod.SystemOutLog("announcelist", announcelist);
					announcecount = (Integer) jsonObject.opt("count");
					CommonMethod.SystemOutLog("announcecount", announcecount);
				} else {
					announceinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("announceinfo", announceinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		long TimeAnnounce = System.currentTimeMillis() - Begin;
		CommonMethod.SystemOutLog("TimeAnnounce", TimeAnnounce);
	}
	/**
	 * Cuts off the text before each comma in turn, then always adds the remainder. Example: "a,b"
	 * gives [a, b], "a," gives [a, ""], and text with no comma gives a one-element list.
	 */
	private List<String> getTagsList(String originalText){  
	    List<String> tags = new ArrayList<String>();  
	    int indexOfComma = originalText.indexOf( ',' );  
	    String tag;  
	    while( indexOfComma != -1 ){  
	    	tag = originalText.substring( 0 , indexOfComma );  
	    	tags.add( tag );  
	    	CommonMethod.SystemOutLog("tag", tag);
	        originalText = originalText.substring( indexOfComma+1 );  
	        indexOfComma = originalText.indexOf( ',' );  
	    }  
	    CommonMethod.SystemOutLog("originalText", originalText);
	    tags.add(originalText);  
	  return tags;  
	 }
}
