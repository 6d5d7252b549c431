/*
 * Handles user input for DepDocActivity. View clicks switch between the department list,
 * department info and full remark layouts, drive the left menu, or open other screens. Item clicks
 * on the department lists load data on background threads. Those threads report back through the
 * handler with codes 5008 and 5009, so adapters are rebuilt on the thread that created this
 * object. All screen state lives on the DepDocActivity passed in and its InitActivity.
 */
package com.garvevo.guideservice.depdoc;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvevo.doctor.DoctorActivity;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

public class EventActivity {
	
	/**
	 * Last position clicked in the left department list. The 5008 handler copies it into
	 * leftlist_select once loading ends, so the selection is applied only after its data has been
	 * loaded.
	 */
	public int Leftpos = 0;
	
	public DepDocActivity m_context = null;
	
	public EventActivity(DepDocActivity context){
		m_context = context;
	}
	
	public void onClick(View view){
		int id = view.getId();
		View touchview = m_context.findViewById(R.id.touchview);
		// While the touch overlay is visible, a click on it only closes the left menu and no other
		// action runs.
		if(id==R.id.touchview && touchview.getVisibility()==View.VISIBLE){
			m_context.HideLeftMenu();
		}else{
			switch(id){
				case R.id.depdocback:
					// Back steps out one level: the full remark returns to the info list, and the
					// info view returns to the department list. Only from the list does the screen
					// finish. The remark check comes first, so it wins if both are visible.
					// onKeyDown repeats this for the hardware back key.
					if(m_context.findViewById(R.id.depdocremarkfulllayout).getVisibility()==View.VISIBLE){
						m_context.LayoutShowOrHide(R.id.depdocremarkfulllayout, false);
						m_context.LayoutShowOrHide(R.id.depdocinfoplistlayout, true);
					}else if(m_context.findViewById(R.id.depdocinfolayout).getVisibility()==View.VISIBLE){
						m_context.LayoutShowOrHide(R.id.depdocinfolayout, false);
						m_context.LayoutShowOrHide(R.id.depdoclistmainlayout, true);
					}else{
						m_context.finish();
						m_context.HideLeftMenu();
					}
					break;
				case R.id.depdoctitle:
					m_context.LayoutShowOrHide(R.id.depdoclistmainlayout, true);
					m_context.LayoutShowOrHide(R.id.depdocinfolayout, false);
					break;
				case R.id.depdocintroductionlayout:
					TextView depremarkfullcontent = (TextView)m_context.findViewById(R.id.depdocremarkfullcontent);
					TextView depintroduction = (TextView)m_context.findViewById(R.id.depdocintroduction);
					depremarkfullcontent.setText(depintroduction.getText().toString());
					m_context.LayoutShowOrHide(R.id.depdocinfoplistlayout, false);
					m_context.LayoutShowOrHide(R.id.depdocremarkfulllayout, true);
					break;
				case R.id.depdocremarkfullclosebutton:
					m_context.LayoutShowOrHide(R.id.depdocremarkfulllayout, false);
					m_context.LayoutShowOrHide(R.id.depdocinfoplistlayout, true);
					break;
				case R.id.left_menu_mainpage:
					m_context.go(RegClientMain.class);
					m_context.finish();
					m_context.HideLeftMenu();
					break;
				case R.id.left_menu_search:
					m_context.go(SearchActivity.class);
					m_context.finish();
					m_context.HideLeftMenu();
					break;
				case R.id.left_menu_register:
					m_context.go(RegisterChoose.class);
					m_context.finish();
					m_context.HideLeftMenu();
					break;
				case R.id.left_menu_message:
					m_context.go(SystemMessageActivity.class);
					m_context.finish();
					m_context.HideLeftMenu();
					break;
				case R.id.left_menu_userlogin:
					ImageButton userlogin = (ImageButton)m_context.findViewById(R.id.left_menu_userlogin);
					// The tag is set in DepDocActivity.onResume. A match with the login string
					// (case ignored) means no user is logged in, so the login screen opens.
					// Otherwise RegUtil.logout runs and the screen stays.
					if(m_context.getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString())){
						m_context.go(UserLoginActivity.class);
						m_context.finish();
					}else{
						RegUtil.logout(m_context);
					}
					m_context.HideLeftMenu();
					break;
				case R.id.left_menu_setting:
					m_context.go(SystemSetActivity.class);
					m_context.finish();
					m_context.HideLeftMenu();
					break;
				case R.id.left_menu_outinbutton:
					// Any state other than 1 counts as hidden, so the menu slides in and the state
					// becomes 1. A second press slides it out and sets 0. The menu key does the
					// same.
					if(m_context.ileft_menu_animationstate != 1){
						m_context.m_left_menu.startAnimation(m_context.m_leftin);
						m_context.ileft_menu_animationstate = 1;
						m_context.LeftMenuButtonState(1);
					}else{
						m_context.m_left_menu.startAnimation(m_context.m_leftout);
						m_context.ileft_menu_animationstate = 0;
						m_context.LeftMenuButtonState(0);
					}
					break;
			}
		}
	}
	
	public void onItemClick(AdapterView<?> parent, View view, final int position,long id) {
		int iid = parent.getId();
		switch(iid){
			case R.id.depdoclistleft:
				Leftpos = position;
				// Position 0 is loaded by UpdateDepartmentAll and looked up under the organisation
				// id with a "_null" suffix. Other positions use that division's department id. The
				// loading dialog shows only when MapHasDepartment finds no entry, yet the
				// background load runs either way.
				if(position==0){
					if(!m_context.m_initactivity.MapHasDepartment(m_context.m_initactivity.m_org.getOrgId().toString()+"_null")){
						m_context.m_dataloaddialog.show();
					}
				}else{
					if(!m_context.m_initactivity.MapHasDepartment(m_context.m_initactivity.m_division.get(position).getDepId().toString())){
						m_context.m_dataloaddialog.show();
					}
				}
				new Thread(){
					public void run(){
						if(position==0){
							m_context.m_initactivity.UpdateDepartmentAll();
						}else{
							m_context.m_initactivity.UpdateDepartment(position);
						}
						handler.sendEmptyMessage(5008);
					}
				}.start(); 
				
				break;
			case R.id.depdoclistright:
				// The info layout is shown and filled synchronously by UpdataDepInfo.
				// UpdateDepDoctor runs off the UI thread, and its adapters are set up when code
				// 5009 arrives.
				m_context.LayoutShowOrHide(R.id.depdoclistmainlayout, false);
				m_context.LayoutShowOrHide(R.id.depdocinfolayout, true);
				m_context.m_initactivity.UpdataDepInfo(position);
				new Thread(){
					public void run(){
						m_context.m_initactivity.UpdateDepDoctor(position);
						handler.sendEmptyMessage(5009);
					}
				}.start(); 
				break;
			case R.id.depdoctorlist:
				// The chosen doctor and the organisation are handed over through static fields of
				// the doctor screen's InitActivity. They are set before go, so DoctorActivity
				// starts with them in place.
				com.garvevo.doctor.InitActivity.m_doctor = m_context.m_initactivity.m_depdoctor.get(position);
				com.garvevo.doctor.InitActivity.m_org = m_context.m_initactivity.m_org;
				m_context.go(DoctorActivity.class);
				break;
		}
	}
	

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
				// department list loaded
				case 5008:
					m_context.m_initactivity.leftlist_select = Leftpos;
					m_context.m_initactivity.InitLeftListViewAdapter();
					m_context.m_initactivity.InitRightListViewAdapter();
					// Checked because the dialog was shown only when the data was not yet cached.
					if(m_context.m_dataloaddialog.isShowing()){
						m_context.m_dataloaddialog.dismiss();
					}
					break;
				// department doctors loaded
				case 5009:
					m_context.m_initactivity.InitDepDoctorListAdapter();
					m_context.m_initactivity.InitDepScheduleListAdapter();
					break;
			}
		}
	};
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				if(m_context.findViewById(R.id.depdocremarkfulllayout).getVisibility()==View.VISIBLE){
					m_context.LayoutShowOrHide(R.id.depdocremarkfulllayout, false);
					m_context.LayoutShowOrHide(R.id.depdocinfoplistlayout, true);
				}else if(m_context.findViewById(R.id.depdocinfolayout).getVisibility()==View.VISIBLE){
					m_context.LayoutShowOrHide(R.id.depdocinfolayout, false);
					m_context.LayoutShowOrHide(R.id.depdoclistmainlayout, true);
				}else{
					m_context.finish();
					m_context.HideLeftMenu();
				}
				
				return false;
			case KeyEvent.KEYCODE_MENU:
				if(m_context.ileft_menu_animationstate != 1){
					m_context.m_left_menu.startAnimation(m_context.m_leftin);
					m_context.ileft_menu_animationstate = 1;
					m_context.LeftMenuButtonState(1);
				}else{
					m_context.m_left_menu.startAnimation(m_context.m_leftout);
					m_context.ileft_menu_animationstate = 0;
					m_context.LeftMenuButtonState(0);
				}
				
				return true;
		}
		// All other keys are reported as not consumed, so the system can handle them.
		return false;
	}
}
