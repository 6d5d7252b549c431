/*
 * Hosts the triage screen and hands its work to two helpers. onCreate sets the triage layout
 * first, because InitActivity looks up views in it and starts the body-part load; EventActivity is
 * created after that. The activity is the click and item-click listener for the whole screen and
 * forwards those events and key presses to EventActivity. onResume switches the login button's
 * icon and tag between login and logout depending on whether ApplicationConfig.loginUser is set.
 */
package com.garvevo.guideservice.triage;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class TriageActivity extends FontBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.triage);
		m_initactivity = new InitActivity(TriageActivity.this);
		m_eventactivity = new EventActivity(TriageActivity.this);
		ExitApplication.getInstance().addActivity(this);//添加到退出列表中
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(ApplicationConfig.loginUser==null){
			ImageButton userlogin=(ImageButton)this.findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			// The tag is set to the text of the string that matches the icon being shown.
			userlogin.setTag(this.getResources().getText(R.string.left_menu_userlogin).toString());
		}else{
			ImageButton userlogin=(ImageButton)this.findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(this.getResources().getText(R.string.left_menu_userlogout).toString());
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * 页面跳转
	 */
	@Override
	protected void go(Class des) {
		super.go(des);
	}
	
	@Override
	public void onClick(View view) {
		m_eventactivity.onClick(view);//调用eventactivity中的点击事件
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		m_eventactivity.onItemClick(parent, view, position, id);//调用eventactivity中的项目点击事件
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The return value comes from EventActivity, so it decides whether the key press is
		// consumed.
		return m_eventactivity.onKeyDown(keyCode, event);
	}
	
}
