/*
 * Wires up the registration main screen when RegMainActivity.onCreate constructs it after
 * setContentView, so the view lookups find the inflated layout. It stores the left menu layout in
 * the activity's m_left_menu, which EventActivity later animates, and makes the activity the click
 * listener for the menu entries, the screen buttons and the touch overlay.
 */
package com.garvevo.register.main;

import android.view.View;
import android.widget.LinearLayout;

import com.garvevo.xnclient.R;

public class InitActivity {
	
	public	RegMainActivity m_context = null;
	public InitActivity(RegMainActivity context)
	{
		this.m_context=context;
		InitData();
		InitListener();
		InitAdapter();
	}
	private void InitData()
	{
		m_context.m_left_menu = (LinearLayout) m_context.findViewById(R.id.left_menu);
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
		SetOnClickListener(R.id.regmainback);
		SetOnClickListener(R.id.regbutton);
		SetOnClickListener(R.id.regtriagebutton);
		SetOnClickListener(R.id.regrecordsbutton);
		SetOnClickListener(R.id.regcallbutton);
		SetOnClickListener(R.id.touchview);
	}
	private void InitAdapter()
	{
		
	}
	private void SetOnClickListener(int id)
	{
		View view = m_context.findViewById(id);
		// A view that is missing or not clickable gets no listener, so its clicks never reach
		// EventActivity.onClick.
		if(view != null && view.isClickable())
		{
			view.setOnClickListener(m_context);
		}
	}
	private void SetOnTouchListener(int id)
	{
		View view = m_context.findViewById(id);
		if(view != null && view.isClickable())
		{
			view.setOnTouchListener(m_context);
		}
	}
}
