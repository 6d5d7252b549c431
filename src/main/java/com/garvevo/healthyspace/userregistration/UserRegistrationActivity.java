/*
 * Runs the user sign-up screen. Each form field is checked when it loses focus, and a check mark
 * is shown when the field passes. onCreate builds two helpers, InitActivity and EventActivity.
 * Clicks, touches and keys are handed to EventActivity. The confirm-password check reads the pwd1
 * field, which the first password check fills in, so that check must run first. The account check
 * runs on a background thread. The ID-number lookup runs on the calling thread.
 */
package com.garvevo.healthyspace.userregistration;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.util.ValUtil;
import com.garvevo.webservice.daomain.AmsUser;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.HashMap;
import java.util.Map;

public class UserRegistrationActivity extends FontBaseActivity implements View.OnTouchListener,View.OnClickListener,View.OnFocusChangeListener{
	
	/**
	 * Holds the trimmed first password as of the last time its field lost focus. It starts as "",
	 * so a non-empty confirm password entered first counts as a mismatch.
	 */
	public String pwd1 = "";
	
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userregistration);
		
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		
		// Registers this screen with ExitApplication's shared instance.
		ExitApplication.getInstance().addActivity(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The button's tag gets the same string resource as its icon, so the button's current
		// state can be read back from the view.
		if(ApplicationConfig.loginUser==null){
			ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());		
		}else{
			ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());		
		}
	}

	
	@Override
	protected void onStop() {
		super.onStop();
	}
	protected void go(Class des){
		super.go(des);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View view) {
		m_eventactivity.onClick(view);	
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	public boolean onTouch(View view, MotionEvent event) {
		m_eventactivity.onTouch(view, event);
		// Returning false leaves the event unconsumed, so the view's own touch and click handling
		// still runs.
		return false;
	}		
	public void onFocusChange(View view, boolean hasFocus) {
		   // One Toast is made per focus loss and reused by whichever branch reports. The cast
		   // assumes this listener is only attached to EditText fields.
		   if(!hasFocus){//失去焦点时校验输入
		    	Toast alert = Toast.makeText(this, "", Toast.LENGTH_SHORT);
				EditText e = (EditText)view;   
		         switch (view.getId()) {
				case R.id.userregistrationaccountcontent:
					String acct = e.getText().toString().trim();
					// The order of checks is empty first, then the 6–20 length range. For example,
					// "abc" has length 3 and gets the length message.
					if(acct.length()<1){
						//非空验证
						alert.setText("登陆账号不能为空！");
						alert.show();
					}else if(acct.length()<6 || acct.length()>20){
						 //长度验证
						 alert.setText("登陆账号长度应为6-20个字符！");
						 alert.show();
					}else{
						//向服务器请求，验证当前账号是否存在（在后台线程请求，结果回到UI线程显示）
						final String account = acct;
						final Toast toast = alert;
						// The lookup goes to a worker thread, and the result is handed to the UI
						// thread with runOnUiThread. Toast and view changes happen there.
						new Thread(){
							public void run(){
								Map<String,Object> parm = new HashMap<String,Object>();
								parm.put("method", "getAmsUserByLogonAcct");
								parm.put("logonAcct", account);
								final Map<String,Object> resultMap = RegAction.callMethod(parm);
								runOnUiThread(new Runnable(){
									public void run(){
										// A null or empty result map shows nothing. A non-null
										// "result" user means the account is taken. A null
										// "result" means it is free, and the check mark is shown.
										if(resultMap!=null && resultMap.size()>0){
											AmsUser findUser = (AmsUser)resultMap.get("result");
											if(findUser!=null){
												toast.setText("用户名被"+findUser.getNameCn()+"占用了，请更换一个再试!");
												toast.show();
											}else{
												//未查询到用户，说明当前账号可用
												ImageView acctImg = (ImageView)findViewById(R.id.userregistrationaccountimg);
												acctImg.setVisibility(ImageView.VISIBLE);
											}
										}
									}
								});
							}
						}.start();
					}
					break;
				case R.id.userregistrationpwd1content:
					// Stored in the field rather than a local variable so the confirm-password
					// case can compare against it.
					pwd1 = e.getText().toString().trim();
					if(pwd1.length()<1){
						//非空验证
						alert.setText("用户密码不能为空！");
						alert.show();
					}else if(pwd1.length()<6 || pwd1.length()>20){
						//长度验证
						alert.setText("密码长度应为6-20个字符！");
						alert.show();
					}else {
						ImageView pwd1Img = (ImageView)findViewById(R.id.userregistrationpwd1img);
						pwd1Img.setVisibility(ImageView.VISIBLE);
					}
					break;
				case R.id.userregistrationpwd2content:
					String pwd2 = e.getText().toString().trim();
					if(pwd2.length()<1){
						//非空验证
						alert.setText("确认密码不能为空！");
						alert.show();
					}else if(!pwd1.equals(pwd2)){
						//密码保证两次输入一致
						alert.setText("两次输入的密码不一致！");
						alert.show();
					}else{
						ImageView pwd2Img = (ImageView)findViewById(R.id.userregistrationpwd2img);
						pwd2Img.setVisibility(ImageView.VISIBLE);
					}
					break;
				case R.id.userregistrationverificationcodecontent:
					// Not trimmed, unlike the other fields, so spaces count. The text must match
					// EventActivity's randomCode exactly.
					String verificationcode = e.getText().toString();
					if(verificationcode.length()<1){
						//非空校验
						alert.setText("验证代码不能为空！");
						alert.show();
					}else if(!verificationcode.equals(m_eventactivity.randomCode)){
						//验证代码错误	
						alert.setText("验证代码错误！");
						alert.show();
					}else{
						ImageView verificationcodeImg = (ImageView)findViewById(R.id.userregistrationverificationcodeimg);
						verificationcodeImg.setVisibility(ImageView.VISIBLE);
					}
					break;
				case R.id.userregistrationrealnamecontent:
					String realname = e.getText().toString().trim();
					if(realname.length()<1){
						//非空验证
						alert.setText("真实姓名不能为空！");
						alert.show();
					}else if(!ValUtil.checkChinese(realname)){
						//中文验证
						alert.setText("真实姓名只能为中文！");
						alert.show();
					}else{
						ImageView realnameImg = (ImageView)findViewById(R.id.userregistrationrealnameimg);
						realnameImg.setVisibility(ImageView.VISIBLE);
					}
					break;
				case R.id.userregistrationidnumbercontent:
					String idnumber = e.getText().toString().trim();
					if(idnumber.length()<1){
						//非空验证
						alert.setText("身份证号不能为空！");
						alert.show();
					}else if(idnumber!=null && idnumber.length()>0 && !ValUtil.isIdCard(idnumber)){
						//格式验证
						 alert.setText("身份证号输入有误，请查证！");
						 alert.show();
					}else if(idnumber!=null&& ValUtil.isIdCard(idnumber)){
						//交给服务器验证该用户是否已经被注册
						AmsUser u = new AmsUser();
						u.setIdCard(idnumber);
						// Unlike the account check, RegAction.ckUser runs here on the calling
						// thread. A non-null user means the ID number is already registered.
						AmsUser fu = RegAction.ckUser(u);
						if(fu!=null){
							alert.setText("身份证号已经被\""+fu.getNameCn()+"\"占用，请查证！");
							alert.show();
						}else{
							ImageView idnumberImg = (ImageView)findViewById(R.id.userregistrationidnumberimg);
							idnumberImg.setVisibility(ImageView.VISIBLE);
						}
					}else{
						ImageView idnumberImg = (ImageView)findViewById(R.id.userregistrationidnumberimg);
						idnumberImg.setVisibility(ImageView.VISIBLE);
					}
					break;
				case R.id.userregistrationmobilecontent:
					String mobile = e.getText().toString().trim();
					if(mobile.length()<1){
						//非空验证
						alert.setText("联系手机不能为空！");
						alert.show();
					}else if(!ValUtil.isMobile(mobile)){
						//格式验证
						alert.setText("联系手机输入不正确！");
						alert.show();
					}
					break;
				default:
					break;
				}		         
		   }
	}
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// The boolean from EventActivity decides whether the key counts as handled.
		return m_eventactivity.onKeyDown(keyCode,event);
	}
	
}
