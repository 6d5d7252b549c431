/*
 * Hosts the booking-success screen. onCreate sets the layout, builds the helper that fills texts
 * and binds clicks, and then builds the helper that handles input. It also records itself in a
 * static instance field and in the app's exit list. Clicks and key presses are passed straight to
 * the event helper.
 */
package com.garvevo.register.regsuccess;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

/**
 * 预约挂号 预约成功
 * 
 */
public class RegSuccessActivity extends FontBaseActivity implements
		View.OnClickListener {

	public static RegSuccessActivity instance = null;
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regsuccess);

		// Must come after setContentView, because the helper looks up views right away.
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		
		instance = this;
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing these statics stops the next success screen from showing stale hospital or
		// payment state.
		InitActivity.org = null;
		//设置参数初始化
		InitActivity.payType = null;
		InitActivity.mCCBZFSuccess = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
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
