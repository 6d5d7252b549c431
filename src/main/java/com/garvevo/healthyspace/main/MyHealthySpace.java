/*
 * Runs the personal space screen and keeps the logged-in user's count of effective registrations
 * in the static regNum, which FeeSummaryActivity also reads for its header. It creates
 * InitActivity and EventActivity and forwards click, touch and key callbacks to the latter. Each
 * resume refreshes the side-menu login button, then either redirects an anonymous user or starts a
 * background getMcRegNums call. The result of that call is shown through the handler on the main
 * thread.
 */
package com.garvevo.healthyspace.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class MyHealthySpace extends HealthySpace implements
		View.OnTouchListener, View.OnClickListener {
	// 我的乐
	public static Integer regNum = 0;
	/**
	 * Counts resumes without a logged-in user so that the redirect target alternates.
	 */
	private int onResumeTimes = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthyspace);
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		// 应用程序管理
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ApplicationConfig.loginUser == null) {
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		} else {
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
		}
		if (ApplicationConfig.loginUser == null) {
			// The first resume without a user opens the login screen and sets the counter to 1. If
			// the user comes back still not logged in, the next resume goes to RegClientMain and
			// resets the counter to 0.
			if (onResumeTimes < 1) {
				go(UserLoginActivity.class);
				onResumeTimes += 1;
			} else {
				go(RegClientMain.class);
				onResumeTimes = 0;
			}
		} else {
			new Thread() {
				@Override
				public void run() {
					// Checked again inside the thread because the static loginUser can change
					// after the resume check.
					if (ApplicationConfig.loginUser != null) {
						BigDecimal loginUserID = ApplicationConfig.loginUser.getUserId();
						Map<String, Object> param = new HashMap<String, Object>();
						param.put("method", "getMcRegNums");
						param.put("userId", loginUserID);
						param.put("orgId", RegClientMain.xnorg.getOrgId().toString());
						Map<String, Object> resultMap = RegAction.callMethod(param);
						// On a failed call regNum keeps its previous value, but 6002 is still
						// posted so the header is redrawn.
						if (resultMap != null) {
							MyHealthySpace.regNum = (Integer) resultMap.get("effectiveNum");
						}
						handler.sendEmptyMessage(6002);
					}
				}
			}.start();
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

	// 事件监听
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		m_eventactivity.onTouch(v, event);
		return false;
	}

	@Override
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}
	
	/**
	 * 显示用户挂号信息
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6002:
				// Points are 60 per registration, so a regNum of 2 gives 120 points.
				if (ApplicationConfig.loginUser != null) {
					TextView name = (TextView) findViewById(R.id.myhealthyspaceaccountname);
					TextView times = (TextView) findViewById(R.id.myhealthyspaceaccountinquiry);
					name.setText("欢迎您:" + ApplicationConfig.loginUser.getNameCn());
					times.setText("有效挂号" + regNum + "次，积分" + regNum * 60 + "分");
				}
				break;
			}
		}
	};

}
