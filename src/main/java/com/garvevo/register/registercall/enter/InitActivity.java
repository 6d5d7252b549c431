/*
 * Prepares the call-query entry screen when EnterActivity.onCreate constructs it. It looks up the
 * left menu, the ID-type spinner and the number field, keeping the last two in public fields that
 * EventActivity reads on confirm. It fills the spinner with two ID-type labels and makes the
 * activity the click listener for the menu entries, back, confirm and the overlay, and the
 * spinner's selection listener.
 */
package com.garvevo.register.registercall.enter;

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
	
	public	EnterActivity m_context = null;
	/**
	 * Labels in spinner order; EventActivity compares getSelectedItemPosition with 0 and 1, so
	 * this order fixes which position means patient ID and which means card number.
	 */
	public List<String> m_idtype=null;
	public Spinner m_enterchoose = null;
	public EditText m_enterchoosenum = null;
	public InitActivity(EnterActivity context)
	{
		this.m_context=context;
		InitData();
		InitListener();
		InitAdapter();
	}
	private void InitData()
	{
		m_context.m_left_menu = (LinearLayout) m_context.findViewById(R.id.left_menu);
		m_idtype = new ArrayList<String>();
		m_enterchoose = (Spinner) m_context.findViewById(R.id.enterchoose);
		m_enterchoosenum = (EditText) m_context.findViewById(R.id.enterchoosenum);
		// InitSpinner needs m_enterchoose found on the line above, and InitListener runs after
		// InitData because it also uses m_enterchoose.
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
		SetOnClickListener(R.id.entermainback);
		SetOnClickListener(R.id.enterok);
		SetOnClickListener(R.id.touchview);
		m_enterchoose.setOnItemSelectedListener(m_context);
	}
	private void InitAdapter()
	{
		
	}
	/**
	 * Labels are appended to m_idtype, so a second call would add both again and show four spinner
	 * entries.
	 */
	public void InitSpinner()
	{
		m_idtype.add("病人ID号");
		m_idtype.add("就诊卡号");
		// Each label becomes a one-entry map under "SpinnerItemTitle", which SimpleAdapter binds
		// to the R.id.SpinnerItemTitle view in each item's layout.
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < m_idtype.size(); i++) {
			
			HashMap<String, Object> orgmap = new HashMap<String, Object>();
			orgmap.put("SpinnerItemTitle", m_idtype.get(i));
			listItem.add(orgmap);
		}
		SimpleAdapter orglistItemAdapter = new SimpleAdapter(m_context, listItem, 
				R.layout.list_regrecordsspinneritem, new String[] { "SpinnerItemTitle",
				}, new int[] { R.id.SpinnerItemTitle, });
		m_enterchoose.setAdapter(orglistItemAdapter);
	}
	private void SetOnClickListener(int id)
	{
		View view = m_context.findViewById(id);
		// Views that are absent or not clickable are skipped and receive no click listener.
		if(view != null && view.isClickable())
		{
			view.setOnClickListener(m_context);
		}
	}
	private void SetOnTouchListener(int id)
	{
		View view = m_context.findViewById(id);
		if(view != null && view.isClickable())
		{
			view.setOnTouchListener(m_context);
		}
	}
}
