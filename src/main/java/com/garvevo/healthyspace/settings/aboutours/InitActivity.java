/*
 * Sets up the about screen once, from its constructor. InitData fills the content view with four
 * string resources joined by newlines, InitListener makes the activity the back button's click
 * listener, and InitAdapter does nothing.
 */
package com.garvevo.healthyspace.settings.aboutours;

import android.view.View;
import android.widget.TextView;

import com.garvevo.xnclient.R;

public class InitActivity {
    public AboutOursActivity m_context=null;
    public TextView m_aboutourscontent=null;
	public InitActivity(AboutOursActivity context) {
		m_context=context;
		this.InitData();
		this.InitListener();
		this.InitAdapter();
	}

	private void InitData() {
	    // The found view is used without a null check, so the activity must have set its layout
	    // first.
	    m_aboutourscontent=(TextView) m_context.findViewById(R.id.aboutours_content);
	    m_aboutourscontent.setText(m_context.getResources().getString(R.string.aboutours_content)+"\n"+m_context.getResources().getString(R.string.aboutours_web)+"\n"+m_context.getResources().getString(R.string.aboutours_weibo)+"\n"+m_context.getResources().getString(R.string.aboutours_company));
	}
	
	private void InitListener() {
        this.SetOnClickListener(R.id.aboutours_back);
	}
	
	private void InitAdapter() {
	}
	
	private void SetOnClickListener(int id){
		View view=m_context.findViewById(id);
        // Views missing from the layout, or views that are not clickable, get no listener.
        if (view != null && view.isClickable()) {
        	view.setOnClickListener(m_context);
        }
	}
}
