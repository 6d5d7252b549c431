/*
 * Screen showing the about text. After setting the layout, it builds the init helper, which fills
 * the text and wires the back button, then the event helper, and registers with ExitApplication.
 * Clicks and key presses go to the event helper, which finishes the screen on back.
 */
package com.garvevo.healthyspace.settings.aboutours;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class AboutOursActivity extends FontBaseActivity implements View.OnClickListener{
    public InitActivity m_initactivity=null;
    public EventActivity m_eventactivity=null;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutours);
		// Must follow setContentView, since InitActivity looks up views in this layout.
		m_initactivity=new InitActivity(this);
		m_eventactivity=new EventActivity(this);
		ExitApplication.getInstance().addActivity(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void go(Class des) {
		super.go(des);
	}

	@Override
	public void onClick(View view) {
		m_eventactivity.onClick(view);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}

}
