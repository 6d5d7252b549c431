/*
 * Screen listing registration records for the logged-in user. It owns the layout, builds an init
 * helper and an event helper, and forwards clicks, key presses and list item clicks to the event
 * helper. Each resume resets the helper's query state to the first page of one type and status,
 * fetches on a background thread, and then signals the helper's handler.
 */
package com.garvevo.healthyspace.regrecords.recordlist;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

import org.json.JSONArray;

public class RegRecordActivity extends FontBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    public InitActivity m_initactivity=null;
    public EventActivity m_eventactivity=null;
    /**
     * Set in onCreate to the most recently created instance, so code without a reference can still
     * reach it.
     */
    public static RegRecordActivity instance=null;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regrecord);
		m_initactivity=new InitActivity(this);
		m_eventactivity=new EventActivity(this);
		instance=this;
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every resume starts over with type 1, status 0, offset 0 and an empty display list, so
		// the adapter's count is zero until new rows arrive.
		m_initactivity.regtype=1;
		m_initactivity.regstatus=0;
		m_initactivity.startp=0;
		m_eventactivity.SetTabChangeShow(R.id.regrecord_meforme);
		m_eventactivity.SetStatusChangeShow(R.id.regrecord_reguntake);
		m_initactivity.regList=null;
		m_initactivity.regshowlist=null;
		m_initactivity.regshowlist=new JSONArray();
		// The fetch runs off the main thread, and message 3017 is sent only after UpdateRegRecord
		// returns, so the handler runs after the fetch has finished.
		new Thread(){
		    @Override
		    public void run() {
		        m_initactivity.UpdateRegRecord(""+ApplicationConfig.loginUser.getUserId(), "1",""+m_initactivity.regstatus,m_initactivity.startp);
		        m_initactivity.handler.sendEmptyMessage(3017);
		    }
		}.start();
	}
	
	@Override
	protected void go(Class des) {
		super.go(des);
	}

	@Override
	public void onClick(View view) {
		m_eventactivity.onClick(view);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        m_eventactivity.onItemClick(parent,view,position,id);
    }
    
}
