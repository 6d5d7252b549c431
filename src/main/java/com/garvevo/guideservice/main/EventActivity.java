/*
 * Handles clicks and key presses for the guide service main screen; GuideSerMainActivity forwards
 * its onClick and onKeyDown calls here. Each topic or menu button id maps to a destination that is
 * handed to the activity's go method, and most branches then call finish and HideLeftMenu. Whether
 * the slide menu is shown is kept in the activity's ileft_menu_animationstate field. The menu
 * button and the hardware menu key toggle it with identical code, so the two blocks must be
 * changed together.
 */
package com.garvevo.guideservice.main;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.guideservice.depdoc.DepDocActivity;
import com.garvevo.guideservice.medicalnews.MedicalNewsActivity;
import com.garvevo.guideservice.org.OrgActivity;
import com.garvevo.guideservice.treatment.TreatMentActivity;
import com.garvevo.healthyspace.counserecords.CounseRecordsActivity;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

/**
 * 事件监听
 */
public class EventActivity {
	
	/**
	 * Set once in the constructor. Every handler reaches views, resources and menu state through
	 * it.
	 */
	public GuideSerMainActivity m_context = null;  //父Activity
	
	public EventActivity(GuideSerMainActivity context) {
		m_context = context;
	}
	
    public void onClick(View v) 
    {
    	/* 判断点击的是不是阴影部分 */
    	int id = v.getId();
		View touchview = m_context.findViewById(R.id.touchview);
		// A tap on the shading view while it is visible only closes the menu. While it is hidden,
		// its id falls through to the default case and nothing happens.
		if (id == R.id.touchview && touchview.getVisibility() == View.VISIBLE)
		{
			m_context.HideLeftMenu();
			return ;
		}
    	
        switch (id)
        {
        	case R.id.guideserviceback:  /* 返回*/
        	{
        		m_context.finish();
        		m_context.HideLeftMenu();
        	}break;
        	case R.id.orgintroductionbutton:  /* 机构简介 */
        	{
        		m_context.go(OrgActivity.class);
        		m_context.HideLeftMenu();
        	}break;
        	case R.id.treatmentbutton:  /* 治疗服务*/
        	{
        		m_context.go(TreatMentActivity.class);
        		m_context.HideLeftMenu();
        	}break;
        	case R.id.depdocbutton:  /* 特色科室*/
        	{
        		m_context.go(DepDocActivity.class);
        		m_context.HideLeftMenu();
        	}break;
        	case R.id.orgnewsbutton:  /* 机构新闻*/
        	{
        		m_context.go(MedicalNewsActivity.class);
        		m_context.HideLeftMenu();
        	}break;
        	case R.id.consultbutton:  /* 咨询投诉*/
        	{
                m_context.go(CounseRecordsActivity.class);
                m_context.HideLeftMenu();
        	}break;
        	case R.id.left_menu_mainpage:  /* 左侧菜单——主页*/
        	{
        		// Menu entries call finish after go, unlike the topic buttons above, which keep
        		// this screen open.
        		m_context.go(RegClientMain.class);
        		m_context.finish();
        		m_context.HideLeftMenu();
        	}break;
        	case R.id.left_menu_search:  /* 左侧菜单——检索*/
        	{
        		// Search and register pass nothing to go. They only finish this screen and hide
        		// the menu.
        		m_context.finish();
        		m_context.HideLeftMenu();
        	}break;
        	case R.id.left_menu_register:  /* 左侧菜单——挂号*/
        	{
        		m_context.finish();
        		m_context.HideLeftMenu();
        	}break;
        	case R.id.left_menu_message:  /* 左侧菜单——消息查询*/
        	{	    		
	    		m_context.go(SystemMessageActivity.class);
	    		m_context.finish();
	    		m_context.HideLeftMenu();
        	}break;
        	case R.id.left_menu_userlogin:  /* 左侧菜单——健康空间登录*/
        	{   
        		// GuideSerMainActivity.onResume writes this tag, so it is set before any click can
        		// arrive. Example: with loginUser null the tag is the login label, so the
        		// case-insensitive match holds, the login screen is handed to go and this screen
        		// is finished. When a user is logged in, the tag is the logout label and
        		// RegUtil.logout runs instead.
        		ImageButton userlogin = (ImageButton)m_context.findViewById(R.id.left_menu_userlogin);
        		if (m_context.getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString()))
        		{			
        			m_context.go(UserLoginActivity.class);	    		
	    			m_context.finish();
        		}
        		else
        		{
        			RegUtil.logout(m_context);
        		}
    			
	    		m_context.HideLeftMenu();
        	}break;
        	case R.id.left_menu_setting: /* 左侧菜单——系统设置*/
        	{
        		m_context.go(SystemSetActivity.class);
	    		m_context.finish();
	    		m_context.HideLeftMenu();		        		
        	}break;
        	case R.id.left_menu_outinbutton:  /* 左侧菜单——左侧菜单划入、划出 */
        	{       		       		
    			// Any value other than 1 counts as hidden, so the first press slides the menu in.
    			// The flag and LeftMenuButtonState change when the animation starts, not when it
    			// ends.
    			if (m_context.ileft_menu_animationstate != 1)  //left_menu不在显示状态
	      		{
	      			m_context.m_left_menu.startAnimation(m_context.m_leftin);	      			
	      			m_context.ileft_menu_animationstate = 1; //left_menu显示状态	      			
	      			m_context.LeftMenuButtonState(1);
	      		}
    			else
    			{	      				
	      			m_context.m_left_menu.startAnimation(m_context.m_leftout);
	      			m_context.ileft_menu_animationstate = 0;	//left_menu处于不显示状态	      			
	      			m_context.LeftMenuButtonState(0);
    			}
        	}break;
        	  
        	default:break;
        }
    }
    
    /**
     * Returns true only for back and menu, so keys other than back and menu are not counted as
     * handled here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	// Starts true so that both the back branch and the menu branch report the key as handled.
    	boolean result = true;
    	if (keyCode == KeyEvent.KEYCODE_BACK)  /* 退出 */
    	{
    		m_context.finish();
    		m_context.HideLeftMenu();
    		return result;
    	}
    	else if (keyCode == KeyEvent.KEYCODE_MENU)  /* 菜单 */
    	{
    		if (m_context.ileft_menu_animationstate != 1)  //left_menu不在显示状态
      		{
      			m_context.m_left_menu.startAnimation(m_context.m_leftin);
      			m_context.ileft_menu_animationstate = 1; //left_menu显示状态
      			m_context.LeftMenuButtonState(1);
      		}
			else
			{
      			m_context.m_left_menu.startAnimation(m_context.m_leftout);
      			m_context.ileft_menu_animationstate = 0;	//left_menu处于不显示状态
      			m_context.LeftMenuButtonState(0);
			}
    		return result;
    	}
    	
    	return false;
    }

}
