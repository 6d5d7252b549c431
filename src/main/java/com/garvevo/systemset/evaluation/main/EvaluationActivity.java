/*
 * Runs the evaluation screen. It inflates the layout, then hands view lookup and listener wiring
 * to InitActivity, and click, touch and key handling to EventActivity. Both helpers reach back
 * through m_context. On every resume the activity resets the login button to match
 * ApplicationConfig.loginUser.
 */
package com.garvevo.systemset.evaluation.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.weibo.sina.WeiboActivity;
import com.garvevo.xnclient.R;

public class EvaluationActivity extends WeiboActivity implements View.OnTouchListener,View.OnClickListener
{
	
public InitActivity m_initactivity = null;
public EventActivity  m_eventactivity = null;
	
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before InitActivity is built, because its constructor looks up left_menu and
		// the buttons in this layout.
		setContentView(R.layout.evaluation);
		
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		ExitApplication.getInstance().addActivity(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// The tag set here is what EventActivity compares to choose between opening the login
		// screen and logging out, so both branches must keep using these two string resources.
		if (ApplicationConfig.loginUser  == null)
		{
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		}
		else
		{
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
		}
		
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	@Override
	protected void go(Class des) 
	{
		super.go(des);
	}
	
	@Override
	public void onClick(View view)
	{
		m_eventactivity.onClick(view);
	}
	
	
	@Override
	public boolean onTouch(View view, MotionEvent event) 
	{
		m_eventactivity.onTouch(view, event);
		// Returning false leaves the touch unconsumed, so the view's own handling still runs.
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) 
	{
		return m_eventactivity.onKeyDown(keyCode, event);
	}
	
}
