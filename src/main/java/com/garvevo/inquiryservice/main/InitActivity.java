/*
 * Registers the inquiry menu activity as click listener for the back button and the six menu
 * layouts; the constructor runs InitData, InitListener and InitAdapter in order, and only
 * InitListener has code.
 */
package com.garvevo.inquiryservice.main;

import android.view.View;

import com.garvevo.xnclient.R;

public class InitActivity {
	public InquiryServiceMainActivity m_context = null;
	public InitActivity(InquiryServiceMainActivity m_context) {
		this.m_context = m_context;
		InitData();
		InitListener();
		InitAdapter();
	}
	
	private void InitData() {
		
	}

	private void InitListener() {
		
		SetOnClickListener(R.id.inquiryservice_back);
		SetOnClickListener(R.id.inquiryservice_outpatientlayout);
		SetOnClickListener(R.id.inquiryservice_hospitalizationlayout);
		SetOnClickListener(R.id.inquiryservice_reportlayout);
		SetOnClickListener(R.id.inquiryservice_drugpricelayout);
		SetOnClickListener(R.id.inquiryservice_checkpricelayout);
		SetOnClickListener(R.id.inquiryservice_regcalllayout);
	}

	private void InitAdapter() {
		
	}

	/**
	 * A view that is not found or not clickable gets no listener, so its taps never reach
	 * EventActivity; layout containers have to be marked clickable for this to register them.
	 */
	private void SetOnClickListener(int id) {
		View v = m_context.findViewById(id);
		if (v!=null&&v.isClickable()) 
		{
			v.setOnClickListener(m_context);
		}
	}
}
