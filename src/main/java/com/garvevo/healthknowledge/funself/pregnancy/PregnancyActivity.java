/*
 * Hosts the pregnancy self-test screen. onCreate sets the pregnancy layout, then InitActivity
 * prepares views and listeners, and clicks and keys go to EventActivity. onResume sets the login
 * button's image and tag from whether a user is logged in, as the menu screen does.
 */
package com.garvevo.healthknowledge.funself.pregnancy;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

/**
 * 趣味自测-怀孕自测
 */
public class PregnancyActivity extends FontBaseActivity implements
		View.OnClickListener {
	public InitActivity  m_initactivity = null;
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pregnancy);

		// InitActivity needs the layout set above, since it finds views by id.
		m_initactivity = new InitActivity(this);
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
		return m_eventactivity.onKeyDown(iKeyCode, event);
	}
}
