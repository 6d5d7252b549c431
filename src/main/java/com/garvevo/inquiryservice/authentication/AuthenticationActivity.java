/*
 * Hosts the screen where a patient ID or visit-card number and a patient name are entered before
 * outpatient or inpatient lookups. onCreate sets the layout first and then builds InitActivity,
 * which looks up views and wires listeners back to this activity. EventActivity, built second,
 * reads InitActivity's spinner and text field when clicks arrive. Click, touch, key and spinner
 * callbacks are all forwarded to EventActivity.
 */
package com.garvevo.inquiryservice.authentication;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class AuthenticationActivity extends FontBaseActivity implements View.OnTouchListener,View.OnClickListener,AdapterView.OnItemSelectedListener{
	
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the InitActivity constructor, which calls findViewById and sets
		// m_left_menu.
		setContentView(R.layout.authentication);
		
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		
		ExitApplication.getInstance().addActivity(this);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// When no user is logged in, the button shows the login icon with the login string as its
		// tag. EventActivity compares that tag to choose between opening login and logging out.
		if(ApplicationConfig.loginUser==null){
			ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());		
		}else{
			ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());		
		}
	}

	
	@Override
	protected void onStop() {
		super.onStop();
	}
	protected void go(Class des){
		super.go(des);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View view) {
		m_eventactivity.onClick(view);	
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	public boolean onTouch(View view, MotionEvent event) {
		m_eventactivity.onTouch(view, event);
		return false;
	}	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return m_eventactivity.onKeyDown(keyCode,event);
		 
	}
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {	
			m_eventactivity.onItemSelected(parent,view,position,id);		
	}
	public void onNothingSelected(AdapterView<?> parent) {	
		// Forwards to the one-argument overload, which does nothing.
		m_eventactivity.onItemSelected(parent);
	}

}
