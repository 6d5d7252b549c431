/*
 * Shows the logged-in user's followed doctors. On each resume it checks the login: without one it
 * opens the login screen once and closes itself on the next resume; with one it fills the account
 * header, shows the loading dialog and loads the list on a worker thread. The worker then posts
 * message 6009 to the handler, which builds the list adapter on the main thread, warns when the
 * list is empty and closes the dialog. Clicks, item clicks and key presses are forwarded to the
 * helper objects.
 */
package com.garvevo.healthyspace.attentiondoctor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.healthyspace.main.MyHealthySpace;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.xnclient.R;

public class AttentionDoctorActivity extends FontBaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	/**
	 * Counts resumes without a logged-in user, to decide between the login screen and closing
	 * this screen.
	 */
	private int onResumeTimes = 0;
	//子线程控件数据更新返回主线程
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
	        // 6009 is the only message this handler acts on; the adapter is built here, on the
	        // main thread, after the worker has run UpdateAttentionDoctorView.
	        case 6009:
	        	m_initactivity.InitAttentionDoctorViewAdapter();
	        	if(m_initactivity.regConcernListToChoose.size() == 0){
	        		Toast.makeText(AttentionDoctorActivity.this, "没有关注的医生", Toast.LENGTH_SHORT).show();
	        	}
				if(m_dataloaddialog.isShowing()){
					m_dataloaddialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attentiondoctor);
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ApplicationConfig.loginUser == null) {
			ImageButton userlogin = (ImageButton) this
					.findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(this.getResources()
					.getText(R.string.left_menu_userlogin).toString());
		} else {
			ImageButton userlogin = (ImageButton) this
					.findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(this.getResources()
					.getText(R.string.left_menu_userlogout).toString());
		}
		// Without a login, the login screen is opened and nothing is loaded. Coming back here
		// still without a login closes this screen instead of opening the login screen again.
		if (ApplicationConfig.loginUser == null) {
			if (onResumeTimes < 1) {
				go(UserLoginActivity.class);
				onResumeTimes += 1;
			} else {
				finish();
			}
		} else {
			// Points are regNum times 60: with regNum 3 the header shows 3 valid registrations and
			// 180 points.
			Integer regNum = MyHealthySpace.regNum;
			TextView accountname =  (TextView) findViewById(R.id.attentiondoctoraccountname);
			TextView accountinquiry = (TextView) findViewById(R.id.attentiondoctoraccountinquiry);
			accountname.setText("欢迎您:" + ApplicationConfig.loginUser.getNameCn());
			accountinquiry.setText("有效挂号" + regNum + "次" + "，积分" + (regNum * 60) + "分");
			m_dataloaddialog.show();
			// The load runs off the main thread, and each resume with a login starts a new load.
			new Thread(){
				public void run(){
					m_initactivity.UpdateAttentionDoctorView();
					handler.sendEmptyMessage(6009);
				}
			}.start();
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

	@Override
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		m_initactivity.onItemClick(parent, view, position, id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
