/*
 * Wires the registration screen when the object is built. It stores the activity's left menu
 * layout in the activity's m_left_menu field. It then registers the activity itself as the click
 * listener on menu and form buttons and as the focus listener on each form field. Each
 * registration is skipped when the view is not found or is not clickable.
 */
package com.garvevo.healthyspace.userregistration;

import android.view.View;
import android.widget.LinearLayout;

import com.garvevo.xnclient.R;

public class InitActivity {

	public InitActivity(UserRegistrationActivity context) {
		// Assigned before the Init steps because each of them reads m_context.
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	public UserRegistrationActivity m_context = null;

	private void InitData() {
		m_context.m_left_menu = (LinearLayout) m_context.findViewById(R.id.left_menu);
	}

	private void InitListener() {
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);
		SetOnClickListener(R.id.left_menu_userlogin);
		SetOnClickListener(R.id.left_menu_setting);
		SetOnClickListener(R.id.left_menu_message);
		SetOnClickListener(R.id.left_menu_register);
		SetOnClickListener(R.id.left_menu_search);
		SetOnClickListener(R.id.userregistrationback);
		SetOnClickListener(R.id.userregistrationverification);
		SetOnClickListener(R.id.userregistrationreginfobutton);
		SetOnClickListener(R.id.touchview);

		SetOnFouseChangeListener(R.id.userregistrationaccountcontent);
		SetOnFouseChangeListener(R.id.userregistrationpwd1content);
		SetOnFouseChangeListener(R.id.userregistrationpwd2content);
		SetOnFouseChangeListener(R.id.userregistrationrealnamecontent);
		SetOnFouseChangeListener(R.id.userregistrationidnumbercontent);
		SetOnFouseChangeListener(R.id.userregistrationmobilecontent);
		SetOnFouseChangeListener(R.id.userregistrationverificationcodecontent);
		SetOnFouseChangeListener(R.id.userregistrationaddresscontent);
	}

	private void InitAdapter() {

	}

	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		// Missing views are skipped rather than failing, so a layout without one of these ids
		// still loads.
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}

	private void SetOnTouchListener(int id) {
		View view = m_context.findViewById(id);
		if (view != null && view.isClickable()) {
			view.setOnTouchListener(m_context);
		}
	}

	private void SetOnFouseChangeListener(int id) {
		View view = m_context.findViewById(id);
		// Focus listeners are also attached only to clickable fields.
		if (view != null && view.isClickable()) {
			view.setOnFocusChangeListener(m_context);
		}
	}
}
