/*
 * Prepares the hepatitis B self-test screen after its layout is set. The constructor stores the
 * side menu in the activity, selects the first option of five answer groups, and routes clicks on
 * the menu, back, calculate and overlay views to the activity. It must run after setContentView,
 * since every step looks views up by id.
 */
package com.garvevo.healthknowledge.funself.hepatitisb;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garvevo.xnclient.R;

/**
 * 乙肝自测页面初始化
 */
public class InitActivity {
	public HepatitisBActivity m_context = null;

	public InitActivity(HepatitisBActivity context) {
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {
		m_context.m_left_menu = (LinearLayout) m_context
				.findViewById(R.id.left_menu);
		// Each group's first child must be a RadioButton or the cast fails, and a missing group id
		// gives a null group.
		RadioGroup mhbsag=(RadioGroup) m_context.findViewById(R.id.hbsag);
		RadioGroup mhbsab=(RadioGroup) m_context.findViewById(R.id.hbsab);
		RadioGroup mhbeag=(RadioGroup) m_context.findViewById(R.id.hbeag);
		RadioGroup mhbeab=(RadioGroup) m_context.findViewById(R.id.hbeab);
		RadioGroup mhbcab=(RadioGroup) m_context.findViewById(R.id.hbcab);
		 
		((RadioButton)mhbsag.getChildAt(0)).setChecked(true);
		((RadioButton)mhbsab.getChildAt(0)).setChecked(true);
		((RadioButton)mhbeag.getChildAt(0)).setChecked(true);
		((RadioButton)mhbeab.getChildAt(0)).setChecked(true);
		((RadioButton)mhbcab.getChildAt(0)).setChecked(true);

	}

	private void InitListener() {
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);
		SetOnClickListener(R.id.left_menu_userlogin);
		SetOnClickListener(R.id.left_menu_setting);
		SetOnClickListener(R.id.left_menu_message);
		SetOnClickListener(R.id.left_menu_register);
		SetOnClickListener(R.id.left_menu_search);
		SetOnClickListener(R.id.hepatitisbback);
		SetOnClickListener(R.id.hepatitisbbegincal);
		SetOnClickListener(R.id.touchview);
	}

	private void InitAdapter() {

	}

	/**
	 * Ids not found in this layout, or views that are not clickable, are skipped silently, so a
	 * missing menu entry does not stop setup.
	 */
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		if (view != null && view.isClickable())
			view.setOnClickListener(m_context);
	}
}
