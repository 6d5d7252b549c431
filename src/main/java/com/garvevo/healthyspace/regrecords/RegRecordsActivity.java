/*
 * Thin activity that delegates every UI callback. Clicks, touches and keys go to EventActivity,
 * while item click, long press and selection go to InitActivity. Both helpers receive this
 * activity in onCreate after setContentView. onResume refreshes the left-menu login button, and
 * its tag tells the event helper whether to log in or log out. Each callback assumes onCreate has
 * already created the helpers.
 */
package com.garvevo.healthyspace.regrecords;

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
 * 我的挂号记录（旧版）：列表、筛选、详情与退号
 */
public class RegRecordsActivity extends FontBaseActivity implements View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener {
	/** 初始化功能对象 */
	public InitActivity m_initactivity = null;
	/** 事件功能对象 */
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regrecords);
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 按登录状态设置左侧菜单登录按钮，EventActivity比较tag决定登录或注销
		ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
		if (ApplicationConfig.loginUser == null) {
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		} else {
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
		}
	}

	@Override
	protected void go(Class des) {
		// This is redeclared in this package because protected gives package access only in the
		// declaring class's package; classes here can now call go on this activity.
		super.go(des);
	}

	@Override
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		m_eventactivity.onTouch(v, event);
		// 不消费触摸，点击事件照常触发
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		m_initactivity.onItemClick(parent, view, position, id);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		m_initactivity.onItemLongClick(parent, view, position, id);
		// 长按已处理，不再触发点击
		return true;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		m_initactivity.onItemSelected(parent, view, position, id);
	}

	/**
	 * Losing the selection has no effect.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The event helper's return value alone decides whether the key is consumed;
		// super.onKeyDown is never called here.
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
