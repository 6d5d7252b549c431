/*
 * Hosts the checking-report lookup form. onCreate inflates the layout and builds an InitActivity,
 * which binds the views and the ID-type spinner, and an EventActivity, which receives every
 * forwarded click, touch and key. onResume sets the login button from the login state. A scan
 * result comes back through onActivityResult into the shared number field.
 */
package com.garvevo.inquiryservice.checkingreport.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class CheckingActivity extends FontBaseActivity implements View.OnTouchListener,View.OnClickListener{
	public InitActivity m_initactivity=null;
	public EventActivity m_eventactivity=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checking);
        // InitActivity is built after setContentView because it looks up its views by id in the
        // inflated layout.
        m_initactivity=new InitActivity(this);
        m_eventactivity=new EventActivity(this);
        ExitApplication.getInstance().addActivity(this);
    }
    
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	// The tag written here is what the login button's click handler compares with the login
    	// string to choose between opening the login screen and logging out.
    	if (ApplicationConfig.loginUser==null)
		{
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
    protected void onStop()
    {
    	super.onStop();
    }
    
    @Override
    protected void go(Class des)
	{
		super.go(des);
	}

	@Override
	public void onClick(View v) 
	{
		m_eventactivity.onClick(v);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		m_eventactivity.onTouch(v, event);
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		return m_eventactivity.onKeyDown(keyCode, event);
	}
    
	/** 扫码返回：把识别到的号码填入号码框 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return fills the field, so a cancelled scan leaves the typed number as
		// it was.
		if (resultCode == RESULT_OK) {
			InitActivity.checkingchoosenum.setText(data.getStringExtra("result"));
		}
	}
}
