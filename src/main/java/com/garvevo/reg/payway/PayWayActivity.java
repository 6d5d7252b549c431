/*
 * Payment-method screen: onCreate sets the layout, InitActivity fills it, and every click, item
 * tap and key press is passed straight to EventActivity. onResume refreshes the login menu
 * button's image and tag from ApplicationConfig.loginUser. EventActivity reads that tag to choose
 * between login and logout.
 */
package com.garvevo.reg.payway;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

import java.util.HashMap;

public class PayWayActivity extends FontBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payway);
		// InitActivity needs the layout set above, and EventActivity's handlers rely on fields
		// InitActivity assigns, such as m_left_menu.
		m_initactivity=new InitActivity(PayWayActivity.this);
		m_eventactivity=new EventActivity(PayWayActivity.this);
		
		ExitApplication.getInstance().addActivity(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (ApplicationConfig.loginUser == null) {
			// EventActivity.onClick compares this tag text against the login label, so both
			// branches must use these same string resources.
			ImageButton userloginMenu_button = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userloginMenu_button.setImageResource(R.drawable.left_menu_userlogin);
			userloginMenu_button.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		} else {
			ImageButton userloginMenu_button = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userloginMenu_button.setImageResource(R.drawable.left_menu_userlogout);
			userloginMenu_button.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * Overriding go here makes it reachable from this package, which lets EventActivity call it
	 * even though EventActivity is not a subclass.
	 */
	@Override
	protected void go( @SuppressWarnings("rawtypes")Class des) {
		super.go(des);
	}
	@Override
	protected void go(Class<?> des,HashMap<String, Object> params){
		super.go(des, params);
	}
	@Override
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		m_eventactivity.onItemClick(parent, view, position, id);
	}
	/**
	 * 按键事件处理(返回键与菜单键)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// EventActivity returns true only for back and menu; the base class is never called.
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
