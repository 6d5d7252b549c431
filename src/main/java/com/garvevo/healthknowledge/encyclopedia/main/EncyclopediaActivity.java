/*
 * Runs the health encyclopedia screen. onCreate inflates the layout, then builds InitActivity,
 * which looks up views and registers this activity as their click listener. It then builds
 * EventActivity, and every click and key press is forwarded to it. onResume sets the login
 * button's image and tag from ApplicationConfig.loginUser, and EventActivity later reads that tag
 * to decide between logging in and logging out.
 */
package com.garvevo.healthknowledge.encyclopedia.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class EncyclopediaActivity extends FontBaseActivity implements View.OnClickListener{
	public InitActivity  m_initactivity = null; // 该对象用来初始化界面
	public EventActivity m_eventactivity = null;// 该对象用来处理事件的回调
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before InitActivity is built, because its findViewById lookups
		// only find views once the content view exists.
		setContentView(R.layout.encyclopedia);
		
		//初始化界面
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		ExitApplication.getInstance().addActivity(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The tag written here is the text EventActivity compares with the login string, so the
		// same button acts as login when no user is held and as logout otherwise.
		if (ApplicationConfig.loginUser == null) {
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		} else {
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
		}
	}
	
	protected void onStop(){
		super.onStop();
	}	
	protected void go(Class des) {
		super.go(des);
	}
	@Override
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// EventActivity returns true only for back and menu, so other key presses are reported as
		// not handled.
		return m_eventactivity.onKeyDown(keyCode, event);
	}

}
