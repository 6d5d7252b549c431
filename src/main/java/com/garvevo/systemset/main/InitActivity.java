/*
 * Wires the settings screen's views to its activity. It stores the left menu layout in the
 * activity's m_left_menu, then makes the activity the click listener for a fixed set of view ids;
 * SystemSetActivity forwards those clicks to EventActivity. It must be built after setContentView,
 * since each step looks up views by id.
 */
package com.garvevo.systemset.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garvevo.xnclient.R;

public class InitActivity {

	public SystemSetActivity m_context = null;
	public ListView m_attentiondoctorlist = null;
	
	public InitActivity(SystemSetActivity context)
	{
		this.m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData()
	{
		// EventActivity's menu toggle animates this field, so it must be set before any toggle
		// click or MENU key arrives.
		this.m_context.m_left_menu = (LinearLayout)m_context.findViewById(R.id.left_menu);

	}
	
	private void InitListener()
	{
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);
		SetOnClickListener(R.id.left_menu_userlogin);
		SetOnClickListener(R.id.left_menu_setting);
		SetOnClickListener(R.id.left_menu_message);
		SetOnClickListener(R.id.left_menu_register);
		SetOnClickListener(R.id.left_menu_search);
		SetOnClickListener(R.id.systemsetback);
		SetOnClickListener(R.id.systemsetregaccount);
		SetOnClickListener(R.id.systemsetlogin);
		SetOnClickListener(R.id.systemsetclosesoft);
		SetOnClickListener(R.id.systemsetopinionlayout);
		SetOnClickListener(R.id.systemsetaboutxnlayout);
		SetOnClickListener(R.id.systemsetupdatelayout);
		SetOnClickListener(R.id.systemsetserver400layout);
		SetOnClickListener(R.id.systemsetserverphonelayout);
		SetOnClickListener(R.id.touchview);
		
	}
	
	private void InitAdapter()
	{
		
	}
	
	private void SetOnClickListener(int id)
	{
		View v = m_context.findViewById(id);
		// A view that is missing from the layout, or not marked clickable, is skipped silently, so
		// its taps never reach EventActivity.onClick.
		if((v!=null)&&(v.isClickable()))
		{
			m_context.findViewById(id).setOnClickListener(m_context);
		}
	}
	
	private void SetOnTouchListener(int id)
	{
		View v = m_context.findViewById(id);
		if(v!=null&&v.isClickable())
		{
			m_context.findViewById(id).setOnTouchListener(m_context);
		}
	}
	
	 
}
