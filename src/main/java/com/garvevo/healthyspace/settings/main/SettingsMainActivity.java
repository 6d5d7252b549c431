/*
 * Hosts the settings screen. After inflating the layout, it creates InitActivity to attach
 * listeners and EventActivity to handle them, then forwards every click and key press to
 * EventActivity. It also registers itself with ExitApplication so that a global exit can close it.
 */
package com.garvevo.healthyspace.settings.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.common.function.ExitApplication;
import com.garvevo.weibo.sina.WeiboActivity;
import com.garvevo.xnclient.R;

public class SettingsMainActivity extends WeiboActivity implements
		View.OnClickListener {

	/*Object*/
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingsmain);
		
		// InitActivity has to be built after setContentView, because it looks up views in this
		// layout and makes this activity their click listener.
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		
		ExitApplication.getInstance().addActivity(this);
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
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
		// EventActivity's answer is returned as it is, without calling super.onKeyDown.
		return m_eventactivity.onKeyDown(keyCode, event);
	}
	
	
}
