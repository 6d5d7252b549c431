/*
 * Handles input on the report list screen on behalf of CReportActivity. Clicks drive the side menu
 * by opening screens, toggling the menu, or logging in or out, and the back button finishes the
 * screen. Tapping a report starts a background lookup for that entry, using the list and handler
 * kept on the report InitActivity and the loading dialog on the activity.
 */
package com.garvevo.inquiryservice.checkingreport.report;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

public class EventActivity {

	public CReportActivity m_context = null;

	public EventActivity(CReportActivity context) {
		m_context = context;
	}

	public void onTouch(View v, MotionEvent ev) {

	}

	public void onClick(View view) {
		int viewid = view.getId();
		View viewtouch = m_context.findViewById(R.id.touchview);
		// A tap on the visible overlay only closes the side menu and returns before the switch.
		if (viewid == R.id.touchview
				&& viewtouch.getVisibility() == View.VISIBLE) {
			m_context.HideLeftMenu();
			return;
		}

		switch (viewid) {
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
			View viewtext = m_context
					.findViewById(R.id.systemmessagetextlayout);
			View viewlist = m_context
					.findViewById(R.id.systemmessagelistlayout);
			if (viewtext.getVisibility() == View.GONE) {
				m_context.HideLeftMenu();
				break;
			}
			viewtext.setVisibility(View.GONE);
			viewlist.setVisibility(View.VISIBLE);
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_userlogin:
			ImageButton userlogin = (ImageButton) m_context
					.findViewById(R.id.left_menu_userlogin);
			// A tag equal to the login string, compared without case, opens the login screen; any
			// other tag, as set by CReportActivity.onResume for a logged-in user, logs out.
			if (m_context.getResources()
					.getText(R.string.left_menu_userlogin).toString()
					.equalsIgnoreCase(userlogin.getTag().toString())) {
				m_context.go(UserLoginActivity.class);
			} else {
				RegUtil.logout(m_context);
			}
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_setting:
			m_context.go(SystemSetActivity.class);
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_outinbutton:
			// State 1 means the menu has slid in. From 0 a press plays the in animation and sets
			// 1, and a second press plays the out animation and sets 0.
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
		case R.id.creportback:
			m_context.finish();
			m_context.HideLeftMenu();
		    break;
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			m_context.HideLeftMenu();
			return false;
		case KeyEvent.KEYCODE_MENU:
			if (m_context.ileft_menu_animationstate != 1) {
				m_context.m_left_menu.startAnimation(m_context.m_leftin);
				m_context.ileft_menu_animationstate = 1;
				m_context.LeftMenuButtonState(1);

			} else {
				m_context.m_left_menu.startAnimation(m_context.m_leftout);
				m_context.ileft_menu_animationstate = 0;
				m_context.LeftMenuButtonState(0);
			}
			return true;
		default:
			break;
		}
		return false;
	}

	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// The dialog is shown on the UI thread before the worker starts, so it is visible while
		// the lookup runs.
		m_context.m_dataloaddialog.show();
		new Thread() {
			@Override
			public void run() {
				// The worker reads the examNo of the tapped entry through the final position and
				// runs the update off the UI thread.
				m_context.m_initactivity.UpdateCReportListResult((String) m_context.m_initactivity.m_creportlist.get(position).get("examNo"));
				// Message 4003 is sent only after the update call returns, so its handling starts
				// once the lookup has finished.
				m_context.m_initactivity.handler.sendEmptyMessage(4003);
			}
		}.start();
		
	}

}
