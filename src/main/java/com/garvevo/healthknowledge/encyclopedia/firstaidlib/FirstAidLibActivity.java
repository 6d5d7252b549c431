/*
 * Hosts the first aid library screen. onCreate inflates the layout, builds InitActivity, which
 * wires the listeners and starts the first data load, then builds EventActivity and registers the
 * screen with ExitApplication. The activity is the click and item listener for the wired views and
 * forwards those callbacks and key presses to EventActivity. onResume refreshes the login button
 * each time the screen comes back.
 */
package com.garvevo.healthknowledge.encyclopedia.firstaidlib;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class FirstAidLibActivity extends FontBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	
	@Override
	protected void onCreate(Bundle icicle)
	{
	    super.onCreate(icicle);
	    setContentView(R.layout.firstaidlib);
	    
	    // InitActivity's loader thread reports through a main-thread Handler whose message is
	    // handled only after onCreate returns, so LeftListAdapter then finds m_initactivity
	    // already assigned.
	    this.m_initactivity = new InitActivity(this);
	    this.m_eventactivity = new EventActivity(this);
	    ExitApplication.getInstance().addActivity(this);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();	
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
		// The tag set here is what EventActivity compares to choose between opening the login
		// screen and logging out.
		if(ApplicationConfig.loginUser ==null)
		{
			ImageButton userlogin = (ImageButton)this.findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(FirstAidLibActivity.this.getResources().getText(R.string.left_menu_userlogin).toString());
		}
		else
		{
			ImageButton userlogin = (ImageButton)this.findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(FirstAidLibActivity.this.getResources().getText(R.string.left_menu_userlogout).toString());
		}
	}
	
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public void go(Class des)
	{
		super.go(des);
	}
	
	@Override
	public void back()
	{
		super.back();
	}
	
	public void onClick(View view)
	{
		this.m_eventactivity.onClick(view);
	}
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		this.m_eventactivity.onItemClick(parent,view,position,id);
	}
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return this.m_eventactivity.onKeyDown(keyCode,event);
	}
	
	
}
