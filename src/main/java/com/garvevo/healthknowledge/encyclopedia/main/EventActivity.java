/*
 * Turns clicks and key presses on the encyclopedia screen into navigation. The two library buttons
 * open their screens without finishing this one, while the left-menu entries finish it, some after
 * starting another screen. The login entry is the exception: on logout it stays on this screen. It
 * reads and writes left-menu fields held on EncyclopediaActivity, including the animation state
 * that both the menu button and the menu key toggle, so the two stay in step.
 */
package com.garvevo.healthknowledge.encyclopedia.main;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthknowledge.encyclopedia.diseaselib.main.DiseaseLibActivity;
import com.garvevo.healthknowledge.encyclopedia.druglib.DrugLibActivity;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

/*
 * 该类处理界面控件的事件，业务逻辑的处理
 */

public class EventActivity {
	public EncyclopediaActivity m_context = null;

	public EventActivity(EncyclopediaActivity context) {
		m_context = context;
	}

	public void onClick(View v) {
		int id = v.getId();
		View touchview = m_context.findViewById(R.id.touchview);// 触摸隐藏左侧菜单的视图层
		// A click on the touch layer only closes the menu while that layer is visible; when it is
		// hidden the click falls into the switch, which has no case for it, and nothing happens.
		if (id == R.id.touchview && touchview.getVisibility() == View.VISIBLE) {
			m_context.HideLeftMenu();
			return;
		}
		switch (id) {
		case R.id.encyclopediaback:// 返回
			ApplicationConfig.SystemOutLog("-----------------健康百科返回-----------------", null);
			m_context.finish();
			// 隐藏左侧菜单
			m_context.HideLeftMenu();
			break;
		case R.id.diseaselibbutton:// 跳转到疾病库界面
			ApplicationConfig.SystemOutLog("-----------------疾病库按钮-----------------", null);
			// Unlike the left-menu entries, the library buttons do not call finish, so this screen
			// is not closed when they are used.
			m_context.go(DiseaseLibActivity.class);
			// 隐藏左侧菜单
			m_context.HideLeftMenu();
			break;
		case R.id.druglibbutton:// 跳转到药物库界面
			ApplicationConfig.SystemOutLog("-----------------药物库按钮-----------------", null);
			m_context.go(DrugLibActivity.class);
			// 隐藏左侧菜单
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_mainpage:// 重新加载到主界面
			m_context.go(RegClientMain.class);
			m_context.finish();
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_search:// 搜索
			// Search and registration only finish this screen here and do not start another one.
			m_context.finish();
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_register:// 预约挂号
			m_context.finish();
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_message:// 个人中心-> 系统消息
			m_context.go(SystemMessageActivity.class);
			m_context.finish();
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_userlogin:// 个人中心->登录
			ImageButton userlogin = (ImageButton) m_context.findViewById(R.id.left_menu_userlogin);
			// The tag set in onResume chooses the action. A case-insensitive match with the login
			// string means no user is held, so the login screen opens and this one finishes. Any
			// other tag logs the current user out and keeps this screen open.
			if (m_context.getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString())) {
				m_context.go(UserLoginActivity.class);
				m_context.finish();
			} else {
				RegUtil.logout(m_context);
			}
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_setting:// 系统设置
			m_context.go(SystemSetActivity.class);
			m_context.finish();
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_outinbutton:// 左侧菜单按钮
			// Any state other than 1 counts as closed: the slide-in starts and the state becomes
			// 1. From 1 the slide-out runs and the state returns to 0. For example, two clicks
			// starting from 0 show the menu and then hide it.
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

	/**
	 * Menu toggles the left menu the same way as the menu button. Back behaves like the back
	 * button. returnflag is false for unlisted keys, so they reach the base handler.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnflag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:// 菜单
			if (m_context.ileft_menu_animationstate != 1) {
				m_context.m_left_menu.startAnimation(m_context.m_leftin);
				m_context.ileft_menu_animationstate = 1;
				m_context.LeftMenuButtonState(1);
			} else {
				m_context.m_left_menu.startAnimation(m_context.m_leftout);
				m_context.ileft_menu_animationstate = 0;
				m_context.LeftMenuButtonState(0);
			}
			returnflag = true;
			break;
		case KeyEvent.KEYCODE_BACK:// 返回
			ApplicationConfig.SystemOutLog("-----------------健康百科返回-----------------", null);
			// Returning true after finishing marks the key as consumed, so the default back
			// handling does not run as well.
			m_context.finish();
			// 隐藏左侧菜单
			m_context.HideLeftMenu();
			returnflag = true;
			break;
		default:
			break;
		}
		return returnflag;
	}
}
