package com.garvevo.healthyspace.settings.aboutours;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.xnclient.R;

public class EventActivity {
	public AboutOursActivity m_context=null;
	
	public EventActivity(AboutOursActivity context) {
		m_context=context;
	}

	public void onClick(View view) {
		int id=view.getId();
		switch (id) {
    	case R.id.aboutours_back:
    	    m_context.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * result starts as false and only back and menu set it to true, so only they are reported as
	 * consumed. Menu does nothing.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			result=true;
			m_context.finish();
			break;
		case KeyEvent.KEYCODE_MENU:
		    result=true;
		    break;
		default:
			break;
		}
		return result;
	}
	
	
}
