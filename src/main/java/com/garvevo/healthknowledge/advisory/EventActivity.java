/*
 * Handles every user action on the advisory screen for AdvisoryActivity, which forwards its
 * clicks, row taps and key presses here. Tapping a row swaps the list for the article view, stores
 * the article as mcNewsChoose and asks whether the logged-in user follows it. The follow button
 * then sends an unfollow or a follow request, depending on InitActivity.m_iscollect. Each web
 * request runs on a new thread and posts its result as message 2, 3 or 4 to the handler, which
 * updates the follow icon and m_iscollect on the UI thread. Back and menu actions return from the
 * article to the list, close the screen, or slide the left menu.
 */
package com.garvevo.healthknowledge.advisory;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.webservice.daomain.McNews;
import com.garvevo.webservice.daomain.RegConcern;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件响应类
 * 
 */
public class EventActivity {
	public int n = 1; 
	public Bitmap map = null; 
	public Drawable drawable = null; 
	public Html.ImageGetter yximg = null;
	public AdvisoryActivity m_context = null;
	/**
	 * The article open in the detail view. It is set by onItemClick and stays null until a row is
	 * tapped, which the follow button checks for.
	 */
	public McNews mcNewsChoose=null;
	/**
	 * Sent as the state of follow queries and of new follows. onItemClick resets it before each
	 * query.
	 */
	public String newsType="jk";
	public String sourcetemp=null;
	public TextView newsContent=null;
	
	public EventActivity(AdvisoryActivity context) {
		m_context = context;
	}

	public void onClick(View view) {
		int id=view.getId();
		
		View m_touchview=m_context.findViewById(R.id.touchview);
		// While the overlay is visible, a tap on it only closes the menu. Any other case falls
		// through to the switch.
		if (id==R.id.touchview&&m_touchview.getVisibility()==View.VISIBLE){
			//如果点击中间模糊区域 将菜单隐藏
			m_context.HideLeftMenu();
		}else{
			switch (id) {
			case R.id.advisoryback:
				View textlayout = m_context.findViewById(R.id.advisorytextlayout);
				View listlayout = m_context.findViewById(R.id.advisorylist);
				// A hidden article view means the list is showing, so back closes the screen.
				// Otherwise back returns from the article to the list.
				if(textlayout.getVisibility() == View.GONE) {
					m_context.finish();
					m_context.HideLeftMenu();//结束前 隐藏左边菜单栏
				} else {
					textlayout.setVisibility(View.GONE);
					listlayout.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.left_menu_mainpage:
				m_context.go(RegClientMain.class);
				m_context.HideLeftMenu();//结束前 隐藏左边菜单栏
				break;
			case R.id.left_menu_search:
				m_context.go(SearchActivity.class);
				m_context.HideLeftMenu();//结束前 隐藏左边菜单栏
				break;
			case R.id.left_menu_register:
				m_context.go(RegisterChoose.class);
				m_context.HideLeftMenu();//结束前 隐藏左边菜单栏
				break;
			case R.id.left_menu_message:
				m_context.go(SystemMessageActivity.class);
				m_context.HideLeftMenu();//结束前 隐藏左边菜单栏
				break;
			case R.id.left_menu_userlogin:
				ImageButton userlogin = (ImageButton)m_context.findViewById(R.id.left_menu_userlogin);
				// The tag set in AdvisoryActivity.onResume equals the login label when nobody is
				// logged in, so the tap opens the login screen. Any other tag logs the user out.
				if (m_context.getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString())) {
					m_context.go(UserLoginActivity.class);
				}else{
					RegUtil.logout(m_context);
				}
				m_context.HideLeftMenu();//结束前 隐藏左边菜单栏
				break;
			case R.id.left_menu_setting:
				m_context.go(SystemSetActivity.class);
				m_context.HideLeftMenu();//结束前 隐藏左边菜单栏
				break;
			case R.id.left_menu_outinbutton:
				// A state of 1 marks the menu as slid in. Each press plays the opposite animation
				// and flips the state, and the menu key runs the same toggle.
				if(m_context.ileft_menu_animationstate != 1)
				{
					m_context.m_left_menu.startAnimation(m_context.m_leftin);
					m_context.ileft_menu_animationstate = 1;
					m_context.LeftMenuButtonState(1);
				}
				else
				{
					m_context.m_left_menu.startAnimation(m_context.m_leftout);
					m_context.ileft_menu_animationstate = 0;
					m_context.LeftMenuButtonState(0);
				}
				break;
			case R.id.advisorycollection:
				if(ApplicationConfig.loginUser == null) {
					Toast.makeText(m_context, "请登陆后再关注！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Login is checked first because the user id is read from the logged-in user.
				BigDecimal loginUserID = ApplicationConfig.loginUser.getUserId();
				if(mcNewsChoose == null) {
					Toast.makeText(m_context, "请选择关注的医讯！", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// m_iscollect picks delete or add; it is set when an article opens and after each
				// successful call. The call runs on a worker thread; 3 and 4 show its result.
				if(m_context.m_initactivity.m_iscollect) {
					// An unfollow sends only the user id, the type and the article id. A follow,
					// below, sends a full record that includes newsType and the start time.
					final Map<String, Object> param = new HashMap<String, Object>();
					param.put("method", "deleteRegConcern");
					param.put("userId", loginUserID);
					param.put("regConcernType", "4");
					param.put("contentId", mcNewsChoose.getNewsId());
					// The dialog is shown here and dismissed by the handler when the worker's
					// message arrives.
					m_context.m_dataloaddialog.show();
					new Thread() {
						public void run() {
							Map<String, Object> resultMap = RegAction.callMethod(param);
							handler.sendMessage(handler.obtainMessage(3, resultMap));
						}
					}.start();
					// Returning stops the follow request below from also running.
					return;
				}
				RegConcern rc = new RegConcern();
				rc.setUserId(loginUserID);
				rc.setRegConcernType("4");
				rc.setState(newsType);
				rc.setContentId(mcNewsChoose.getNewsId());
				rc.setContentTitle(mcNewsChoose.getNewsTopic());
				rc.setStartTime(new Date());
				
				final Map<String, Object> param = new HashMap<String, Object>();
				param.put("method", "addRegConcern");
				param.put("regConcern", rc);
				param.put("companyCode", "examplecorp");
				m_context.m_dataloaddialog.show();
				new Thread() {
					public void run() {
						Map<String, Object> result = RegAction.callMethod(param);
						handler.sendMessage(handler.obtainMessage(4, result));
					}
				}.start();
				break;
			default:
				break;
			}
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		View textlayout = m_context.findViewById(R.id.advisorytextlayout);
		View listlayout = m_context.findViewById(R.id.advisorylist);
		TextView newsTitleContent = (TextView) m_context.findViewById(R.id.advisorytitlecontent);
		TextView newsTime = (TextView)m_context.findViewById(R.id.advisorytitletime);
		newsContent = (TextView) m_context.findViewById(R.id.advisorycontent);

		textlayout.setVisibility(View.VISIBLE);
		listlayout.setVisibility(View.GONE);
		
		// position indexes m_advisory_obj, which UpdateAdvisory fills in the same order as the
		// titles bound to the rows, so each row maps to its own article.
		McNews mcNews = m_context.m_initactivity.m_advisory_obj.get(position);
		newsTitleContent.setText(Html.fromHtml(mcNews.getNewsTopic()));
		newsTime.setText(RegUtil.formatDateTime(mcNews.getPublishDate()));
		newsType="jk";
		// mcNewsChoose must be set before MoveUrlPic reads its text and before updateConcernImage
		// sends its id.
		mcNewsChoose = mcNews;
		// Image tags are removed first and no image getter is passed, so the article shows as text
		// only.
		newsContent.setText(Html.fromHtml(MoveUrlPic(),null,null));
		// 判断该用户是否在该页面已经被关注了,进行相应操作的显示
		updateConcernImage();
	}

	// 去掉正文中的图片标签
	private String MoveUrlPic() {
		String str=null;
		// The contains check skips the regex when no "img" text occurs. The pattern removes each
		// <img ...> tag, so "a<img src=x>b" becomes "ab".
		if(mcNewsChoose.getNewsText().contains("img")){
			str=mcNewsChoose.getNewsText().replaceAll("<img\\s+[^>]*>", "");
		}else{
			str=mcNewsChoose.getNewsText();
		}
		return str;
	}
	

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only MENU is reported as handled; BACK and keys this switch ignores are not.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:{
			View textlayout = m_context.findViewById(R.id.advisorytextlayout);
			View listlayout = m_context.findViewById(R.id.advisorylist);
			if(textlayout.getVisibility() == View.GONE) {
				m_context.finish();
				m_context.HideLeftMenu();//隐藏左边菜单
			} else {
				textlayout.setVisibility(View.GONE);
				listlayout.setVisibility(View.VISIBLE);
			}
			result = false;
		}
			break;
		case KeyEvent.KEYCODE_MENU:
			if(m_context.ileft_menu_animationstate != 1)
			{
				m_context.m_left_menu.startAnimation(m_context.m_leftin);
				m_context.ileft_menu_animationstate = 1;
				m_context.LeftMenuButtonState(1);
			}
			else
			{
				m_context.m_left_menu.startAnimation(m_context.m_leftout);
				m_context.ileft_menu_animationstate = 0;
				m_context.LeftMenuButtonState(0);
			}
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	private void updateConcernImage() {
		// 数据都有效之后,对数据进行封装,然后调用webService进行判断是否关注
		if(ApplicationConfig.loginUser == null || mcNewsChoose == null) {
			return;
		}
		
		BigDecimal newsId = mcNewsChoose.getNewsId();
		BigDecimal loginUserId = ApplicationConfig.loginUser.getUserId();
		if(newsId == null || loginUserId == null) {
			return;
		}
		final Map<String, Object> parm = new HashMap<String, Object>();
		parm.put("method", "getRegConcern");
		parm.put("userId", loginUserId);
		parm.put("contentId", newsId);
		parm.put("state", newsType);
		
		// 在后台线程查询,结果由handler的消息2显示
		m_context.m_dataloaddialog.show();
		new Thread() {
			public void run() {
				Map<String, Object> resultMap = RegAction.callMethod(parm);
				handler.sendMessage(handler.obtainMessage(2, resultMap));
			}
		}.start();
	}
	
	/**
	 * Shows on the UI thread what the worker threads above fetched: 2 the follow state of the open
	 * article, 3 the result of an unfollow, 4 the result of a follow.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// The handler takes the looper of the thread that built this object, which is
		// AdvisoryActivity.onCreate's thread, so handleMessage runs there.
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// The loading dialog is closed for every message, including failed results.
			if (m_context.m_dataloaddialog.isShowing()) {
				m_context.m_dataloaddialog.dismiss();
			}
			ImageView advisorycollection = (ImageView)m_context.findViewById(R.id.advisorycollection);
			switch (msg.what) {
			case 2: {
				Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
				// A null result leaves the icon and m_iscollect unchanged.
				if(resultMap == null) {
					return;
				}
				
				List<RegConcern> concernList = (List<RegConcern>)resultMap.get("result");
				// Any follow record returned for this user and article means the article is
				// followed. An empty or missing list means it is not followed.
				if(concernList != null && concernList.size() > 0) {
					advisorycollection.setImageResource(R.drawable.regchoosecollection);
					m_context.m_initactivity.m_iscollect = true;
				} else {
					advisorycollection.setImageResource(R.drawable.regchooseuncollection);
					m_context.m_initactivity.m_iscollect = false;
				}
				break;
			}
			case 3: {
				Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
				if(resultMap == null || resultMap.size() <= 0) {
					Toast.makeText(m_context, "取消关注失败了！", Toast.LENGTH_SHORT).show();
					return;
				}
				Integer num = (Integer)resultMap.get("result");
				// A result above zero counts as success and clears m_iscollect. Zero or less keeps
				// m_iscollect true and shows the failure message.
				if(num > 0) {
					Toast.makeText(m_context, "取消关注成功！", Toast.LENGTH_SHORT).show();
					advisorycollection.setImageResource(R.drawable.regchooseuncollection);
					m_context.m_initactivity.m_iscollect = false;
				} else {
					Toast.makeText(m_context, "取消关注失败了！", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 4: {
				Map<String, Object> result = (Map<String, Object>) msg.obj;
				if(result != null && result.size() > 0) {
					// Both success and hasDuty count as followed. repeat only shows a notice and
					// leaves m_iscollect as it was. A null or empty result shows nothing at all.
					if(result != null && ("success".equalsIgnoreCase((String)result.get("status")) || "hasDuty".equalsIgnoreCase((String)result.get("status")))) {
						Toast.makeText(m_context, "关注成功！", Toast.LENGTH_SHORT).show();
						advisorycollection.setImageResource(R.drawable.regchoosecollection);
						m_context.m_initactivity.m_iscollect = true;
					} else if("repeat".equalsIgnoreCase((String)result.get("status"))){
						
						Toast.makeText(m_context, "您已经关注过了！", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(m_context, "关注失败！", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			}
		}
	};
	
	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams and
	 * returns the bytes. An empty stream yields an empty array, and read errors propagate to the
	 * caller.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }  
	
}
