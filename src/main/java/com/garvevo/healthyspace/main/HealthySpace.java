/*
 * Personal space screen. onCreate builds InitActivity, which finds the avatar view and binds the
 * click targets, then EventActivity, which receives the forwarded clicks and key presses. onResume
 * reloads the name, login name and avatar from the logged-in user every time the screen comes back
 * to the front, so edits made on other screens show up.
 */
package com.garvevo.healthyspace.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;
import com.bumptech.glide.Glide;

/**个人空间界面*/
public class HealthySpace extends FontBaseActivity implements View.OnClickListener {

	//当前类的实例
	public static HealthySpace instance=null;
	
	//所有的初始化动作都封装到该类里
	public InitActivity m_initactivity=null;
	//事件处理类
	public EventActivity m_eventactivity=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before InitActivity is built, because its constructor looks views
		// up by id.
		setContentView(R.layout.healthyspace);
		
		//初始化控制逻辑对象
		m_initactivity=new InitActivity(this);
		m_eventactivity=new EventActivity(this);
		
		instance=this;
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume (){
		super .onResume();
		// MyHealthySpace, which extends this screen, opens the login screen when nobody is logged in
		if(ApplicationConfig.loginUser==null){
			return;
		}
		
		TextView username =(TextView) findViewById(R.id.healthyspace_username);

		// A null getNameCn result shows as empty text rather than the word "null" that
		// concatenation would produce.
		if(ApplicationConfig.loginUser.getNameCn()!=null){
			username.setText(""+ApplicationConfig.loginUser.getNameCn());
		}else{
			username.setText("");
		};

		TextView userid =(TextView) findViewById(R.id.healthyspace_userid);
		userid.setText("登录名:"+ApplicationConfig.loginUser.getLogonAcct());

		if(ApplicationConfig.loginUser.getLogo()!=null){
			// The path from getLogo is appended to a fixed host, and Glide loads the image into
			// the view that InitActivity found.
			String url="http://www.healthportal.example"+ApplicationConfig.loginUser.getLogo();
			Glide.with(this).load(url).into(m_initactivity.userimg);
		}
		else{
			m_initactivity.userimg.setImageResource(R.drawable.common_userimg);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}
}
