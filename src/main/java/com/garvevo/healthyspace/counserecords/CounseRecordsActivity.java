/*
 * Hosts the consultation-records screen and forwards every click, touch, key, list-item and
 * spinner event to an EventActivity helper, while an InitActivity helper holds the screen's data.
 * Both helpers are built in onCreate only when ApplicationConfig.loginUser is set. Otherwise the
 * user is sent to UserLoginActivity and the activity finishes. onResume refreshes the login/logout
 * button each time the screen returns, and EventActivity later reads that button's tag to choose
 * between logging in and logging out.
 */
package com.garvevo.healthyspace.counserecords;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.xnclient.R;

public class CounseRecordsActivity extends FontBaseActivity implements
		View.OnTouchListener, View.OnClickListener, android.widget.AdapterView.OnItemClickListener, android.widget.AdapterView.OnItemSelectedListener {

	/**
	 * Stays null when onCreate finds no logged-in user, and the event forwards below call through
	 * both helpers without checking.
	 */
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.counserecords);
		if (ApplicationConfig.loginUser == null) {
			go(UserLoginActivity.class);
			finish();
		} else {
			m_initactivity = new InitActivity(this);
			m_eventactivity = new EventActivity(this);
			ExitApplication.getInstance().addActivity(this);
		}
	}

	/*
	 * 收到登录成功之后重新reume
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 设置登录按钮的状态
		if (ApplicationConfig.loginUser == null) {
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		} else {
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
		}
		// Redirects again whenever the screen resumes while no user is logged in.
		if (ApplicationConfig.loginUser == null) {
			go(UserLoginActivity.class);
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

	// ///////////////////////////////////////////////////////////////////////////////
	// /视图点击事件
	// ///////////////////////////////////////////////////////////////////////////////
	@Override
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// /触摸事件
	// ///////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		m_eventactivity.onTouch(v, event);
		// Returning false leaves the touch unconsumed, so the view's normal handling still runs
		// after the helper sees it.
		return false;
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// /back和menu按键的响应
	// ///////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The helper returns true only for menu and back, so every other key is reported as
		// unhandled.
		return m_eventactivity.onKeyDown(keyCode, event);
	}
	
	/**
	 * ListView的点击事件的重写
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		m_eventactivity.onItemClick(parent, view, position, id);
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		m_eventactivity.onItemSelected(parent, view, position, id);
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		m_eventactivity.onNothingSelected(parent);
	}
}
