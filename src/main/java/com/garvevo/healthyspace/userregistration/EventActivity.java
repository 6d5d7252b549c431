/*
 * Handles clicks and key presses for the user registration screen on behalf of
 * UserRegistrationActivity, whose views, left-menu fields and navigation methods it drives
 * directly. onClick routes left-menu items to other screens and toggles the slide-in menu. For the
 * verification button, onClick sends an SMS code while a Timer counts down through myHandler.
 * submitRegUserInfo validates each form field in order, checks the typed code against the one
 * sent, and registers the user. randomCode and codeMobile link the two paths, so a code must be
 * sent before a submit can succeed.
 */
package com.garvevo.healthyspace.userregistration;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.util.ValUtil;
import com.garvevo.webservice.daomain.AmsUser;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EventActivity {
	 /**
	  * Set for 30 seconds once a submit reaches the server call and cleared by a Timer thread;
	  * while it is set, further submits only show a toast.
	  */
	 private boolean waitClick = false;
	
	 public UserRegistrationActivity m_context = null;
	
	 public EventActivity(UserRegistrationActivity context) {
			m_context = context;
		}
	 
	 /**
	  * Six-digit code last sent by SMS; codeMobile holds the number it went to. Both must match
	  * the form at submit, and both stay null until a code is sent, so an earlier submit fails its
	  * code check.
	  */
	 public String randomCode;//随机数字
	 private String codeMobile;
	 
	 @SuppressLint({ "HandlerLeak", "CutPasteId" })
		private Handler myHandler = new Handler() {  
		   	     public void handleMessage(Message msg) {   
		   	         super.handleMessage(msg); 
		   	         switch(msg.what){
		   	         case 0:
			   	    		  TextView v=(TextView)m_context.findViewById(R.id.userregistrationverification);
			   	    		  int num=msg.getData().getInt("num"); 
			   	    		  v.setText(num+"秒");
		   	        	  	  break; 
		   	         case 1:
		   	        	 	  TextView v2=(TextView)m_context.findViewById(R.id.userregistrationverification);
		   	        	 	  v2.setTag("FS");
		   	        	 	  v2.setText("发送");
		   	        	 	  break; 
		   	         }		   	         
		   	     }   
		   	 }; 

	 public void onTouch(View view, MotionEvent event) {}

	 public void onClick(View view) {
		int id = view.getId();
		View touchview = m_context.findViewById(R.id.touchview);
		// While the touch overlay is visible, a click on it only closes the menu; other clicks
		// fall through to the switch.
		if (id == R.id.touchview && touchview.getVisibility() == View.VISIBLE) {
			m_context.HideLeftMenu();
		} else {
			switch (view.getId()) {
			case R.id.left_menu_mainpage:
				m_context.go(RegClientMain.class);
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_search:
				m_context.go(SearchActivity.class);
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_register:
				m_context.go(RegisterChoose.class);
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_message:
				m_context.go(SystemMessageActivity.class);
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_userlogin:
				ImageButton userlogin = (ImageButton) m_context.findViewById(R.id.left_menu_userlogin);
				String logintext = m_context.getResources().getText(R.string.left_menu_userlogin).toString();
				// The button's tag equals the login label when nobody is logged in, so that case
				// opens the login screen and any other tag logs out.
				if (logintext.equalsIgnoreCase(userlogin.getTag().toString())) {
					m_context.go(UserLoginActivity.class);
				} else {
					RegUtil.logout(m_context);
				}
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_setting:
				m_context.go(SystemSetActivity.class);
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_outinbutton:
				// State 1 means the menu is shown; each press plays the opposite animation and
				// flips the state and the button look together.
				if (m_context.ileft_menu_animationstate != 1) {
					m_context.m_left_menu.startAnimation(m_context.m_leftin);
					m_context.ileft_menu_animationstate = 1;
					m_context.LeftMenuButtonState(1);
				} else {
					m_context.m_left_menu.startAnimation(m_context.m_leftout);
					m_context.ileft_menu_animationstate = 0;
					m_context.LeftMenuButtonState(0);
				}
				break;
			case R.id.userregistrationback:
				m_context.finish();
				m_context.HideLeftMenu();
				break;
			case R.id.userregistrationverification://点击发送
				//得到手机号码
				EditText et_mobile=(EditText)m_context.findViewById(R.id.userregistrationmobilecontent);
				String mobile=et_mobile.getText().toString().trim();
				
				final Toast t=Toast.makeText(m_context, "", Toast.LENGTH_SHORT);
				
				if(ValUtil.isMobile(mobile)){
				
					final TextView v=(TextView)m_context.findViewById(R.id.userregistrationverification);
		    		// The tag is the button's state: "FS" allows a send, and "WAIT" makes taps do
		    		// nothing until the handler restores "FS". The view must already carry a tag,
		    		// since toString() is called on it.
		    		String vtext=v.getTag().toString();
		    		if("FS".equalsIgnoreCase(vtext)){
		    			v.setTag("WAIT");
		    			final Timer timer=new Timer(); 
		    			TimerTask task=new TimerTask(){   
					   	         // Decremented before each message, so ticks one second apart show
					   	         // 29 down to 1; the 30th tick, about 30 s in, reaches 0, cancels
					   	         // the timer and sends what 1.
					   	         int num=30;   
					   	         public void run(){  
					   	             num--;   
					   	             Message msg=new Message();   
					   	             Bundle bundle = new Bundle();   
					   	             bundle.putInt("num", num); //直接传递基本数据类型
					   	             msg.setData(bundle);
					   	             msg.what=0;   
					   	             if(num<=0){   
					   	            	timer.cancel(); 		   	                
					   	            	myHandler.sendEmptyMessage(1);   
					   	             }else{   
					   	            	 myHandler.sendMessage(msg);   
				   	        		}} 
		    			};
		    			// The countdown starts before the SMS call, so the button stays locked for
		    			// 30 seconds whether or not sending succeeds.
		    			timer.schedule(task, 1000, 1000);	
		    			
		    			randomCode=RegUtil.randomNum(6);  //得到验证码
		    			codeMobile=mobile;
		    			String shortMessage="您医事通用户注册的手机验证代码为:"+randomCode;
		    			String result=RegAction.sendMsg(mobile, shortMessage);
		    			// Success is the string "1"; any other value, including null, takes the
		    			// failure toast.
		    			if("1".equalsIgnoreCase(result)){
		    				t.setText("验证码已发送到您的手机，请注意查收!");
		    				t.show();
		    			}else{
		    				t.setText("验证码短信发送失败了，请重试!");
		    				t.show();
		    			}	    			
		    		}
				} else{
					t.setText("用户手机号码输入有误!");
					t.show();
				}
				break;
			case R.id.userregistrationreginfobutton:
				this.submitRegUserInfo();
				break;
	
			}
		}
	}

	 /**
	  * Returns true only for back and menu, which are consumed here; menu toggles the left menu
	  * exactly as its button does.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			m_context.HideLeftMenu();
			result = true;
			break;
		case KeyEvent.KEYCODE_MENU:
			if (m_context.ileft_menu_animationstate != 1) {
				m_context.m_left_menu.startAnimation(m_context.m_leftin);
				m_context.ileft_menu_animationstate = 1;
				m_context.LeftMenuButtonState(1);
			} else {
				m_context.m_left_menu.startAnimation(m_context.m_leftout);
				m_context.ileft_menu_animationstate = 0;
				m_context.LeftMenuButtonState(0);
			}
			result = true;
			break;
		}
		return result;
	}
	 
	 /**
	  * Checks the fields from top to bottom and returns at the first failure with a toast. Server
	  * lookups run only after a field passes its local checks.
	  */
	 private void submitRegUserInfo(){
		//先检查长度，然后检查某个元素是主键，就查询数据库看表中是否被占用，最后检查这个元素有其它的条件吗
		Toast alert=Toast.makeText(m_context, "", Toast.LENGTH_SHORT);
		
		 //1.1 登录用户长度检查
		EditText et_acct=(EditText)m_context.findViewById(R.id.userregistrationaccountcontent);
		String acct=et_acct.getText().toString().trim();
		ApplicationConfig.SystemOutLog("acct", acct);
		if(acct.length()<1){
			alert.setText("登陆账号不能为空！");
			alert.show();
			return;
		}else if(acct.length()<5 || acct.length()>20){
			alert.setText("登陆账号长度应为5-20个字符！");
			alert.show();
			return;
		}else{
			//1.2:表中是否已经存在条目，如果存在请重选
			Map<String,Object> parm=new HashMap<String,Object>();
			parm.put("method", "getAmsUserByLogonAcct");
			parm.put("logonAcct", acct);
			Map<String,Object> resultMap=RegAction.callMethod(parm);
			
			// The account counts as taken only when the map is non-empty and its "result" entry
			// holds an AmsUser; a null or empty map counts as free.
			if(resultMap!=null && resultMap.size()>0){
				AmsUser findUser=(AmsUser)resultMap.get("result");
				if(findUser!=null){
					alert.setText("用户名被\""+findUser.getNameCn()+"\"占用了，请更换一个再试!");
					alert.show();
					return;
				}			
			} 		
		}
		
		//2.1 用户密码长度检查
		EditText et_pwd1=(EditText)m_context.findViewById(R.id.userregistrationpwd1content);
		String pwd1=et_pwd1.getText().toString().trim();
		if(pwd1.length()<1){
			alert.setText("用户密码不能为空！");
			alert.show();
			return;
		}else if(pwd1.length()<6 || pwd1.length()>20){
			alert.setText("密码长度应为6-20个字符！");
			alert.show();
			return;
		}else{
			//2.2 确认密码是否输入正确
			EditText et_pwd2=(EditText)m_context.findViewById(R.id.userregistrationpwd2content);
			String pwd2=et_pwd2.getText().toString().trim();
			//2.3 确认密码长度检查
			if(pwd2.length()<1){
				alert.setText("确认密码不能为空！");
				alert.show();
				return;
			}else{
				if(!pwd1.equals(pwd2)){
					alert.setText("两次输入的密码不一致！");
					alert.show();
					return;
				}
		  }  	
		}
		
		//3.检查真实姓名长度
		EditText et_realname=(EditText)m_context.findViewById(R.id.userregistrationrealnamecontent);
		String realname=et_realname.getText().toString().trim();
		if(realname.length()<1){
			alert.setText("真实姓名不能为空！");
			alert.show();
			return;
		}else{
			//3.2 检查真实姓名是否有中文组成
			if(!ValUtil.checkChinese(realname)){
				alert.setText("真实姓名只能为中文！");
				alert.show();
				return;
			}
		}
		
		//4.1 检查身份证号码
		EditText et_idnumber=(EditText)m_context.findViewById(R.id.userregistrationidnumbercontent);
		String idnumber=et_idnumber.getText().toString().trim();
		// The number must pass ValUtil.isIdCard. An accepted number is then looked up with
		// RegAction.ckUser, and any returned user means it is already registered.
		if(idnumber!=null && !ValUtil.isIdCard(idnumber)){
			alert.setText("身份证号输入有误，请查证！");
			alert.show();
			return;
		}else{
			//4.2:表中是否已经存在条目，如果存在请重选
			if(idnumber!=null && ValUtil.isIdCard(idnumber)){
				AmsUser u=new AmsUser();
				u.setIdCard(idnumber);
				AmsUser fu=RegAction.ckUser(u);
				if(fu!=null){
					alert.setText("身份证号已经被\""+fu.getNameCn()+"\"占用，请查证！");
					alert.show();
					return;
				}
			}
		}
		
		//5.1 检查联系手机
		EditText et_mobile=(EditText)m_context.findViewById(R.id.userregistrationmobilecontent);
		String mobile=et_mobile.getText().toString().trim();
		if(mobile.length()<1){
			alert.setText("联系手机不能为空！");
			alert.show();
			return;
		}else{
			//5.2 检查联系手机是否有效
			if(!ValUtil.isMobile(mobile)){
				alert.setText("联系手机输入不正确！");
				alert.show();
				return;
			}
		}
		
		//6.检查验证代码是否为空
		EditText et_verificationcode=(EditText)m_context.findViewById(R.id.userregistrationverificationcodecontent);
		String verificationcode=et_verificationcode.getText().toString().trim();
		if(verificationcode.length()<1){
			alert.setText("验证代码不能为空！");
			alert.show();
			return;
		}else{
			// Changing the mobile number after sending makes this fail, so a new code must be sent
			// for the new number.
			if(!verificationcode.equals(randomCode) || !mobile.equals(codeMobile)){
				alert.setText("验证代码错误！");
				alert.show();
				return;
			}
		}
		
		//得到地址
		EditText et_address=(EditText)m_context.findViewById(R.id.userregistrationaddresscontent);
		// The address has no check and may be empty.
		String address=et_address.getText().toString().trim();
		 
		//那么，通过以上检查，就可以进行数据插入操作，判断一下是否在30秒内反复点击提交按钮
		if(!waitClick){
			waitClick=true;
			final Timer timer=new Timer();
			
			TimerTask task=new TimerTask(){   
		   	         public void run(){  
		   	         waitClick=false;}
			}; 
			timer.schedule(task, 30000);
			
			//真正开始插入新注册的用户
			AmsUser regUser=new AmsUser();
			regUser.setLogonAcct(acct);
			regUser.setLogonPwd(pwd1);
			regUser.setNameCn(realname);
			regUser.setIdCard(idnumber);
			regUser.setMobile(mobile);
			regUser.setHomeAddr(address);
			regUser.setUserTypeId(new BigDecimal(1));
			regUser.setIsActive("1");
			AmsUser okUser=RegAction.addUser(regUser);
			// A null result means failure and the screen stays open for a retry; success closes
			// it.
			if(okUser==null){
				alert.setText("注册用户失败了，请重试！");
				alert.show();
			}else{
				alert.setText("注册用户成功了！");
				alert.show();
				m_context.finish();
			}
		}else{
			alert.setText("请勿频繁点击！");
			alert.show();
			return;
		}
	} 

}
