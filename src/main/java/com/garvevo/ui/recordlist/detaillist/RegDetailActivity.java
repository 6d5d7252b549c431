/*
 * Shows one registration record, passed as a JSON string in the "data" extra, and keeps the parsed
 * object in m_regrecord for the helper classes. InitActivity is built before EventActivity, and
 * every click goes to EventActivity.onClick.
 */
package com.garvevo.ui.recordlist.detaillist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.xnclient.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RegDetailActivity extends FontBaseActivity implements View.OnClickListener {
	// 定义全局类Activity
	public static RegDetailActivity instance = null;

	// 定义界面元素功能类Activity
	public InitActivity m_initactivity = null;

	// 定义界面事件功能类Activity
	public EventActivity m_eventactivity = null;

	// 定义全局变量
	public JSONObject m_regrecord = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局
		setContentView(R.layout.regdetail_layout);
		// 获取传入的挂号记录
		try {
			// If the extra is not valid JSON, the error is only logged and m_regrecord stays null.
			m_regrecord = new JSONObject(getIntent().getStringExtra("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 初始化界面与事件功能类
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);

		instance = this;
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

	// 单击事件
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}

	/**
	 * 处理返回效果
	 * */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 1 is the web payment started by EventActivity. A RESULT_OK from it is
		// passed on and this screen closes.
		if (1 == requestCode) {
			// 返回 finish
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

}
