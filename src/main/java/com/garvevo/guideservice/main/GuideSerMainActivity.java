/*
 * Runs the guide service main screen. It loads the guideservice layout, lets InitActivity wire up
 * its views, and hands every click and key press to EventActivity. onResume sets the login
 * button's image and tag from ApplicationConfig.loginUser, and EventActivity reads that tag to
 * choose between login and logout.
 */
package com.garvevo.guideservice.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

/**
 * 就医指南服务主界面
 */
public class GuideSerMainActivity extends FontBaseActivity implements View.OnClickListener
{	
    public InitActivity  m_initactivity  = null;  //数据初始化
    public EventActivity m_eventactivity = null;  //事件监听
    
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        // Must run before InitActivity is built, because that constructor looks up views in this
        // layout.
        setContentView(R.layout.guideservice);

        // 初始化
        m_initactivity  = new InitActivity(this);
        // Created after InitActivity has registered this activity as the click listener. Both
        // objects exist before the first click reaches onClick.
        m_eventactivity = new EventActivity(this);
        
        //把Activity添加到ActivityList
        ExitApplication.getInstance().addActivity(this);	
	}
    
    @Override
	protected void onResume() 
	{
		super.onResume();
		if (ApplicationConfig.loginUser == null) {  //未登录
			// Runs on every resume, so the button reflects a login or logout done on another
			// screen.
			ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			
			//记录当前操作
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		} else {
			ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			
			//记录当前操作
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
		}
		
	}


	@Override
	protected void onStop() 
	{
		super.onStop();
	}

	/* activity跳转 */
	protected void go(Class des)
	{
		super.go(des);
	}
	
    /* 事件监听 */
    public void onClick(View v)
    {
        m_eventactivity.onClick(v);
    }
    
    /* 事件监听 */
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	return m_eventactivity.onKeyDown(keyCode, event);
    }

}
