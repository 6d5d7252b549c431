/*
 * Search screen activity that delegates its work. onCreate inflates the search layout, then
 * creates InitActivity before EventActivity, because EventActivity's constructor animates the top
 * menu that InitActivity looks up. It also registers itself with ExitApplication. Clicks, touches,
 * list-row clicks and key presses are forwarded to the two helpers. onResume updates the login
 * button from ApplicationConfig.loginUser and reruns the search when the saved query differs from
 * the field's text.
 */
package com.garvevo.search;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class SearchActivity extends FontBaseActivity implements View.OnTouchListener,
		View.OnClickListener, AdapterView.OnItemClickListener {

	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search);
		
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		ExitApplication.getInstance().addActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The tag set here is what EventActivity compares with the login string to choose between
		// opening the login screen and logging out.
		if(ApplicationConfig.loginUser == null){
			ImageButton userloginbutton = (ImageButton) this.findViewById(R.id.left_menu_userlogin);
			userloginbutton.setImageResource(R.drawable.left_menu_userlogin);
			userloginbutton.setTag(this.getResources().getText(R.string.left_menu_userlogin).toString());
		}else{
			ImageButton userloginbutton = (ImageButton) this.findViewById(R.id.left_menu_userlogin);
			userloginbutton.setImageResource(R.drawable.left_menu_userlogout);
			userloginbutton.setTag(this.getResources().getText(R.string.left_menu_userlogout).toString());
		}
		if(null != InitActivity.searchStr && InitActivity.searchStr.length() > 0){
			EditText searchInfo_ET = (EditText) this.findViewById(R.id.regchoosesearchtext);
			// The search reruns only when the text differs, so coming back with the same query
			// sends no new request. The first onResume after onCreate finds the two equal, because
			// InitData filled the field from searchStr.
			if(!searchInfo_ET.getText().toString().equals(InitActivity.searchStr)){
				searchInfo_ET.setText(InitActivity.searchStr);
				m_initactivity.InitSearchViewAdapter();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		
	}

	protected void go(Class des) {
		super.go(des);
	}

	public void onClick(View v) {
		m_eventactivity.onClick(v);
	}

	public boolean onTouch(View view, MotionEvent event) {
		m_eventactivity.onTouch(view, event);
		// Returning false leaves the touch unconsumed, so normal handling such as clicks
		// continues.
		return false;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		m_initactivity.onItemClick(parent, view, position, id);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
