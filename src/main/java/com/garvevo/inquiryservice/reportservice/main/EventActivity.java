/*
 * Handles clicks and key presses for the CheckingActivity screen on that activity's behalf. The
 * confirm button reads the patient ID and name, checks that both are filled, and opens one of two
 * report screens depending on the type spinner set up by InitActivity. The scan button starts
 * CaptureActivity for a result. The back button and the back key both close the screen.
 * m_context.m_initactivity must already be built before a confirm click arrives.
 */
package com.garvevo.inquiryservice.reportservice.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garvevo.Zxing.CaptureActivity;
import com.garvevo.inquiryservice.reportservice.creport.CReportActivity;
import com.garvevo.inquiryservice.reportservice.report.ReportActivity;
import com.garvevo.xnclient.R;

public class EventActivity
{
	/**
	 * Owning screen; every view lookup, toast and navigation in this class goes through it.
	 */
	public CheckingActivity m_context=null;
	
	public EventActivity(CheckingActivity context)
	{
		m_context=context;
	}
	public void onClick(View v)
	{
		int vid=v.getId();
		Intent intent;
		switch(vid)
		{
		case R.id.checking_back:
			m_context.finish();
			break;
		case R.id.checking_ok:
			EditText m_patientno=(EditText)m_context.findViewById(R.id.checking_choosenum);
			EditText m_patientname=(EditText)m_context.findViewById(R.id.checking_namecontent);
			String patientno=m_patientno.getText().toString().trim();
			String patientname=m_patientname.getText().toString().trim();
			// Both values are trimmed first, so input made only of spaces counts as empty; break
			// leaves the switch without starting any screen.
			if(TextUtils.isEmpty(patientno))			//病人ID不能为空
		    {  
		        Toast.makeText(m_context, "请输入病人ID号", Toast.LENGTH_SHORT).show();  
		        break;  
		    }
		    else if(TextUtils.isEmpty(patientname))			//就诊人名字不能为空
		    {  
		        Toast.makeText(m_context, "请输入就诊人名字", Toast.LENGTH_SHORT).show();  
		        break;  
		    }
			// Position 0 is the first label in InitActivity.m_checkingtypestr and opens
			// ReportActivity; any other position opens CReportActivity.
			int choosetypeItem=m_context.m_initactivity.m_checkingtype.getSelectedItemPosition();
			intent=new Intent();
			// These extra keys are read back by the report InitActivity constructor, with the card
			// type always fixed at "4".
			intent.putExtra("cardNum", patientno);
			intent.putExtra("cardType", "4");
			intent.putExtra("patientname", patientname);
			intent.putExtra("org", "第三军医大学西南医院");
			if(choosetypeItem==0)
			{
				intent.setClass(m_context, ReportActivity.class);
				m_context.startActivity(intent);
			}
			else
			{
				intent.setClass(m_context, CReportActivity.class);
				m_context.startActivity(intent);
			}
			break;
		case R.id.checking_code:
			intent = new Intent(m_context,CaptureActivity.class); 
			// Request code 0 marks this launch when the scan result comes back to
			// CheckingActivity.
			m_context.startActivityForResult(intent, 0);
			break;
		}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_MENU:
			// Returning true consumes the menu key so nothing else reacts to it.
			return true;
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			// The screen is finished here, and false still lets the default key handling run.
			return false;
		}
		return false;
	}
}
