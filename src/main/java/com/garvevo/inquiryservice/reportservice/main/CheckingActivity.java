/*
 * Report query entry screen. onCreate inflates the checking layout and builds this package's
 * InitActivity and EventActivity, which receive every click and key event. A result returned from
 * another activity with RESULT_OK fills the number field from its "result" extra.
 */
package com.garvevo.inquiryservice.reportservice.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

/**
 * 报告查询：输入病人ID号、姓名，选择检验或检查报告，或扫码
 */
public class CheckingActivity extends FontBaseActivity implements View.OnClickListener {

	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checking);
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
		// EventActivity's return value decides whether the key is consumed.
		return m_eventactivity.onKeyDown(keyCode, event);
	}

	/** 扫码返回：把识别到的号码填入号码框 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK reads data, and its "result" extra replaces the text of
		// checking_choosenum. requestCode is not checked, so any result returned with RESULT_OK
		// fills the field.
		if (resultCode == RESULT_OK) {
			((android.widget.EditText) findViewById(R.id.checking_choosenum)).setText(data.getStringExtra("result"));
		}
	}
}
