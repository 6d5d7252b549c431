/*
 * Hosts the registration detail screen: onCreate sets the layout, then builds InitActivity, which
 * fills the views from the static record, and EventActivity, which runs the buttons and cancel
 * flow. Clicks and key presses are forwarded to EventActivity. The instance is published in a
 * static field and registered with ExitApplication.
 */
package com.garvevo.healthyspace.regrecords.detaillist;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class RegDetailActivity extends FontBaseActivity implements
		View.OnClickListener
{
	public static RegDetailActivity instance = null;

	/** 挂号详情 **/
	public InitActivity m_initactivity = null;
	/** 事件 **/
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.regdetail);
		
		// Must follow setContentView because InitActivity looks up views from this layout.
		m_initactivity	= new InitActivity(this);
		m_eventactivity	= new EventActivity(this);
		instance = this;
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onStop()
    {
	    super.onStop();	
    }

	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	
	@Override
	protected void go(Class des) 
	{
		super.go(des);
	}
	
	@Override
	public void onClick(View v)
	{
		m_eventactivity.onClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Key handling is fully delegated, and EventActivity reports only back and menu as handled.
		return m_eventactivity.onKeyDown(keyCode, event);
	}
	
}
