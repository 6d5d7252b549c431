/*
 * Handles clicks, keys and list selections for SymptomsActivity, which switches between a list
 * layout and an illness detail layout. From the detail view, back returns to the list; from the
 * list, back finishes the screen. Choosing a row in the left list loads illness data on a new
 * thread. That thread then sends message 5008 to handler, which rebuilds both list adapters and
 * dismisses the loading dialog. Leftpos carries the chosen left position from the click to the
 * handler.
 */
package com.garvevo.healthknowledge.encyclopedia.diseaselib.symptoms;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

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
	 * Written when a left-list row is chosen. The handler reads it when its message arrives, not
	 * when the load began.
	 */
	public int Leftpos = 0;
	public SymptomsActivity m_context = null;
	public EventActivity(SymptomsActivity context){
		m_context = context;
		
	}
	public void onClick(View v){
		int id = v.getId();
		View conview = m_context.findViewById(R.id.touchview);
		if (id==R.id.touchview) {
			if (conview.getVisibility()==View.VISIBLE) {
				m_context.HideLeftMenu();
				return;
			}
		}
		switch (id) {
		case R.id.symptomsback:
			// Back works in two steps: if the detail layout is showing, swap back to the list;
			// only otherwise finish.
			if (m_context.findViewById(R.id.symptomsinfolayout).getVisibility()==View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.symptomsinfolayout, false);
				m_context.LayoutShowOrHide(R.id.symptomslistmainlayout, true);
			} else {
				m_context.finish();
				m_context.HideLeftMenu();
			}

			break;
		case R.id.symptomstitle:
			// Tapping the title leaves the detail view and shows the list again.
			m_context.LayoutShowOrHide(R.id.symptomslistmainlayout, true);
			m_context.LayoutShowOrHide(R.id.symptomsinfolayout, false);
			break;
		case R.id.symptomssummary:
		case R.id.symptomspathogen:
		case R.id.symptomstest:
		case R.id.symptomsdiagnosis:
		case R.id.symptomsrelate:
		case R.id.symptomscare:
		case R.id.symptomsuse:
			
			m_context.m_initactivity.CloseOtherBox(id);
			// The checkbox_array index is the clicked id minus R.id.symptomssummary, so the seven
			// ids must be consecutive with summary lowest; summary gives index 0.
			// iselectillnessindex is the illness last picked in the right list.
			m_context.m_initactivity.UpdateDetailContents(m_context.m_initactivity.checkbox_array[id-R.id.symptomssummary],m_context.m_initactivity.iselectillnessindex);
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
		case R.id.left_menu_register: // 挂号/我的挂号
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
			// The tag equals the login string only when no user is logged in, so that case opens
			// login and any other tag logs out. The comparison ignores case.
			if (m_context.getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString())) {
				m_context.go(UserLoginActivity.class);
				m_context.finish();
			} else {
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
			// A value other than 1 means closed: slide in and store 1. Otherwise slide out and
			// store 0. The menu key uses the same field.
			if(m_context.ileft_menu_animationstate!=1){
				m_context.m_left_menu.startAnimation(m_context.m_leftin);
				m_context.ileft_menu_animationstate=1;
				m_context.LeftMenuButtonState(1);
		 }
			else{
				m_context.m_left_menu.startAnimation( m_context.m_leftout);
				m_context.ileft_menu_animationstate=0;
				m_context.LeftMenuButtonState(0);
				 }	
			break;
		default:
			break;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{		
			switch (keyCode){
			case KeyEvent.KEYCODE_BACK:
				// This is the same two-step back as the symptomsback button.
				if (m_context.findViewById(R.id.symptomsinfolayout).getVisibility()==View.VISIBLE) {
					m_context.LayoutShowOrHide(R.id.symptomsinfolayout, false);
					m_context.LayoutShowOrHide(R.id.symptomslistmainlayout, true);
				} else {
					m_context.finish();
					m_context.HideLeftMenu();
				}
				// Back reports false here, the menu key reports true, and all others report false.
				return false;
			case KeyEvent.KEYCODE_MENU: 
				// Same toggle as the left_menu_outinbutton click.
				if(m_context.ileft_menu_animationstate!=1){
					m_context.m_left_menu.startAnimation(m_context.m_leftin);
					m_context.ileft_menu_animationstate=1;
					m_context.LeftMenuButtonState(1);}
				else{
					m_context.m_left_menu.startAnimation( m_context.m_leftout);
					m_context.ileft_menu_animationstate=0;
					m_context.LeftMenuButtonState(0);}
				return true;

			default:
				return false;}

	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int iid = parent.getId();
		switch (iid) {
		case R.id.symptomslistleft: {
			Leftpos = position;
			// Position 0 is the all-illnesses row, keyed by organisation id plus "_null"; other
			// rows use the body part id at that position. The dialog is shown only when
			// MapHasJBIllness returns false for the key.
			if (position==0) {//全部病症
				if (!m_context.m_initactivity.MapHasJBIllness(InitActivity.m_org.getOrgId().toString()+"_null")) {
					m_context.m_dataloaddialog.show();
				}
				
			} else {
				if (!m_context.m_initactivity.MapHasJBIllness(m_context.m_initactivity.m_jbbodypart.get(position).getBpId().toString())) {
					m_context.m_dataloaddialog.show();
				}
			}
			// Loading runs off the calling thread. The list adapters are rebuilt only in handler,
			// on the thread whose Looper the handler was created with, never on this worker
			// thread.
			new Thread(){
				@Override
				public void run() {
					if (position==0) {
						m_context.m_initactivity.UpdateJbIllnessAll();
					} else {
						m_context.m_initactivity.UpdateJbIllness(position);
					}
					// 5008 is the only message code handler acts on.
					handler.sendEmptyMessage(5008);
				
				}
			}.start();			
			break;
		}
		case R.id.symptomslistright: {
			//显示当前详细内容，控制这两个布局的显示与隐藏
			m_context.m_initactivity.iselectillnessindex = position;
			TextView titletextview = (TextView)m_context.findViewById(R.id.symptomstitle);
			// The title shows the name at the same position in m_jbillness, so this list and the
			// right list must stay in the same order.
			titletextview.setText(m_context.m_initactivity.m_jbillness.get(position).getIllName());
			// The detail view always opens on the first checkbox, the summary, whichever section
			// was chosen before. CloseOtherBox is then given the matching summary id.
			m_context.m_initactivity.UpdateDetailContents(m_context.m_initactivity.checkbox_array[0],position);
			m_context.m_initactivity.CloseOtherBox(R.id.symptomssummary);
			m_context.LayoutShowOrHide(R.id.symptomsinfolayout, true);
			m_context.LayoutShowOrHide(R.id.symptomslistmainlayout, false);
			break;
		}
		default:
			break;
		}
	}
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5008:
				// This is set before the adapters are rebuilt, so they see the row that started
				// this load.
				m_context.m_initactivity.leftlist_select = Leftpos;
				m_context.m_initactivity.InitLeftListViewAdapter();				
				m_context.m_initactivity.InitRightListViewAdapter();
				// The dialog may never have been shown, because onItemClick only shows it when
				// MapHasJBIllness returns false. Hence the check before dismissing.
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;

			default:
				break;
			}
		}
	};
	
}
