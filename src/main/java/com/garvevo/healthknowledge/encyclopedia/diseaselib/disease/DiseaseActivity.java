/*
 * Screen for browsing diseases: it inflates the disease layout, builds an InitActivity and an
 * EventActivity around itself, and forwards every click, list-item click and key press to the
 * EventActivity. On each resume it also sets the left-menu login button's image and tag from
 * ApplicationConfig.loginUser, and EventActivity later reads that tag to choose between logging in
 * and logging out.
 */
package com.garvevo.healthknowledge.encyclopedia.diseaselib.disease;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class DiseaseActivity extends FontBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	public InitActivity m_initactivity=null;
	public EventActivity m_eventactivity=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disease);
		
		// EventActivity reaches InitActivity through m_initactivity at event time, so both fields
		// must be set before any click, item click or key is forwarded.
		m_initactivity=new InitActivity(this);
		m_eventactivity=new EventActivity(this);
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
		// Runs on every resume, so the button reflects a login or logout made on another screen;
		// the tag holds the label string that EventActivity compares with left_menu_userlogin.
		if (ApplicationConfig.loginUser == null ) 
		{
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(this.getResources().getText(R.string.left_menu_userlogin).toString());
		} 
		else 
		{
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(this.getResources().getText(R.string.left_menu_userlogout).toString());
		}
		
	}
	
	
	@Override
	protected void onStop() 
	{
		super.onStop();
	}

	//页面跳转
	@SuppressWarnings("rawtypes")
	@Override
	protected void go(Class des) 
	{
		super.go(des);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
	{
		m_eventactivity.onItemClick(parent, view, position, id);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		return m_eventactivity.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) 
	{
		m_eventactivity.onClick(v);
	}

}
