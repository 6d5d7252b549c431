/*
 * Screen for the lab report list and its details. onCreate inflates the report layout and builds
 * InitActivity and EventActivity from this package with this activity as context. Clicks, keys and
 * list item clicks are then forwarded unchanged to EventActivity. The screen also registers with
 * ExitApplication.
 */
package com.garvevo.inquiryservice.reportservice.report;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

/**
 * 检验报告列表及明细
 */
public class ReportActivity extends FontBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report);
		// Created after setContentView so view lookups made through this activity find the layout.
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		ExitApplication.getInstance().addActivity(this);
	}

	/** 单击事件 */
	@Override
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}

	/** 按键事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// EventActivity's return value decides whether the key is consumed; the superclass handler
		// is not called.
		return m_eventactivity.onKeyDown(keyCode, event);
	}

	/** 点击报告列表项 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// All four arguments are passed through unchanged.
		m_eventactivity.onItemClick(parent, view, position, id);
	}
}
