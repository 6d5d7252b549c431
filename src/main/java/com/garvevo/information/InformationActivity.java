/*
 * Activity for the announcements screen, which hands its work to two helpers. onCreate sets the
 * layout first, because InitActivity looks up views and starts loading in its constructor. It then
 * creates EventActivity, which receives every click, item click and key event this activity gets.
 * onStop switches back to the list layout, so the screen reopens on the list.
 */
package com.garvevo.information;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class InformationActivity extends FontBaseActivity  implements View.OnClickListener,AdapterView.OnItemClickListener
{
	
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information);
		
		m_initactivity = new InitActivity(InformationActivity.this);
		m_eventactivity = new EventActivity(InformationActivity.this);
		
		// Registers with ExitApplication, which holds a list of activities.
		ExitApplication.getInstance().addActivity(this); 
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
		
		LayoutShowOrHide(R.id.information_textlayout,false);
		LayoutShowOrHide(R.id.information_listlayout,true);
	}
	
	@Override
	protected void go(Class des)
	{
		super.go(des);
	}

	
	
	public void onClick(View v) 
	{

	  m_eventactivity.onClick(v);
	  
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{

	  m_eventactivity.onItemClick(parent, view, position, id);
	  
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		
		return m_eventactivity.onKeyDown(keyCode, event);
		
	}

}
