/*
 * Hosts the department and doctor screen: onCreate inflates the layout, then builds the
 * InitActivity helper followed by the EventActivity helper. Every click, list-item click and key
 * press is forwarded to EventActivity. onResume keeps the left-menu login button in step with the
 * current login state.
 */
package com.garvevo.guideservice.depdoc;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class DepDocActivity extends FontBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	/**
	 * Public so EventActivity can reach the loaded data and adapter setup through its
	 * DepDocActivity reference.
	 */
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.depdoc);
		
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		
		ExitApplication.getInstance().addActivity(this);
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so the button also reflects a login or logout done on another
		// screen. The tag holds the same string as the icon's meaning. EventActivity compares the
		// tag with the login string to choose between opening the login screen and logging out.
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
	
	@Override
	protected void go(Class des){
		super.go(des);
	}

	@Override
	public void onClick(View view) {
		m_eventactivity.onClick(view);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		m_eventactivity.onItemClick(parent, view, position, id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}

}
