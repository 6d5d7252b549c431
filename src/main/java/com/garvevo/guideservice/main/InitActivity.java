/*
 * Prepares the guide service main screen when constructed. It stores the slide menu layout in the
 * activity and makes the activity the click listener for the menu, back, shading and topic
 * buttons.
 */
package com.garvevo.guideservice.main;

import android.view.View;
import android.widget.LinearLayout;

import com.garvevo.xnclient.R;

/**
 * 数据初始化
 *
 */
public class InitActivity
{   
	public GuideSerMainActivity m_context = null;  /* 父activity */
	
	public InitActivity(GuideSerMainActivity context) {
		m_context = context;
		
		// InitData, InitListener and InitAdapter run in this order inside the constructor, so the
		// activity's layout must already be set.
		InitData();       /* 数据初始化 */ 
		InitListener();   /* 绑定事件监听器 */
		InitAdapter();    /* 适配器初始化 */
	}

	/* 数据初始化 */
	private void InitData()
	{	
		m_context.m_left_menu   = (LinearLayout)m_context.findViewById(R.id.left_menu);
	}
	
	/* 绑定事件监听器 */
    private void InitListener()
    {   
    	/* left_menu */
        SetOnClickListener(R.id.left_menu_outinbutton);
        SetOnClickListener(R.id.left_menu_mainpage);
        SetOnClickListener(R.id.left_menu_userlogin);
        SetOnClickListener(R.id.left_menu_setting);
        SetOnClickListener(R.id.left_menu_message);
        SetOnClickListener(R.id.left_menu_register);
        SetOnClickListener(R.id.left_menu_search);
        SetOnClickListener(R.id.guideserviceback);
        
        SetOnClickListener(R.id.touchview);        
    	SetOnClickListener(R.id.orgintroductionbutton);
    	SetOnClickListener(R.id.treatmentbutton);
    	SetOnClickListener(R.id.depdocbutton);
    	SetOnClickListener(R.id.orgnewsbutton);
    	SetOnClickListener(R.id.consultbutton);
    }
    
    /* 适配器初始化 */
    private void InitAdapter()
    {
    	
    }
    
    /* 注册点击事件监听,Button */
    private void SetOnClickListener(int id)
    {
    	View view = m_context.findViewById(id);
    	// Ids missing from the layout and views not marked clickable are skipped without error, so
    	// such a button gets no listener.
    	if (view == null || !view.isClickable()) return ;
    	
		view.setOnClickListener(m_context);
    }
    
}
