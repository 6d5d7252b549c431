/*
 * Shows the fee-details screen with an account summary for the logged-in user, and creates
 * m_initactivity and m_eventactivity only when the screen is not already finishing. Each onResume
 * sets the left-menu login button's image and tag to match the login state. It then either opens
 * the login screen or fills in the user's name, registration count and points. Click, touch and
 * key events are forwarded to m_eventactivity.
 */
package com.garvevo.healthyspace.feedetails;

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

public class FeeDetailsActivity extends ConsumeRecordActivity implements View.OnTouchListener, View.OnClickListener{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置画面风格
		setContentView(R.layout.feedetails);


		// Without a logged-in user ConsumeRecordActivity has already opened the login screen and
		// closed this screen, and the load below needs the user.
		if(!isFinishing()){
			m_initactivity =  new InitActivity(this);
			m_eventactivity =  new EventActivity(this);
		}
		ExitApplication.getInstance().addActivity(this);
	}

	@Override 
	protected void onResume() {
		super.onResume(); 
		if(ApplicationConfig.loginUser==null){
			ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			// The tag holds the button's current label text, switched between the login and logout
			// strings.
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
	   	}else{	 
	   		ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
		}
		if(ApplicationConfig.loginUser==null){

       		go(UserLoginActivity.class);
			
		}else{
			Integer regNum=MyHealthySpace.regNum;
	
			
			TextView name = (TextView)findViewById(R.id.feedetailsaccountname);
			TextView times = (TextView)findViewById(R.id.feedetailsaccountinquiry);
			
			name.setText("欢迎您:"+ApplicationConfig.loginUser.getNameCn());
			// Points are 60 per valid registration, so a regNum of 3 shows 180 points.
			times.setText("有效挂号"+regNum+"次，积分"+(60*regNum)+"分");
		}
    }
	
	
	@Override 
	protected void onStop() { 
		super.onStop();
	} 
	
	@Override
	protected void go(Class des){
		super.go(des);
	}


	@Override
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		m_eventactivity.onTouch(v, event);
		// Returning false leaves the touch unconsumed, so the view's own handling, including click
		// dispatch, still runs after m_eventactivity sees it.
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The helper's return value decides whether the key is consumed.
		return m_eventactivity.onKeyDown(keyCode,event);
	}
}
