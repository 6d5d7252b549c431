/*
 * Main information-query screen: after the superclass setup it inflates the inquirysermain layout,
 * creates the init and event helpers, and registers itself with the ExitApplication singleton. On
 * each resume it sets the left-menu login button's image and tag from ApplicationConfig.loginUser.
 * Click, touch and key events are passed on to m_eventactivity, which the superclass declares.
 */
package com.garvevo.inquiryservice.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

/**
 * 信息查询主界面
 *
 */
public class InquirySerMainActivity extends InquiryServiceMainActivity implements View.OnTouchListener,View.OnClickListener{
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquirysermain);
        m_initactivity = new InitActivity(this);
        m_eventactivity = new EventActivity(this);
        ExitApplication.getInstance().addActivity(this);       
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The tag holds the matching label string (login when nobody is signed in, logout
        // otherwise), so other code can read the button's current role by comparing text instead
        // of checking the image.
        if (ApplicationConfig.loginUser == null) {
			ImageButton userlogin = (ImageButton)this.findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin)
					.toString());
		} else {
			ImageButton userlogin = (ImageButton)this.findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout)
				.toString());
		}
    }
    
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void go(Class des) {
		super.go(des);
	}
	
	/*
	 * 单击事件
	 */
	@Override
	public void onClick(View v){
		m_eventactivity.onClick(v);
	}
	
	/*
	 * 触摸事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event){
		// The helper's result is ignored; returning false reports the touch as not consumed, so
		// the view's own click handling still runs.
		m_eventactivity.onTouch(v, event);
		return false;
	}
	
	/*
	 * 按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The helper's boolean decides whether the key counts as consumed.
		return m_eventactivity.onKeyDown(keyCode, event);
	}

}
