/*
 * Hosts the triage screen. onCreate sets the triage layout, builds InitActivity (which looks up
 * views and starts the body part fetch), then builds EventActivity and registers the screen with
 * ExitApplication. Clicks, list taps and key presses are all forwarded unchanged to EventActivity.
 */
package com.garvevo.triage;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class TriageActivity extends FontBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	public static TriageActivity instance = null;
	
	public InitActivity m_initactivity = null;//InitActivity类对象
	public EventActivity m_eventactivity = null;//EventActivity类对象
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{  
        super.onCreate(savedInstanceState);
        
        // Must come before InitActivity, whose view lookups need this layout.
        setContentView(R.layout.triage);//导诊布局
        
        m_initactivity = new InitActivity(TriageActivity.this);
        m_eventactivity = new EventActivity(TriageActivity.this);
        
        // Static handle to the most recently created screen, set after both helpers exist.
        instance = TriageActivity.this;
        
        ExitApplication.getInstance().addActivity(this);
    }
	
	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	@Override
	protected void go(Class des){
		super.go(des);
	}
	
	/**
	 * 重写onClick()方法
	 */
	@Override
	public void onClick(View v) 
	{
		m_eventactivity.onClick(v);
	}
	
	/**
	 * 重写onItemClick()方法
	 */
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		m_eventactivity.onItemClick(parent, view, position, id);
	}
	
	/**
	 * 重写onKeyDown()方法
	 */
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// EventActivity's return value decides whether the key event counts as handled.
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
