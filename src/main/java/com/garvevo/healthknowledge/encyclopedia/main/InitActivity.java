/*
 * Prepares the encyclopedia screen as soon as it is constructed: it stores the left-menu layout on
 * the activity, then registers the activity as click listener on each listed control. It has to be
 * built after setContentView, since every step looks views up by id.
 */
package com.garvevo.healthknowledge.encyclopedia.main;

import android.view.View;
import android.widget.LinearLayout;

import com.garvevo.xnclient.R;

/*
 * 该类实现界面的控件初始化，变量的初始化
 */

public class InitActivity {
	public EncyclopediaActivity m_context = null;

	public InitActivity(EncyclopediaActivity context) {

		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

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
		SetOnClickListener(R.id.encyclopediaback);
		SetOnClickListener(R.id.touchview);
		SetOnClickListener(R.id.diseaselibbutton);
		SetOnClickListener(R.id.druglibbutton);
	}

	// 初始化各种变量，适配器等
	private void InitAdapter() {

	}

	private void SetOnClickListener(int viewid) {
		View view = m_context.findViewById(viewid);
		// Ids missing from the layout and views that are not clickable are skipped silently, so
		// clicks on them never reach EventActivity.
		if (view == null || !view.isClickable()) {
			return;
		}
		view.setOnClickListener(m_context);
	}
}
