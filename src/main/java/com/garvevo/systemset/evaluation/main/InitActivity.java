/*
 * Prepares an EvaluationActivity once its layout is set. It stores the left menu view on the
 * activity. It also makes the activity the click listener for the menu entries, the back button,
 * the two evaluation buttons and the touchview overlay.
 */
package com.garvevo.systemset.evaluation.main;

import android.view.View;
import android.widget.LinearLayout;

import com.garvevo.xnclient.R;

public class InitActivity 
{
	public EvaluationActivity m_context = null;
	
	public InitActivity(EvaluationActivity context)
	{
		m_context = context;
		// InitData runs first so m_left_menu is already stored on the activity when the listeners
		// are attached.
		InitData();
		InitListener();
		InitAdapter();
	}
	
	private void InitData() 
	{
		m_context.m_left_menu = (LinearLayout) (m_context.findViewById(R.id.left_menu));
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

		
		SetOnClickListener(R.id.evaluationback);
		SetOnClickListener(R.id.evaluationorgbutton);
		SetOnClickListener(R.id.evaluationdocbutton);
		
		SetOnClickListener(R.id.touchview);
	}

	private void InitAdapter() 
	{
		
	}
	
	private void SetOnClickListener(int id) 
	{
		View view = (View) m_context.findViewById(id);
		// Views missing from the layout or not clickable are skipped without error, so such an id
		// simply gets no listener.
		if (view != null && view.isClickable())
			view.setOnClickListener(m_context);
	}
	
	private void SetOnTouchListener(int id) 
	{
		View view = (View) m_context.findViewById(id);
		if (view != null && view.isClickable()) 
		{
			view.setOnTouchListener(m_context);
		}
	}
	
}
