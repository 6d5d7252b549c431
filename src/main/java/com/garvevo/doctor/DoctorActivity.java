/*
 * Shows the doctor screen and hands its work to two helpers built around it: InitActivity, which
 * the list adapters reach through the public m_initactivity field, and EventActivity, which
 * receives every click, list item click and key press this activity gets. It registers itself with
 * ExitApplication when created. On each resume it switches the login button between login and
 * logout, by image and by tag text, depending on whether ApplicationConfig.loginUser is set.
 */
package com.garvevo.doctor;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.webservice.daomain.WorkSchedule;
import com.garvevo.xnclient.R;

import java.util.List;

public class DoctorActivity extends FontBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	public List<WorkSchedule> m_workschedule = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor);
		// Both helpers are built after setContentView, so the layout already exists when they are
		// created.
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		
		ExitApplication.getInstance().addActivity(this);
	}
	@Override
	protected void onResume(){
		super.onResume();
		
		// This check runs on every resume rather than once in onCreate, so the button follows
		// login state changes made while this screen was not visible.
		if(ApplicationConfig.loginUser==null){
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		}else{
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
		}
			
		
	}
	@Override
	protected void onStop(){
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		m_eventactivity.onItemClick(parent, view, position, id);	
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns the helper's result, so EventActivity decides whether the key press counts as
		// handled.
		return m_eventactivity.onKeyDown(keyCode, event);
	}		
}
