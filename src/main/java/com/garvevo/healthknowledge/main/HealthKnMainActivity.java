/*
 * Hosts the health-knowledge main screen and hands its work to two helpers. InitActivity looks up
 * views and registers this activity as their click listener, and EventActivity receives every
 * forwarded click and key press.
 */
package com.garvevo.healthknowledge.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class HealthKnMainActivity extends FontBaseActivity implements
		View.OnClickListener {
	public InitActivity m_initactivity=null;
	public EventActivity m_eventactivity=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthknowledge);
		// The layout must be set first, because InitActivity calls findViewById from its
		// constructor.
		m_initactivity=new InitActivity(this);
		m_eventactivity=new EventActivity(this);
		ExitApplication.getInstance().addActivity(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the login button on each resume so its image and tag match the current login;
		// EventActivity compares the tag to the login text to choose between login and logout.
		if(ApplicationConfig.loginUser==null)
		{
			ImageButton userlogin=(ImageButton)this.findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(this.getResources().getText(R.string.left_menu_userlogin).toString());
		}
		else
		{
			ImageButton userlogin=(ImageButton)this.findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(this.getResources().getText(R.string.left_menu_userlogout).toString());
		}	
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void go(Class des) {
		super.go(des);
	}
	@Override
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
