/*
 * Prepares the pregnancy self-test screen after its layout is set. The constructor stores the side
 * menu in the activity, marks the first option of six question groups as chosen, and sends clicks
 * on the menu, back, calculate and overlay views to the activity.
 */
package com.garvevo.healthknowledge.funself.pregnancy;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garvevo.xnclient.R;

/**
 * 怀孕自测页面初始化
 */
public class InitActivity {
	public PregnancyActivity m_context = null;

	public InitActivity(PregnancyActivity context) {
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {
		m_context.m_left_menu = (LinearLayout) m_context
				.findViewById(R.id.left_menu);
		// Every question starts on its first option, so each group has a selection from the start.
		// Each group's first child must be a RadioButton or the cast fails.
		RadioGroup mquestion1=(RadioGroup) m_context.findViewById(R.id.question1);
		RadioGroup mquestion2=(RadioGroup) m_context.findViewById(R.id.question2);
		RadioGroup mquestion3=(RadioGroup) m_context.findViewById(R.id.question3);
		RadioGroup mquestion4=(RadioGroup) m_context.findViewById(R.id.question4);
		RadioGroup mquestion5=(RadioGroup) m_context.findViewById(R.id.question5);
		RadioGroup mquestion6=(RadioGroup) m_context.findViewById(R.id.question6);
		 
		((RadioButton)mquestion1.getChildAt(0)).setChecked(true);
		((RadioButton)mquestion2.getChildAt(0)).setChecked(true);
		((RadioButton)mquestion3.getChildAt(0)).setChecked(true);
		((RadioButton)mquestion4.getChildAt(0)).setChecked(true);
		((RadioButton)mquestion5.getChildAt(0)).setChecked(true);
		((RadioButton)mquestion6.getChildAt(0)).setChecked(true);

	}

	private void InitListener() {
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);
		SetOnClickListener(R.id.left_menu_userlogin);
		SetOnClickListener(R.id.left_menu_setting);
		SetOnClickListener(R.id.left_menu_message);
		SetOnClickListener(R.id.left_menu_register);
		SetOnClickListener(R.id.left_menu_search);
		SetOnClickListener(R.id.pregnancyback);
		SetOnClickListener(R.id.pregnancybegincal);
		SetOnClickListener(R.id.touchview);
	}

	private void InitAdapter() {

	}

	/**
	 * Views that are not found or not clickable are passed over without error, so a missing menu
	 * id does not stop setup.
	 */
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		if (view != null && view.isClickable())
			view.setOnClickListener(m_context);
	}
}
