/*
 * Shows the logged-in user's fee summary screen. onCreate either sends an anonymous user to the
 * login screen or builds the InitActivity that loads the list and the EventActivity that handles
 * input. onResume refreshes the side-menu login button and the header with the user's name and the
 * registration count held in MyHealthySpace.regNum. Click, touch and key callbacks are passed
 * straight to EventActivity.
 */
package com.garvevo.healthyspace.feesummary;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.healthyspace.main.MyHealthySpace;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.xnclient.R;

public class FeeSummaryActivity extends FontBaseActivity implements
		View.OnTouchListener, View.OnClickListener {
	// 我的乐缴费汇总
	// 初始化
	public InitActivity m_initactivity = null;
	// 事件(监听)响应
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feesummary);
		// The fee load needs a logged-in user, so without one the login screen opens and this
		// screen closes instead of creating InitActivity and EventActivity.
		if (ApplicationConfig.loginUser == null) {
			go(UserLoginActivity.class);
			finish();
		} else {
			m_initactivity = new InitActivity(this);
			m_eventactivity = new EventActivity(this);
			// 应用程序管理
			ExitApplication.getInstance().addActivity(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ApplicationConfig.loginUser == null) {
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			// EventActivity compares this tag with the login string to choose between opening the
			// login screen and logging out. The tag is rewritten on every resume because the login
			// state may have changed while the screen was away.
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		} else {
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
		}
		if (ApplicationConfig.loginUser == null) {
			go(UserLoginActivity.class);
		} else {
			Integer regNum = MyHealthySpace.regNum;
			TextView name = (TextView) findViewById(R.id.feesummaryaccountname);
			TextView times = (TextView) findViewById(R.id.feesummaryaccountinquiry);
			name.setText("欢迎您:" + ApplicationConfig.loginUser.getNameCn());
			// Points are 60 per effective registration, so a regNum of 3 shows 3 registrations and
			// 180 points.
			times.setText("有效挂号" + regNum + "次，积分" + regNum * 60 + "分");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// 程序跳转
	@Override
	protected void go(@SuppressWarnings("rawtypes") Class des) {
		super.go(des);
	}

	// click控件监听事件
	@Override
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}

	// touch控件监听事件
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		m_eventactivity.onTouch(v, event);
		// Returning false leaves the touch unconsumed, so the view's own handling, including
		// clicks, still runs.
		return false;
	}

	// KeyDown控件监听事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}

}
