/*
 * Hosts the hepatitis B screen in the same way as the BMI activity. onCreate sets the layout, then
 * creates InitActivity and EventActivity, and registers the activity with
 * ExitApplication.getInstance(). Clicks and key presses go straight to EventActivity, whose result
 * for keys is returned as is. onResume refreshes the login button's image and tag from
 * ApplicationConfig.loginUser, and EventActivity's click handling reads that tag to choose between
 * login and logout.
 */
package com.garvevo.healthknowledge.funself.hepatitisb;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

@SuppressWarnings("rawtypes")
public class HepatitisBActivity extends FontBaseActivity implements View.OnClickListener{
	
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hepatitisb);
		m_initactivity = new InitActivity(this);
		m_eventactivity= new EventActivity(this);
		ExitApplication.getInstance().addActivity(this);
	}

	
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so a login or logout made on another screen shows here when
		// the user returns. The tag, not the image, is what EventActivity compares.
		if(ApplicationConfig.loginUser == null){
			ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(this.getResources().getText(R.string.left_menu_userlogin).toString());
		}else{
			ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(this.getResources().getText(R.string.left_menu_userlogout).toString());
		}
	}


	@Override
	protected void onStop() {
		
		super.onStop();
	}
	
	
	@Override
	protected void go(Class des){
		super.go(des);
	}


	@Override
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// EventActivity returns true only for back and menu.
		return m_eventactivity.onKeyDown(keyCode, event);
	}
	
	
	
}
