/*
 * Handles input on the outpatient fee screen, which switches between a fee list layout and a
 * detail layout. The back button and the Back key both return from detail to the list, or close
 * the screen when the list is showing. Tapping a fee row fills and shows the detail list.
 */
package com.garvevo.inquiryservice.outpatient.main;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.xnclient.R;

public class EventActivity {
	public OutPatientActivity m_context = null;
	
	public EventActivity(OutPatientActivity context) 
	{
		m_context = context;
	}

	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.outpatient_back:
			// Whether the detail layout is visible is the only state that decides between going
			// back one level and closing the screen.
			if(m_context.findViewById(R.id.outpatient_detaillayout).getVisibility() == View.VISIBLE)
			{
				m_context.LayoutShowOrHide(R.id.outpatient_detaillayout, false);
				m_context.LayoutShowOrHide(R.id.outpatient_mainlayout, true);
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

	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			return true;
		case KeyEvent.KEYCODE_BACK:
			if(m_context.findViewById(R.id.outpatient_detaillayout).getVisibility() == View.VISIBLE)
			{
				m_context.LayoutShowOrHide(R.id.outpatient_detaillayout, false);
				m_context.LayoutShowOrHide(R.id.outpatient_mainlayout, true);
			}
			else
			{
				m_context.finish();
			}
			return true;
		}
		return false;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Order matters: UpdateOutPatientItemList must store the tapped record's items before the
		// adapter is built from them; position indexes the fee array because the list rows were
		// built in its order.
		m_context.m_initactivity.UpdateOutPatientItemList(position);
		m_context.m_initactivity.InitOutPatientItemListAdapter();
		m_context.LayoutShowOrHide(R.id.outpatient_detaillayout, true);
		m_context.LayoutShowOrHide(R.id.outpatient_mainlayout, false);
	}
}
