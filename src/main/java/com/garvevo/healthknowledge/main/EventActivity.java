/*
 * Dispatches clicks and key presses for the health-knowledge main screen, which forwards its
 * onClick and onKeyDown here. Every action works through the held activity: it toggles the
 * slide-out left menu with an animation and a 0/1 state flag, opens other screens with go, and
 * finishes the current screen. Most branches end by hiding the left menu so that it is closed when
 * the screen changes or returns.
 */
package com.garvevo.healthknowledge.main;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthknowledge.advisory.AdvisoryActivity;
import com.garvevo.healthknowledge.encyclopedia.main.EncyclopediaActivity;
import com.garvevo.healthknowledge.funself.main.FunSelfActivity;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

public class EventActivity {
	/**
	 * Owning activity through which all views, menu state and navigation are reached, so it must
	 * be set before any event arrives.
	 */
	public HealthKnMainActivity m_context = null;
	public EventActivity(HealthKnMainActivity Context)
	{
		m_context=Context;
	}
	public void onClick(View v)
	{
		int id = v.getId();
		View touchview = m_context.findViewById(R.id.touchview);
		// While the touch overlay is visible, a tap on it only closes the left menu; when the
		// overlay is hidden, a click with its id falls into the switch and reaches the default
		// no-op.
		if (id == R.id.touchview && touchview.getVisibility() == View.VISIBLE){
			m_context.HideLeftMenu();
		}
		else {
			switch (id) {
			case R.id.left_menu_outinbutton:
				// State 1 means the menu is shown, so it slides out and the flag becomes 0; any
				// other value slides it in and sets 1, keeping the flag and the button image in
				// step with the animation.
				if (m_context.ileft_menu_animationstate == 1) {
					m_context.m_left_menu.startAnimation(m_context.m_leftout);
					m_context.ileft_menu_animationstate = 0;
					m_context.LeftMenuButtonState(0);
				} else {
					m_context.m_left_menu.startAnimation(m_context.m_leftin);
					m_context.ileft_menu_animationstate = 1;
					m_context.LeftMenuButtonState(1);
				}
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
				ImageButton userlogin=(ImageButton)m_context.findViewById(R.id.left_menu_userlogin);
				String userlogin_text=m_context.getResources().getText(R.string.left_menu_userlogin).toString();
				// The activity's onResume writes this tag: it equals the login text when no user
				// is logged in, so the tap opens the login screen; otherwise it holds the logout
				// text, and the tap logs out and stays on this screen.
				if(userlogin_text.equalsIgnoreCase(userlogin.getTag().toString()))
				{
					m_context.go(UserLoginActivity.class);
					m_context.finish();
				}
				else
				{
					RegUtil.logout(m_context);
				}
				m_context.HideLeftMenu();
			    break;
			case R.id.left_menu_setting:
				m_context.go(SystemSetActivity.class);
				m_context.finish();
				m_context.HideLeftMenu();
				break;
			case R.id.healthknowledgeback:
				ApplicationConfig.SystemOutLog("-----------------健康知识返回-----------------", null);
				m_context.finish();
				m_context.HideLeftMenu();
				break;
			// The three feature buttons open their screens without finishing this one, so back
			// returns here.
			case R.id.advisorybutton:
				ApplicationConfig.SystemOutLog("-----------------健康资讯按钮-----------------", null);
				m_context.go(AdvisoryActivity.class);
				m_context.HideLeftMenu();
				break;
			case R.id.encyclopediabutton:
				ApplicationConfig.SystemOutLog("-----------------健康百科按钮-----------------", null);
				m_context.go(EncyclopediaActivity.class);
				m_context.HideLeftMenu();
				break;
			case R.id.funselfbutton:
				ApplicationConfig.SystemOutLog("-----------------趣味自测按钮-----------------", null);
				m_context.go(FunSelfActivity.class);
				m_context.HideLeftMenu();
				break;
			default:
				break;
			}
		}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back and menu return true; unhandled keys return false, so they fall through to default
		// key handling.
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			ApplicationConfig.SystemOutLog("-----------------健康知识返回-----------------", null);
			m_context.finish();
			m_context.HideLeftMenu();
			result=true;
			break;
		case KeyEvent.KEYCODE_MENU:
			// The menu key toggles the left menu the same way as the menu button in onClick.
			if (m_context.ileft_menu_animationstate == 1) {
				m_context.m_left_menu.startAnimation(m_context.m_leftout);
				m_context.ileft_menu_animationstate = 0;
				m_context.LeftMenuButtonState(0);
			}
			else
			{
				m_context.m_left_menu.startAnimation(m_context.m_leftin);
				m_context.ileft_menu_animationstate = 1;
				m_context.LeftMenuButtonState(1);
			}
			result=true;
			break;
		default:
			break;
		}
		return result;
	}
}
