package com.garvevo.healthyspace.feedetails;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.garvevo.xnclient.R;

/**
 * Handles clicks and keys for ConsumeRecordActivity. The back button and the back key both close
 * the screen.
 */
public class EventActivity {

	public ConsumeRecordActivity m_context=null;
	
	public EventActivity(ConsumeRecordActivity m_ccontext)
	{
		this.m_context=m_ccontext;
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.consumerecord_back:
			m_context.finish();
			break;
		}
	}
	
	public void onTouch(View v, MotionEvent event) {
		return;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			return true;
		default:
			return false;
		}
		// Menu also returns true, so it is consumed without any action; all other keys return false.
		return true;
	}
}
