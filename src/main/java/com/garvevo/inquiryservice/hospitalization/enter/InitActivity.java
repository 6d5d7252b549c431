/*
 * Wires the hospitalization entry screen: the constructor runs InitData, InitListener and
 * InitAdapter in order, and only InitListener has code, which makes the host activity the click
 * listener for the back and OK views.
 */
package com.garvevo.inquiryservice.hospitalization.enter;

import android.view.View;

import com.garvevo.xnclient.R;

public class InitActivity {
	public  HospitalizationEnterActivity  m_context = null;
	public InitActivity(HospitalizationEnterActivity m_context) {
		this.m_context = m_context;
		InitData();
		InitListener();
		InitAdapter();
	}
	
	private void InitData() {
		
	}

	private void InitListener() {
		SetOnClickListener(R.id.hospitalizationenter_back);
		SetOnClickListener(R.id.hospitalizationenter_ok);
	}

	private void InitAdapter() {
		
	}

	/**
	 * A view that is missing or not clickable is skipped without error.
	 */
	private void SetOnClickListener(int id) {
		View v = m_context.findViewById(id);
		if (v!=null&&v.isClickable()) 
		{
			v.setOnClickListener(m_context);
		}
	}
}
