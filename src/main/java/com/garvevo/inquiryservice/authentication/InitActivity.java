/*
 * Sets up the authentication screen when constructed. It looks up the left menu, spinner and
 * number field, fills the spinner with the two ID types, and attaches the activity as listener.
 * The constructor's order matters: InitListener uses the spinner that InitData finds. The static
 * entermode chooses whether EventActivity's OK action goes to outpatient or inpatient lookup.
 */
package com.garvevo.inquiryservice.authentication;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InitActivity{
	
	public static int entermode = -1;  //进入认证的模式  0:门诊,1:住院
	
	public AuthenticationActivity m_context = null;	
	
	public List<String> m_idtype = null;
	public Spinner m_authenticationchoose = null;
	public EditText authenticationchoosenum = null;
	
	public InitActivity(AuthenticationActivity context){
		m_context = context;		
		InitData();
		InitListener();
		InitAdapter();
	}	
	private void InitData(){
		// Stored on the activity itself, where EventActivity's menu toggles animate it.
		m_context.m_left_menu = (LinearLayout) m_context.findViewById(R.id.left_menu);
	
		m_idtype = new ArrayList<String>();
		
		m_authenticationchoose = (Spinner)m_context.findViewById(R.id.authenticationchoose);
		authenticationchoosenum = (EditText)m_context.findViewById(R.id.authenticationchoosenum);
		
		InitSpinner();
	}	
	private void InitListener(){
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);
		SetOnClickListener(R.id.left_menu_userlogin);
		SetOnClickListener(R.id.left_menu_setting);
		SetOnClickListener(R.id.left_menu_message);
		SetOnClickListener(R.id.left_menu_register);
		SetOnClickListener(R.id.left_menu_search);
		SetOnClickListener(R.id.authenticationmainback);
		SetOnClickListener(R.id.authenticationok);
		SetOnClickListener(R.id.touchview);
		
		m_authenticationchoose.setOnItemSelectedListener(m_context);
	}	
	private void InitAdapter(){
		
	}
	/**
	 * Order defines the spinner positions that EventActivity checks: 0 is patient ID and 1 is card
	 * number. Each call appends both entries to m_idtype again; it is called once, from InitData.
	 */
	public void InitSpinner(){
		m_idtype.add("病人ID号");
		m_idtype.add("就诊卡号");
		
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for ( int i= 0; i < m_idtype.size(); i++){
			HashMap<String, Object> orgmap = new HashMap<String, Object>();
			orgmap.put("SpinnerItemTitle", m_idtype.get(i));
			listItem.add(orgmap);
		}
		SimpleAdapter orglistItemAdapter = new SimpleAdapter(m_context ,listItem,R.layout.list_regrecordsspinneritem
				,new String[] {"SpinnerItemTitle"},new int[] {R.id.SpinnerItemTitle});
		m_authenticationchoose.setAdapter(orglistItemAdapter);
	}
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		// Views that are missing from the layout or not clickable are skipped silently, so their
		// clicks never reach EventActivity.
		if(view != null && view.isClickable()){
			view.setOnClickListener(m_context);
		}
	}
	@SuppressWarnings("unused")
	private void SetOnTouchListener(int id) {
		View view = m_context.findViewById(id);
		if(view != null && view.isClickable()){
			view.setOnTouchListener(m_context);
		}
	}
}
