/*
 * Handles clicks, keys and spinner events for the call-query entry screen. Menu and navigation
 * handling matches the main screen's handler and reads and flips the activity's
 * ileft_menu_animationstate. The confirm button checks the typed number, then writes hisid, cardno
 * and patientname into static fields of the registercall.main InitActivity before opening
 * RegCallActivity, so those statics carry the query to the next screen. Spinner position 0 is the
 * patient ID entry and position 1 the card number entry.
 */
package com.garvevo.register.registercall.enter;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registercall.main.RegCallActivity;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

public class EventActivity {
	public EnterActivity m_context = null;
	public EventActivity(EnterActivity context)
	{
		this.m_context=context;
	}
	public void onTouch(View view, MotionEvent event) {
		
	}

	public void onClick(View view) {
		int id = view.getId();
		View touchview = m_context.findViewById(R.id.touchview);
		// Only a tap on the visible overlay closes the menu; while the overlay is hidden its id
		// matches no case below.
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
				// State 1 means open; any other value is treated as closed, so a press slides the
				// menu in and the next one slides it out.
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
			case R.id.entermainback:
				m_context.finish();
				m_context.HideLeftMenu();
				break;
			// A failed JudgeNumRight has already shown its toast and nothing more happens. On
			// success the spinner position decides which static gets the number and which is
			// cleared: position 1 with "123" typed gives hisid "" and cardno "123".
			case R.id.enterok:
				{
					if(JudgeNumRight())
					{
						int chooseItem = m_context.m_initactivity.m_enterchoose.getSelectedItemPosition();
						if(chooseItem == 0)
						{
							com.garvevo.register.registercall.main.InitActivity.hisid = m_context.m_initactivity.m_enterchoosenum.getText().toString();
							com.garvevo.register.registercall.main.InitActivity.cardno = "";
						}
						else if(chooseItem == 1)
						{
							com.garvevo.register.registercall.main.InitActivity.hisid = "";
							com.garvevo.register.registercall.main.InitActivity.cardno = m_context.m_initactivity.m_enterchoosenum.getText().toString();
						}
						EditText enternamecontent = (EditText) m_context.findViewById(R.id.enternamecontent);
						// The name is checked after the ID statics are written, so an empty name
						// shows a toast and stays on this screen with those statics already set;
						// only a non-empty name is stored and RegCallActivity opened.
						if (enternamecontent.getText().toString().equals("")
								|| enternamecontent.getText().toString().length() < 1) {
							Toast.makeText(m_context, "请输入就诊人名字",Toast.LENGTH_SHORT).show();
						} else {
							com.garvevo.register.registercall.main.InitActivity.patientname = enternamecontent.getText().toString();
							m_context.go(RegCallActivity.class);
							m_context.HideLeftMenu();
						}
					}	
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Back finishes the activity and returns false. Menu toggles the left menu and returns true.
	 * Every other key returns false so that it gets its default handling.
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
	/**
	 * Selection changes are not acted on; the position is read from the spinner when confirm is
	 * pressed.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	{
		
	}

	public void onItemSelected(AdapterView<?> parent) 
	{
	}
	/**
	 * Returns false and shows a toast naming the expected kind of number when the field is empty;
	 * any non-empty text passes with no format check. The spinner position picks the message.
	 */
	private boolean JudgeNumRight()
	{
		boolean bRet = true;
		int chooseItem = m_context.m_initactivity.m_enterchoose.getSelectedItemPosition();
		if(m_context.m_initactivity.m_enterchoosenum.getText().toString().equals("") || m_context.m_initactivity.m_enterchoosenum.getText().toString().length() < 1)
		{
			if(chooseItem == 0)
			{
				Toast.makeText(m_context, "请输入病人ID号", Toast.LENGTH_SHORT).show();
			}
			else if(chooseItem == 1)
			{
				Toast.makeText(m_context, "请输入就诊卡号", Toast.LENGTH_SHORT).show();
			}
			bRet = false;
		}
		return bRet;
	}
}
