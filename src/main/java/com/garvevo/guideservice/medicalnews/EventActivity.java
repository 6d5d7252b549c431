/*
 * Handles clicks, list item taps and key presses for the news screen on behalf of
 * MedicalNewsActivity, which forwards them here. The screen switches between two layouts, a news
 * list and an article view. An item tap opens the article, while back (button or key) returns to
 * the list or, if the list is already showing, leaves the screen. The article is taken from
 * InitActivity's m_announce_obj by the tapped position. The slide menu is toggled through the
 * activity's ileft_menu_animationstate, as on the other screens.
 */
package com.garvevo.guideservice.medicalnews;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.webservice.daomain.McNews;
import com.garvevo.xnclient.R;

import java.util.List;

/**
 * 事件监听
 *
 */
public class EventActivity 
{
	public int n = 1;
	public Bitmap map = null;
	public Drawable drawable = null;
	public Html.ImageGetter yximg = null;
	public Html.ImageGetter ggimg = null;
	public Html.ImageGetter jkimg = null;
	public MedicalNewsActivity m_context = null; //父Activity
	/**
	 * Holds the item last opened by onItemClick and is null until the first tap.
	 */
	public McNews mcNewsChoose = null;
	public String sourcetemp = null;
	public WebView newsContent = null;
	
	public EventActivity(MedicalNewsActivity context) {
		m_context = context;
	}
	
    public void onClick(View v) 
    {
    	/* 判断点击的是不是阴影部分 */
    	int id = v.getId();
		View touchview = m_context.findViewById(R.id.touchview);
		// A visible shading view only closes the menu, and the switch is not reached.
		if (id == R.id.touchview && touchview.getVisibility() == View.VISIBLE)
		{
			m_context.HideLeftMenu();
			return ;
		}
    	
        switch (id)
        {
        	case R.id.medicalnewsback: /* 返回 */
        	{   
        		View textlayout = m_context.findViewById(R.id.medicalnewstextlayout);
        		View listlayout = m_context.findViewById(R.id.medicalnewslistlayout);
        		
	         	// A gone article layout means the list is showing, so back leaves the screen.
	         	// Otherwise back only swaps from the article to the list and the screen stays
	         	// open.
	         	if (textlayout.getVisibility() == View.GONE) // 列表显示
	         	{
	         		// If no running task has RegClientMain at its root, that screen is handed to
	         		// go and this screen is not finished. Only when RegClientMain is found is this
	         		// screen finished.
	         		if (!IsActivity())   // 检测Activity状态         			
	         		{  // 主界面被销毁,直接进主界面                 		
	         			ApplicationConfig.SystemOutLog("没有主界面，直接进主界面", null);
	         			m_context.go(RegClientMain.class);  
	    	    		m_context.HideLeftMenu();
	         		}
	         		else  // 主界面还存活,直接关掉
	         		{
	         			ApplicationConfig.SystemOutLog("有主界面,直接关掉", null);
	         			m_context.finish();
	    	    		m_context.HideLeftMenu();
	         		}
	         	} 
	         	else  // 内容显示
	         	{
	         		textlayout.setVisibility(View.GONE);
	         		listlayout.setVisibility(View.VISIBLE);
	         	}  		
        	}break;
        	case R.id.left_menu_mainpage:  /* 左侧菜单——主页 */
        	{            
        		// Unlike on the guide main screen, these menu entries do not finish this screen.
        		m_context.go(RegClientMain.class);  // 主界面
        		m_context.HideLeftMenu();  // 左侧菜单隐藏
        	}break;
        	case R.id.left_menu_search:  /* 左侧菜单——检索 */
        	{
        		m_context.go(SearchActivity.class);
        		m_context.HideLeftMenu();
        	}break;
        	case R.id.left_menu_register:  /* 左侧菜单——挂号 */
        	{
        		m_context.go(RegisterChoose.class);
        		m_context.HideLeftMenu();
        	}break;
        	case R.id.left_menu_message:  /* 左侧菜单——消息查询*/
        	{
	    		m_context.go(SystemMessageActivity.class);
	    		m_context.HideLeftMenu();
        	}break;
        	case R.id.left_menu_userlogin:  /* 左侧菜单——健康空间登录 */
        	{
        		ImageButton userlogin = (ImageButton)m_context.findViewById(R.id.left_menu_userlogin);
        		// MedicalNewsActivity.onResume writes this tag: the login label while logged out,
        		// the logout label while logged in. A case-insensitive match with the login label
        		// requests the login screen; anything else calls RegUtil.logout.
        		if (m_context.getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString()))
        		{			
        			m_context.go(UserLoginActivity.class);
        		}
        		else
        		{
        			RegUtil.logout(m_context);
        		}
    			
	    		m_context.HideLeftMenu();
        	}break;
        	case R.id.left_menu_setting: /* 左侧菜单——系统设置 */
        	{
        		m_context.go(SystemSetActivity.class);
	    		m_context.HideLeftMenu();		        		
        	}break;
        	case R.id.left_menu_outinbutton:  /* 左侧菜单——左侧菜单划入、划出 */
        	{       		       		
    			// Any value other than 1 counts as hidden. The flag and the button state change
    			// when the animation starts.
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
    
    /* event listener, Listview */
    public void onItemClick(AdapterView<?> parent,
			View view, int position, long id)
    {
    	View textlayout = m_context.findViewById(R.id.medicalnewstextlayout);
		View listlayout = m_context.findViewById(R.id.medicalnewslistlayout);
		TextView newsTitleContent = (TextView)m_context.findViewById(R.id.maedicalnewstitlecontent);
		TextView newsTime = (TextView)m_context.findViewById(R.id.maedicalnewstitletime);
		newsContent = (WebView)m_context.findViewById(R.id.medicalnewscontent);
		   		
		// The article view replaces the list before its contents are filled in.
		textlayout.setVisibility(View.VISIBLE);
		listlayout.setVisibility(View.GONE);
		
		// 获取点击的新闻
		McNews mcNews = m_context.m_initactivity.m_announce_obj.get(position);  
		newsTitleContent.setText(Html.fromHtml(mcNews.getNewsTopic()));
		newsTime.setText(RegUtil.formatDateTime(mcNews.getPublishDate()));
		mcNewsChoose = mcNews;		
					
		// 图片相对路径补全为绝对地址
    	String body = mcNews.getNewsText();
    	// The HTML is loaded below with a null base URL, so relative image paths could not
    	// resolve; every occurrence of this path is rewritten to an absolute address. replaceAll
    	// treats its first argument as a regex, but this path contains no special characters.
    	if (body.contains("/ehcrm/attached/image")) body = body.replaceAll("/ehcrm/attached/image", "http://news.example/ehcrm/attached/image");
    	ApplicationConfig.SystemOutLog("body", body);
    	//显示内容
    	newsContent.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);
    	
    	ScrollView scrollView = (ScrollView)m_context.findViewById(R.id.scorllnews);
    	// Resets the scroll position so a newly opened article starts at its top instead of where
    	// the previous one was left.
    	scrollView.scrollTo(0, 0);		
		
    }
    
    private String MoveUrlPic()
    {
    	if (mcNewsChoose.getNewsText().contains("img")) 
    	{
    		return mcNewsChoose.getNewsText().replaceAll("<img\\s+.*\\s*\\/{0,1}>", "");
    	}
    	
    	return mcNewsChoose.getNewsText();
    }
    
    /* 监听 */
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	// Menu returns true. Back and unlisted keys return false, marking them as not consumed here.
    	boolean result = false;
    	
    	switch(keyCode)
    	{    		
    		case KeyEvent.KEYCODE_MENU:  /* 弹出左侧菜单 */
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
      			
    			result = true;
       		}break;
    		case KeyEvent.KEYCODE_BACK:  /* 退出 */
    		{    			
    			View textlayout = m_context.findViewById(R.id.medicalnewstextlayout);
    			View listlayout = m_context.findViewById(R.id.medicalnewslistlayout);
    			
             	// Mirrors the back button in onClick: the article view returns to the list, and
             	// the list view leaves the screen.
             	if (textlayout.getVisibility() == View.GONE) // 列表显示
             	{
             		if (!IsActivity())         			
             		{                  		
             			ApplicationConfig.SystemOutLog("没有主界面，直接进主界面", null);
             			m_context.go(RegClientMain.class);  
        	    		m_context.HideLeftMenu();
             		}
             		else
             		{
             			ApplicationConfig.SystemOutLog("有主界面,直接关掉", null);
             			m_context.finish();
        	    		m_context.HideLeftMenu();
             		}
             	} 
             	else  // 内容显示
             	{
             		textlayout.setVisibility(View.GONE);
             		listlayout.setVisibility(View.VISIBLE);
             	}
             	
             	result = false;
    		}break;
    		default:break;
    	}  
    	
    	return result;
    }
    
    // 监听主界面存活
	private boolean IsActivity()
	{    	
    	boolean flag = false;
    	
    	ActivityManager am = (ActivityManager)m_context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for up to 300 running tasks and checks only each task's root activity.
		// RegClientMain therefore counts as alive only when it started a task, and an empty list
		// leaves the result false.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(300);
		
		//遍历，查看RegClientMain
		ApplicationConfig.SystemOutLog("list.size()", list.size());
		for (int i = 0 ; i < list.size() ; i++)
		{   		
			ActivityManager.RunningTaskInfo rti = list.get(i);  //获取Activity 
			String strClass = rti.baseActivity.getClassName().toString();

			// Matched by a literal class name, so renaming or moving RegClientMain requires
			// changing this string.
			if (strClass.equals("com.garvevo.homepage.RegClientMain"))
			{  //存在main Activity
				flag = true;
				break;
			}   				
		}
		
		return flag;
	}

}
