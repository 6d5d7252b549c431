/*
 * Handles clicks, keys and grid item clicks that FunSelfActivity forwards for the fun self-test
 * menu screen. Most clicks start another screen with go and finish this one, while grid items
 * start a test screen and leave this one open. The side menu's open state lives in the activity's
 * ileft_menu_animationstate, which the menu button and the menu key flip the same way.
 */
package com.garvevo.healthknowledge.funself.main;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.garvevo.healthknowledge.funself.bloodtype.BloodTypeActivity;
import com.garvevo.healthknowledge.funself.bmigame.BmiGameActivity;
import com.garvevo.healthknowledge.funself.hepatitisb.HepatitisBActivity;
import com.garvevo.healthknowledge.funself.pregnancy.PregnancyActivity;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

/**
 * 趣味自测事件处理
 */
public class EventActivity {
	public FunSelfActivity m_context = null;

	public EventActivity(FunSelfActivity context) {
		m_context = context;
	}

	public void onClick(View view) {
		int id = view.getId();

		View touchview = m_context.findViewById(R.id.touchview);
		// The id test comes first, so touchview is only dereferenced when it was the clicked view.
		// A tap on the visible overlay just closes the menu; a tap while it is hidden matches no
		// case below.
		if (id == R.id.touchview && touchview.getVisibility() == View.VISIBLE) {
			m_context.HideLeftMenu();
			return;
		}

		switch (id) {
		case R.id.funselfback:
			// finish only schedules the close, so HideLeftMenu still runs on live views.
			m_context.finish();
			m_context.HideLeftMenu();
			break;

		case R.id.left_menu_mainpage:
			m_context.go(RegClientMain.class);
			m_context.finish();
			m_context.HideLeftMenu();
			break;

		case R.id.left_menu_search:
			m_context.finish();
			m_context.HideLeftMenu();
			break;

		case R.id.left_menu_register:
			m_context.finish();
			m_context.HideLeftMenu();
			break;

		case R.id.left_menu_message:
			m_context.go(SystemMessageActivity.class);
			m_context.finish();
			m_context.HideLeftMenu();
			break;

		case R.id.left_menu_userlogin:
			ImageButton userlogin = (ImageButton) m_context
					.findViewById(R.id.left_menu_userlogin);
			// onResume sets this tag to the login text when nobody is logged in and to the logout
			// text otherwise. Matching text opens the login screen; any other value logs out and
			// keeps this screen.
			if (m_context.getResources().getText(R.string.left_menu_userlogin)
					.toString()
					.equalsIgnoreCase(userlogin.getTag().toString())) {
				m_context.go(UserLoginActivity.class);
				m_context.finish();
			} else {
				RegUtil.logout(m_context);
			}
			m_context.HideLeftMenu();
			break;

		case R.id.left_menu_setting:
			m_context.go(SystemSetActivity.class);
			m_context.finish();
			m_context.HideLeftMenu();
			break;

		case R.id.left_menu_outinbutton:
			// Any state but 1 counts as closed: from 0 the menu slides in and the state becomes 1,
			// and a second press slides it out and resets it to 0.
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

		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			// Same toggle as the menu button, so both stay in step.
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

		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			m_context.HideLeftMenu();
			break;

		default:
			flag = false;
			break;
		}

		// Keys this switch ignores are reported as unhandled, so the system still receives them.
		return flag;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int iid = parent.getId();
		switch (iid) {

		case R.id.funselfgameview:
			// Positions 0 to 3 match the four grid items. Other positions start nothing but still
			// hide the menu. This screen is not finished, so back returns here.
			if (position == 0)
				m_context.go(BmiGameActivity.class);
			else if (position == 1)
				m_context.go(HepatitisBActivity.class);
			else if (position == 2)
				m_context.go(BloodTypeActivity.class);
			else if (position==3)
				m_context.go(PregnancyActivity.class);
			m_context.HideLeftMenu();
			break;
		}
	}
}
