/*
 * Shows the duty list screen and hands its work to two helpers bound to this activity: an
 * InitActivity that loads and holds the duty data, and an EventActivity that handles input.
 * onCreate inflates the layout, builds both helpers, publishes itself through the static instance
 * and registers with ExitApplication. Each onResume shows the loading dialog, then on a background
 * thread refreshes duties for the current staff name and posts message 2013 to the InitActivity
 * handler. Click, key and list-item events go to the EventActivity unchanged.
 */
package com.garvevo.register.dutylist;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class DutyListActivity extends FontBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener { 

	/**
	 * Static handle to the latest created screen; it is set in onCreate only after both helpers
	 * exist, and is not cleared here when the screen is destroyed.
	 */
	public static DutyListActivity instance = null;
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* activity */
		setContentView(R.layout.dutylist);
		/* 初始化 */
		m_initactivity = new InitActivity(this);
		/* 事件 */
		m_eventactivity = new EventActivity(this);
		// Assigned last, so code that reads instance finds m_initactivity and m_eventactivity
		// already built.
		instance = this;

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
		m_dataloaddialog.show();
		// UpdateDuty runs off the UI thread; the handler message hands control back so the UI
		// thread can react once loading finishes.
		new Thread() {
			@Override
			public void run() {
				// Concatenating with "" turns a missing STAFF_NAME, which opt returns as null,
				// into the text "null" rather than a null argument.
				m_initactivity.UpdateDuty("" + InitActivity.m_staff.opt("STAFF_NAME"));
				m_initactivity.handler.sendEmptyMessage(2013);
			}
		}.start();

	}

	/* 跳转 */
	@Override
	protected void go(Class des) {
		super.go(des);
	}

	/* 点击 */
	@Override
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}

	/* 按键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}

	/* listview点击 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		m_eventactivity.onItemClick(parent, view, position, id);
	}

}
