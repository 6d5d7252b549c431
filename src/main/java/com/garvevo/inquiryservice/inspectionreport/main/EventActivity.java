/*
 * Handles the inspection-report query screen's clicks and key presses on behalf of
 * InspectionActivity, which forwards its onClick, onTouch and onKeyDown calls here. A click on
 * confirm checks the number box and the patient name, then writes the number, a card type code and
 * the name into static fields of the report package's InitActivity before opening ReportActivity.
 * Other clicks move through the left-side menu or start the QR scanner, whose result
 * InspectionActivity writes back into the number box. The menu's open state lives in the
 * activity's ileft_menu_animationstate, which both the menu button and the Menu key flip.
 */
package com.garvevo.inquiryservice.inspectionreport.main;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.garvevo.Zxing.CaptureActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.inquiryservice.inspectionreport.report.ReportActivity;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

public class EventActivity {

	/**
	 * Owning activity; every view lookup, navigation call and menu state access goes through it.
	 */
	public InspectionActivity m_context = null;
	public EventActivity(InspectionActivity context) {
		m_context = context;
	}

	public void onTouch(View v, MotionEvent event) {
		
	}

	public void onClick(View v) {
		int id = v.getId();

		View touchview = (View) m_context.findViewById(R.id.touchview);

		// 当点击主界面时首先收藏左边栏菜单
		if (id == R.id.touchview && touchview.getVisibility() == View.VISIBLE) {
			m_context.HideLeftMenu();
			return;
		}

		switch (id) {
		case R.id.inspectionback:
			m_context.finish();
			m_context.HideLeftMenu();
			break;
		case R.id.inspectionok://确定
			if(JudgeNumRight())
			{	
				// Spinner positions follow the label order set in InitSpinner (0 patient ID, 1
				// visit card number, 2 lab slip number) and map to card type codes 4, 7 and 6; any
				// other position leaves cardno and cardtype as they were.
				int chooseitem = m_context.m_initactivity.m_inspectionchoose.getSelectedItemPosition();
				if(chooseitem == 0)//病人ID号
				{
					// InitActivity without a package prefix is this package's class, whose static
					// field holds the number box; the fully qualified one belongs to the report
					// screen.
					com.garvevo.inquiryservice.inspectionreport.report.InitActivity.cardno = InitActivity.inspectionchoosenum.getText().toString();
					com.garvevo.inquiryservice.inspectionreport.report.InitActivity.cardtype = "4";
				}
				else if(chooseitem == 1)//就诊卡号
				{
					com.garvevo.inquiryservice.inspectionreport.report.InitActivity.cardno = InitActivity.inspectionchoosenum.getText().toString();
					com.garvevo.inquiryservice.inspectionreport.report.InitActivity.cardtype = "7";
				}
				else if(chooseitem == 2)//检验单号
				{
					com.garvevo.inquiryservice.inspectionreport.report.InitActivity.cardno = InitActivity.inspectionchoosenum.getText().toString();
					com.garvevo.inquiryservice.inspectionreport.report.InitActivity.cardtype = "6";
				}
				EditText m_inspectionname = (EditText)m_context.findViewById(R.id.inspectionnamecontent);
				// Both tests reject only the empty string, so a name made of spaces passes.
				if(m_inspectionname.getText().toString().equals("")||m_inspectionname.getText().toString().length()<1)
				{
					Toast.makeText(m_context, "请输入就诊人名字", Toast.LENGTH_SHORT).show();
				}
				else
				{
					com.garvevo.inquiryservice.inspectionreport.report.InitActivity.patientname = m_inspectionname.getText().toString();
					// The static fields are written before go so they are already set when the
					// report screen opens.
					m_context.go(ReportActivity.class);
					m_context.HideLeftMenu();
				}
			}
			break;
		case R.id.inspectioncode://扫描二维码查询报告
			Intent intent_code = new Intent(m_context,CaptureActivity.class);
			// Request code 0; InspectionActivity.onActivityResult puts the scanned text into the
			// number box on RESULT_OK without checking this code.
			m_context.startActivityForResult(intent_code, 0);
			break;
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
		case R.id.left_menu_message:// 系统消息
			
			View init_SystemMessageRecordsTextLayout= m_context.findViewById(R.id.systemmessagetextlayout);
			View init_SystemMessageRecordsListLayout = m_context.findViewById(R.id.systemmessagelistlayout);
			
			// When the text layout is already hidden, only the menu closes; otherwise the list
			// layout replaces it first.
			if(init_SystemMessageRecordsTextLayout.getVisibility()==View.GONE){
				m_context.HideLeftMenu();
			}else{
				init_SystemMessageRecordsTextLayout.setVisibility(View.GONE);
				init_SystemMessageRecordsListLayout.setVisibility(View.VISIBLE);
				m_context.HideLeftMenu();
			}
			break;
		case R.id.left_menu_userlogin:// 用户登陆
			ImageButton left_menu_userlogin1 = (ImageButton) m_context
					.findViewById(R.id.left_menu_userlogin);
			// InspectionActivity.onResume sets this tag to the login string when nobody is logged
			// in, so a match opens the login screen and any other tag logs out.
			if (m_context.getResources().getText(R.string.left_menu_userlogin)
					.toString().equalsIgnoreCase(left_menu_userlogin1.getTag().toString())) {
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
		case R.id.left_menu_outinbutton:// 左边栏展开收藏按钮
			// The flag flips between 1 (after m_leftin) and 0 (after m_leftout) and picks the next
			// animation; KEYCODE_MENU in onKeyDown repeats this toggle on the same flag, so both
			// paths stay in step.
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
			
		}
	}

	/* 按键按下事件 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the Menu key reports the event as consumed; Back and all other keys return false.
		boolean b_onkeydown = true;

		switch (keyCode) {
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
			break;
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			m_context.HideLeftMenu();

			b_onkeydown = false;
			break;
		default:
			b_onkeydown = false;
			break;
		}

		return b_onkeydown;
	}
	//判断检验单号，就诊卡号，病人ID号是否输入正确
	private boolean JudgeNumRight()
	{
		// Returns true for any non-empty number, as the two tests are equivalent. On empty input
		// it shows a toast naming the selected type and returns false; with no position 0 to 2
		// selected it returns false without a message.
		int chooseitem = m_context.m_initactivity.m_inspectionchoose.getSelectedItemPosition();
		if(!InitActivity.inspectionchoosenum.getText().toString().equals("")&&InitActivity.inspectionchoosenum.getText().toString().length()>=1)
			return true;
		else
		{
			if(chooseitem == 0)//病人ID号
			{
				Toast.makeText(m_context, "请输入病人ID号", Toast.LENGTH_SHORT).show();
			}
			else if(chooseitem == 1)//就诊卡号
			{
				Toast.makeText(m_context, "请输入就诊卡号", Toast.LENGTH_SHORT).show();
			}
			else if(chooseitem == 2)//检验单号
			{
				Toast.makeText(m_context, "请输入检验单号", Toast.LENGTH_SHORT).show();
			}
			return false;
		}
	}
}
