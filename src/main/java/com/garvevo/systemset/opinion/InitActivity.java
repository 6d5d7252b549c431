/*
 * Prepares the feedback screen when constructed. It stores the left menu layout in the activity's
 * m_left_menu and fills or clears the form fields according to the login state. It then makes the
 * activity the click listener for the menu buttons, the back and save buttons and the touch
 * overlay. Views are looked up by id, so the layout must be inflated first.
 */
package com.garvevo.systemset.opinion;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.xnclient.R;

public class InitActivity {

	public OpinionActivity m_context = null;
	public ListView m_attentiondoctorlist = null;
	
	public InitActivity(OpinionActivity context)
	{
		this.m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData()
	{
		this.m_context.m_left_menu = (LinearLayout)m_context.findViewById(R.id.left_menu);
		// A logged-in user gets name and phone filled from ApplicationConfig.loginUser, with
		// content and type left as the layout sets them. A guest gets name, phone and content
		// emptied and the suggestion type checked, the same reset EventActivity's handler makes
		// after a successful send.
		if(ApplicationConfig.loginUser != null){
			EditText name = (EditText)m_context.findViewById(R.id.opinionyournamecontent);
			EditText phone = (EditText)m_context.findViewById(R.id.opinionyourphonecontent);
			name.setText(ApplicationConfig.loginUser.getNameCn());
			phone.setText(ApplicationConfig.loginUser.getMobile());
		}else{
			EditText name = (EditText)m_context.findViewById(R.id.opinionyournamecontent);
			EditText phone = (EditText)m_context.findViewById(R.id.opinionyourphonecontent);
			EditText content = (EditText)m_context.findViewById(R.id.opinioncontentbox);
			RadioButton suggestion = (RadioButton)m_context.findViewById(R.id.opinionsuggestion);
			name.setText("");
			phone.setText("");
			content.setText("");
			suggestion.setChecked(true);
		}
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
		SetOnClickListener(R.id.opinionback);
		SetOnClickListener(R.id.opinionsavechange);
		SetOnClickListener(R.id.touchview);
		
	}
	
	private void InitAdapter()
	{
		
	}
	
	private void SetOnClickListener(int id)
	{
		View v = m_context.findViewById(id);
		// A view that is absent or not clickable is skipped, so its taps never reach
		// EventActivity.onClick.
		if((v!=null)&&(v.isClickable()))
		{
			m_context.findViewById(id).setOnClickListener(m_context);
		}
	}
	
	private void SetOnTouchListener(int id)
	{
		View v = m_context.findViewById(id);
		if(v!=null&&v.isClickable())
		{
			m_context.findViewById(id).setOnTouchListener(m_context);
		}
	}
	
	 
}
