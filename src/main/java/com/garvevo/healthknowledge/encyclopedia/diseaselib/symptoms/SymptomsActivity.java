/*
 * Symptoms screen activity that sets its layout, then builds InitActivity and EventActivity.
 * InitActivity loads the data and registers this activity as the click and item-click listener.
 * Every click, list item click and key press that reaches this activity is forwarded to
 * EventActivity. The layout must be set before InitActivity is created, because its constructor
 * looks up views.
 */
package com.garvevo.healthknowledge.encyclopedia.diseaselib.symptoms;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class SymptomsActivity extends FontBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.symptoms);
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		ExitApplication.getInstance().addActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume refreshes the login button to match ApplicationConfig.loginUser, showing the
		// login image and label when there is no user and the logout ones otherwise; the label
		// text is stored in the button's tag.
		if (ApplicationConfig.loginUser == null)
		{
			ImageButton imagebutton = (ImageButton) findViewById(R.id.left_menu_userlogin);
			imagebutton.setImageResource(R.drawable.left_menu_userlogin);
			imagebutton.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		}
		else
		{
			ImageButton imagebutton = (ImageButton) findViewById(R.id.left_menu_userlogin);
			imagebutton.setImageResource(R.drawable.left_menu_userlogout);
			imagebutton.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		m_eventactivity.onItemClick(parent, view, position, id);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// EventActivity's return value decides whether the key press is consumed.
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
