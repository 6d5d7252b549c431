/*
 * Runs the news screen. It sets the medicalnews layout, has InitActivity load the list and wire up
 * its views, and forwards clicks, list taps and keys to EventActivity. Each resume refreshes the
 * login button's image and tag from ApplicationConfig.loginUser and, once the first load has
 * finished, reloads the news. Each stop puts the screen back on its list side.
 */
package com.garvevo.guideservice.medicalnews;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.weibo.sina.WeiboActivity;
import com.garvevo.xnclient.R;

/**
 * 机构新闻
 *
 */
public class MedicalNewsActivity extends WeiboActivity implements View.OnClickListener,AdapterView.OnItemClickListener
{	
    public InitActivity  m_initactivity = null;  //数据初始化
    public EventActivity m_eventactivity = null;  //事件监听
    
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        // Set before InitActivity is built, because that constructor finds views and starts the
        // load.
        setContentView(R.layout.medicalnews);
        
        // 初始化
        m_initactivity  = new InitActivity(this);
        m_eventactivity = new EventActivity(this);
        
        //把Activity添加到ActivityList
        ExitApplication.getInstance().addActivity(this);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		if (ApplicationConfig.loginUser == null)
		{  //未登录
			ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			
			//记录当前操作
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		}
		else 
		{
			ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			
			//记录当前操作
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
		}
		
		//非初次进入时重新加载数据
		if (!m_initactivity.IsFrist)
		{
			ApplicationConfig.SystemOutLog("No Frist......................", null);
			m_initactivity.InitData();
		}
	}
	   
	@Override
	protected void onStop() 
	{
		super.onStop();
		
		//隐藏具体资讯内容，显示列表
		LayoutShowOrHide(R.id.medicalnewstextlayout,false);
		LayoutShowOrHide(R.id.medicalnewslistlayout,true);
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
    
    /* event listener, Listview */
	public void onItemClick(AdapterView<?> parent,
				View view, int position, long id) 
	{
		m_eventactivity.onItemClick(parent, view, position, id);
	}
    
    /* 事件监听 */
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	return m_eventactivity.onKeyDown(keyCode, event);
    }
    
}
