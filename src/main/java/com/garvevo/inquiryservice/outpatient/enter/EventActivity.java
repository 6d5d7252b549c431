/*
 * Handles input on the outpatient entry screen. The back button and the Back key close the screen,
 * and Menu is swallowed. OK checks the typed patient ID and name, then passes them to the
 * outpatient fee screen through static fields of the main package's InitActivity, whose query
 * thread sends them.
 */
package com.garvevo.inquiryservice.outpatient.enter;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garvevo.inquiryservice.outpatient.main.OutPatientActivity;
import com.garvevo.xnclient.R;

public class EventActivity {
	public OutPatientEnterActivity m_context = null;
	
	public EventActivity(OutPatientEnterActivity context) 
	{
		m_context = context;
	}

	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.outpatiententer_back:
			m_context.finish();
			return;
		case R.id.outpatiententer_ok:
			EditText etPatientId = (EditText) m_context.findViewById(R.id.outpatiententer_choosenum);
			EditText etNamecontent = (EditText) m_context.findViewById(R.id.outpatiententer_namecontent);
			// Both inputs are trimmed, so text made only of spaces counts as empty; it stops at a
			// toast and leaves the screen open.
			String hisid = etPatientId.getText().toString().trim();
			String name = etNamecontent.getText().toString().trim();

			if (TextUtils.isEmpty(hisid)) {
				Toast.makeText(m_context, "请输入病人ID号", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(m_context, "请输入就诊人名字", Toast.LENGTH_SHORT).show();
				return;
			}
			// The statics are set before go so they hold these values when the next screen's query
			// reads them; cardno is set to empty so a number from an earlier lookup is not sent.
			com.garvevo.inquiryservice.outpatient.main.InitActivity.hisid = hisid;
			com.garvevo.inquiryservice.outpatient.main.InitActivity.cardno = "";
			com.garvevo.inquiryservice.outpatient.main.InitActivity.patientname = name;
			m_context.go(OutPatientActivity.class);
			break;
		}
		return;
	}

	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			return true;
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			return true;
		}
		return false;
	}
}
