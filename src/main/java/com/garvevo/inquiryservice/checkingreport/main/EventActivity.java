/*
 * Handles input for the checking-report lookup form on behalf of CheckingActivity. Confirming
 * validates the number and the name, then writes them and a card-type code into static fields of
 * the report package's InitActivity before opening CReportActivity, so those statics carry the
 * query to the report screen. Other clicks open screens from the side menu, toggle it, log in or
 * out, close the form, or start the scanner whose result CheckingActivity receives.
 */
package com.garvevo.inquiryservice.checkingreport.main;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.garvevo.Zxing.CaptureActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.inquiryservice.checkingreport.report.CReportActivity;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

public class EventActivity {
	
	public CheckingActivity m_context = null;
	
	public EventActivity(CheckingActivity context) {
		m_context = context;
	}

	public void onTouch(View v, MotionEvent ev) {
	}
	
	public void onClick(View view) {
		int viewid = view.getId();
		View viewtouch = m_context.findViewById(R.id.touchview);
		// A click on the overlay while it is visible only closes the side menu and returns, so no
		// other action runs.
		if (viewid == R.id.touchview && viewtouch.getVisibility() == View.VISIBLE) {
			m_context.HideLeftMenu();
			return;
		}
		
		switch (viewid)
		{
		case R.id.checkingok:
			if(JudgeNumRight()){
				// The spinner holds the two entries built by InitActivity: position 0 is the
				// patient ID and position 1 is the visit card number, and each is paired with its
				// own card-type code.
				int choose=m_context.m_initactivity.m_checkingchoose.getSelectedItemPosition();
				if(choose==0){
					com.garvevo.inquiryservice.checkingreport.report.InitActivity.cardno=InitActivity.checkingchoosenum.getText().toString();
					com.garvevo.inquiryservice.checkingreport.report.InitActivity.cardtype="4";
				}else if(choose==1){
					com.garvevo.inquiryservice.checkingreport.report.InitActivity.cardno=InitActivity.checkingchoosenum.getText().toString();
			        com.garvevo.inquiryservice.checkingreport.report.InitActivity.cardtype="7";
				}
				
				EditText checkingname=(EditText) m_context.findViewById(R.id.checkingnamecontent);
				// An empty name shows a toast and breaks out before go, so cardno and cardtype may
				// already be written even though no report screen opens.
				if((!checkingname.getText().toString().equals(""))&&(checkingname.getText().toString().length()>=1)){
					com.garvevo.inquiryservice.checkingreport.report.InitActivity.patientname=checkingname.getText().toString();
				}else{
				  Toast.makeText(m_context, "请输入就诊人名字", Toast.LENGTH_SHORT).show();
				  break;
				}
				m_context.go(CReportActivity.class);
				m_context.HideLeftMenu();
			}
			break;
		case R.id.left_menu_mainpage:
			m_context.go( RegClientMain.class );
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_search:
			m_context.go( SearchActivity.class );
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_register:
			m_context.go( RegisterChoose.class );
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_message:
			View viewtext = m_context.findViewById(R.id.systemmessagetextlayout);
			View viewlist = m_context.findViewById(R.id.systemmessagelistlayout);
			// If the message text is already hidden, only the menu closes; otherwise the text
			// layout is swapped for the list layout.
			if (viewtext.getVisibility() == View.GONE) {
				m_context.HideLeftMenu();
				break;
			}
			viewtext.setVisibility(View.GONE);
			viewlist.setVisibility(View.VISIBLE);
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_userlogin:
			ImageButton userlogin = (ImageButton) m_context.findViewById(R.id.left_menu_userlogin);
			// The tag set in CheckingActivity.onResume decides the action. A tag equal to the
			// login string, compared without case, opens the login screen, and any other tag logs
			// out.
			if (m_context.getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString()))
			{
				m_context.go(UserLoginActivity.class);
			}else{
				RegUtil.logout(m_context);
			}
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_setting:
			m_context.go( SystemSetActivity.class );
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_outinbutton:
			// State 1 marks the menu as slid in. Starting from 0, a press plays the in animation
			// and sets 1; a second press plays the out animation and sets 0.
			if (m_context.ileft_menu_animationstate != 1)
			{
				m_context.m_left_menu.startAnimation(m_context.m_leftin);
				m_context.ileft_menu_animationstate = 1;
				m_context.LeftMenuButtonState(1);
			} else {
				m_context.m_left_menu.startAnimation(m_context.m_leftout);
				m_context.ileft_menu_animationstate = 0;
				m_context.LeftMenuButtonState(0);
			}
			break;
		case R.id.checkingback:
			m_context.finish();
			m_context.HideLeftMenu();
		    break;
		case R.id.checkingcode:
			Intent openCameraIntent = new Intent(m_context,CaptureActivity.class);
		    // CheckingActivity.onActivityResult ignores this request code 0 and checks only the
		    // result code.
		    m_context.startActivityForResult(openCameraIntent, 0);
		    break;
			
		default:
			break;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
	    switch (keyCode) {
	    case KeyEvent.KEYCODE_BACK: 
			m_context.finish();
			m_context.HideLeftMenu();
			return false;
	    case KeyEvent.KEYCODE_MENU:
	    	if (m_context.ileft_menu_animationstate != 1)
	    	{
				m_context.m_left_menu.startAnimation(m_context.m_leftin);
				m_context.ileft_menu_animationstate = 1;
				m_context.LeftMenuButtonState(1);
				
	    	} else {
				m_context.m_left_menu.startAnimation(m_context.m_leftout);
				m_context.ileft_menu_animationstate = 0;
				m_context.LeftMenuButtonState(0);
	    	}
	    	return true;
		default:
			break;
	    }
		// Keys other than back and menu are reported unhandled, so the system can handle them.
		return false;
	}

	private boolean JudgeNumRight(){
		boolean isright=true;
		int choose=m_context.m_initactivity.m_checkingchoose.getSelectedItemPosition();
		// A blank number shows a prompt that matches the selected ID type, patient ID for position
		// 0 or visit card number for position 1, and fails the check.
		if(((InitActivity.checkingchoosenum.getText().toString().equals(""))|| InitActivity.checkingchoosenum.getText().toString().length()<1)){
			if(choose==0){
				Toast.makeText(m_context, "请输入病人ID号" , Toast.LENGTH_SHORT).show();	
			}else if(choose==1){
				Toast.makeText(m_context, "请输入就诊卡号" , Toast.LENGTH_SHORT).show();
			}
			isright=false;
		}
		return isright;
	}
}
