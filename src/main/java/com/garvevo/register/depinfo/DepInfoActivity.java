/*
 * First booking screen. It sets the layout, then hands setup to InitActivity and all clicks, item
 * taps and key presses to EventActivity, both holding this activity. It also registers itself with
 * ExitApplication and publishes itself through the static instance.
 */
package com.garvevo.register.depinfo;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

/**
 * 预约挂号第一步：选择科别和科室。界面初始化交给InitActivity，点击和按键交给EventActivity
 */
public class DepInfoActivity extends FontBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	/** 挂号成功后由regsuccess关闭本界面 */
	public static DepInfoActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// InitActivity的构造中查找控件，须先设置布局
		setContentView(R.layout.regdepinfo);
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		instance = this;
		ExitApplication.getInstance().addActivity(this);
	}

	/**
	 * Only calls super, but the override makes go reachable from other classes in this package,
	 * since a protected member is package-visible where it is declared.
	 */
	@Override
	protected void go(Class des) {
		super.go(des);
	}

	@Override
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		m_eventactivity.onItemClick(parent, view, position, id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
