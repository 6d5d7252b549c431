/*
 * Routes the message screen's clicks and keys: the back view and the hardware back key both close
 * the owning activity, and the menu key is consumed with no action.
 */
package com.garvevo.healthyspace.mymessage;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.xnclient.R;

public class EventActivity {

	public MyMessageActivity m_context=null;
	
	public EventActivity(MyMessageActivity model) {
		this.m_context=model;
	}

	public void onClick(View v){
		int temp= v.getId();
		switch (temp) {
			case R.id.mymessage_back:
				m_context.finish();
				break;
	
			default:
				break;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
