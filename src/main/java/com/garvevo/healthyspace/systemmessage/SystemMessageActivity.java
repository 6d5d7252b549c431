/*
 * Hosts the system-message screen and serves as the listener for its views. It forwards every
 * click, touch, item click and key press to an EventActivity, while InitActivity performs the
 * setup. On each resume it sets the left-menu login button's image and tag to match the login
 * state. When the screen stops, it resets to the list pane.
 */
package com.garvevo.healthyspace.systemmessage;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class SystemMessageActivity extends FontBaseActivity implements View.OnTouchListener,View.OnClickListener, AdapterView.OnItemClickListener{
	
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before InitActivity is built, because that constructor looks up
		// views in it.
		setContentView(R.layout.systemmessage);
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		ExitApplication.getInstance().addActivity(this);
	}
	protected void onResume(){
		super.onResume();
		if(ApplicationConfig.loginUser == null){
			ImageButton left_menu_userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			left_menu_userlogin.setImageResource(R.drawable.left_menu_userlogin);
			// EventActivity compares this tag text, not the image, to decide between login and
			// logout.
			left_menu_userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		} 
		else{
			ImageButton left_menu_userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			left_menu_userlogin.setImageResource(R.drawable.left_menu_userlogout);
			left_menu_userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
		}
	}
	protected void onStop() {
		super.onStop();
		// Resetting here makes a return to the screen show the list instead of a message that was
		// open before.
		View systemmessagetextlayout = findViewById(R.id.systemmessagetextlayout);
		View systemmessagelistlayout = findViewById(R.id.systemmessagelistlayout);
		systemmessagetextlayout.setVisibility(View.GONE);
		systemmessagelistlayout.setVisibility(View.VISIBLE);
	}
	protected void go(Class des){
		super.go(des);
	}
	public void onClick(View view) {
		m_eventactivity.onClick(view);
	}
	public boolean onTouch(View view, MotionEvent event){
		m_eventactivity.onTouch(view, event);
		// Returning false leaves the touch unconsumed, so the view's normal touch handling,
		// including clicks, still runs.
		return false;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		m_eventactivity.onItemClick(parent, view, position, id);
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// EventActivity's result decides whether the key is consumed; keys it has no case for
		// return false.
		return  m_eventactivity.onKeyDown(keyCode, event);
	}
}
