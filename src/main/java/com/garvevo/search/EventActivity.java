/*
 * Handles clicks and hardware keys for the search screen by reading and writing the menu views and
 * animation-state flags held on the owning SearchActivity. The constructor plays m_topin on the
 * top menu and sets itop_menu_animationstate to 1. It relies on m_top_menu having been assigned by
 * InitActivity, which is why SearchActivity creates InitActivity first. onClick handles touchview
 * before anything else. Other ids toggle a menu, rerun the search, or navigate and finish the
 * activity. onKeyDown finishes the activity on Back and toggles the left menu on Menu.
 */
package com.garvevo.search;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

public class EventActivity {

	public SearchActivity m_context = null;

	public EventActivity(SearchActivity context) {
		this.m_context = context;
		
		m_context.m_top_menu.startAnimation(m_context.m_topin);
		m_context.itop_menu_animationstate = 1;
	}

	public void onTouch(View view, MotionEvent event) {
	}

	public void onClick(View v) {
		int id = v.getId();
		View touchview = m_context.findViewById(R.id.touchview);
		// A visible touchview takes precedence: clicking it only hides the left menu, and the
		// switch is skipped. When touchview is hidden, its id falls through to the default case.
		if (id == R.id.touchview && touchview.getVisibility() == View.VISIBLE) {
			m_context.HideLeftMenu();
		} else {
			switch (id) {
			case R.id.regchoosetopmenuback:
				// The top menu's back arrow plays m_topout and records state 0. searchbuttonimg
				// reverses this with m_topin and state 1.
				m_context.m_top_menu.startAnimation(m_context.m_topout);
				m_context.itop_menu_animationstate = 0;
				break;
			case R.id.regchoosetopmenusearch:
				// Reruns the search with the field's current text. An empty field only produces a
				// toast inside InitSearchViewAdapter.
				m_context.m_initactivity.InitSearchViewAdapter();
				break;
			case R.id.searchbuttonimg:
				m_context.m_top_menu.startAnimation(m_context.m_topin);
				m_context.itop_menu_animationstate = 1;
				break;
			case R.id.left_menu_outinbutton:
				// Any state other than 1 counts as hidden, so the menu slides in with m_leftin.
				// LeftMenuButtonState receives the same 0 or 1 as the flag. onKeyDown repeats this
				// toggle for the Menu key.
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
			//跳转到主页
			case R.id.left_menu_mainpage:
				m_context.go(RegClientMain.class);
				m_context.finish();
				m_context.HideLeftMenu();
				break;
			//跳转到登录页或注销
			case R.id.left_menu_userlogin:
				ImageButton userloginbutton = (ImageButton) m_context
						.findViewById(R.id.left_menu_userlogin);
				String loginstr = m_context.getResources()
						.getText(R.string.left_menu_userlogin).toString();
				// SearchActivity.onResume sets this tag to the login string only when no user is
				// logged in. A match opens the login screen; otherwise the user is logged out and
				// stays on this screen.
				if (loginstr.equalsIgnoreCase(userloginbutton.getTag()
						.toString())) {
					m_context.go(UserLoginActivity.class);
					m_context.finish();
				} else {
					RegUtil.logout(m_context);
				}
				m_context.HideLeftMenu();
				break;
			//跳转到设置页
			case R.id.left_menu_setting:
				m_context.go(SystemSetActivity.class);
				m_context.finish();
				m_context.HideLeftMenu();
				break;
			//跳转到消息页面
			case R.id.left_menu_message:
				m_context.go(SystemMessageActivity.class);
				m_context.finish();
				m_context.HideLeftMenu();
				break;
			case R.id.searchback:
				// This screen is the search screen, so searchback and left_menu_search only finish
				// it.
				m_context.finish();
				m_context.HideLeftMenu();
				break;
			//跳转到挂号页面
			case R.id.left_menu_register:
				m_context.go(RegisterChoose.class);
				m_context.finish();
				m_context.HideLeftMenu();
				break;
			//已在查找页面,关闭当前页面
			case R.id.left_menu_search:
				m_context.finish();
				m_context.HideLeftMenu();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 返回键与菜单键处理
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// 返回
		case KeyEvent.KEYCODE_BACK:
			// Back and Menu are consumed by returning true. Every other key returns false so
			// default handling still applies.
			m_context.finish();
			m_context.HideLeftMenu();
			return true;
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
		}
		return false;
	}

}
