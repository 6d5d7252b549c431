/*
 * Runs the disease library screen with a slide-out left menu, and hands its setup and input
 * handling to two helpers. InitActivity, built in onCreate, finds the menu layout and sets this
 * activity as the click listener for each button. Every click and key press then goes straight to
 * EventActivity. onResume sets the login button's icon and tag from ApplicationConfig.loginUser.
 * EventActivity later reads that tag to choose between logging in and logging out.
 */
package com.garvevo.healthknowledge.encyclopedia.diseaselib.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class DiseaseLibActivity extends FontBaseActivity implements View.OnClickListener{
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diseaselib);
		// This must come after setContentView, because InitActivity looks up views in this layout
		// and attaches this activity to them as their click listener.
		m_initactivity = new InitActivity(DiseaseLibActivity.this);
		m_eventactivity = new EventActivity(DiseaseLibActivity.this);
		ExitApplication.getInstance().addActivity(this);  
		
	}
	@Override
	protected void onResume() {
	
		super.onResume();
		// The tag string set here is what EventActivity compares when the button is pressed. The
		// icon and tag must change together, or the button would show one action and perform the
		// other.
		if (ApplicationConfig.loginUser==null) {
			ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		} else {
			ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
		}
	}
	@Override
	protected void onStop() {
		
		
		super.onStop();
	}
	@Override
	protected void go(Class des)
	{
		super.go(des);
	}




	@Override
	public void onClick(View view) {
		m_eventactivity.onClick(view);
		
	}
	/**
	 * Every key goes to EventActivity, which reports only back and menu as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return m_eventactivity.onKeyDown(keyCode, event);
	}
	

}
