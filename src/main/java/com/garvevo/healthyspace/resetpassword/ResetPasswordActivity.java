/*
 * Hosts the reset-password screen and delegates its work: InitActivity binds views and listeners,
 * and EventActivity handles every click, touch and key event forwarded from the listener methods
 * here. onResume refreshes the login button so EventActivity can tell login from logout by its
 * tag.
 */
package com.garvevo.healthyspace.resetpassword;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

/**
 * ResetPasswordActivity 找回密码界面主体类
 */
public class ResetPasswordActivity extends FontBaseActivity implements
		View.OnTouchListener, View.OnClickListener {
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	/**
	 * Activity创建初始化，设置布局文件，初始化事件类，初始化界面类等
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before InitActivity is built, as it looks up views immediately.
		setContentView(R.layout.resetpassword);
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The tag holds the exact string EventActivity compares against, so the image and the tag
		// must change together.
		if (null == ApplicationConfig.loginUser) {
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		} else {
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void go(@SuppressWarnings("rawtypes") Class des) {
		super.go(des);
	}

	/**
	 * 监听点击事件分发
	 */
	public void onClick(View view) {
		m_eventactivity.onClick(view);
	}

	/**
	 * 监听触摸事件分发
	 */
	public boolean onTouch(View view, MotionEvent event) {
		m_eventactivity.onTouch(view, event);
		// Returning false never consumes a touch, so the view's normal handling still runs.
		return false;
	}

	/**
	 * 监听按键事件分发
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
