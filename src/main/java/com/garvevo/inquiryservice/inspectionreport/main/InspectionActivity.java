/*
 * Hosts the inspection-report query screen: onCreate inflates the layout, then builds InitActivity
 * to bind views and listeners and EventActivity to handle them. Click, touch and key callbacks are
 * forwarded to EventActivity, and a QR scan result comes back here to fill the number box.
 */
package com.garvevo.inquiryservice.inspectionreport.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class InspectionActivity extends FontBaseActivity implements View.OnTouchListener,View.OnClickListener {
	/* 初始化Activity */
	public InitActivity m_initactivity = null;
	/* 事件处理 */
	public EventActivity m_eventactivity = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before InitActivity, whose constructor looks up views in this layout.
		setContentView(R.layout.inspection);
		
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		ExitApplication.getInstance().addActivity(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume keeps the icon and tag in step after returning from login or
		// logout; EventActivity compares this tag with the login string to choose the action.
		if (ApplicationConfig.loginUser == null) {
			ImageButton left_menu_userlogin1 = (ImageButton) findViewById(R.id.left_menu_userlogin);
			left_menu_userlogin1.setImageResource(R.drawable.left_menu_userlogin);
			left_menu_userlogin1.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		} else {
			ImageButton left_menu_userlogin1 = (ImageButton) findViewById(R.id.left_menu_userlogin);
			left_menu_userlogin1.setImageResource(R.drawable.left_menu_userlogout);
			left_menu_userlogin1.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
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

	public void onClick(View v) {
		m_eventactivity.onClick(v);		
	}

	public boolean onTouch(View v, MotionEvent event) {
		m_eventactivity.onTouch(v, event);
		// Returning false leaves touch events to the view's own handling.
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}

	/** 扫码返回：把识别到的号码填入号码框 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled scan leaves the number box unchanged.
		if (resultCode == RESULT_OK) {
			InitActivity.inspectionchoosenum.setText(data.getStringExtra("result"));
		}
	}
}
