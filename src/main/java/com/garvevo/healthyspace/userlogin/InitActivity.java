/*
 * Prepares the login screen once its layout is set: it stores the left menu container in a field
 * of the activity and registers the activity as click listener on the menu and login controls. The
 * constructor runs these steps in order. UserLoginActivity builds this object before
 * EventActivity, whose menu animations use the stored container.
 */
package com.garvevo.healthyspace.userlogin;

import android.view.View;
import android.widget.LinearLayout;

import com.garvevo.xnclient.R;

public class InitActivity {
	public UserLoginActivity m_context = null;
    public InitActivity(UserLoginActivity context)
    {
    	m_context = context;
    	InitData();
    	InitListener();
    	InitAdapter();
    }
    /** 数据初始化 */
    private void InitData()
    {
    	// EventActivity animates this field, so it must be set before any menu click arrives.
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
    	SetOnClickListener(R.id.userloginback);
    	SetOnClickListener(R.id.userloginpasswordshow);
    	SetOnClickListener(R.id.userloginresettitle);
    	SetOnClickListener(R.id.userloginregtitle);
    	SetOnClickListener(R.id.userloginoginbutton);
    	SetOnClickListener(R.id.touchview);
    }
    private void InitAdapter()
    {
    	
    }
    /** ------------辅助方法------------------- */
	// 设置OnClickListener
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		// Views missing from the layout or not clickable get no listener and so never reach
		// EventActivity.onClick.
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}

	// 设置OnTouchListener
	private void SetOnTouchListener(int id) {
		View view = m_context.findViewById(id);
		if (view != null && view.isClickable()) {
			view.setOnTouchListener(m_context);
		}
	}

}
