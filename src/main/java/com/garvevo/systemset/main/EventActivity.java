/*
 * Routes taps and key presses for the settings screen, acting on the SystemSetActivity it was
 * built with. onClick first lets a tap on the visible touch overlay just close the left menu. It
 * then switches on the view id: most entries open a screen through go and close the menu, while
 * others ask in a dialog before closing the app or placing a call. The toggle button and the MENU
 * key share the activity's ileft_menu_animationstate flag, so both stay in step.
 */
package com.garvevo.systemset.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.healthyspace.userregistration.UserRegistrationActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.aboutxn.AboutXNActivity;
import com.garvevo.systemset.opinion.OpinionActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

public class EventActivity {

	public SystemSetActivity m_context = null;
	
	public EventActivity(SystemSetActivity context )
	{
		m_context = context;
	}
	
	
	/**
	 * Called by SystemSetActivity.onTouch and does nothing; that caller returns false, so touches
	 * go on to normal handling.
	 */
	public void onTouch(View v, MotionEvent event) {
	}
	
	public void onClick(View v)
	{
		int id = v.getId();
		// Looked up on every click. When the overlay is hidden, a tap on it falls to the switch,
		// which has no case for touchview, so nothing happens.
		View touchview = (View)m_context.findViewById(R.id.touchview);
		// a tap on the visible overlay only closes the left menu
		if((id==R.id.touchview)&&(touchview.getVisibility()==View.VISIBLE))  {
			m_context.HideLeftMenu();
			return;
		}
		switch(id)
		{
		case R.id.systemsetclosesoft:
			AlertDialog.Builder alert2 = new AlertDialog.Builder(m_context);
			alert2.setTitle("提示");
			alert2.setMessage("确定要关闭软件吗？");
			alert2.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				   // Runs before exit(). With no logged-in user this step is skipped and exit()
				   // runs alone.
				   if(ApplicationConfig.loginUser != null){
					 m_context.updateLoginLogOut();
				   }
				   ExitApplication.getInstance().exit();
				
				}
			});
			alert2.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				    dialog.cancel();
				}
			});
			alert2.show();
			break;
		case R.id.systemsetlogin:
			m_context.go(UserLoginActivity.class);
			m_context.HideLeftMenu();
			break;
		case R.id.systemsetregaccount:
			m_context.go(UserRegistrationActivity.class);
			
			m_context.HideLeftMenu();
			break;
		case R.id.systemsetupdatelayout:
			m_context.HideLeftMenu();
			// Sends a broadcast with the extra "what" set to 1 and then finishes this screen. What
			// happens next is left to whatever receiver listens for that action.
			Intent i = new Intent("com.garvevo.homepage.RegClientMain");
			i.putExtra("what", 1);
			m_context.sendBroadcast(i);
			m_context.finish();
			break;
		case R.id.systemsetaboutxnlayout:
			m_context.go(AboutXNActivity.class);
			m_context.HideLeftMenu();
			break;
		case R.id.systemsetopinionlayout:
			m_context.go(OpinionActivity.class);
			m_context.HideLeftMenu();
			break;
			
		case R.id.systemsetserverphonelayout:
			
			// Only the positive button builds the ACTION_CALL intent, and the negative button just
			// cancels, so no call starts without a second tap.
			AlertDialog.Builder alert3 = new AlertDialog.Builder(m_context);
			alert3.setTitle("提示");
			alert3.setMessage("确定要拨打02300000000吗？");
			alert3.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent phoneIntent = new Intent("android.intent.action.CALL", 
		            Uri.parse("tel:02300000000"));
					m_context.startActivity(phoneIntent);
				}
	
			});
			alert3.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			alert3.show();
			break;
		case R.id.systemsetserver400layout:
			
			// Uses the same confirm-then-call flow as the case above. The number appears in both
			// the message and the tel: URI, so the two must be edited together.
			AlertDialog.Builder alert2_ = new AlertDialog.Builder(m_context);
			alert2_.setTitle("提示");
			alert2_.setMessage("确定要拨打4000000000吗？");
			alert2_.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent phoneIntent = new Intent("android.intent.action.CALL", 
		            Uri.parse("tel:4000000000"));
					m_context.startActivity(phoneIntent);
				}
	
			});
			alert2_.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			alert2_.show();
			break;
		case R.id.systemsetback:
			m_context.finish();	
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
		case R.id.left_menu_setting:
			m_context.go(SystemSetActivity.class);
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_mainpage:
			m_context.go(RegClientMain.class);
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_outinbutton:
			// Any state other than 1 counts as closed: the menu plays m_leftin and the state
			// becomes 1. State 1 plays m_leftout and becomes 0, and LeftMenuButtonState gets the
			// same new value.
			if(m_context.ileft_menu_animationstate != 1)
			{
				m_context.m_left_menu.startAnimation(m_context.m_leftin);
				m_context.ileft_menu_animationstate = 1;
				m_context.LeftMenuButtonState(1);
			}
			else
			{
				m_context.m_left_menu.startAnimation(m_context.m_leftout);
				m_context.ileft_menu_animationstate = 0;
				m_context.LeftMenuButtonState(0);
			}
			break;
		case R.id.left_menu_userlogin:
			ImageButton userlogin = (ImageButton)m_context.findViewById(R.id.left_menu_userlogin);
			// SystemSetActivity.onResume sets this tag to the login text when no user is logged in
			// and to the logout text otherwise. A tag equal to the login text, ignoring case,
			// opens login; any other tag logs out through RegUtil.
			if(m_context.getResources().getText(R.string.left_menu_userlogin).toString()
					.equalsIgnoreCase(userlogin.getTag().toString())){
				m_context.go(UserLoginActivity.class);
			}else{
				RegUtil.logout(m_context);
			}
			m_context.HideLeftMenu();
			break;
		}
	}
	
	/**
	 * MENU and BACK return true; every other key returns false, so keys other than MENU and BACK
	 * reach the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		switch(keyCode)    
		{     
		case KeyEvent.KEYCODE_MENU:
			// This is the same toggle as the left_menu_outinbutton click, so a MENU press and a
			// button tap flip the one shared state.
			if(m_context.ileft_menu_animationstate != 1)
			{
				m_context.m_left_menu.startAnimation(m_context.m_leftin);
				m_context.ileft_menu_animationstate = 1;
				m_context.LeftMenuButtonState(1);
			}
			else
			{
				m_context.m_left_menu.startAnimation(m_context.m_leftout);
				m_context.ileft_menu_animationstate = 0;
				m_context.LeftMenuButtonState(0);
			}
			return true;
			
		case KeyEvent.KEYCODE_BACK :
			m_context.finish();
			m_context.HideLeftMenu();
			return true;
		}
		return false;
	}



}
