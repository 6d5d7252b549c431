/*
 * Shows the personal information screen of the health space for the logged-in user. onCreate sets
 * the personinfo layout and puts new InitActivity and EventActivity helpers in fields inherited
 * from PersonalInfoActivity. Clicks, touches, keys and list selections are forwarded to the
 * EventActivity. Each onResume updates the login button and, for a logged-in user, fills in the
 * name and the registration points. Without a user it opens the login screen once and finishes the
 * screen on any later resume.
 */
package com.garvevo.healthyspace.personinfo;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.healthyspace.main.MyHealthySpace;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.xnclient.R;

/**
 * @Description:健康空间-个人信息设置
 */
public class PersonInfoActivity extends PersonalInfoActivity implements View.OnTouchListener,View.OnClickListener,AdapterView.OnItemSelectedListener{
	
	/**
	 * Counts resumes without a logged-in user, to decide between the login screen and closing
	 * this screen.
	 */
	private int onResumeTimes = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfo);
		m_initactivity=new InitActivity(this);	
		m_eventactivity=new EventActivity(this);
		ExitApplication.getInstance().addActivity(this);
	}
	
	  /** 
     * 页面显示时刷新登录状态 
     */  		
	@Override
	protected void onResume() {
		super.onResume();	
		if(ApplicationConfig.loginUser==null){
			ImageButton userlogin=(ImageButton)this.findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			// The tag holds the login label text, which lets the button's state be read back from
			// the button itself.
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());		
		}else{
			ImageButton userlogin=(ImageButton)this.findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());		
		}
		// Returning from the login screen without logging in closes this screen instead of
		// opening the login screen again.
		if(ApplicationConfig.loginUser==null){
			// onResumeTimes is never reset, so only the first resume without a user leads to the
			// login screen.
			if(onResumeTimes<1){
				this.go(UserLoginActivity.class);
				onResumeTimes+=1;
			}else{
				finish();
			}
		}else{  
			// Points are regNum times 60; for regNum 2 the text shows 2 registrations and 120
			// points.
			final Integer regNum = MyHealthySpace.regNum;
			final TextView name=(TextView)this.findViewById(R.id.personinfoaccountname);
			final TextView times=(TextView)this.findViewById(R.id.personinfoaccountinquiry);
			name.setText("欢迎您:"+ApplicationConfig.loginUser.getNameCn());
			times.setText("有效挂号"+regNum+"次，积分"+(regNum*60)+"分");	
		}	
	}
	

	protected void onStop(){  
	    super.onStop();  
	}  
	
    /** 
     * 跳转到下一个页面 
     */  
    protected void go(Class des){   
        super.go(des);
    }
	
	/** 
     * 控件单击事件 
     */  		
	public void onClick(View v){
		m_eventactivity.onClick(v);
	}
	
	/** 
     * 列表选择事件 
     */  
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		m_eventactivity.onItemSelected(parent, view, position, id);
	}
	
	public void onNothingSelected(AdapterView<?> parent) {
		
	}	
	
	/** 
     * 触摸事件 
     */  	
	public boolean onTouch(View view, MotionEvent event) {
		m_eventactivity.onTouch(view, event);
		// Returning false leaves the touch unconsumed, so the view still handles it.
		return false;
	}
	
	/** 
     * 按键事件 
     */  	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The helper decides whether the key is consumed.
		return m_eventactivity.onKeyDown(keyCode, event);	
	}
}
