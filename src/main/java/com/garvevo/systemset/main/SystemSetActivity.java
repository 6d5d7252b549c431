/*
 * Hosts the settings screen. onCreate inflates the layout, lets InitActivity wire its views,
 * creates the EventActivity that the click, touch and key callbacks forward to, and registers the
 * activity with ExitApplication. onResume sets the image and tag of the left-menu login button
 * from the login state. EventActivity reads that tag to choose between opening login and logging
 * out.
 */
package com.garvevo.systemset.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.weibo.sina.WeiboActivity;
import com.garvevo.xnclient.R;

public class SystemSetActivity extends WeiboActivity implements View.OnTouchListener,View.OnClickListener{
	
    public InitActivity m_initactivity = null;
    public EventActivity m_eventactivity = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before InitActivity is built, because its lookups by id need the inflated
        // layout.
        setContentView(R.layout.systemset);
        m_initactivity = new InitActivity(this);
        m_eventactivity = new EventActivity(this);
        ExitApplication.getInstance().addActivity(this);
        LinearLayout ll=(LinearLayout)findViewById(R.id.systemsetweibolayout);
        // This layout is not in InitActivity's list, so it gets its own listener here. That
        // listener calls the inherited attention() and does not go through EventActivity.
        ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				attention();
			}
		});
    }
  
    protected void onResume(){
    	super.onResume();
    	// Runs on each return to the screen, so a login or logout done on another screen shows up
    	// here.
    	if(ApplicationConfig.loginUser == null){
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
    protected void onStop() {
        super.onStop();
    }
    
    protected void go(Class des) {
    	super.go(des);
	}
    
    
    
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		m_eventactivity.onTouch(v, event);
        // Returning false leaves the touch unconsumed.
        return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
