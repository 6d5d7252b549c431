/*
 * Handles clicks and key presses for the registration main screen; RegMainActivity forwards its
 * listener callbacks here. Most buttons open another screen through go and then close the left
 * menu with HideLeftMenu. Whether the menu is open is kept in the activity's
 * ileft_menu_animationstate field, which this class reads and flips when the toggle button or the
 * Menu key starts the slide-in or slide-out animation. The login entry chooses between logging in
 * and logging out from the tag the activity sets in onResume.
 */
package com.garvevo.register.main;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.guideservice.triage.TriageActivity;
import com.garvevo.healthyspace.regrecords.RegRecordsActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registercall.enter.EnterActivity;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

public class EventActivity {
	/**
	 * Owning activity through which all views, menu state and navigation are reached; the
	 * constructor sets it and nothing here replaces it.
	 */
	public RegMainActivity m_context = null;
	public EventActivity(RegMainActivity context)
	{
		this.m_context=context;
	}
	public void onTouch(View view, MotionEvent event) {
		
	}

	/**
	 * A tap on the visible touch overlay only closes the menu. Every other id goes to the switch,
	 * and ids with no case fall to default and do nothing, including a tap on the overlay while it
	 * is not visible.
	 */
	public void onClick(View view) {
		int id = view.getId();
		View touchview = m_context.findViewById(R.id.touchview);
		// Because && short-circuits, touchview is only dereferenced when the clicked view has the
		// overlay's id.
		if(id == R.id.touchview && touchview.getVisibility() == View.VISIBLE)
		{
			m_context.HideLeftMenu();
		}
		else 
		{
			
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
			{
				View textlayout = m_context.findViewById(R.id.systemmessagetextlayout);
				View listlayout = m_context.findViewById(R.id.systemmessagelistlayout);
				// If the message text layout is already gone, only the menu closes; otherwise the
				// text is hidden and the list shown before closing the menu.
				if(textlayout.getVisibility() == View.GONE)
				{
					m_context.HideLeftMenu();
				}
				else
				{
					textlayout.setVisibility(View.GONE);
					listlayout.setVisibility(View.VISIBLE);
					m_context.HideLeftMenu();
				}
			}
			break;
			case R.id.left_menu_userlogin:
				{
					ImageButton userlogin = (ImageButton)m_context.findViewById(R.id.left_menu_userlogin);
					// The tag holds the login or logout label set in onResume; a case-insensitive
					// match with the login label means no user is logged in, so the login screen
					// opens, otherwise RegUtil.logout runs.
					if(m_context.getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString()))
					{
						m_context.go(UserLoginActivity.class);
					}
					else
					{
						RegUtil.logout(m_context);
					}
					m_context.HideLeftMenu();
				}
				break;
			case R.id.left_menu_setting:
						m_context.go(SystemSetActivity.class);
						m_context.HideLeftMenu();
						break;
			case R.id.left_menu_outinbutton:
				// Any state other than 1 counts as closed: from 0 a press slides the menu in and
				// sets 1, and the next press slides it out and sets 0, with the toggle button
				// updated each time.
				if (m_context.ileft_menu_animationstate != 1) {
					m_context.m_left_menu.startAnimation(m_context.m_leftin);
					m_context.ileft_menu_animationstate = 1;
					m_context.LeftMenuButtonState(1);
				} 
				else {
					m_context.m_left_menu.startAnimation(m_context.m_leftout);
					m_context.ileft_menu_animationstate = 0;
					m_context.LeftMenuButtonState(0);
				}
				break;
			case R.id.regmainback:
				// finish only schedules teardown, so HideLeftMenu after it still runs.
				m_context.finish();
				m_context.HideLeftMenu();
				break;
			// regbutton opens the same RegisterChoose screen as the menu's register entry; each of
			// the four feature buttons logs a line before opening its screen.
			case R.id.regbutton:
				ApplicationConfig.SystemOutLog("-----------------预约挂号按钮-----------------", null);
					m_context.go(RegisterChoose.class);
					m_context.HideLeftMenu();
				break;
			case R.id.regtriagebutton:
				ApplicationConfig.SystemOutLog("-----------------智能分诊按钮-----------------", null);
				m_context.go(TriageActivity.class);
				m_context.HideLeftMenu();
				break;
			case R.id.regrecordsbutton:
				ApplicationConfig.SystemOutLog("-----------------挂号记录按钮-----------------", null);
				m_context.go(RegRecordsActivity.class);
				m_context.HideLeftMenu();
				break;
			case R.id.regcallbutton:
				ApplicationConfig.SystemOutLog("-----------------叫号查询按钮-----------------", null);
				m_context.go(EnterActivity.class);
				m_context.HideLeftMenu();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Back finishes the activity and returns false. Menu toggles the left menu in the same way as
	 * the out/in button and returns true. Every other key returns false because bRet starts as
	 * false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			m_context.HideLeftMenu();
			bRet = false;
			break;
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
			bRet = true;
			break;
		default:
			break;

		}
		return bRet;
	}
}
