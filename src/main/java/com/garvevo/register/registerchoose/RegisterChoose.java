/*
 * Hosts the register-choice screen and builds two helpers. InitActivity holds the lists and
 * selection indexes that the adapters read, and EventActivity receives this activity's click,
 * item-click, selection and key-down callbacks. Every adapter reaches through m_initactivity, so
 * it must exist before any of them is used. onResume refreshes the login button and, after a
 * successful registration, switches to the double-list layout and reloads both lists.
 */
package com.garvevo.register.registerchoose;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class RegisterChoose extends FontBaseActivity
	implements View.OnClickListener, AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener
{
	//页面流程
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regchoose);
		// Both helpers are built after setContentView, so the regchoose layout is already in place
		// when they are created.
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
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
		// This runs on every resume, so coming back from a login or logout screen shows the
		// current state. The button's tag is set to the label string that matches the image.
		if (ApplicationConfig.loginUser == null)
		{
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		}
		else
		{
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
		}
		// IsRegSuccess is static. When it is set, the doctor layout is hidden, the double list is
		// shown, both lists are reloaded, the left selection goes back to 0, and the flag is
		// cleared last so the reset runs once for each success.
		if (InitActivity.IsRegSuccess == true)
		{
			View doctorlistlayout = findViewById(R.id.regchoosedoctorlayout);
			doctorlistlayout.setVisibility(View.GONE);
			View doublelistlayout = findViewById(R.id.regchoosedoublelistlayout);
			doublelistlayout.setVisibility(View.VISIBLE);
			m_initactivity.iliststate = 1;
			m_initactivity.UpdateDivision();
			m_initactivity.UpdateDepartmentAll();
			TextView prompt = (TextView) findViewById(R.id.regchooseprompt);
			prompt.setText(R.string.regchoosepromptinfodep);
			m_initactivity.leftlist_select = 0;
			m_initactivity.InitLeftListViewAdapter(1);
			m_initactivity.InitRightListViewAdapter(1);
			InitActivity.IsRegSuccess = false;
		}

	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	@Override
	public void go(final Class desClass)
	{
		super.go(desClass);
	}
	
	@Override
	public void back()
	{
		super.back();
	}

	/**
	 * Each listener callback is forwarded unchanged to m_eventactivity, which onCreate sets before
	 * any view can deliver events.
	 */
	@Override
	public void onClick(View view) 
	{
		m_eventactivity.onClick(view);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		m_eventactivity.onItemClick(parent, view, position, id);
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		m_eventactivity.onItemSelected(parent, view, position, id);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		m_eventactivity.onNothingSelected(parent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// EventActivity's return value alone decides whether the key is consumed; super.onKeyDown
		// is not called here.
		return m_eventactivity.onKeyDown(keyCode, event);
	}
	
}
