/*
 * Sets up DiseaseLibActivity's views while it is being built. It stores the left menu layout in
 * the host's m_left_menu field, then makes the host the click listener for each menu and screen
 * button. The constructor runs InitData, InitListener and InitAdapter in that order, and
 * InitAdapter does nothing.
 */
package com.garvevo.healthknowledge.encyclopedia.diseaselib.main;

import android.view.View;
import android.widget.LinearLayout;

import com.garvevo.xnclient.R;

public class InitActivity {
	public DiseaseLibActivity m_context = null;
	public InitActivity(DiseaseLibActivity context){
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData(){
		m_context.m_left_menu = (LinearLayout)m_context.findViewById(R.id.left_menu);
	
	    
		
	}
	private void InitListener(){
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);
		SetOnClickListener(R.id.left_menu_userlogin);
		SetOnClickListener(R.id.left_menu_setting);
		SetOnClickListener(R.id.left_menu_message);
		SetOnClickListener(R.id.left_menu_register);  //挂号/我的挂号
		SetOnClickListener(R.id.left_menu_search);  //搜索
		SetOnClickListener(R.id.diseaselibback);
		SetOnClickListener(R.id.touchview);
		SetOnClickListener(R.id.bodypartsbutton);
		SetOnClickListener(R.id.departmentbutton);	
}
	private void InitAdapter(){
	
	}
	
	
	
	
	/**
	 * Views missing from the layout, or not clickable, are skipped without error, so their clicks
	 * never reach EventActivity.
	 */
	private void SetOnClickListener(int id)
	{
		View template = m_context.findViewById(id);
		if(template != null && template.isClickable())
			template.setOnClickListener(m_context);
	}
	
}
