/*
 * Hosts the register-call entry screen. onCreate loads the layout, builds InitActivity, which
 * looks up views in it, and EventActivity, then records itself in the static instance and in
 * ExitApplication's activity list. Clicks and key presses go straight to EventActivity.
 */
package com.garvevo.inquiryservice.registercall.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class RegCallMainActivity extends FontBaseActivity implements View.OnClickListener
{
	
	public static RegCallMainActivity instance = null;// 实例
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regcallmain);
        // Must follow setContentView, since InitActivity's findViewById calls would otherwise
        // return null.
        m_initactivity = new InitActivity(this);
        m_eventactivity = new EventActivity(this);
        instance = this;
        ExitApplication.getInstance().addActivity(this);
    }
    
    protected void onDestroy() 
    {
		super.onDestroy();
	}
	protected void onStop()
	{
		super.onStop();
	}
	protected void onResume()
	{
		super.onResume();
	}
	protected void go(Class c)
	{
		super.go(c);
	}
    public void onClick(View v) 
    {
    	m_eventactivity.onClick(v);
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	return m_eventactivity.onKeyDown(keyCode, event);
    }
}
