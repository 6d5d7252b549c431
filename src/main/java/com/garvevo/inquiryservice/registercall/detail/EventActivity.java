/*
 * Handles input on the queue call detail screen. Back closes it. Refresh reruns the initial load
 * path: it shows the loading dialog, calls InitActivity.UpdateNum on a new thread and posts 6013
 * to its handler, which updates the list and dismisses the dialog.
 */
package com.garvevo.inquiryservice.registercall.detail;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.common.method.CommonMethod;
import com.garvevo.xnclient.R;

public class EventActivity {
	public RegCallDetailActivity m_context = null;
	
	public EventActivity(RegCallDetailActivity context) 
	{
		m_context = context;
	}

	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.regcalldetail_back:
			// 返回关闭
			m_context.finish();
			break;
		case R.id.regcalldetail_flash:
			// 刷新
			CommonMethod.SystemOutLog("-----刷新-----", null);
			m_context.m_dataloaddialog.show();
			new Thread() {
				public void run() {
					m_context.m_initactivity.UpdateNum();
					m_context.m_initactivity.handler.sendEmptyMessage(6013);
				}
			}.start();
			break;
		}
		return;
	}

	/**
	 * Menu is consumed with no action, Back closes the screen, and other keys return false.
	 */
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
