/*
 * Handles clicks and keys for the registration records screen, acting on the RegRecordsActivity
 * passed to the constructor. A click can hide the left menu through the touch overlay, or open
 * another screen from the menu. It can also toggle the menu's slide animation, switch between the
 * records list and a record's detail, load more records or start a refund. Refunds are confirmed
 * in a dialog and allowed at most once per ten seconds by the waitClick flag. The Menu and Back
 * keys repeat the menu toggle and the back-button logic.
 */
package com.garvevo.healthyspace.regrecords;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

import java.util.Timer;
import java.util.TimerTask;

public class EventActivity {
	/**
	 * Set when a refund click is accepted and cleared by a Timer ten seconds later; while it is
	 * set, refund clicks only show a warning toast.
	 */
	private boolean waitClick=false; 
	public RegRecordsActivity m_context = null;
	
	public EventActivity(RegRecordsActivity context){
		m_context = context;
	}	
	
	  /** 
     * 触摸事件 
     */  		
	public void onTouch(View v,MotionEvent event){	

	}
	
	/** 
     * 控件单击事件 
     */  		
	public void onClick(View v){
		int id=v.getId();	
		View touchview=(View)m_context.findViewById(R.id.touchview);
		// While the overlay is visible, a click on it only closes the menu; the return keeps that
		// click out of the switch below.
		if(id==R.id.touchview && touchview.getVisibility()==View.VISIBLE){
			m_context.HideLeftMenu();
			return;
		}	
		switch(id){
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
				ImageButton userlogin=(ImageButton)m_context.findViewById(R.id.left_menu_userlogin);
				// The tag holds either the login or the logout label. A case-insensitive match
				// with the login label opens the login screen; any other tag logs the user out
				// through RegUtil.
				if(m_context.getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString())){
					m_context.go(UserLoginActivity.class);			
				}else{
					RegUtil.logout(m_context);
				}
				m_context.HideLeftMenu();
				break;		
			case R.id.left_menu_setting:
				m_context.go(SystemSetActivity.class);
				m_context.HideLeftMenu();
				break;															
			case R.id.left_menu_outinbutton:
				// State 1 means the menu was last slid in; any other value slides it in. The
				// button thus toggles, and LeftMenuButtonState receives the same new value.
				if(m_context.ileft_menu_animationstate!=1){
					m_context.m_left_menu.startAnimation(m_context.m_leftin);	
					m_context.ileft_menu_animationstate=1;	
					m_context.LeftMenuButtonState(1);
				}else{
					m_context.m_left_menu.startAnimation(m_context.m_leftout);	
					m_context.ileft_menu_animationstate=0;	
					m_context.LeftMenuButtonState(0);
				}
				break;		
			case R.id.regrecordsback://返回按钮
				// Back first returns from a record's detail to the list; only when the list is
				// showing does it finish the screen.
				if(m_context.findViewById(R.id.regrecordsdetaillayout).getVisibility()==View.VISIBLE){
					LinearLayout regrecordslistlayout=(LinearLayout)m_context.findViewById(R.id.regrecordslistlayout);
					LinearLayout regrecordsdetaillayout=(LinearLayout)m_context.findViewById(R.id.regrecordsdetaillayout);
					regrecordslistlayout.setVisibility(View.VISIBLE);
					regrecordsdetaillayout.setVisibility(View.GONE);
				}else{
					m_context.finish();
					m_context.HideLeftMenu();
				}				
				break;		
			case R.id.loadmore://加载更多
				m_context.m_initactivity.loadMoreClick();
				break;	
			case R.id.regrecordsreturnlist://返回按钮
				LinearLayout regrecordslistlayout=(LinearLayout)m_context.findViewById(R.id.regrecordslistlayout);
				LinearLayout regrecordsdetaillayout=(LinearLayout)m_context.findViewById(R.id.regrecordsdetaillayout);
				regrecordslistlayout.setVisibility(View.VISIBLE);
				regrecordsdetaillayout.setVisibility(View.GONE);			
				break;		
			case R.id.regrecordsrefund://退号
				if(!waitClick){
					waitClick=true;
					// The timer runs on its own thread and only clears the flag. The flag is set
					// before the dialog opens, so cancelling still blocks refunds for 10000 ms.
					// For example, a click at 0 s opens the dialog, one at 4 s shows the toast,
					// and one at 11 s opens it again.
					Timer timer=new Timer(); 
					timer.schedule(new TimerTask() { 
						public void run() { 
							//10秒后允许再次点击
							waitClick=false;
					       }
					}, 10000);
					AlertDialog.Builder confirmRefund=new AlertDialog.Builder(m_context);
					confirmRefund.setTitle("确认退号?");
					confirmRefund.setMessage("您确定要退号吗?");
					confirmRefund.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//unRegfrom 2--退号
							m_context.m_initactivity.unRegfrom=2;
							// Runs only from the positive button, after unRegfrom has been set to
							// 2.
							m_context.m_initactivity.sendCancelRegData();
						}
					});
					confirmRefund.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					confirmRefund.show();
				}else{
					// The toast is created with empty text, and the message is set just after.
					Toast t = Toast.makeText(m_context, "",Toast.LENGTH_SHORT);
					t.setText("请勿频繁点击！");
					t.show();	
				}
				break;	
			default:
				break;
		}

	}
	
	/** 
     * 按键事件 
     */  	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu reports true and any unlisted key reports false. Back reports false even after
		// switching from detail to list.
		boolean result=false;
		 switch (keyCode) {  
		 case KeyEvent.KEYCODE_MENU:
			 // Same slide-in or slide-out toggle as the left_menu_outinbutton click.
			 if(m_context.ileft_menu_animationstate!=1){
					m_context.m_left_menu.startAnimation(m_context.m_leftin);
					m_context.ileft_menu_animationstate=1;	
					m_context.LeftMenuButtonState(1);
				}else{
					m_context.m_left_menu.startAnimation(m_context.m_leftout);	
					m_context.ileft_menu_animationstate=0;	
					m_context.LeftMenuButtonState(0);
				}
			 result=true;
		     break;
		 case KeyEvent.KEYCODE_BACK:
			 // Same detail-to-list or finish logic as the regrecordsback button.
			 if(m_context.findViewById(R.id.regrecordsdetaillayout).getVisibility()==View.VISIBLE){
					LinearLayout regrecordslistlayout=(LinearLayout)m_context.findViewById(R.id.regrecordslistlayout);
					LinearLayout regrecordsdetaillayout=(LinearLayout)m_context.findViewById(R.id.regrecordsdetaillayout);
					regrecordslistlayout.setVisibility(View.VISIBLE);
					regrecordsdetaillayout.setVisibility(View.GONE);
				}else{
					m_context.finish();
					m_context.HideLeftMenu();
				}
			 result=false;
			 break; 
		 default:
		     break;
		 }
		 return result;	
	}
}
