/*
 * Handles input for the authentication screen: left-menu navigation and toggling, the back button,
 * and the OK button. On OK it copies the entered number and patient name into static fields of the
 * outpatient or inpatient InitActivity and then opens that screen. Which target is used depends on
 * the static InitActivity.entermode, and which field gets the number depends on the spinner
 * position. It reads state that InitActivity prepares, so it only works after that constructor has
 * run.
 */
package com.garvevo.inquiryservice.authentication;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.inquiryservice.hospitalization.HospitalizationActivity;
import com.garvevo.inquiryservice.outpatient.OutPatientActivity;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

public class EventActivity {
	
	public AuthenticationActivity m_context = null;
	
	public EventActivity(AuthenticationActivity context){
		m_context = context;
	}	
	public void onTouch(View view, MotionEvent event) {
		
	}	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View view) {
		int button_id = view.getId();
		View m_touchview = (View)m_context.findViewById(R.id.touchview);
		// A click on the touchview overlay only closes the menu when the overlay is visible, and
		// is ignored otherwise.
		if (button_id == R.id.touchview){
			if(m_touchview.getVisibility() == View.VISIBLE){
				m_context.HideLeftMenu();
			}
		}else{
			switch (view.getId()) {
				case R.id.authenticationmainback:
					m_context.finish();
					m_context.HideLeftMenu();
					break;
				case R.id.authenticationok:
					// JudgeNumRight only rejects an empty number; it has already shown the prompt
					// when it returns false.
					if(JudgeNumRight()){
						if(InitActivity.entermode==0){
							int chooseItem = m_context.m_initactivity.m_authenticationchoose.getSelectedItemPosition();
							// Spinner position 0 is the patient ID, which goes to hisid; position
							// 1 is the card number, which goes to cardno. The other field is
							// cleared. For example, position 1 with "12345" gives hisid "" and
							// cardno "12345".
							if(chooseItem==0){
								com.garvevo.inquiryservice.outpatient.InitActivity.hisid = m_context.m_initactivity.
								authenticationchoosenum.getText().toString();
								com.garvevo.inquiryservice.outpatient.InitActivity.cardno = "";
							}else if(chooseItem==1){
								com.garvevo.inquiryservice.outpatient.InitActivity.hisid = "";
								com.garvevo.inquiryservice.outpatient.InitActivity.cardno = m_context.m_initactivity.
								authenticationchoosenum.getText().toString();
							}
							EditText authenticationnamecontent = (EditText)m_context.findViewById(R.id.authenticationnamecontent);
							// The name is not trimmed, so a name of spaces passes. The break
							// leaves the switch early, skipping HideLeftMenu below.
							if(authenticationnamecontent.getText().toString().equals("")||authenticationnamecontent.getText().toString().length() < 1){
								Toast.makeText(m_context, "请输入就诊人名字" ,Toast.LENGTH_SHORT).show();	
								break;
							}else{
								com.garvevo.inquiryservice.outpatient.InitActivity.patientname = authenticationnamecontent.getText().toString();
								m_context.go(OutPatientActivity.class);
							}
						}else if(InitActivity.entermode==1){
							int chooseItem = m_context.m_initactivity.m_authenticationchoose.getSelectedItemPosition();
							if(chooseItem==0){
								com.garvevo.inquiryservice.hospitalization.InitActivity.hisid =  m_context.m_initactivity.
								authenticationchoosenum.getText().toString();
								com.garvevo.inquiryservice.hospitalization.InitActivity.cardno = "";
							}else if(chooseItem==1){
								com.garvevo.inquiryservice.hospitalization.InitActivity.hisid = "";
								com.garvevo.inquiryservice.hospitalization.InitActivity.cardno = m_context.m_initactivity.
								authenticationchoosenum.getText().toString();
							}
							EditText authenticationnamecontent = (EditText)m_context.findViewById(R.id.authenticationnamecontent);
							if(authenticationnamecontent.getText().toString().equals("")||authenticationnamecontent.getText().toString().length() < 1){
								Toast.makeText(m_context, "请输入就诊人名字" ,Toast.LENGTH_SHORT).show();	
								break;
							}else{
								com.garvevo.inquiryservice.hospitalization.InitActivity.patientname = authenticationnamecontent.getText().toString();
								m_context.go(HospitalizationActivity.class);
							}
						}
						// Also reached when entermode is neither 0 nor 1, for example its default
						// of -1. In that case no screen opens and only the menu hides.
						m_context.HideLeftMenu();
					}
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
					View textlayout = m_context.findViewById(R.id.systemmessagetextlayout);
					View listlayout = m_context.findViewById(R.id.systemmessagelistlayout);
					// If the message text view is showing, this switches back to the message list
					// before closing the menu. Otherwise it just closes the menu.
					if(textlayout.getVisibility()==View.GONE){
						m_context.HideLeftMenu();
					}else{
						textlayout.setVisibility(View.GONE);
						listlayout.setVisibility(View.VISIBLE);
						m_context.HideLeftMenu();
					}
					break;
				case R.id.left_menu_userlogin:
					ImageButton userlogin = (ImageButton)m_context.findViewById(R.id.left_menu_userlogin);
					// The tag was set in AuthenticationActivity.onResume. Matching the login
					// string, ignoring case, means nobody is logged in; otherwise the user is
					// logged out.
					if(m_context.getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString())){
						m_context.go(UserLoginActivity.class);
					}else{
						RegUtil.logout(m_context);
					}
					m_context.HideLeftMenu();
					break;
				case R.id.left_menu_setting:
					m_context.go(SystemSetActivity.class);
					m_context.HideLeftMenu();
					break;
				case R.id.left_menu_outinbutton:
					// State 1 means the menu was last animated in. Any other value slides it in; 1
					// slides it out. The same toggle as the MENU key.
					if(m_context.ileft_menu_animationstate!=1){
						m_context.m_left_menu.startAnimation(m_context.m_leftin);
						m_context.ileft_menu_animationstate=1;
						m_context.LeftMenuButtonState(1);
					}else{
						m_context.m_left_menu.startAnimation(m_context.m_leftout);
						m_context.ileft_menu_animationstate=0;
						m_context.LeftMenuButtonState(0);
					}
					break;
				default:
					break;
			}
		}
	}
	/**
	 * MENU toggles the left menu and returns true. BACK finishes the screen and returns false.
	 * Every other key returns false and is not swallowed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean isReturn = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				if(m_context.ileft_menu_animationstate!=1){
					m_context.m_left_menu.startAnimation(m_context.m_leftin);
					m_context.ileft_menu_animationstate=1;
					m_context.LeftMenuButtonState(1);
				}else{
					m_context.m_left_menu.startAnimation(m_context.m_leftout);
					m_context.ileft_menu_animationstate=0;
					m_context.LeftMenuButtonState(0);
				}
				isReturn = true;
			break;
			case KeyEvent.KEYCODE_BACK:
				m_context.finish();	
				m_context.HideLeftMenu();
				// The key is reported as unhandled even though the screen is already finishing.
				isReturn = false;
				break;
		}	
		return isReturn;
	}
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {	
	}
	public void onItemSelected(AdapterView<?> parent) {	
		
	}
	
	/**
	 * Returns false only when the number field is empty. It shows a prompt for the number type
	 * selected in the spinner. For example, an empty field with position 0 asks for the patient
	 * ID, and position 1 asks for the card number.
	 */
	private boolean JudgeNumRight(){
		boolean result = true;
		int chooseItem = m_context.m_initactivity.m_authenticationchoose.getSelectedItemPosition();
		
		if(m_context.m_initactivity.authenticationchoosenum.getText().toString().equals("") || 
				m_context.m_initactivity.authenticationchoosenum.getText().toString().length() < 1 ){
			
			if(chooseItem==0){
				Toast.makeText(m_context, "请输入病人ID号" ,Toast.LENGTH_SHORT).show();	
			}else if(chooseItem==1){
				Toast.makeText(m_context, "请输入就诊卡号" ,Toast.LENGTH_SHORT).show();	
			}
			result = false;
		}
		return result;
	}

}
