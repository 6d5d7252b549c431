/*
 * Runs the ABO blood type screen, where the user picks the father's and mother's types and asks
 * for the possible child types. onCreate builds InitActivity, which fills the two parent spinners
 * and registers this activity as click listener. It then builds EventActivity, which reads those
 * spinners, and clicks and key presses are forwarded to it. onResume sets the login button's image
 * and tag from ApplicationConfig.loginUser for EventActivity to read.
 */
package com.garvevo.healthknowledge.funself.bloodtype;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

/**
 * ABO血型鉴定
 */
public class BloodTypeActivity extends FontBaseActivity implements
		View.OnClickListener {
	public InitActivity m_initactivity = null; // 该对象用来初始化界面
	public EventActivity m_eventactivity = null;// 该对象用来处理事件的回调

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bloodtype);
		// 初始化界面
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ApplicationConfig.loginUser == null) {
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(
					R.string.left_menu_userlogin).toString());
		} else {
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(
					R.string.left_menu_userlogout).toString());
		}
	}

	protected void onStop() {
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
		// Only back and menu are reported as handled; keys EventActivity does not act on are not.
		return m_eventactivity.onKeyDown(keyCode, event);
	}

}
