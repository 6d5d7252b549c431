package com.garvevo.healthyspace.feedetails;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.xnclient.R;

/**
 * Screen listing the logged-in user's payment records. Loading is done by InitActivity and clicks
 * by EventActivity.
 */
public class ConsumeRecordActivity extends FontBaseActivity implements View.OnClickListener {

	
	public static ConsumeRecordActivity instance=null;
	
	//逻辑控制对象
	public InitActivity m_initactivity=null;
	public EventActivity m_eventactivity=null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, because the InitActivity constructor looks up views and
		// starts the load.
		setContentView(R.layout.consumerecord);
		
		// The load needs a logged-in user, so without one the login screen opens and this screen
		// closes instead of creating InitActivity and EventActivity.
		if(ApplicationConfig.loginUser==null){
			go(UserLoginActivity.class);
			finish();
		}else{
			//初始化控制对象
			m_initactivity=new InitActivity(this);
			m_eventactivity=new EventActivity(this);
		}
		
		//获取当前类实例
		instance=this;
		//添加到Activity容器中
		ExitApplication.getInstance().addActivity(this);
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
	
	@Override
	protected void go(Class des) {
		super.go(des);
	}
	
	@Override
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}
	
	/**
	 * Only back and menu are consumed, because EventActivity.onKeyDown returns false for other keys.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
