/*
 * Detail screen for a same-day booking record passed in the "data" extra as JSON text. onCreate
 * parses that record, then creates the InitActivity and EventActivity helpers. All clicks and key
 * presses are forwarded to EventActivity. A result with request code 1 and RESULT_OK is passed on
 * to this screen's caller, and the screen then closes.
 */
package com.garvevo.ui.recordlist.todaydetaillist;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当日挂号详情
 */
public class TodayRegDetailActivity extends FontBaseActivity implements View.OnClickListener {
	// 定义界面元素功能类Activity
	public InitActivity m_initactivity = null;

	// 定义界面事件功能类Activity
	public EventActivity m_eventactivity = null;

	// 传入的当日挂号记录
	public JSONObject m_todayregrecord = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局
		setContentView(R.layout.todayregdetail);
		// 获取传入的挂号记录
		try {
			// Parsed before the helpers are created, so m_todayregrecord is already set, or left
			// null after a parse error, when their constructors run.
			m_todayregrecord = new JSONObject(getIntent().getStringExtra("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 初始化界面与事件功能类
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);

		ExitApplication.getInstance().addActivity(this);
	}

	// 单击事件
	@Override
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}

	/**
	 * 银联支付页面返回：支付成功时通知列表刷新并关闭
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (1 == requestCode && resultCode == RESULT_OK) {
			// Sets RESULT_OK for this screen's own caller before finishing, so success propagates
			// one level up.
			setResult(RESULT_OK);
			finish();
		}
	}
}
