/*
 * Routes the fee summary screen's clicks and key presses, which FeeSummaryActivity forwards here,
 * into navigation and side-menu changes on that activity. Left-menu items open another screen
 * through go and then hide the menu. The menu button and the menu key both toggle the side menu
 * through the activity's ileft_menu_animationstate. Back returns to MyHealthySpace and finishes
 * the screen.
 */
package com.garvevo.healthyspace.feesummary;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.healthyspace.main.MyHealthySpace;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

public class EventActivity {
	// 上下文
	public FeeSummaryActivity m_context = null;

	// 构造方法
	public EventActivity(FeeSummaryActivity context) {
		m_context = context;
	}

	/**
	 * 功能:touch监听事件
	 * 
	 * @param v
	 * @param event
	 */
	public void onTouch(View v, MotionEvent event) {

	}

	/**
	 * 功能:click监听事件
	 * 
	 * @param v
	 */
	public void onClick(View v) {
		int i = v.getId();
		View t = m_context.findViewById(R.id.touchview);
		// A click on the overlay only closes the menu while the overlay is shown (0 is
		// View.VISIBLE). If the overlay is hidden, its id falls into the switch, matches no case,
		// and the click does nothing.
		if ((i == R.id.touchview) && (t.getVisibility() == 0)) {
			m_context.HideLeftMenu();
		} else
			switch (i) {
			case R.id.feesummaryback:
				m_context.go(MyHealthySpace.class);
				m_context.finish();
				m_context.HideLeftMenu();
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
				m_context.go(SystemMessageActivity.class);
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_userlogin:
				ImageButton imageButton = (ImageButton) m_context
						.findViewById(R.id.left_menu_userlogin);
				String loginTag = m_context.getResources()
						.getText(R.string.left_menu_userlogin).toString();
				// FeeSummaryActivity.onResume sets the tag to the login string while nobody is
				// logged in and to the logout string otherwise. A match therefore opens the login
				// screen, and anything else logs the user out; case is ignored.
				if (loginTag.equalsIgnoreCase(imageButton.getTag().toString())) {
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
				// Any state other than 1 counts as closed. The first press slides the menu in and
				// stores 1, and the next press slides it out and stores 0.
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
			}
	}

	/**
	 * 功能:KeyDown监听事件
	 * 
	 * @param keyCode
	 * @param event
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only menu and back are reported as consumed; every other key is not.
		boolean callreturn = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			// This is the same toggle as the on-screen button in onClick, so the key and the
			// button share one state.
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
			m_context.go(MyHealthySpace.class);
			m_context.finish();
			m_context.HideLeftMenu();
			break;
		default:
			callreturn = false;
			break;
		}
		return callreturn;
	}

}
