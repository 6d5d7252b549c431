/*
 * Registration main screen: it inflates its layout, builds InitActivity to find views and attach
 * listeners and EventActivity to handle them, then registers itself with ExitApplication. Its
 * click, touch and key callbacks only forward to EventActivity. onResume sets the login entry's
 * icon and tag from ApplicationConfig.loginUser, and EventActivity reads that tag to choose
 * between login and logout.
 */
package com.garvevo.register.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class RegMainActivity  extends FontBaseActivity implements View.OnTouchListener,View.OnClickListener{

	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regmain);
		// InitActivity must follow setContentView because its constructor looks up views;
		// EventActivity is created before any click can arrive.
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		ExitApplication.getInstance().addActivity(this);
	}
	protected void onResume() 
	{
		super.onResume();
		// Refreshing on every resume keeps the icon and tag current after the user logs in or out
		// on another screen and comes back.
		if(ApplicationConfig.loginUser == null)
		{
			ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		}
		else
		{
			ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
		}
	}
	
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void go(Class des) {
		super.go(des);
	}

	@Override
	public void onClick(View view) {
		m_eventactivity.onClick(view);
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		m_eventactivity.onTouch(view, event);
		// Returning false leaves the touch unconsumed, so the view's normal handling, including
		// its click, still runs.
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
