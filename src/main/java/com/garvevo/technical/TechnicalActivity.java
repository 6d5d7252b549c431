/*
 * Activity for the technical news screen, built on WeiboActivity. onCreate sets the layout before
 * creating InitActivity, which looks up views and starts loading, and then EventActivity, which
 * handles every click, row tap and key that this class forwards. onResume sets the login button's
 * image and tag from ApplicationConfig.loginUser, and EventActivity reads that tag to choose
 * between login and logout.
 */
package com.garvevo.technical;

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
 * 技术专区控制器
 *
 */
public class TechnicalActivity extends WeiboActivity implements View.OnClickListener,AdapterView.OnItemClickListener
{
	/**
	 * 初始化对象
	 */
	public InitActivity m_initactivity = null;
	/**
	 * 事件对象
	 */
	public EventActivity m_eventactivity = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Must precede InitActivity, whose constructor finds views in this layout.
		setContentView(R.layout.technical);
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		ExitApplication.getInstance().addActivity(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The tag is rewritten on every resume, so it follows logins and logouts done on other
		// screens.
		if (ApplicationConfig.loginUser == null){
			ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
 		}else{
 			ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
 		}
	}
	@Override
	protected void onStop() 
	{
		super.onStop();
		// Called with false for the detail layout and true for the list layout.
		LayoutShowOrHide(R.id.technicaltextlayout,false);
		LayoutShowOrHide(R.id.technicallistlayout, true);
	}
	/**
	 * 跳转到指定的界面
	 * @param des
	 */
	protected void go(Class des)
	{
		super.go(des);
	}
	@Override
	public void onClick(View view) {
		m_eventactivity.onClick(view);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		m_eventactivity.onItemClick(parent, view, position, id);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is whatever EventActivity returns: true for MENU, false for BACK and every
		// other key.
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
