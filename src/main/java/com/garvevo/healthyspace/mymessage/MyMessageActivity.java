/*
 * Message screen activity that only inflates its layout and hands the work to two helpers.
 * InitActivity wires clicks and drives the loading dialog, and EventActivity receives every click
 * and key press. The activity also registers itself with the shared ExitApplication instance.
 */
package com.garvevo.healthyspace.mymessage;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class MyMessageActivity  extends FontBaseActivity implements View.OnClickListener {
	
	public InitActivity m_initactivity=null;
	public EventActivity m_eventactivity=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymessage);
		// Must follow setContentView, because InitActivity looks up views in this layout while it
		// is being constructed.
		m_initactivity=new InitActivity(this);
		m_eventactivity=new EventActivity(this);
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
	
	@Override
	protected void go(Class des) {
		super.go(des);
	}
	
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The superclass handler is never called, so keys other than back and menu simply report
		// false.
		return m_eventactivity.onKeyDown(keyCode, event);
	}
	

}
