/*
 * Sets up the checking-report form for CheckingActivity when it is constructed. It looks up the
 * side menu, the ID-type spinner and the number field, fills the spinner with two labels, and
 * registers the activity as click listener on the form and menu buttons. The number field is kept
 * in a static, so the scan result and EventActivity can reach it without an instance.
 */
package com.garvevo.inquiryservice.checkingreport.main;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InitActivity {

	public CheckingActivity m_context = null;
    public List<String> m_idtype=null;
    public Spinner m_checkingchoose=null;
    
    /**
     * This static is reassigned each time an InitActivity is built, so it refers to the field of
     * the most recently created form.
     */
    public static EditText checkingchoosenum=null;

	public InitActivity(CheckingActivity context) {
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}
	
	private void InitData() 
	{
		// The menu is stored on the activity because EventActivity starts the slide animations on
		// m_left_menu.
		m_context.m_left_menu = (LinearLayout) m_context.findViewById(R.id.left_menu);
		
		m_idtype = new ArrayList<String>();
		m_checkingchoose=(Spinner) m_context.findViewById(R.id.checkingchoose);
		checkingchoosenum=(EditText) m_context.findViewById(R.id.checkingchoosenum);
		// InitSpinner is called last because it needs m_idtype and m_checkingchoose already
		// assigned.
		InitSpinner();
	}

	private void InitListener() 
	{
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);
		SetOnClickListener(R.id.left_menu_userlogin);
		SetOnClickListener(R.id.left_menu_setting);
		SetOnClickListener(R.id.left_menu_message);
		SetOnClickListener(R.id.left_menu_register);
		SetOnClickListener(R.id.left_menu_search);
		SetOnClickListener(R.id.checkingback);
		SetOnClickListener(R.id.checkingok);
		SetOnClickListener(R.id.checkingcode);
		
		SetOnClickListener(R.id.touchview);
	}
	
	private void InitAdapter() 
	{
		
	}
	
	public void InitSpinner(){
		
		// This order fixes the positions EventActivity tests: 0 is the patient ID and 1 is the
		// visit card number. Each call appends both labels again.
		m_idtype.add("病人ID号");
		m_idtype.add("就诊卡号");
		
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < m_idtype.size(); i++) 
		{
			HashMap<String, Object> orgmap = new HashMap<String, Object>();
			orgmap.put("SpinnerItemTitle", m_idtype.get(i));
			listItem.add(orgmap);
		}
		SimpleAdapter orglistItemAdapter = new SimpleAdapter(m_context, listItem,
				R.layout.list_regrecordsspinneritem, 
				new String[] { "SpinnerItemTitle"},
				new int[] { R.id.SpinnerItemTitle }
				);
		m_checkingchoose.setAdapter(orglistItemAdapter);
		
	}
	
	private void SetOnClickListener(int id)
	{
		View view = m_context.findViewById(id);
		// Views missing from the layout or not clickable get no listener, so their clicks never
		// reach EventActivity.
		if (view != null && view.isClickable()) 
			view.setOnClickListener(m_context);
	}
	
	private void SetOnTouchListener(int id)
	{
		View view = m_context.findViewById(id);
		if (view != null && view.isClickable()) 
			view.setOnTouchListener(m_context);
	}
	


}
