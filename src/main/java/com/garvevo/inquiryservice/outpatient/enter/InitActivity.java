/*
 * On construction it registers the activity as click listener on the back and OK views, the two
 * clicks the entry screen's EventActivity handles.
 */
package com.garvevo.inquiryservice.outpatient.enter;

import android.view.View;

import com.garvevo.xnclient.R;

public class InitActivity {
	public OutPatientEnterActivity m_context = null;
	
	public InitActivity(OutPatientEnterActivity context) 
	{
		m_context = context;
		
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {
		
	}
	
	private void InitListener() {
		SetOnClickListener(R.id.outpatiententer_back);
		SetOnClickListener(R.id.outpatiententer_ok);
	}

	private void InitAdapter() {

	}

	/**
	 * 设置监听
	 * 
	 * @param id
	 */
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		// Views absent from the layout or not clickable are skipped and get no listener.
		if ((view != null) && (view.isClickable()))
			view.setOnClickListener(m_context);
	}
}
