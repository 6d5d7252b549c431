/*
 * Handles clicks and key presses for DiseaseLibActivity, choosing by view id or key code. Menu
 * entries open another screen through the host's go() or just finish the host, and most branches
 * then call HideLeftMenu. The menu's open or closed state lives in the host field
 * ileft_menu_animationstate, where 1 means it was slid in with m_leftin. The toggle button and the
 * menu key share this field, so they stay in step.
 */
package com.garvevo.healthknowledge.encyclopedia.diseaselib.main;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.healthknowledge.encyclopedia.diseaselib.disease.DiseaseActivity;
import com.garvevo.healthknowledge.encyclopedia.diseaselib.symptoms.SymptomsActivity;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

public class EventActivity
{
	public DiseaseLibActivity m_context = null;

	public EventActivity(DiseaseLibActivity context)
	{
		m_context = context;
	}

	public void onClick(View v)
	{
		int id = v.getId();
		// This view is looked up on every click but only used when the touch overlay itself was
		// tapped.
		View conview = m_context.findViewById(R.id.touchview);
		// A tap on the overlay while it is visible only closes the menu. If the overlay is hidden,
		// the id falls into the switch, which has no case for it, so nothing happens.
		if (id == R.id.touchview)
		{
			if (conview.getVisibility() == View.VISIBLE)
			{
				m_context.HideLeftMenu();
				return;
			}
		}
		switch (id)
		{
		case R.id.diseaselibback:
			// finish only asks for the activity to close, so HideLeftMenu still runs on the live
			// activity afterwards.
			m_context.finish();
			m_context.HideLeftMenu();
			break;
		case R.id.bodypartsbutton:
			m_context.go(SymptomsActivity.class);
			m_context.HideLeftMenu();
			break;
		case R.id.departmentbutton:
			m_context.go(DiseaseActivity.class);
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
		case R.id.left_menu_register: // 挂号/我的挂号
			m_context.finish();
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_message:
			m_context.go(SystemMessageActivity.class);
			m_context.finish();
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_userlogin:
			ImageButton userlogin = (ImageButton)m_context.findViewById(R.id.left_menu_userlogin);
			// The tag equals the login string only when onResume found no logged-in user, so that
			// case opens the login screen. Otherwise the tag holds the logout string and the user
			// is logged out. The comparison ignores case.
			if (m_context.getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString())) {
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
			// Any value other than 1 counts as closed. From closed, a press slides the menu in and
			// stores 1; the next press slides it out and stores 0.
			if (m_context.ileft_menu_animationstate != 1)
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
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			m_context.HideLeftMenu();
			// Returning true consumes back, so the default back handling does not run as well.
			return true;
		case KeyEvent.KEYCODE_MENU:
			// This is the same toggle as the left_menu_outinbutton case and uses the same state
			// field.
			if (m_context.ileft_menu_animationstate != 1)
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
			return true;

		// Any other key returns false, so it reaches the default key handling.
		default:
			return false;
		}
	}
}
