/*
 * Shows the logged-in user's followed news items and opens one of them in a detail view. The
 * activity builds an InitActivity and an EventActivity and forwards its listener callbacks to
 * them. InitActivity finds the views, loads the data and shows the list and the article;
 * EventActivity handles clicks and keys. Each resume sets up the login button and then either
 * sends a logged-out user to the login screen or reloads the list on a worker thread. The handler
 * rebuilds the list on the UI thread when message 6010 arrives.
 */
package com.garvevo.healthyspace.attentionmedicalinfo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.healthyspace.main.MyHealthySpace;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.weibo.sina.WeiboActivity;
import com.garvevo.xnclient.R;

public class AttentionMedicalInfoActivity extends WeiboActivity implements View.OnTouchListener, View.OnClickListener,
		AdapterView.OnItemClickListener{

	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	/**
	 * Counts resumes without a logged-in user, to decide between the login screen and closing
	 * this screen.
	 */
	private int onResumeTimes = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attentionmedicalinfo);
		// InitActivity must be built after setContentView, because its constructor looks up views
		// and attaches this activity as their listener.
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		ExitApplication.getInstance().addActivity(this);
		ImageView weiboButton = (ImageView)findViewById(R.id.medicalnewssinaweibo);
		weiboButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Shares the plain text of the news item last loaded by InitActivity.onItemClick;
				// Html.fromHtml strips the markup first.
				shared(Html.fromHtml(m_initactivity.myNews.getNewsText()).toString());
			}
		});
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		if (ApplicationConfig.loginUser == null) {
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			// EventActivity compares this tag with the login string to decide whether a click logs
			// in or logs out.
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		} else {
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
		}
		// Returning from the login screen without logging in closes this screen instead of
		// opening the login screen again.
		if (ApplicationConfig.loginUser == null){
			// Worked case: on the first resume with no user the counter is 0, so the login screen
			// opens and the counter becomes 1. On coming back still logged out, the counter is 1
			// and the screen finishes.
			if (onResumeTimes < 1) {
				go(UserLoginActivity.class);
				onResumeTimes += 1;
			} else {
				finish();
			}
		} else {
			Integer regNum = MyHealthySpace.regNum;  
			TextView name = (TextView)findViewById(R.id.attentionmedicalinfoaccountname);
			TextView times = (TextView)findViewById(R.id.attentionmedicalinfoaccountinquiry);
			name.setText("欢迎您:"+ApplicationConfig.loginUser.getNameCn());
			// Each registration is worth 60 points: regNum 3 gives "有效挂号3次，积分180分".
			times.setText("有效挂号"+regNum+"次，积分"+regNum.intValue()*60+"分");

			// The network call blocks, so it runs off the UI thread. Only the handler touches the
			// views and dismisses this dialog once 6010 arrives.
			m_dataloaddialog.show();
			new Thread(){
				public void run(){
					m_initactivity.UpdateInitAttentionMedicalInfoView();
					handler.sendEmptyMessage(6010);
				}
			}.start();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	
	/**
	 * Redeclared here so that EventActivity, in this package, can call go; it delegates unchanged.
	 */
	protected void go(Class des) {
		super.go(des);
	}
	
	// Refreshes the concern list once it has been loaded in the background
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 6010:
					m_initactivity.InitAttentionMedicalInfoViewAdapter();
					if(m_initactivity.regConcernListToChoose.size()==0){
						Toast.makeText(AttentionMedicalInfoActivity.this, "没有关注的医讯", Toast.LENGTH_SHORT).show();
					}
					if(m_dataloaddialog.isShowing()){
						m_dataloaddialog.dismiss();
					}
					break;
			}
		}
	};

	@Override
	public void onClick(View view) {

		m_eventactivity.onClick(view);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		m_initactivity.onItemClick(parent, view, position, id);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		m_eventactivity.onTouch(view, event);
		// Returning false lets the touch continue to the view's own handling.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return m_eventactivity.onKeyDown(keyCode, event);
	}

}
