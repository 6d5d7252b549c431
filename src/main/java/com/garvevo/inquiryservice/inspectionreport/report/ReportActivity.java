/*
 * Screen for looking up lab reports. onCreate builds InitActivity, which finds the views, starts
 * the report-list load and registers this activity as their listener. It then builds
 * EventActivity, to which every listener callback here is forwarded. onResume sets the login
 * button's image and tag from ApplicationConfig.loginUser; EventActivity reads that tag to decide
 * between login and logout.
 */
package com.garvevo.inquiryservice.inspectionreport.report;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

/**
 * 
 * 该类是检验报告查询的主类.
 * 
 */
public class ReportActivity extends FontBaseActivity implements View.OnTouchListener,
		View.OnClickListener, AdapterView.OnItemClickListener {

	// 初始化页面数据活动类
	public InitActivity m_initactivity = null;
	// 初始化消息侦听处理事件活动类
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before InitActivity, whose constructor looks up views with findViewById.
		setContentView(R.layout.report);

		m_initactivity = new InitActivity(this);
		// Assigned within onCreate, so it exists before any callback forwarded to it.
		m_eventactivity = new EventActivity(this);

		ExitApplication.getInstance().addActivity(this);// 加入stack管理

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the button reflects a login or logout done on another screen.
		if (ApplicationConfig.loginUser == null) {
			// 设置注销按钮背景图片和tag
			ImageButton lkbt = (ImageButton) findViewById(R.id.left_menu_userlogin);
			lkbt.setImageResource(R.drawable.left_menu_userlogin);
			lkbt.setTag(getResources().getText(R.string.left_menu_userlogin)
					.toString());
		} else {
			// 设置注销按钮背景图片和tag
			ImageButton lkbt = (ImageButton) findViewById(R.id.left_menu_userlogin);
			lkbt.setImageResource(R.drawable.left_menu_userlogout);
			lkbt.setTag(getResources().getText(R.string.left_menu_userlogout)
					.toString());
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

	// 按钮事件侦听器
	@Override
	public void onClick(View view) {
		m_eventactivity.onClick(view);
	}

	// 窗口空白处触摸侦听
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		m_eventactivity.onTouch(v, event);
		// Returning false leaves the touch unconsumed.
		return false;
	}

	// 按键事件处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The base class onKeyDown is not called; keys other than Back and Menu just return false.
		return m_eventactivity.onKeyDown(keyCode, event);
	}

	// 详单处理事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		m_eventactivity.onItemClick(parent, view, position, id);
	}

}
