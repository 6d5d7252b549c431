/*
 * Wires up the reset-password screen once its layout is set. The constructor caches the left menu
 * view on the activity, then registers the activity as click listener for the menu items, the
 * screen's three buttons and the overlay.
 */
package com.garvevo.healthyspace.resetpassword;

import android.view.View;
import android.widget.LinearLayout;

import com.garvevo.xnclient.R;

/**
 * InitActivity 找回密码界面初始化类
 */
public class InitActivity {
	public ResetPasswordActivity m_context = null;

	public InitActivity(ResetPasswordActivity context) {
		m_context = context;
        // Must run after setContentView, since every step looks views up by id.
        InitData();
        InitListener();
        InitAdapter();
    }

    /**
     * InitData(初始化数据)
     * 
     * @return:void
     */
    @SuppressWarnings("unused")
	private void InitData() {
        m_context.m_left_menu = (LinearLayout)m_context.findViewById(R.id.left_menu);
    }

    /**
     * InitListener(初始化控件相应事件)
     * 
     * @return:void
     */
    @SuppressWarnings("unused")
	private void InitListener() {
    	SetOnClickListener(R.id.left_menu_outinbutton);
    	SetOnClickListener(R.id.left_menu_mainpage);
    	SetOnClickListener(R.id.left_menu_userlogin);
    	SetOnClickListener(R.id.left_menu_setting);
    	SetOnClickListener(R.id.left_menu_message);
    	SetOnClickListener(R.id.left_menu_register);
    	SetOnClickListener(R.id.left_menu_search);
    	SetOnClickListener(R.id.resetpasswordback);
    	SetOnClickListener(R.id.resetpasswordverification);
    	SetOnClickListener(R.id.resetpasswordbutton);
    	// The overlay is registered as well, so a tap outside the menu can close it.
    	SetOnClickListener(R.id.touchview);
    }

    /**
     * InitAdapter(初始化适配器)
     * 
     * @return:void
     */
    private void InitAdapter() {
    }
    
    @SuppressWarnings("unused")
	private void SetOnClickListener(int id)
	{
		View view = m_context.findViewById(id);
		// Views missing from the layout or not clickable are skipped without notice, so their
		// clicks never reach EventActivity.onClick.
		if(null != view && view.isClickable()){
			view.setOnClickListener(m_context);
		}
	}
	
	@SuppressWarnings("unused")
	private void SetOnTouchListener(int id)
	{
		View view = m_context.findViewById(id);
		if(null != view && view.isClickable()){
			view.setOnTouchListener(m_context);
		}
	}
}
