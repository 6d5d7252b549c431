/*
 * Routes clicks and key presses from the login screen to their actions: left-menu navigation,
 * sliding the menu in and out, password visibility and the login check itself. UserLoginActivity
 * forwards its listener callbacks here, and the handlers act back on that activity's views and
 * shared fields, such as the menu animation state. A successful login stores the checked user in
 * ApplicationConfig.loginUser and in a serialized file. The activity's onResume reads that field
 * to choose between the login and logout menu button.
 */
package com.garvevo.healthyspace.userlogin;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthyspace.resetpassword.ResetPasswordActivity;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userregistration.UserRegistrationActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.util.SerializeUtil;
import com.garvevo.webservice.daomain.AmsUser;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

public class EventActivity {
	/**
	 * The owning activity; every view lookup, navigation and finish call here goes through it.
	 */
	public UserLoginActivity m_context = null;
    public EventActivity(UserLoginActivity context)
    {
    	m_context = context;
    }
    // ========Listener=================
    public void onTouch(View v, MotionEvent e){
    	
    }
    public void onClick(View v) {
    	int id = v.getId();
    	View touchview = m_context.findViewById(R.id.touchview);
    	// While the touch overlay is showing, a tap on it only closes the left menu and nothing
    	// else is dispatched.
    	if(id==R.id.touchview&&touchview.getVisibility()==View.VISIBLE)
    	{
    		m_context.HideLeftMenu();
    		return;
    	}
    	switch (id) {
		case R.id.left_menu_mainpage:{
			m_context.go(RegClientMain.class);
			m_context. HideLeftMenu();
			break;
		}
		case R.id.left_menu_search:{
			m_context.go(SearchActivity.class);
			m_context. HideLeftMenu();
			break;
		}
		case R.id.left_menu_register:{
			m_context.go(RegisterChoose.class);
			m_context. HideLeftMenu();
			break;
		}
		case R.id.left_menu_message:{
			m_context.go(SystemMessageActivity.class);
			m_context. HideLeftMenu();
			break;
		}
		case R.id.left_menu_userlogin:{
			ImageButton userlogin = (ImageButton)m_context.findViewById(R.id.left_menu_userlogin);
			// onResume sets the button's tag to either the login or the logout string. A match
			// with the login string means nobody is logged in, so the login screen opens;
			// otherwise the user is logged out.
			if(m_context.getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString()))
			{
				m_context.go(UserLoginActivity.class);
			}else
			{
				RegUtil.logout(m_context);
			}
			m_context. HideLeftMenu();
			break;
		}
		case R.id.left_menu_setting:{
			m_context.go(SystemSetActivity.class);
			m_context.HideLeftMenu();
			break;
		}
		case R.id.left_menu_outinbutton:{
			// State 1 means the menu has been slid in; any other value, including the starting
			// one, slides it in, so each click alternates between the two animations and button
			// states.
			if ( m_context.ileft_menu_animationstate != 1)
			{
				m_context.m_left_menu.startAnimation( m_context.m_leftin);
				m_context. ileft_menu_animationstate = 1;
				m_context. LeftMenuButtonState(1);
			}
			else
			{
				m_context.m_left_menu .startAnimation( m_context.m_leftout);	
				m_context. ileft_menu_animationstate = 0;
				m_context. LeftMenuButtonState(0);
			}
			break;
		}
		case R.id.userloginback:{
			m_context. finish();
			m_context. HideLeftMenu();
			break;
		}
		case R.id.userloginpasswordshow:{
			EditText userloginpasswordcontent = (EditText)m_context.findViewById(R.id.userloginpasswordcontent);
			// Switches between visible and hidden password input, and the button text changes to
			// hide or show to match.
			if(userloginpasswordcontent.getInputType()!=InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
			{
			userloginpasswordcontent.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			TextView title = (TextView)m_context.findViewById(R.id.userloginpasswordshow);
			title.setText("隐藏密码");
			Editable etable = userloginpasswordcontent.getText();
			// Puts the cursor back at the end of the existing text after the input type change.
			Selection.setSelection(etable, etable.length());
			}else
			{
				userloginpasswordcontent.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				TextView title = (TextView)m_context.findViewById(R.id.userloginpasswordshow);
				title.setText("显示密码");
				Editable etable = userloginpasswordcontent.getText();
				Selection.setSelection(etable, etable.length());
			}
			break;
		}
		case R.id.userloginresettitle:{
			
			m_context.go(ResetPasswordActivity.class);
			m_context. HideLeftMenu();
			break;
		}
		case R.id.userloginoginbutton:{
			checkLogin();
			break;
		}
		case R.id.userloginregtitle:{
			m_context.go(UserRegistrationActivity.class);
			m_context. HideLeftMenu();
			break;
		}
    	}
    }
    /**
     * Only back and menu are reported as handled; other keys reach the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: // 返回键
				m_context.finish();
				m_context. HideLeftMenu();
				
				return true;
			case KeyEvent.KEYCODE_MENU:
			{
				
				// Same toggle as the outinbutton click, so the hardware menu key and the on-screen
				// button share one state.
				if ( m_context.ileft_menu_animationstate != 1)
				{
					
					m_context.m_left_menu.startAnimation( m_context.m_leftin);
					m_context. ileft_menu_animationstate = 1;
					m_context. LeftMenuButtonState(1);
				}
				else
				{
					
					m_context.m_left_menu .startAnimation( m_context.m_leftout);	
					m_context. ileft_menu_animationstate = 0;
					m_context. LeftMenuButtonState(0);
				}	
					return true;
			}
		}
		return false;
	}
    /**
     * Checks the entered credentials; a blank field stops with a toast before any call to
     * RegAction.
     */
    private void checkLogin() {
		// 登录验证
		EditText et_acct = (EditText) m_context.findViewById(R.id.userloginaccountcontent);
		EditText et_pwd = (EditText) m_context.findViewById(R.id.userloginpasswordcontent);
		// Trimming means input made only of spaces counts as empty.
		String acct = et_acct.getText().toString().trim();
		String pwd = et_pwd.getText().toString().trim();
		if (acct.length() < 1) {
			Toast.makeText(m_context, "用户名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (pwd.length() < 1) {
			Toast.makeText(m_context, "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		AmsUser user = new AmsUser();
		user.setLogonAcct(acct);
		user.setLogonPwd(pwd);
		// Assigned before the null test, so a failed attempt also leaves
		// ApplicationConfig.loginUser null for the rest of the app.
		ApplicationConfig.loginUser = RegAction.ckUser(user);
		if (ApplicationConfig.loginUser == null) {
			Toast.makeText(m_context, "用户名或密码错误", Toast.LENGTH_SHORT).show();
		} else {// 登陆成功
			// Saves the user under UserLoginActivity.filedir so the login can be read back later,
			// then records the login log and closes the screen.
			SerializeUtil.saveObject(ApplicationConfig.loginUser, UserLoginActivity.filedir+"loginUser.obj");// 保存登录对象

			Toast.makeText(m_context, "登陆成功", Toast.LENGTH_SHORT).show();
			m_context.addLoginLog();// 保存用户登陆日志
			m_context.finish();
		}
	}

}
