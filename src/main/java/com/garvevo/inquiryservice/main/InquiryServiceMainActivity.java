/*
 * Hosts the inquiry service menu screen. onCreate sets the layout, builds InitActivity to register
 * the click targets and EventActivity to handle them, and adds itself to the ExitApplication list.
 * Clicks and key presses are forwarded to EventActivity.
 */
package com.garvevo.inquiryservice.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class InquiryServiceMainActivity extends FontBaseActivity implements
		View.OnClickListener {

	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before InitActivity is built, because it looks up the views by
		// id.
		setContentView(R.layout.inquiryservice);
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Overridden only to call the base go, keeping the same behavior.
	 */
	@Override
	protected void go(@SuppressWarnings("rawtypes") Class des) {
		super.go(des);
	}

	@Override
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}

	/**
	 * Returns EventActivity's answer directly, so keys other than Back and Menu report false
	 * instead of reaching the base onKeyDown.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}

}
