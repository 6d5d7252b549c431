/*
 * Entry screen for the call-number query, opened from the main screen's call button. Like
 * RegMainActivity it inflates its layout, builds InitActivity (views, spinner, listeners) and then
 * EventActivity, and registers with ExitApplication. It is also the selection listener of the
 * ID-type spinner. Every callback is forwarded to this package's EventActivity, and onResume sets
 * the login entry's icon and tag from ApplicationConfig.loginUser so that handler can tell login
 * from logout.
 */
package com.garvevo.register.registercall.enter;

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

public class EnterActivity extends FontBaseActivity implements View.OnTouchListener,View.OnClickListener,AdapterView.OnItemSelectedListener{

	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter);
		// InitActivity fills the spinner and number field that EventActivity later reads through
		// m_initactivity, so it has to exist before the first confirm click.
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		ExitApplication.getInstance().addActivity(this);
	}
	protected void onResume() 
	{
		super.onResume();
		if(ApplicationConfig.loginUser == null)
		{
			ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		}
		else
		{
			ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
		}
	}
	
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void go(Class des) {
		super.go(des);
	}

	@Override
	public void onClick(View view) {
		m_eventactivity.onClick(view);
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		m_eventactivity.onTouch(view, event);
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	{
		m_eventactivity.onItemSelected(parent, view, position, id);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) 
	{
		// onNothingSelected is routed to the one-argument overload in EventActivity, which does
		// nothing.
		m_eventactivity.onItemSelected(parent);
	}
}
