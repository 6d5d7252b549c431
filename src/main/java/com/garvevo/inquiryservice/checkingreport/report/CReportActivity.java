/*
 * Hosts the report list screen that the lookup form opens. onCreate inflates the report layout,
 * builds the report package's InitActivity and then an EventActivity, and forwards clicks,
 * touches, keys and list-item taps to that EventActivity. onResume sets the login button's image
 * and tag from the login state, and the click handler later compares that tag to choose between
 * logging in and logging out.
 */
package com.garvevo.inquiryservice.checkingreport.report;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class CReportActivity extends FontBaseActivity implements View.OnTouchListener,View.OnClickListener,AdapterView.OnItemClickListener{
	
	public InitActivity m_initactivity=null;
	public EventActivity m_eventactivity=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creport);
        // InitActivity is built before EventActivity because the item handler reads the report
        // list and the handler held by this InitActivity.
        m_initactivity=new InitActivity(this);
        m_eventactivity=new EventActivity(this);
        ExitApplication.getInstance().addActivity(this);
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	if (ApplicationConfig.loginUser==null)
		{
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		}else{
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
		}
    }
    
    @Override
    protected void onStop()
    {
    	super.onStop();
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
	public boolean onTouch(View v, MotionEvent event)
	{
		m_eventactivity.onTouch(v, event);
		// Returning false leaves the touch unconsumed, so the view's own handling still runs.
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back finishes and returns false, menu toggles the side menu, and every other key is
		// left to the system.
		return m_eventactivity.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Item taps are forwarded with their position, which indexes the report list held by
		// m_initactivity.
		m_eventactivity.onItemClick(parent,view,position,id);
		
	}

}
