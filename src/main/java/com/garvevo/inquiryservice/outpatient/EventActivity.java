/*
 * Handles input for the outpatient fee screen on behalf of OutPatientActivity, which forwards its
 * click, touch, key and list-item callbacks here. Left-menu entries open other screens through
 * go() and then hide the menu. The toggle button and the Menu key slide the menu in or out,
 * keeping ileft_menu_animationstate as a flag on the activity. The back button and Back key close
 * the detail layout and show the fee list again, or finish the activity when the detail layout is
 * not visible. Picking a list row loads that row's item fees through InitActivity and switches to
 * the detail layout.
 */
package com.garvevo.inquiryservice.outpatient;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

public class EventActivity{

	/**
	 * Owning activity; every view lookup, navigation call and piece of menu state goes through it.
	 */
	public OutPatientActivity m_context = null;
	
	public EventActivity(OutPatientActivity context){
		m_context = context;
	}
	
	/*
	 * 触摸事件
	 */
	public void onTouch(View v, MotionEvent event){

	}
	
	/*
	 * 单击事件
	 */
	public void onClick(View v){
		int id = v.getId();
		View touchview = m_context.findViewById(R.id.touchview);
        // A visible touchview only hides the left menu when clicked; any other view, or touchview
        // while it is hidden, goes to the switch below.
        if(id == R.id.touchview && touchview.getVisibility() == View.VISIBLE){
        	m_context.HideLeftMenu();
        }else{
	    	switch(id){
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
	    		case R.id.left_menu_message:{		
					View textlayout = m_context.findViewById(R.id.systemmessagetextlayout);
					View listlayout = m_context.findViewById(R.id.systemmessagelistlayout);
					// If the message text is showing, it is swapped for the message list before
					// the menu hides; if the text is already gone, only the menu hides.
					if(textlayout.getVisibility() == View.GONE){
						m_context.HideLeftMenu();
					}else{
						textlayout.setVisibility(View.GONE);
						listlayout.setVisibility(View.VISIBLE);	
						m_context.HideLeftMenu();
					}
	    		}
				break;
				case R.id.left_menu_userlogin: {	
					ImageButton userlogin = (ImageButton)m_context.findViewById(R.id.left_menu_userlogin);
					// OutPatientActivity.onResume sets this tag. A case-insensitive match with the
					// login label means no user is signed in, so the login screen opens; any other
					// tag logs out.
					if (m_context.getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString())){	
						m_context.go(UserLoginActivity.class);		
					}else{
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
					// Flag 1 means the slide-in animation ran last. Example: from 0, a press plays
					// m_leftin and sets 1; the next press plays m_leftout and sets 0.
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
	    		case R.id.outpatientback:
	    			// Back works in two levels: from the detail view it returns to the fee list,
	    			// and from the fee list it closes the screen.
	    			if(m_context.findViewById(R.id.outpatientdetaillayout).getVisibility() == View.VISIBLE){
	    				m_context.LayoutShowOrHide(R.id.outpatientdetaillayout, false);
	    				m_context.LayoutShowOrHide(R.id.outpatientmainlayout, true);
	    			}else{		
	    				m_context.finish();
	    				m_context.HideLeftMenu();
	    			}
					break;	
				default:
					break;
	    	}
        }
	}
	
	/*
	 * 按键事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:		
    			if(m_context.findViewById(R.id.outpatientdetaillayout).getVisibility() == View.VISIBLE){
    				m_context.LayoutShowOrHide(R.id.outpatientdetaillayout, false);
    				m_context.LayoutShowOrHide(R.id.outpatientmainlayout, true);
    			}else{
    				m_context.finish();
    				m_context.HideLeftMenu();
    			}
    			// Back still reports false (not consumed) after it has been handled here.
    			result = false;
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
				// Menu is reported as consumed, unlike Back.
				result = true;
				break;
			// Keys other than Back and Menu keep result false, so they are reported as not
			// consumed.
			default:
				break;
		}
		return result;
	}
	
	/*
	 * 列表项单击事件
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,long id){
		// The item list must be replaced before the adapter is built, because the adapter reads
		// m_outpatientitemlist. The position indexes m_outpatientlist, so row 0 shows the first
		// ClinicFee's items.
		m_context.m_initactivity.UpdateOutPatientItemList(position);
		m_context.m_initactivity.InitOutPatientItemListAdapter();
		m_context.LayoutShowOrHide(R.id.outpatientdetaillayout, true);
		m_context.LayoutShowOrHide(R.id.outpatientmainlayout, false);
	}
	
}
