/*
 * Hosts the staff detail screen. onCreate inflates the layout, builds InitActivity to fill the
 * views and EventActivity to handle clicks and keys, and registers itself with ExitApplication.
 * Each onResume shows the loading dialog, reloads the evaluations for InitActivity.m_staff's
 * STAFF_ID on a worker thread, then posts 10007 so InitActivity's handler goes on to the follow
 * state.
 */
package com.garvevo.staff;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class StaffActivity extends FontBaseActivity implements View.OnClickListener
{
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	
	/**
	 * Set in onCreate after both helpers are built.
	 */
	public static StaffActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Must come before InitActivity, whose constructor looks up views in this layout.
		this.setContentView(R.layout.staff);

		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		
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
		this.m_dataloaddialog.show();
		new Thread()
		{
			public void run()
			{
				// Runs on every resume, so the list is refreshed after returning from another
				// screen; STAFF_ID must be an Integer, for example 57 is sent as "57".
				m_initactivity.UpdateEvaluateList(String.valueOf((Integer)InitActivity.m_staff.opt("STAFF_ID")));
				m_initactivity.handler.sendEmptyMessage(10007);
			};
		}.start();
    }
	
	@Override
	protected void go(Class des) 
	{
		super.go(des);
	};

	@Override
	public void onClick(View v)
	{
		m_eventactivity.onClick(v);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
