package com.garvevo.systemset.opinion;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

/**
 * 
 * 意见反馈控制器
 *
 */
public class OpinionActivity extends FontBaseActivity implements View.OnTouchListener,View.OnClickListener 
{
	/**
	 * 初始化对象
	 */
	public InitActivity m_initactivity = null;
	/**
	 * 事件对象
	 */
	public EventActivity m_eventactivity = null;
	/**
	 * Whether a user was logged in at the previous resume
	 */
	private boolean m_wasLoggedIn = false;

	/**
	 * The layout is set before the helpers are built, so any view lookups they make find its
	 * views.
	 */
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opinion);
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		ExitApplication.getInstance().addActivity(this);
	}
	@Override
	protected void onResume() {
		super.onResume();		
		// The tag carries the label text so a click handler can tell login from logout by
		// comparing strings. It is refreshed on every resume because the login state can change
		// while another screen is open.
		if (ApplicationConfig.loginUser == null){
			ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
 		}else{
 			ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
 		}
		// A logged-in user gets name and phone prefilled and the feedback text is kept. Without a
		// user, all three fields are cleared and the suggestion option is selected again, but only
		// once after a logout, so a guest's unsent text survives leaving the screen.
		if (ApplicationConfig.loginUser != null){
			EditText name = (EditText)findViewById(R.id.opinionyournamecontent);
			EditText phone = (EditText)findViewById(R.id.opinionyourphonecontent);
			name.setText(ApplicationConfig.loginUser.getNameCn());
			phone.setText(ApplicationConfig.loginUser.getMobile());
		}else if (m_wasLoggedIn){
			EditText name = (EditText)findViewById(R.id.opinionyournamecontent);
			EditText phone = (EditText)findViewById(R.id.opinionyourphonecontent);
			EditText content = (EditText)findViewById(R.id.opinioncontentbox);
			RadioButton suggestion = (RadioButton)findViewById(R.id.opinionsuggestion);
			name.setText("");
			phone.setText("");
			content.setText("");
			suggestion.setChecked(true);
		}
		m_wasLoggedIn = ApplicationConfig.loginUser != null;
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * 跳转到指定的界面
	 * @param des
	 */
	protected void go(Class des)
	{
		super.go(des);
	}
	@Override
	public void onClick(View view) {
		m_eventactivity.onClick(view);
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		m_eventactivity.onTouch(view, event);
		// Returning false leaves the touch unconsumed, so the view's own handling, such as a
		// click, still runs.
		return false;
	}	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
