/*
 * Handles input for the evaluation screen for EvaluationActivity: the back button, the two
 * evaluation buttons, the left-menu entries, the touchview overlay, and the MENU and BACK keys.
 * The paths share state on the activity, mainly ileft_menu_animationstate. That field records
 * whether m_leftin (1) or m_leftout (0) was last played on m_left_menu. Most click paths end with
 * HideLeftMenu.
 */
package com.garvevo.systemset.evaluation.main;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.evaluation.edoc.EDocActivity;
import com.garvevo.systemset.evaluation.eorg.EOrgActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

public class EventActivity {
	public EvaluationActivity m_context = null;
	
	public EventActivity(EvaluationActivity context)
	{
		m_context = context;
	}
	
	public void onTouch(View view,MotionEvent event) 
	{
		
	}
	
	public void onClick(View view) 
	{
		int id = view.getId();
		
		View touchview = (View) m_context.findViewById(R.id.touchview);
		// Visibility 0 is View.VISIBLE, so a tap on the overlay only closes the menu while the
		// overlay shows. Otherwise the id falls into the switch, where touchview matches no case
		// and nothing happens.
		if (id == R.id.touchview && touchview.getVisibility() == 0)
			m_context.HideLeftMenu();
		else
		{
			switch (id)
			{
				case R.id.evaluationback:
				{
					m_context.finish();
					m_context.HideLeftMenu();
				}
				break;
				// The two evaluation buttons open EOrgActivity and EDocActivity through go. Like
				// the menu entries, they then close the menu.
				case R.id.evaluationorgbutton:
				{
					m_context.go(EOrgActivity.class);
					m_context.HideLeftMenu();
				}
				break;
				case R.id.evaluationdocbutton:
				{
					m_context.go(EDocActivity.class);
					m_context.HideLeftMenu();
				}
				break;
				case R.id.left_menu_mainpage:
				{
					m_context.go(RegClientMain.class);
					m_context.HideLeftMenu();
				}
				break;
				case R.id.left_menu_search:
				{
					m_context.go(SearchActivity.class);
					m_context.HideLeftMenu();
				}
				break;
				case R.id.left_menu_register:
				{
					m_context.go(RegisterChoose.class);
					m_context.HideLeftMenu();
				}
				break;
				case R.id.left_menu_message:
				{
					m_context.go(SystemMessageActivity.class);
					m_context.HideLeftMenu();
				}
				break;
				case R.id.left_menu_userlogin:
				{
					ImageButton userlogin = (ImageButton) m_context.findViewById(R.id.left_menu_userlogin);
					// onResume sets this tag to the login text when no user is logged in, so a
					// match (case ignored) opens UserLoginActivity. Any other tag, which is the
					// logout text, logs out through RegUtil.
					if (m_context.getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString()))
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
				{
					m_context.go(EvaluationActivity.class);
					m_context.HideLeftMenu();
				}
				break;
				case R.id.left_menu_outinbutton:
				{
					// Toggle: any state other than 1 plays m_leftin and sets 1, and state 1 plays
					// m_leftout and sets 0. Repeated presses therefore alternate, and
					// LeftMenuButtonState receives the same new value.
					if (m_context.ileft_menu_animationstate != 1)
					{
						// 隐藏切换动画
						m_context.m_left_menu.startAnimation(m_context.m_leftin);
						m_context.ileft_menu_animationstate = 1;
						m_context.LeftMenuButtonState(1);
					}
					else
					{
						// 显示切换动画
						m_context.m_left_menu.startAnimation(m_context.m_leftout);
						m_context.ileft_menu_animationstate = 0;
						m_context.LeftMenuButtonState(0);
					}
				}
				break;
				default:
				break;
			}
		}
	
	}
	
	public boolean onKeyDown(int keyCode,KeyEvent event) 
	{
		// Starts false, so only the keys listed below are reported as handled to the activity.
		boolean result = false;
		switch (keyCode) 
		{
	        case KeyEvent.KEYCODE_MENU: 
		        // Same toggle as the outinbutton click, so the MENU key and the button stay in
		        // step through the shared state field.
		        if (m_context.ileft_menu_animationstate != 1)
				{
					// 隐藏切换动画
					m_context.m_left_menu.startAnimation(m_context.m_leftin);
					m_context.ileft_menu_animationstate = 1;
					m_context.LeftMenuButtonState(1);
				}
				else
				{
					// 显示切换动画
					m_context.m_left_menu.startAnimation(m_context.m_leftout);
					m_context.ileft_menu_animationstate = 0;
					m_context.LeftMenuButtonState(0);
				}
				result = true;
			break;
			case KeyEvent.KEYCODE_BACK:
			{
				/*
				*退出事件
				*/
				m_context.finish();
				m_context.HideLeftMenu();
				// Returning true marks BACK as consumed, so the default back handling does not run
				// again after the explicit finish above.
				result = true;
			}
			break;
			default:
			break;
		}
		
		return result;
	}

}
