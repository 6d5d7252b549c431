/*
 * Hosts the fun self-test menu. onCreate sets the layout, then InitActivity finds views and
 * attaches the listeners and the grid adapter, and every click, key and grid item is forwarded to
 * EventActivity. onResume refreshes the login button's image and tag from the logged-in user, and
 * EventActivity reads that tag to choose between login and logout.
 */
package com.garvevo.healthknowledge.funself.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

/**
 * 健康生活-趣味自测
 */
public class FunSelfActivity extends FontBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	public InitActivity  m_initactivity  = null;
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.funself);
		// The layout must be set before this, since InitActivity looks up views by id;
		// EventActivity only keeps the reference.
		m_initactivity  = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ApplicationConfig.loginUser == null) {
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		} else {
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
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

	@Override
	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}

	@Override
	public boolean onKeyDown(int iKeyCode, KeyEvent event) {
		// EventActivity returns true only for back and menu; super.onKeyDown is never called.
		return m_eventactivity.onKeyDown(iKeyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		m_eventactivity.onItemClick(parent, view, position, id);
	}
}
