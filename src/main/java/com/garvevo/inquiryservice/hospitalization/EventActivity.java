/*
 * Handles clicks, keys and list-item taps for the hospitalization fee screen, with
 * HospitalizationActivity forwarding each event here. Most left-menu buttons open another screen
 * and then hide the menu. The menu button and the menu key toggle the menu's slide animation and
 * the flag ileft_menu_animationstate kept on the activity. Back steps from the fee-detail layout
 * to the main list layout before finishing the activity. An item tap loads that stay's fee items
 * and switches to the detail layout.
 */
package com.garvevo.inquiryservice.hospitalization;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

/**
 * 
 * 住院费用模块事件处理
 * 
 *
 */
public class EventActivity
{	
	public HospitalizationActivity m_context = null;
		
	public EventActivity(HospitalizationActivity context)
	{
		this.m_context = context;
	}
	
	public void onTouch(View view, MotionEvent event)
	{
		
	}
	
	/**
	 * 点击事件监听处理
	 * @param view
	 */
	public void onClick(View view)
	{
		int id = view.getId();
		
		View touchview = m_context.findViewById(R.id.touchview);
		
		// A tap on the visible touch overlay only closes the menu; any other click, including one
		// on the overlay while hidden, goes to the switch.
		if(id == R.id.touchview && touchview.getVisibility() == View.VISIBLE)
		{
			m_context.HideLeftMenu();
		}
		else
		{
			switch (id)
			{    
				case R.id.left_menu_outinbutton:					//伸缩点击事件处理
					
					// State 1 marks the menu as slid in: a press from any other state plays
					// m_leftin and stores 1, and a press in state 1 plays m_leftout and stores 0.
					if(m_context.ileft_menu_animationstate != 1)	//判断左侧菜单当前状态
					{
						m_context.m_left_menu.startAnimation(m_context.m_leftin);
						m_context.ileft_menu_animationstate = 1;
						m_context.LeftMenuButtonState(1);
					}
					else
					{
						m_context.m_left_menu.startAnimation(m_context.m_leftout);
						m_context.ileft_menu_animationstate = 0;
						m_context.LeftMenuButtonState(0);
					}					
					break;
				case R.id.left_menu_mainpage:				//主界面
					m_context.go(RegClientMain.class);
					m_context.HideLeftMenu();
					break;	
					
				case R.id.left_menu_register:				//挂号
					m_context.go(RegisterChoose.class);
					m_context.HideLeftMenu();
					break;				
				
				case R.id.left_menu_userlogin:				//登录
					
					ImageButton userlogin = (ImageButton)m_context.findViewById(R.id.left_menu_userlogin);
					// HospitalizationActivity.onResume sets this tag to the login text when nobody
					// is logged in, so a match opens the login screen and any other tag logs out.
					if(m_context.getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString())){
						m_context.go(UserLoginActivity.class);
					}else{
						RegUtil.logout(m_context);
					}					
					m_context.HideLeftMenu();
					break;
					
				case R.id.left_menu_setting:				//设置
					m_context.go(SystemSetActivity.class);
					m_context.HideLeftMenu();
					break;
					
				case R.id.left_menu_message:				//消息
					View textinfo = m_context.findViewById(R.id.systemmessagetextlayout);
					View listinfo = m_context.findViewById(R.id.systemmessagelistlayout);
					// When the text message layout is shown, it is replaced by the list layout; in
					// both cases the menu is hidden.
					if(textinfo.getVisibility() == View.GONE)			//消息弹框显示
					{
						m_context.HideLeftMenu();
					}
					else
					{
						textinfo.setVisibility(View.GONE);
						listinfo.setVisibility(View.VISIBLE);
						m_context.HideLeftMenu();
					}
					break;
					
				case R.id.left_menu_search:					//查询
					m_context.go(SearchActivity.class);
					m_context.HideLeftMenu();
					break;
					
				case R.id.hospitalizationback:				//返回
					View detail = m_context.findViewById(R.id.hospitalizationdetaillayout);
					// Back steps out of the detail view first, and finishes the activity only from
					// the main list.
					if(detail.getVisibility() == View.VISIBLE)
					{
						m_context.LayoutShowOrHide(R.id.hospitalizationdetaillayout, false);
						m_context.LayoutShowOrHide(R.id.hospitalizationmainlayout, true);
					}
					else
					{
						m_context.finish();
						m_context.HideLeftMenu();
					}
					break;
							
				default:
					break;
			}
		}
	}
	
	/**
	 * 按键监听按钮
	 * @param keycode
	 * @param event
	 */
	public boolean onKeyDown(int keycode, KeyEvent event)
	{
		boolean bool = false;	// 默认为false 即其他按键交给系统处理 
		
		switch(keycode)
		{
			case KeyEvent.KEYCODE_BACK:
				View detail = m_context.findViewById(R.id.hospitalizationdetaillayout);
				if(detail.getVisibility() == View.VISIBLE)
				{
					m_context.LayoutShowOrHide(R.id.hospitalizationdetaillayout, false);
					m_context.LayoutShowOrHide(R.id.hospitalizationmainlayout, true);
				}
				else
				{
					m_context.finish();
					m_context.HideLeftMenu();
				}
				// Back returns false and menu returns true. Any other key returns false, so it
				// is not reported as handled here.
				bool = false;
				break;
			case KeyEvent.KEYCODE_MENU:
				if(m_context.ileft_menu_animationstate != 1)
				{
					m_context.m_left_menu.startAnimation(m_context.m_leftin);					
					m_context.ileft_menu_animationstate = 1;
					m_context.LeftMenuButtonState(1);
				}
				else
				{
					m_context.m_left_menu.startAnimation(m_context.m_leftout);
					m_context.ileft_menu_animationstate = 0;
					m_context.LeftMenuButtonState(0);
				}	
				bool = true;
				break;
		}
		
		return bool;
	}
	
	/**
	 * 住院费用项目列表子项点击事件
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@SuppressWarnings("rawtypes")
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position indexes m_hospitalizationlist directly, which holds because the main list rows
		// are built from that list in the same order.
		m_context.m_initactivity.UpdatehospitalizationItemList(position);
		m_context.m_initactivity.InithospitalizationItemListAdapter();
		m_context.LayoutShowOrHide(R.id.hospitalizationdetaillayout, true);
		m_context.LayoutShowOrHide(R.id.hospitalizationmainlayout, false);
	}
}
