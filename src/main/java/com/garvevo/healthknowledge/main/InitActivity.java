/*
 * Prepares the health-knowledge screen once, from its constructor: it stores the left menu layout
 * on the activity and registers the activity as the click listener for the menu, back and feature
 * buttons.
 */
package com.garvevo.healthknowledge.main;

import android.view.View;
import android.widget.LinearLayout;

import com.garvevo.xnclient.R;

public class InitActivity {
	public HealthKnMainActivity m_context = null;
	public InitActivity(HealthKnMainActivity Context)
	{
		m_context=Context;
		InitData();
		InitListener();
		InitAdapter();
	}
	private void InitData()
	{
		m_context.m_left_menu=(LinearLayout)m_context.findViewById(R.id.left_menu);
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
		SetOnClickListener(R.id.healthknowledgeback);
		SetOnClickListener(R.id.touchview);
		SetOnClickListener(R.id.advisorybutton);
		SetOnClickListener(R.id.encyclopediabutton);
		SetOnClickListener(R.id.funselfbutton);
	}
	private void InitAdapter()
	{
	}
	private void SetOnClickListener(int id) {
		View v = m_context.findViewById(id);
		// Views that are missing from the layout or not clickable are skipped, so their clicks
		// never reach the activity's onClick.
		if (v != null && v.isClickable()) {
			v.setOnClickListener(m_context);
		}
	}
}
