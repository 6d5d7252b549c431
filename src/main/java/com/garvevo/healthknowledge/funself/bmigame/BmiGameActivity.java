/*
 * Hosts the BMI screen. onCreate sets the layout before building InitActivity, because
 * InitActivity looks up views and attaches listeners and needs those views to exist. It then
 * builds EventActivity, which handles every click and key press this class forwards to it, and
 * registers the activity with ExitApplication.getInstance(). onResume sets the login button's
 * image and tag from whether ApplicationConfig.loginUser is set, and EventActivity reads that tag
 * to choose between login and logout.
 */
package com.garvevo.healthknowledge.funself.bmigame;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

@SuppressWarnings("rawtypes")
public class BmiGameActivity extends FontBaseActivity implements View.OnClickListener{
	
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bmigame);
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		ExitApplication.getInstance().addActivity(this);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so a login or logout made on another screen shows here when
		// the user returns. EventActivity compares the tag, not the image.
		if(ApplicationConfig.loginUser == null){
			ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(this.getResources().getText(R.string.left_menu_userlogin).toString());
		}else{
			ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(this.getResources().getText(R.string.left_menu_userlogout).toString());
		}
	}


	@Override
	protected void onStop() {
		super.onStop();
	}
	
	
	@Override
	protected void go(Class des){
		super.go(des);
	}


	@Override
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// EventActivity returns true only for back and menu, so other keys reach default handling.
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
