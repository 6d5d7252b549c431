/*
 * Handles clicks, list-row taps and hardware keys for the technical screen; TechnicalActivity
 * forwards each of its listener callbacks here. It switches between a list layout and a detail
 * layout holding a WebView, opens other screens from the left menu, and slides that menu in or
 * out. It reads the news items that the activity's InitActivity loads, so onItemClick relies on
 * m_technical_obj being filled before a row can be tapped. Whether the menu is in or out is kept
 * in the activity's ileft_menu_animationstate, where 1 is set after the slide-in animation.
 */
package com.garvevo.technical;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.webservice.daomain.McNews;
import com.garvevo.xnclient.R;

/**
 * 技术专区事件处理类
 *
 */
public class EventActivity {
	public int n = 1;
	public int index = 0;
	public Bitmap map = null;
	public Drawable drawable = null;
	public Html.ImageGetter yximg = null;
	public Html.ImageGetter ggimg = null;
	public Html.ImageGetter jkimg = null;
	public TechnicalActivity m_context = null;
	public McNews mcNewsChoose = null;
	public String newsType = "gg";
	public String sourcetemp = null;
	public WebView newsContent = null;
	public EventActivity(TechnicalActivity context)
	{
		m_context = context;
	}
	/**
	 * 按钮点击事件
	 */
	public void onClick(View view) 
	{
		int id = view.getId();
		View touchview = m_context.findViewById(R.id.touchview);
		// A tap on the touch view while it is visible only closes the menu; in every other case
		// the view id picks the action, and a tap on a hidden touch view matches no case and does
		// nothing.
		if (id == R.id.touchview
				&& touchview.getVisibility() == View.VISIBLE) {
			m_context.HideLeftMenu();
		} else {
			switch (id) {
			case R.id.left_menu_mainpage:
				m_context.go(RegClientMain.class);
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_search:
				m_context.go(SearchActivity.class);
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_register:
				m_context.go(RegisterChoose.class);
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_message:
				m_context.go(SystemMessageActivity.class);
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_userlogin:
				ImageButton userlogin = (ImageButton)m_context.findViewById(R.id.left_menu_userlogin);
 				// The tag written in TechnicalActivity.onResume holds either the login or the
 				// logout text; matching it against the login text, ignoring case, opens the login
 				// screen, and any other tag logs the user out.
 				if (m_context.getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString())) 
 				{
 					m_context.go(UserLoginActivity.class);
				}else{
					RegUtil.logout(m_context);
				}
 				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_setting:
				m_context.go(SystemSetActivity.class);
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_outinbutton:
				// Any state other than 1 counts as hidden, so the first press plays m_leftin and
				// records 1, and the next press plays m_leftout and records 0.
				if (m_context.ileft_menu_animationstate != 1) {
					m_context.m_left_menu.startAnimation(m_context.m_leftin);
					m_context.ileft_menu_animationstate = 1;
					m_context.LeftMenuButtonState(1);
				} else {
					m_context.m_left_menu.startAnimation(m_context.m_leftout);
					m_context.ileft_menu_animationstate = 0;
					m_context.LeftMenuButtonState(0);
				}
				break;
			case R.id.technicalback:
				View textlayout = m_context
						.findViewById(R.id.technicaltextlayout);
				View listlayout = m_context
						.findViewById(R.id.technicallistlayout);
				// With the detail layout gone the activity finishes; with it shown, only the list
				// is brought back. The BACK key in onKeyDown does the same.
				if (textlayout.getVisibility() == View.GONE) {
					m_context.finish();
					m_context.HideLeftMenu();
				} else {
					textlayout.setVisibility(View.GONE);
					listlayout.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}
	/**
	 * 技术专区列表点击事件
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		View textlayout = m_context.findViewById(R.id.technicaltextlayout);
		View listlayout = m_context.findViewById(R.id.technicallistlayout);
		newsContent = (WebView) m_context.findViewById(R.id.technicalcontent);
		textlayout.setVisibility(View.VISIBLE);
		listlayout.setVisibility(View.GONE);
		// position indexes m_technical_obj, which is filled in the same order as the topic strings
		// behind the list rows, so row i opens item i.
		McNews mcNews = m_context.m_initactivity.m_technical_obj.get(position);
		mcNewsChoose = mcNews;
		String body = mcNews.getNewsText();
		System.out.println("bodyb = "+body);
		// Relative image paths in the body are made absolute, because the WebView below is given a
		// null base URL and could not resolve them otherwise.
		if(body.contains("/ehcrm/attached/image")){
			body = body.replaceAll("/ehcrm/attached/image", "http://www.healthportal.example/ehcrm/attached/image");
		}
		System.out.println("bodyf = "+body);
		ApplicationConfig.SystemOutLog("body", body);
		newsContent.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);

		ScrollView scorlltechnical = (ScrollView) m_context.findViewById(R.id.scorlltechnical);
		// Resetting the scroll makes a newly opened item start at its top rather than at the
		// previous item's offset.
		scorlltechnical.scrollTo(0, 0);
	}
	private String MoveUrlPic(){
		String temp;
		if(mcNewsChoose.getNewsText().contains("img")){
			temp = mcNewsChoose.getNewsText().replaceAll("<img\\s+.*\\s*\\/{0,1}>", "");
		}else{
			temp = mcNewsChoose.getNewsText();
		}
		return temp;
	}
	/**
	 * 重写系统返回键点击事件
	 * @param keyCode 按键编码
	 * @param event 事件对象
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// BACK returns false even though it is acted on, while MENU returns true.
		boolean bvalue = false;
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK://返回
				View textlayout = m_context.findViewById(R.id.technicaltextlayout);
				View listlayout = m_context.findViewById(R.id.technicallistlayout);
				if(textlayout.getVisibility() == View.GONE)
				{
					m_context.finish();
					m_context.HideLeftMenu();
				}
				else
				{
					textlayout.setVisibility(View.GONE);
					listlayout.setVisibility(View.VISIBLE);
				}
				bvalue = false;
			break;
			case KeyEvent.KEYCODE_MENU://菜单
				// Same toggle as the menu button in onClick.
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
				bvalue = true;
			break;
			// Keys other than BACK and MENU are reported as not handled, because bvalue starts as
			// false.
			default:
			break;
		}
		return bvalue;
	}
}
