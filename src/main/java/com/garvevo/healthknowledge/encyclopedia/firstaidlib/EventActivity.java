/*
 * Handles every click, list tap and key press of the first aid library screen for
 * FirstAidLibActivity, which forwards its listener callbacks here. Clicks open or act on the
 * slide-in left menu and switch between the double list layout and the info layout. A left list
 * tap loads the chosen division's departments on a background thread through InitActivity. It then
 * posts message 2002 to a main-thread Handler that rebuilds both list adapters and closes the
 * loading dialog, and Leftpos carries the tapped row from the tap to that Handler.
 */
package com.garvevo.healthknowledge.encyclopedia.firstaidlib;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

public class EventActivity {
	/**
	 * Last tapped left list row. The Handler copies it into InitActivity.leftlist_select so the
	 * adapter highlights that row, and a right list tap resets it to 0.
	 */
	public int Leftpos=0;
	public FirstAidLibActivity m_context = null;
	public EventActivity(FirstAidLibActivity context)
	{
		super();
		this.m_context = context;
	}
	public void onClick(View view)
	{
		int iid = view.getId();
		
		View touchview = this.m_context.findViewById(R.id.touchview);
		
		// The touch view acts as a dismiss area only while visible; a click on it while it is
		// hidden falls into the switch and reaches default.
		if(iid == R.id.touchview && touchview.getVisibility()  == View.VISIBLE )
		{
			this.m_context.HideLeftMenu();
		}
		else
		{
			switch (iid) {
			// Back first leaves the info layout for the double list, and closes the screen only
			// when the info layout is already hidden.
			case R.id.firstaidlibback:
				View myview = this.m_context.findViewById(R.id.firstaidlibinfolayout);
				if(myview.getVisibility() == View.VISIBLE)
				{
					this.m_context.LayoutShowOrHide(R.id.firstaidlibinfolayout,false);
					this.m_context.LayoutShowOrHide(R.id.firstaidlibdoublelistlayout,true);
				}
				else
				{
					this.m_context.finish();
					this.m_context.back();
				}
				break;
			case R.id.left_menu_outinbutton:
			{
				// State 1 means the menu is slid in; any other value, including the initial 0,
				// slides it in, so each click flips between the two.
				if(this.m_context.ileft_menu_animationstate !=1)
	            {
	                this.m_context.m_left_menu.startAnimation(this.m_context.m_leftin);
	                this.m_context.ileft_menu_animationstate =1;
	                this.m_context.LeftMenuButtonState(1);
	            }
	            else
	            {
	                this.m_context.m_left_menu.startAnimation(this.m_context.m_leftout);
	                this.m_context.ileft_menu_animationstate =0;
	                this.m_context.LeftMenuButtonState(0);
	            }
				break;
			}
			case R.id.left_menu_register:
			{
				this.m_context.HideLeftMenu();
				break;
			}
			case R.id.left_menu_message:
			{
				this.m_context.go(SystemMessageActivity.class);
				this.m_context.HideLeftMenu();
				break;
			}
			case R.id.left_menu_setting:
			{
				this.m_context.go(SystemSetActivity.class);
				this.m_context.HideLeftMenu();
				break;
			}
			case R.id.left_menu_userlogin:
			{
				ImageButton userlogin = (ImageButton)this.m_context.findViewById(R.id.left_menu_userlogin);
				// onResume sets this button's tag to the login or logout text. A tag matching the
				// login text (ignoring case) means nobody is logged in, so it opens the login
				// screen; otherwise it logs out.
				if(this.m_context.getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString()))
				{
					this.m_context.go(UserLoginActivity.class);
				}
				else
				{
					RegUtil.logout(this.m_context);
				}
				this.m_context.HideLeftMenu();
				break;
			}
			case R.id.left_menu_mainpage:
			{
				this.m_context.go(RegClientMain.class);
				this.m_context.HideLeftMenu();
				break;
			}
			default:
				break;
			}
		}
	}
	@SuppressLint("CutPasteId")
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		int iid = parent.getId();
		switch (iid) {
		case R.id.firstaidlibleftlist:
			Leftpos = position;
			
			// Row 0 is the synthetic all-departments entry, cached under the org id plus "_null";
			// other rows are cached under their division's dep id. The loading dialog shows only
			// on a cache miss, when the thread will call the web service.
			if(position ==0)
			{
				if(!this.m_context.m_initactivity.MapHasDepartment(RegClientMain.xnorg.getOrgId().toString()+"_"+"null"))
				{
					this.m_context.m_dataloaddialog.show();
				}
			}
			else
			{
				if(!this.m_context.m_initactivity.MapHasDepartment(this.m_context.m_initactivity.m_division.get(position).getDepId().toString()))
				{
					this.m_context.m_dataloaddialog.show();
				}
			}
			// The update runs off the main thread and so must not touch views; it hands back to
			// the Handler with message 2002.
			new Thread(){
				@Override
				public void run()
				{
					if(position ==0)
					{
						m_context.m_initactivity.UpdateDepartmentAll();
					}
					else
					{
						m_context.m_initactivity.UpdateDepartment(position);
					}
					m_context.m_initactivity.leftlist_select = position;
					
					handler.sendEmptyMessage(2002);
				}
			}.start();
			break;
		case R.id.firstaidlibrightlist:
			Leftpos = 0;
			this.m_context.LayoutShowOrHide(R.id.firstaidlibinfolayout,true);
			this.m_context.LayoutShowOrHide(R.id.firstaidlibdoublelistlayout,false);
			break;
		default:
			break;
		}
	}
	public void onNothingSelected(AdapterView<?> parent)
	{
		
	}
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// MENU returns true. BACK and unhandled keys return false; BACK does its own handling first.
		boolean ikeyresult = false;
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_MENU:
			{
			
			if(this.m_context.ileft_menu_animationstate !=1)
			{
			    this.m_context.m_left_menu.startAnimation(this.m_context.m_leftin);
			    this.m_context.ileft_menu_animationstate =1;
			    this.m_context.LeftMenuButtonState(1);
			}
			else
			{
			    this.m_context.m_left_menu.startAnimation(this.m_context.m_leftout);
			    this.m_context.ileft_menu_animationstate =0;
			    this.m_context.LeftMenuButtonState(0);
			}
			ikeyresult = true;	
			break;
			}
			case KeyEvent.KEYCODE_BACK:
			{
			View myview = this.m_context.findViewById(R.id.firstaidlibinfolayout);
			if(myview.getVisibility() == View.VISIBLE)
			{
				this.m_context.LayoutShowOrHide(R.id.firstaidlibinfolayout,false);
				this.m_context.LayoutShowOrHide(R.id.firstaidlibdoublelistlayout,true);
			}
			else
			{
				this.m_context.finish();
				this.m_context.back();
			}
			ikeyresult = false;
			break;
			}
		}
		return ikeyresult;
	}
	/**
	 * Created on the main thread, so handleMessage runs there and may rebuild adapters and dismiss
	 * the dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case 2002:
			{
				m_context.m_initactivity.leftlist_select = Leftpos;
				m_context.m_initactivity.InitRightListViewAdapter();
				m_context.m_initactivity.InitLeftListViewAdapter();
				if(m_context.m_dataloaddialog.isShowing())
				{
					m_context.m_dataloaddialog.dismiss();
				}
			}
				break;
			// Same as 2002, except the left adapter is built before the right one.
			case 2003:
				m_context.m_initactivity.leftlist_select = Leftpos;
				m_context.m_initactivity.InitLeftListViewAdapter();
				m_context.m_initactivity.InitRightListViewAdapter();
				if(m_context.m_dataloaddialog.isShowing())
				{
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};

}
