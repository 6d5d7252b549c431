/*
 * Handles events for the hospitalization fee screen, which switches between a fee-list layout and
 * a detail layout inside one activity. Tapping a fee row loads that record's items through the
 * host's InitActivity and shows the detail layout. Back, from the on-screen button or the key,
 * returns from detail to the list and otherwise finishes the activity.
 */
package com.garvevo.inquiryservice.hospitalization.main;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.xnclient.R;

public class EventActivity {
	
	public HospitalizationActivity m_context = null;
	public EventActivity(HospitalizationActivity m_context) {
		this.m_context = m_context;
	}
	
	public void onClick(View v) {
		int id = v.getId();
		switch (id) 
		{
		case R.id.hospitalization_back:
			// From the detail view go back to the fee list, otherwise leave
			if (m_context.findViewById(R.id.hospitalization_detaillayout).getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.hospitalization_detaillayout, false);
				m_context.LayoutShowOrHide(R.id.hospitalization_mainlayout, true);
			}
			else
			{
				m_context.finish();
			}
			break;
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			if (m_context.findViewById(R.id.hospitalization_detaillayout).getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.hospitalization_detaillayout, false);
				m_context.LayoutShowOrHide(R.id.hospitalization_mainlayout, true);
			}
			else
			{
				m_context.finish();
			}
			// Back is reported as handled in both branches, so the system does not also close the
			// screen.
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item list must be loaded before the adapter is built, since the adapter reads it;
		// position is the row index, so tapping the first row (position 0, shown as 1) picks
		// record 0.
		m_context.m_initactivity.UpdateHospitalizationItemList(position);
		m_context.m_initactivity.InitHospitalizationItemListAdapter();
		m_context.LayoutShowOrHide(R.id.hospitalization_detaillayout, true);
		m_context.LayoutShowOrHide(R.id.hospitalization_mainlayout, false);
	}
}
