/*
 * Login screen activity that sets its layout, then hands setup to InitActivity and every listener
 * callback to EventActivity. It registers itself with ExitApplication. On each resume it swaps the
 * left menu's login button between the login and logout image and tag, according to
 * ApplicationConfig.loginUser.
 */
package com.garvevo.healthyspace.userlogin;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class UserLoginActivity extends FontBaseActivity implements  View.OnTouchListener,View.OnClickListener {
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before InitActivity runs, since its view lookups would
		// otherwise find nothing.
		setContentView(R.layout.userlogin);
		m_initactivity = new InitActivity(this);
    	m_eventactivity = new EventActivity(this);
    	 ExitApplication.getInstance().addActivity(this);
    	 
	}

	protected void onResume() {
		super.onResume();
		// EventActivity compares the tag written here to decide between opening the login screen
		// and logging out.
		if (ApplicationConfig.loginUser==null) {
			ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		} else {
			 ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
				userlogin.setImageResource(R.drawable.left_menu_userlogout);
				userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
		}
	}
	
	protected void onStop() {
		super.onStop();
	}
    /** -------------辅助编程------------------ */
	protected void go(Class c) {
		super.go(c);
	}
    /** ------Listener------------- */
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}
	public boolean onTouch(View v, MotionEvent e) {
		m_eventactivity.onTouch(v, e);
		// Returning false leaves the touch unconsumed, so the view's normal handling still runs.
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns the delegate's answer: true for back and menu, false for every other key.
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
