/*
 * Handles clicks and keys on the department screen by acting on the shared InitActivity state. A
 * division click sets currentpos and redraws the division list. It then loads that division's
 * departments on a background thread and posts message 2011, so the handler rebuilds the
 * department list on the UI thread. A department click passes the chosen department and the org
 * into the staff list's static fields and then opens that screen.
 */
package com.garvevo.register.depinfo;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.stafflist.RegStaffListActivity;
import com.garvevo.xnclient.R;

import org.json.JSONObject;

public class EventActivity {
	public DepInfoActivity m_context = null;
	private final Object m_deplock = new Object();
	
	public EventActivity(DepInfoActivity context) {
		m_context = context;
	}
	
	public void onClick(View view)
	{
		
		int id = view.getId();
		switch(id)
		{
			case R.id.regdepinfo_back:
				
				m_context.finish();
				
			break;
		}
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		int iid = parent.getId();
		switch(iid)
		{
			case R.id.regdepinfo_divisionlistview:
				m_context.m_initactivity.currentpos = position;
				m_context.m_initactivity.dladater.notifyDataSetChanged();
				final int pos = position;
				new Thread(){
					@Override
					public void run() {
						// The lock runs loads one at a time. The currentpos checks before and
						// after each load drop stale work. For example, after clicks on rows 1 and
						// then 3, a row-1 thread still waiting for the lock returns at once, and
						// one already loading does not post 2011.
						synchronized (m_deplock) {
							if (pos != m_context.m_initactivity.currentpos) return;
							m_context.m_initactivity.UpdateDepartment(((JSONObject)m_context.m_initactivity.divisionList.opt(pos)).opt("DEP_ID")+"");
							if (pos == m_context.m_initactivity.currentpos)
								m_context.m_initactivity.handler.sendEmptyMessage(2011);
						}
					}
				}.start();
			break;
			case R.id.regdepinfo_departmentlistview:
				// These static fields are set before go so the staff list screen finds them when
				// it starts.
				com.garvevo.register.stafflist.InitActivity.m_dep = (JSONObject) m_context.m_initactivity.departmentList.opt(position);
				com.garvevo.register.stafflist.InitActivity.m_org = RegClientMain.org;
				m_context.go(RegStaffListActivity.class);
			break;
		}
		
	}
	
	/**
	 * Returns true only for back and menu, so other key events do not count as handled here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				
			break;
			case KeyEvent.KEYCODE_BACK:
				m_context.finish();
				result = true;
			break;
			default:
				result = false;
		}
		return result;
	}
}
