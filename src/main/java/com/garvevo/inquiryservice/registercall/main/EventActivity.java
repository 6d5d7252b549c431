/*
 * Handles clicks and key presses for the register-call entry screen; RegCallMainActivity forwards
 * them here. The OK button checks the trimmed patient ID and name. It stores them, a blank card
 * number and a fixed organization in static fields of the detail package's InitActivity, then
 * opens RegCallDetailActivity. The back button and the Back key close the screen.
 */
package com.garvevo.inquiryservice.registercall.main;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garvevo.inquiryservice.registercall.detail.RegCallDetailActivity;
import com.garvevo.xnclient.R;

public class EventActivity {

	public RegCallMainActivity m_context = null;
	public EventActivity(RegCallMainActivity context)
	{
		m_context = context;
	}
	public void onClick(View v) 
	{
		int id = v.getId();
		
		switch (id) 
		{
		case R.id.regcallmain_back:
			m_context.finish();
			break;
		case R.id.regcallmain_ok:
			//往下一页跳转吧
			EditText numcontent = (EditText) m_context.findViewById(R.id.regcallmain_choosenum);
			EditText namecontent = (EditText) m_context.findViewById(R.id.regcallmain_namecontent);
			// Trimmed, so input made only of spaces counts as empty and is rejected below.
			String hisid = numcontent.getText().toString().trim();
			String patientname = namecontent.getText().toString().trim();
			if ( TextUtils.isEmpty(hisid) )
			{
				Toast.makeText(m_context, "请输入病人ID号", Toast.LENGTH_SHORT).show();
				return;
			}
			if ( TextUtils.isEmpty(patientname) )
			{
				Toast.makeText(m_context, "请输入就诊人名字", Toast.LENGTH_SHORT).show();
				return;
			}
			// The detail screen reads these static fields, so they must be written before go()
			// starts it; cardno is blanked so a value left from an earlier visit is not carried
			// over.
			com.garvevo.inquiryservice.registercall.detail.InitActivity.hisid = hisid;
			com.garvevo.inquiryservice.registercall.detail.InitActivity.cardno = "";
			com.garvevo.inquiryservice.registercall.detail.InitActivity.patientname = patientname;
			com.garvevo.inquiryservice.registercall.detail.InitActivity.org = "示例诊所";
			m_context.go(RegCallDetailActivity.class);
			break;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean rv = false;
		switch (keyCode)
		{
		// Back closes the screen and Menu does nothing; both are reported as handled, unlisted
		// keys are not.
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			rv = true;
			break;
		case KeyEvent.KEYCODE_MENU:
			rv = true;
			break;
		}
		return rv;
	}
}
