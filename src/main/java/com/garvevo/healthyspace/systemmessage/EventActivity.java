/*
 * Handles the clicks, list-item clicks and key presses that SystemMessageActivity forwards to it
 * for the system-message screen. The screen has two panes, a message list and a single-message
 * text pane, and the handlers switch between them by making one VISIBLE and the other GONE. Back
 * and the menu's message entry return from an open message to the list; otherwise back leaves the
 * screen. The left menu slides in or out according to the activity's ileft_menu_animationstate,
 * where 1 marks it as shown. Opening a message reads InitActivity's amsMsgList by row position.
 */
package com.garvevo.healthyspace.systemmessage;

import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.webservice.daomain.AmsMsg;
import com.garvevo.xnclient.R;

public class EventActivity {
	public SystemMessageActivity m_context = null;
	public EventActivity(SystemMessageActivity context){
		m_context = context;
	}
	public void onTouch(View view, MotionEvent event){
	}
	public void onClick(View view){
		int id = view.getId();
		View touchview = m_context.findViewById(R.id.touchview);
		// A tap on the overlay while it is visible only closes the menu and returns early, so no
		// other action runs for that tap.
		if(id == R.id.touchview && touchview.getVisibility() == View.VISIBLE){
			m_context.HideLeftMenu();
			return;
		}
		switch(id){
		case R.id.systemmessageback:
			View systemmessagetextlayout = m_context.findViewById(R.id.systemmessagetextlayout);
			View systemmessagelistlayout = m_context.findViewById(R.id.systemmessagelistlayout);
			
			// A GONE text pane means the list is showing, so back leaves the screen; otherwise
			// back returns from the open message to the list.
			if(systemmessagetextlayout.getVisibility() == View.GONE){
				m_context.finish();
				m_context.HideLeftMenu();
			}
			else{
				systemmessagetextlayout.setVisibility(View.GONE);
				systemmessagelistlayout.setVisibility(View.VISIBLE);
			}
			break;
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
			View systemmessagetextlayout1 = m_context.findViewById(R.id.systemmessagetextlayout);
			View systemmessagelistlayout1 = m_context.findViewById(R.id.systemmessagelistlayout);
			
			// The message entry leads to this same screen, so it only closes the menu, first
			// switching to the list if a message is open.
			if(systemmessagetextlayout1.getVisibility() == View.GONE){
				m_context.HideLeftMenu();
			}
			else{
				systemmessagetextlayout1.setVisibility(View.GONE);
				systemmessagelistlayout1.setVisibility(View.VISIBLE);
				m_context.HideLeftMenu();
			}
			break;
		case R.id.left_menu_setting:
			m_context.go(SystemSetActivity.class);
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_userlogin:
			ImageButton userlogin = (ImageButton)m_context.findViewById(R.id.left_menu_userlogin);
			// SystemMessageActivity.onResume sets this tag to the login string when no user is
			// logged in and to the logout string otherwise. A match therefore opens the login
			// screen, and any other tag logs out.
			if(m_context.getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString())){
				m_context.go(UserLoginActivity.class);
			}
			else{
				RegUtil.logout(m_context);
			}
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_outinbutton:
			// Any state other than 1 counts as hidden. With state 0, a press slides the menu in
			// and stores 1; the next press slides it out and stores 0.
			if(m_context.ileft_menu_animationstate != 1){
				m_context.m_left_menu.startAnimation(m_context.m_leftin);
				m_context.ileft_menu_animationstate = 1;
				m_context.LeftMenuButtonState(1);
			}
			else{
				m_context.m_left_menu.startAnimation(m_context.m_leftout);
				m_context.ileft_menu_animationstate = 0;
				m_context.LeftMenuButtonState(0);
			}
			break;
		}
	}
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes amsMsgList directly. This works because InitActivity adds to that
		// list and to the adapter rows in the same step.
		AmsMsg amsMsg = m_context.m_initactivity.amsMsgList.get(position);
		TextView systemmessagetitlecontent = (TextView)m_context.findViewById(R.id.systemmessagetitlecontent);
		TextView systemmessagetitletime = (TextView)m_context.findViewById(R.id.systemmessagetitletime);
		TextView systemmessagecontent = (TextView)m_context.findViewById(R.id.systemmessagecontent);
		
		systemmessagetitlecontent.setText(amsMsg.getMsgTitle());
		systemmessagetitletime.setText(RegUtil.formatDateTime(amsMsg.getStartTime()));
		// the message body is escaped HTML, so it is unescaped first and then rendered
		systemmessagecontent.setText(Html.fromHtml(Html.fromHtml(amsMsg.getMsgContent()).toString()));
		
		View systemmessagetextlayout = m_context.findViewById(R.id.systemmessagetextlayout);
		View systemmessagelistlayout = m_context.findViewById(R.id.systemmessagelistlayout);
		systemmessagetextlayout.setVisibility(View.VISIBLE);
		systemmessagelistlayout.setVisibility(View.GONE);
	}
	/**
	 * Menu and back from a message are reported as handled; back from the list and keys with no
	 * case here are not.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			if(m_context.ileft_menu_animationstate != 1){
				m_context.m_left_menu.startAnimation(m_context.m_leftin);
				m_context.ileft_menu_animationstate = 1;
				m_context.LeftMenuButtonState(1);
			}
			else{
				m_context.m_left_menu.startAnimation(m_context.m_leftout);
				m_context.ileft_menu_animationstate = 0;
				m_context.LeftMenuButtonState(0);
			}
			result = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			View systemmessagetextlayout = m_context.findViewById(R.id.systemmessagetextlayout);
			View systemmessagelistlayout = m_context.findViewById(R.id.systemmessagelistlayout);
			// With a message open, back returns to the list and reports the key as handled, so the
			// activity stays open.
			if(m_context.findViewById(R.id.systemmessagetextlayout).getVisibility() == View.VISIBLE){
				systemmessagetextlayout.setVisibility(View.GONE);
				systemmessagelistlayout.setVisibility(View.VISIBLE);
				return true;
			}
			else{
				// Back from the list finishes the activity here and still returns false, which
				// leaves the key to the default handling.
				m_context.finish();
				m_context.HideLeftMenu();
			}
			result = false;
			break;
		}
		return result;
	}
}
