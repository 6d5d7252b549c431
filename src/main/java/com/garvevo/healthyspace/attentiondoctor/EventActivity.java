/*
 * Holds the click and key logic for the followed-doctors screen and acts entirely on the
 * AttentionDoctorActivity passed in: its views, menu animation fields and navigation. A click on
 * the overlay only retracts the menu. Other ids navigate, log in or out, or toggle the menu.
 * Unlike some other screens, menu destinations open without finishing this activity; only the back
 * button and back key finish it.
 */
package com.garvevo.healthyspace.attentiondoctor;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

/**
 * 我关注的医生界面的点击和按键处理：返回和左侧菜单
 */
public class EventActivity {
	public AttentionDoctorActivity m_context = null;

	public EventActivity(AttentionDoctorActivity context) {
		m_context = context;
	}

	public void onClick(View view) {
		int id = view.getId();
		View touchview = m_context.findViewById(R.id.touchview);
		// 遮罩可见时点击遮罩只收起左侧菜单
		if (id == R.id.touchview && touchview.getVisibility() == View.VISIBLE) {
			m_context.HideLeftMenu();
			return;
		}
		switch (id) {
		case R.id.attentiondoctorback:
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
		case R.id.left_menu_setting:
			m_context.go(SystemSetActivity.class);
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_userlogin:
			// 标签由onResume设置：等于登录文字表示未登录，打开登录界面；否则退出登录
			ImageButton userlogin = (ImageButton) m_context.findViewById(R.id.left_menu_userlogin);
			if (m_context.getResources().getText(R.string.left_menu_userlogin).toString()
					.equalsIgnoreCase(userlogin.getTag().toString())) {
				m_context.go(UserLoginActivity.class);
			} else {
				RegUtil.logout(m_context);
			}
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_outinbutton:
			ToggleLeftMenu();
			break;
		default:
			break;
		}
	}

	/** 滑出或收起左侧菜单，1表示已滑出；布局没有左侧菜单时不处理 */
	private void ToggleLeftMenu() {
		if (m_context.m_left_menu == null) {
			return;
		}
		// The new state is written back to the activity, so the next toggle, whether from the
		// button or the menu key, takes the other branch.
		if (m_context.ileft_menu_animationstate != 1) {
			m_context.m_left_menu.startAnimation(m_context.m_leftin);
			m_context.ileft_menu_animationstate = 1;
			m_context.LeftMenuButtonState(1);
		} else {
			m_context.m_left_menu.startAnimation(m_context.m_leftout);
			m_context.ileft_menu_animationstate = 0;
			m_context.LeftMenuButtonState(0);
		}
	}

	/**
	 * 菜单键切换左侧菜单，返回键关闭界面；只有这两个键视为已处理，其他按键交给系统处理
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			ToggleLeftMenu();
			break;
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			m_context.HideLeftMenu();
			break;
		default:
			return false;
		}
		return true;
	}
}
