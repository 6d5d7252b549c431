/*
 * Handles events for ReportActivity, which switches between a report list (main layout) and a
 * detail layout. Clicking an item asks InitActivity to load that report and switches to the detail
 * layout. The back button or back key returns from the detail layout to the list, or closes the
 * screen when the list is already showing. mHandler receives the signal from the worker thread
 * that fetched the details, then builds the item list on the handler's thread or shows a
 * network-failure toast.
 */
package com.garvevo.inquiryservice.reportservice.report;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garvevo.xnclient.R;

public class EventActivity
{
	public ReportActivity m_context=null;
	/**
	 * Message code sent by InitActivity.UpdateDetail's worker thread once UpdateItemList returns.
	 */
	public final int INITITEMLISTADAPTER=1;
	public EventActivity(ReportActivity context)
	{
		m_context=context;
	}
	/**
	 * A Handler made with no arguments is bound to the looper of the thread that builds this
	 * object, so the adapter work below runs there and not on the worker thread.
	 */
	public Handler mHandler=new Handler()
	 {
		 public void handleMessage(Message msg)
		 {
			 switch(msg.what)
			 {
  				case INITITEMLISTADAPTER:
  					// The result field is written by the worker and stays null until some response
  					// has been parsed; any value other than "success" shows the failure toast.
  					if(m_context.m_initactivity.getReportDetailstResult!=null
  							&&m_context.m_initactivity.getReportDetailstResult.equals("success"))
						 m_context.m_initactivity.InitItemListAdapter();
					else
						 Toast.makeText(m_context, "网络连接失败", Toast.LENGTH_SHORT).show();
					break;
			 }
		 }
	 };
	public void onClick(View v)
	{
		int vid=v.getId();
		switch(vid)
		{
		case R.id.report_back:
			// A visible detail layout means a report is open, so back returns to the list and
			// restores the main heading instead of finishing.
			if(m_context.findViewById(R.id.report_detaillayout).getVisibility()==View.VISIBLE)
			{
				m_context.LayoutShowOrHide(R.id.report_detaillayout, false);
				m_context.LayoutShowOrHide(R.id.report_mainlayout, true);
				m_context.m_initactivity.m_heading.setText(m_context.getResources().getString(R.string.report_heading));
			}
			else
				m_context.finish();
			break;
		}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_MENU:
			return true;
		case KeyEvent.KEYCODE_BACK:
			if(m_context.findViewById(R.id.report_detaillayout).getVisibility()==View.VISIBLE)
			{
				m_context.LayoutShowOrHide(R.id.report_detaillayout, false);
				m_context.LayoutShowOrHide(R.id.report_mainlayout, true);
				m_context.m_initactivity.m_heading.setText(m_context.getResources().getString(R.string.report_heading));
			}
			else
				m_context.finish();
			// Same outcome as the back button, with false letting the default key handling run.
			return false;
		}
		return false;
	}
	//点击项点击事件
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		// position indexes m_reportlist directly, because the list adapter is built from it in the
		// same order.
		m_context.m_initactivity.UpdateDetail(position);
		m_context.m_initactivity.m_heading.setText(m_context.getResources().getString(R.string.report_itemheading));
		// The detail layout is shown before the fetch ends; its rows appear when
		// INITITEMLISTADAPTER is handled.
		m_context.LayoutShowOrHide(R.id.report_detaillayout, true);
		m_context.LayoutShowOrHide(R.id.report_mainlayout, false);
	}
}
