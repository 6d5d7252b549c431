/*
 * Queue call detail screen that delegates its work. onCreate inflates the layout, then builds
 * InitActivity, which finds views and starts the first query, and then EventActivity. It also
 * registers itself in the static instance field and with ExitApplication. Clicks and key presses
 * are forwarded to EventActivity.
 */
package com.garvevo.inquiryservice.registercall.detail;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

/**
 * 叫号详情
 */
public class RegCallDetailActivity extends FontBaseActivity implements View.OnClickListener{
	public static RegCallDetailActivity instance = null;

	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regcalldetail);
		// The layout must be set first because InitActivity looks up its views in its constructor.
		this.m_initactivity = new InitActivity(this);
		this.m_eventactivity = new EventActivity(this);
		instance = this;
		ExitApplication.getInstance().addActivity(this);
	}

	protected void onDestroy() {
		super.onDestroy();
	}
	
	protected void onStop() {
        super.onStop();
    }
	
	protected void onResume()
	  {
	    super.onResume();
	  }
	
	@Override
	protected void go(Class des) {
		super.go(des);
	}	

	@Override
	public void onClick(View view) {
		// Only the back and refresh views that InitActivity registered send clicks here.
		this.m_eventactivity.onClick(view);
	}
	
	/**
	 * Only Back and Menu are consumed; EventActivity.onKeyDown returns false for other codes. Back
	 * closes the screen by calling finish explicitly.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		return this.m_eventactivity.onKeyDown(keyCode, msg);
	}
}
