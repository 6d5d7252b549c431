/*
 * Hosts the news screen: it inflates the layout, hands setup to InitActivity and forwards every
 * click, item tap and key event to EventActivity. onResume keeps the login button's image and tag
 * in step with the login state, and EventActivity reads that tag to choose login or logout. onStop
 * resets the screen to its list view.
 */
package com.garvevo.guideservice.foramry;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.weibo.sina.WeiboActivity;
import com.garvevo.xnclient.R;

public class ForAmryActivity extends WeiboActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	 public InitActivity m_initactivity = null;
	 public EventActivity m_eventactivity = null;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before InitActivity is built, because its constructor looks up
		// views and registers this activity as their listener.
		setContentView(R.layout.foramry);		
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		ExitApplication.getInstance().addActivity(ForAmryActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ApplicationConfig.loginUser == null) {
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin)
					.toString());
		} else {
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources()
					.getText(R.string.left_menu_userlogout).toString());
		}
	}
      
	@Override
	protected void onStop() {
		super.onStop();
		// Resetting here means that coming back to the screen shows the list rather than the last
		// opened item.
		LayoutShowOrHide(R.id.foramrytextlayout,false);
		LayoutShowOrHide(R.id.foramrylistlayout,true);
	}
	
	@Override
	protected void go(Class des) {
		super.go(des);
	}
	
	@Override
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		m_eventactivity.onItemClick(parent, view, position, id);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}
	
}
