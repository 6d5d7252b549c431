/*
 * Handles clicks and key presses for the hospitalization entry screen. The host activity forwards
 * its onClick and onKeyDown here, and this package's InitActivity registers that host as click
 * listener for the back and OK views. OK checks the patient ID and name fields, then copies them
 * into the static query fields of the main package's InitActivity and opens
 * HospitalizationActivity.
 */
package com.garvevo.inquiryservice.hospitalization.enter;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garvevo.inquiryservice.hospitalization.main.HospitalizationActivity;
import com.garvevo.xnclient.R;

public class EventActivity {
	public HospitalizationEnterActivity m_context = null;
	public EventActivity(HospitalizationEnterActivity m_context) {
		this.m_context = m_context;
	}
	
	public void onClick(View v) {
		int id = v.getId();
		switch (id) 
		{
		case R.id.hospitalizationenter_back:
			m_context.finish();
			break;
		case R.id.hospitalizationenter_ok:
			EditText m_choosenum=(EditText) m_context.findViewById(R.id.hospitalizationenter_choosenum);
		    EditText m_namecontent=(EditText) m_context.findViewById(R.id.hospitalizationenter_namecontent);
		    // Trimming makes input of only spaces count as empty.
		    String extra1=m_choosenum.getText().toString().trim();
		    String extra2=m_namecontent.getText().toString().trim();
			// The ID is checked first, so with both fields blank only the ID prompt appears.
			if(TextUtils.isEmpty(extra1))
			{
				Toast.makeText(m_context, "请输入病人ID号", Toast.LENGTH_SHORT).show();
			}
			else if(TextUtils.isEmpty(extra2))
			{
				Toast.makeText(m_context, "请输入就诊人名字", Toast.LENGTH_SHORT).show();
			}
			else
			{
				// Query parameters are handed to the fee list screen through static fields
				com.garvevo.inquiryservice.hospitalization.main.InitActivity.hisid=extra1;
				// The card number is cleared on every query, so a value left in the static field
				// from earlier is never sent.
				com.garvevo.inquiryservice.hospitalization.main.InitActivity.cardno="";
				com.garvevo.inquiryservice.hospitalization.main.InitActivity.patientname=extra2;
			    // The static fields must be set before this call, because the fee screen reads
			    // them when its request runs.
			    m_context.go(HospitalizationActivity.class);
			}
		    break;
		default:
			break;
		}
	}

	/**
	 * Back always finishes. flag starts false, so only Back and Menu, which set it, return
	 * true.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			flag = true;
			break;
		case KeyEvent.KEYCODE_MENU:
			flag = true;
			break;
		default:
			break;
		}
		return flag;
	}
}
