/*
 * Handles input for the hepatitis B screen for HepatitisBActivity. The calculate button reads five
 * radio groups and turns each checked button into 0 or 1 with calproperty. It joins the digits
 * into a five-character code, and Calresult looks that code up in SymptomTable and shows the
 * paired text in a dialog. The back and left-menu buttons navigate or log in or out as on the BMI
 * screen. The menu button and the menu key share the activity's ileft_menu_animationstate toggle.
 */
package com.garvevo.healthknowledge.funself.hepatitisb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

public class EventActivity {
	public HepatitisBActivity m_context = null;
	/**
	 * This is a flat table of pairs: each even index holds a five-digit code and the next index
	 * holds its message. The codes run through all 32 combinations in binary order, so every code
	 * Calresult builds finds exactly one pair.
	 */
	public String SymptomTable[] = { 
			"00000","乙肝两对半全阴",
			"00001","乙肝两对半5阳性",
			"00010","急性HBV感染趋向恢复",
			"00011","乙肝两对半45阳性",
			"00100","乙肝两对半3阳性",
			"00101","非典型性急性感染",
			"00110","输入结果和临床研究 不符",
			"00111","急性HBV感染中期",
			"01000","乙肝两对半2阳性",
			"01001","乙肝两对半25阳性",
			"01010","HBV感染后已恢复",
			"01011","乙肝两对半245阳性",
			"01100","非典型性或亚临床型HBV感染",
			"01101","非典型性或亚临床型HBV感染",
			"01110","输入结果和临床研究不符",
			"01111","输入结果和临床研究不符",
			"10000","乙肝两对半1阳性",
			"10001","乙肝两对半15阳性",
			"10010","乙肝两对半14阳性",
			"10011","乙肝两对半145阳性(小三阳)",
			"10100","乙肝两对半13阳性",
			"10101","乙肝两对半135阳性(大三阳)",
			"10110","输入结果和临床研究不符",
			"10111","乙肝两对半1345阳性",
			"11000","乙肝两对半12阳性",
			"11001","乙肝两对半125阳性",
			"11010","乙肝两对半124阳性",
			"11011","亚临床型或非典型性感染",
			"11100","输入结果和临床研究不符",
			"11101","亚临床型或非典型性感染早期",
			"11110","输入结果和临床研究不符",
			"11111","输入结果和临床研究不符"};
	
	public EventActivity(HepatitisBActivity activity) {
		this.m_context = activity;
	}

	public void onClick(View v) {
		int id = v.getId();
		View touchview = m_context.findViewById(R.id.touchview);
		// Touch overlay clicks only close a visible menu. Otherwise they reach the switch and hit
		// the default case.
		if(id == R.id.touchview && touchview.getVisibility() == View.VISIBLE ){
			m_context.HideLeftMenu();
		}else{
			switch (id) {
			case R.id.hepatitisbback:
				m_context.finish();
				m_context.HideLeftMenu();
				break;
			case R.id.hepatitisbbegincal:
				RadioGroup mhbsag = (RadioGroup)m_context.findViewById(R.id.hbsag);
				RadioGroup mhbsab = (RadioGroup)m_context.findViewById(R.id.hbsab);
				RadioGroup mhbeag = (RadioGroup)m_context.findViewById(R.id.hbeag);
				RadioGroup mhbeab = (RadioGroup)m_context.findViewById(R.id.hbeab);
				RadioGroup mhbcab = (RadioGroup)m_context.findViewById(R.id.hbcab);
				// These lines log each group's checked id; getCheckedRadioButtonId gives -1 when
				// nothing is checked.
				ApplicationConfig.SystemOutLog("mhbsag",mhbsag.getCheckedRadioButtonId() );
				ApplicationConfig.SystemOutLog("mhbsab",mhbsab.getCheckedRadioButtonId() );
				ApplicationConfig.SystemOutLog("mhbeag",mhbeag.getCheckedRadioButtonId());
				ApplicationConfig.SystemOutLog("mhbeab",mhbeab.getCheckedRadioButtonId() );
				ApplicationConfig.SystemOutLog("mhbcab",mhbcab.getCheckedRadioButtonId() );
				 // The argument order sets the digit order: hbsag becomes the first digit and
				 // hbcab the last.
				 Calresult(calproperty(mhbsag.getCheckedRadioButtonId() ),
						  calproperty(mhbsab.getCheckedRadioButtonId() ),
						  calproperty(mhbeag.getCheckedRadioButtonId() ),
						  calproperty(mhbeab.getCheckedRadioButtonId() ),
						  calproperty(mhbcab.getCheckedRadioButtonId() ));
				
				break;
			case R.id.left_menu_mainpage:
				m_context.go(RegClientMain.class);
				m_context.finish();
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_outinbutton:
				// Flag 1 means the menu was slid in. Anything else slides it in and sets 1, so
				// repeated presses alternate.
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
			case R.id.left_menu_userlogin:
				ImageButton userlogin = (ImageButton) m_context.findViewById(R.id.left_menu_userlogin);
				// If the tag set by onResume matches the login text, the login screen opens and
				// this one closes; any other tag logs out.
				if (m_context.getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString())) {
					m_context.go(UserLoginActivity.class);
					m_context.finish();
				} else {
					RegUtil.logout(m_context);
				}
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_search:
				m_context.finish();
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_message:
				m_context.go(SystemMessageActivity.class);
				m_context.finish();
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_register:
				m_context.finish();
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_setting:
				m_context.go(SystemSetActivity.class);
				m_context.finish();
				m_context.HideLeftMenu();
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 
	 * 根据选择的RadioButton判断它的状态  
	 * 
	 */
	private int calproperty(int num) {
		 // Ids ending in yin give 0 and those ending in yang give 1. Any other id, including -1
		 // for an unchecked group, keeps the initial 0, so an unanswered group counts the same as
		 // yin.
		 int mnum =0;
		 switch(num){
		 case R.id.hbsagyin:mnum= 0;
		 	break;
		 case R.id.hbsabyin:mnum= 0;
		 	break;
		 case R.id.hbeagyin:mnum= 0;
		 	break;
		 case R.id.hbeabyin:mnum= 0;
		 	break;
		 case R.id.hbcabyin:mnum= 0;
		 	break;
		 case R.id.hbsagyang:mnum= 1;
		 	break;
		 case R.id.hbsabyang:mnum= 1;
		 	break;
		 case R.id.hbeagyang:mnum= 1;
		 	break;
		 case R.id.hbeabyang:mnum= 1;
		 	break;
		 case R.id.hbcabyang:mnum= 1;
		 	break;
		 }
		return mnum;
		
	}
	
	/**
	 * 
	 * 根据输入的数据显示对应的结果  
	 */
  private void Calresult(int hbsag ,int hbsab ,int hbeag, int hbeab,int hbcab){
	  // For example, yang for hbsag, hbeag and hbcab and yin for the other two gives the digits 1,
	  // 0, 1, 0, 1 and the code 10101.
	  String num = String.valueOf(hbsag)+String.valueOf(hbsab)+String.valueOf(hbeag)+String.valueOf(hbeab)+String.valueOf(hbcab);
	  ApplicationConfig.SystemOutLog("num", num);
	  // The loop steps by 2 so that i always lands on a code and i+1 on its message. It stops at
	  // the first match, so only one dialog is shown.
	  for(int i =0; i < SymptomTable.length ; i+=2){
		  ApplicationConfig.SystemOutLog("SymptomTable",SymptomTable[i]);
		  if(num.equals(SymptomTable[i])){
			AlertDialog.Builder alert = new AlertDialog.Builder(m_context);  				
 			alert.setTitle("测试结果");
 			alert.setMessage(SymptomTable[i+1]);
 			alert.setNegativeButton("确定",  
 					new android.content.DialogInterface.OnClickListener() {  
 						public void onClick(DialogInterface dialog, int which) {  
 							dialog.cancel();
 						}  
 					}).show();  
			break;
		  }

	  }
	 
	  
  }

	/**
	 * Returns true only for back and menu, so other keys are not consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without resetting the radio groups, unlike the BMI screen's back key,
		// which clears its fields. Menu runs the same toggle as the menu button.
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
		default:
			break;
		}
		return result;
	}
}
