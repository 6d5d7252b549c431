/*
 * Finds the activity's views, attaches its listeners and holds the screen's data: the followed
 * items, the news item now open and whether it is followed. UpdateInitAttentionMedicalInfoView
 * fetches the user's concerns of type "4" on a worker thread. InitAttentionMedicalInfoViewAdapter
 * then turns them into list rows on the UI thread. A row click fetches the article and message
 * 6011 shows it; it also starts updateConcernImage, whose message 6012 sets the follow icon and
 * m_iscollect. Views are changed only inside the handler, and the network calls run on threads
 * started here or by the callers.
 */
package com.garvevo.healthyspace.attentionmedicalinfo;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.util.RegUtil;
import com.garvevo.webservice.daomain.McNews;
import com.garvevo.webservice.daomain.RegConcern;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitActivity {
	/**
	 * EventActivity reads this flag to choose between unfollow and follow when the follow button
	 * is pressed.
	 */
	public boolean m_iscollect = false;

	public AttentionMedicalInfoActivity m_context = null;

	public ListView m_attentionmedicalinfolist = null;

	/**
	 * Filled in the same order as listItem, so a row's position indexes the record behind that
	 * row.
	 */
	public List<RegConcern> regConcernListToChoose = new ArrayList<RegConcern>();
	
	/**
	 * The raw server result, replaced on each successful fetch.
	 */
	public List<RegConcern> regConcernList = new ArrayList<RegConcern>();

	public McNews myNews = null;
	
	/**
	 * One map per row with the single key "News", which the adapter binds to R.id.News.
	 */
	public ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 6010:
				InitAttentionMedicalInfoViewAdapter();
				if(regConcernListToChoose.size()==0){
					Toast.makeText(m_context, "没有关注的医讯", Toast.LENGTH_SHORT).show();
				}
				if(m_context.m_dataloaddialog.isShowing()){
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			// 医讯详情取回后显示（obj为所点的关注记录）
			case 6011:
				if(m_context.m_dataloaddialog.isShowing()){
					m_context.m_dataloaddialog.dismiss();
				}
				RegConcern myRC = (RegConcern) msg.obj;
				// If the fetch failed, myNews keeps its earlier value. If that value is null, the
				// list stays in view and only the dialog closes.
				if (myNews != null) {
					m_context.LayoutShowOrHide(R.id.attentionmedicalinfolistalllayout,false);
					m_context.LayoutShowOrHide(R.id.medicalnewstextlayout,true);
					TextView title = (TextView)m_context.findViewById(R.id.maedicalnewstitlecontent);
					TextView time = (TextView)m_context.findViewById(R.id.maedicalnewstitletime);
					WebView content = (WebView)m_context.findViewById(R.id.medicalnewscontent);
					title.setText(Html.fromHtml(myNews.getNewsTopic()));
					time.setText(RegUtil.formatDateTime(myNews.getPublishDate()));
					String body = myNews.getNewsText();
					// Relative image paths in the news body are made absolute
					if(body.contains("/ehcrm/attached/image")){
						body = body.replaceAll("/ehcrm/attached/image", "http://www.newsimages.example/ehcrm/attached/image");
					}
					ApplicationConfig.SystemOutLog("body", body);
					// With a null base URL, relative links in the body have no base to resolve
					// against.
					content.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);
					// The follow check uses the state taken from the clicked concern record.
					updateConcernImage(myNews,myRC.getState());
					ScrollView sv = (ScrollView)m_context.findViewById(R.id.scorllattention);
					// A newly opened article always starts at the top.
					sv.scrollTo(0, 0);
				}
				break;
			// 关注状态取回后更新图标（obj为服务器返回的结果）
			case 6012:
				Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
				if(resultMap != null){
					List<RegConcern> concernList = (List<RegConcern>) resultMap.get("result");
					ImageView medicalnewscollection = (ImageView)m_context.findViewById(R.id.medicalnewscollection);
					// Any matching concern at all counts as followed; an empty or missing list
					// counts as not followed.
					if(concernList != null && concernList.size() > 0){
						medicalnewscollection.setImageResource(R.drawable.regchoosecollection);
						m_context.m_initactivity.m_iscollect = true;
					}else{
						medicalnewscollection.setImageResource(R.drawable.regchooseuncollection);
						m_context.m_initactivity.m_iscollect = false;
					}
				}
				if(m_context.m_dataloaddialog.isShowing()){
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			}
		}
	};


	public InitActivity(AttentionMedicalInfoActivity context) {
		m_context = context;
		// InitData runs before the listeners are set; InitAdapter does nothing.
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {

		m_context.m_left_menu = (LinearLayout) m_context.findViewById(R.id.left_menu);
	}

	private void InitListener() {
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);
		SetOnClickListener(R.id.left_menu_userlogin);
		SetOnClickListener(R.id.left_menu_setting);
		SetOnClickListener(R.id.left_menu_message);
		SetOnClickListener(R.id.left_menu_register);
		SetOnClickListener(R.id.left_menu_search);
		SetOnClickListener(R.id.attentionmedicalinfoback);
		SetOnClickListener(R.id.touchview);
		SetOnClickListener(R.id.medicalnewscollection);
		
		ListView medicalInfoList = (ListView) m_context.findViewById(R.id.attentionmedicalinfolist);
		// Row clicks go to the activity, which hands them back to onItemClick here.
		medicalInfoList.setOnItemClickListener(m_context);

	}

	public void UpdateInitAttentionMedicalInfoView() {
	      
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("method", "getRegConcern");
		// Blocking network call that needs a logged-in user, so callers run it on a worker thread
		// after checking loginUser.
		param.put("userId", ApplicationConfig.loginUser.getUserId().toString());
		param.put("regConcernType", "4");
		Map<String, Object> resultMap = RegAction.callMethod(param);
		if(resultMap != null){
			// A null resultMap keeps the previous list. A missing "result" sets the list to null,
			// and the adapter then keeps the old rows.
			regConcernList = (List<RegConcern>) resultMap.get("result");
		}
	}
	
	public void InitAttentionMedicalInfoViewAdapter(){
		m_attentionmedicalinfolist = (ListView) m_context.findViewById(R.id.attentionmedicalinfolist);
		if (regConcernList != null) {
			regConcernListToChoose.clear();
			listItem.clear();
			for (RegConcern rc : regConcernList) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Titles are parsed as HTML, so markup shows as styled text instead of raw tags.
				map.put("News", Html.fromHtml(rc.getContentTitle()));
				listItem.add(map);
				regConcernListToChoose.add(rc);
			}
		}
		// A new adapter is built on every refresh instead of notifying the old one.
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem,R.layout.list_attentionmedicalinfolist,
				new String[] { "News" }, new int[] { R.id.News });
		m_attentionmedicalinfolist.setAdapter(listItemAdapter);
	}

	private void InitAdapter() {

	}

	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		// Only views marked clickable in the layout get the listener; missing or non-clickable ids
		// are skipped without error.
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}

	private void SetOnTouchListener(int id) {
		View view = m_context.findViewById(id);
		if (view != null && view.isClickable()) {
			view.setOnTouchListener(m_context);
		}
	}

	/**
	 * Any concern matching user, content and state marks the item as followed. The query runs on a
	 * worker thread and message 6012 sets icon and flag; if resultMap is null, they stay as they
	 * were.
	 */
	private void updateConcernImage(McNews myNews,String state) {
		if (ApplicationConfig.loginUser != null && myNews != null) {
			BigDecimal newsId =myNews.getNewsId();
			BigDecimal loginUserId = ApplicationConfig.loginUser.getUserId();
			if(newsId != null && loginUserId != null){
				final Map<String, Object> parm = new HashMap<String, Object>();
				parm.put("method", "getRegConcern");
				parm.put("userId", loginUserId);
				parm.put("contentId", newsId);
				parm.put("state", state);
				m_context.m_dataloaddialog.show();
				new Thread(){
					public void run(){
						Map<String, Object> resultMap = RegAction.callMethod(parm);
						handler.sendMessage(handler.obtainMessage(6012, resultMap));
					}
				}.start();
			}
		}
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
		           long id) {
		// The position matches regConcernListToChoose because both lists were filled from the same
		// loop.
		final RegConcern myRC=regConcernListToChoose.get(position);
		if(myRC != null){
			// The article is fetched on a worker thread and shown by message 6011.
			m_context.m_dataloaddialog.show();
			new Thread(){
				public void run(){
					Map<String,Object> parm = new HashMap<String,Object>();
					parm.put("method", "getMcNewsById");
					parm.put("state", myRC.getState());
					parm.put("contentId", myRC.getContentId());
					Map<String, Object> resultMap = RegAction.callMethod(parm);
					if(resultMap != null && resultMap.size() > 0){
						// myNews is written from the worker thread and read in the 6011 handler.
						// 6011 is sent even when the fetch fails, so the dialog still closes.
						myNews = (McNews) resultMap.get("result");
					}
					handler.sendMessage(handler.obtainMessage(6011, myRC));
				}
			}.start();
		}
	}
	
	// Returns the news text with its img tags removed
	private String MoveUrlPic(){
		String str = "";
		if(myNews.getNewsText().contains("img")){
			// Because .* is greedy and does not cross line breaks, each match runs from an "<img"
			// to the last ">" on that line.
			str = myNews.getNewsText().replaceAll("<img\\s+.*\\s*\\/{0,1}>", "");
		}else{
			str = myNews.getNewsText();
		}
		return str;
	}
}
