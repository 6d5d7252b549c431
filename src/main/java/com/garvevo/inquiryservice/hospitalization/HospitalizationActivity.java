/*
 * Activity for the hospitalization fee screen; it sets its layout, then hands setup to
 * InitActivity and event handling to EventActivity. InitActivity is built after setContentView
 * because it looks up views and starts the data load. Every click, key, touch and item-click
 * callback is forwarded to EventActivity. onResume keeps the login button's image and tag in line
 * with the current login state.
 */
package com.garvevo.inquiryservice.hospitalization;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

/**
 * 
 * 住院费用模块
 * 
 * 
 */
public class HospitalizationActivity extends FontBaseActivity implements View.OnTouchListener, View.OnClickListener, 
																				AdapterView.OnItemClickListener
{
	public InitActivity m_initactivity = null;	
	public EventActivity m_eventactivity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.hospitalization);
				
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		
		ExitApplication.getInstance().addActivity(this);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// The tag written here is the text EventActivity compares to choose between opening the
		// login screen and logging out.
		if(ApplicationConfig.loginUser == null){
			ImageButton userlogin = (ImageButton)this.findViewById(R.id.left_menu_userlogin);					
			userlogin.setImageResource(R.drawable.left_menu_userlogin);			
			userlogin.setTag(this.getResources().getText(R.string.left_menu_userlogin).toString());
		}else{
			ImageButton userlogin = (ImageButton)this.findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(this.getResources().getText(R.string.left_menu_userlogout).toString());
		}
		
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	/**
	 * 界面跳转
	 * @param des
	 */
	@SuppressWarnings("rawtypes")
	@Override
	protected void go(Class des)
	{
		super.go(des);
	}
	/**
	 * 点击事件监听处理
	 * @param view
	 */
	@Override
	public void onClick(View view)
	{
		m_eventactivity.onClick(view);
	}

	/**
	 * 按键监听按钮
	 * @param keycode
	 * @param event
	 */
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event)
	{		
		return m_eventactivity.onKeyDown(keycode, event);
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		m_eventactivity.onTouch(view, event);
		
		// Returning false leaves the touch unconsumed, so views still get their normal click
		// handling.
		return false;
	}
	
	/**
	 * 住院费用项目列表子项点击事件
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		m_eventactivity.onItemClick(parent, view, position, id);
	}
}
