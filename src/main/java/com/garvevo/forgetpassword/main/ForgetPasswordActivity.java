/*
 * Hosts the forgot-password screen and forwards its clicks and key presses to EventActivity.
 */
package com.garvevo.forgetpassword.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class ForgetPasswordActivity extends FontBaseActivity implements View.OnClickListener {
	
	public InitActivity m_initactivity =null;
	public EventActivity  m_eventactivity =null;
	public static ForgetPasswordActivity instance = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpassword);
		// Built after setContentView because InitActivity looks up buttons to attach listeners;
		// without the layout it would find none.
		m_initactivity=new InitActivity(ForgetPasswordActivity.this);
		m_eventactivity=new EventActivity(ForgetPasswordActivity.this);
		instance = this;
		ExitApplication.getInstance().addActivity(this);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * Lets EventActivity, which shares this package but is not a subclass, call the protected go
	 * declared in another package.
	 */
	@Override
	protected void go(Class des)
	{
		super.go(des); 
	}
	@Override
	public void onClick(View view) {
		m_eventactivity.onClick(view);
	};
	// ************************************************************
	/* 界面功能函数 */
	// ************************************************************
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
