/*
 * Sets up the fun self-test menu. It stores the side menu in the activity, finds the grid, and
 * attaches click listeners for the menu and back views. It then fills the grid with an
 * ImageAdapter, whose item clicks reach FunSelfActivity.onItemClick.
 */
package com.garvevo.healthknowledge.funself.main;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.garvevo.xnclient.R;

/**
 * 趣味自测页面初始化
 */
public class InitActivity {
	public FunSelfActivity m_context         = null;
	public GridView        m_funselfgameview = null;

	public InitActivity(FunSelfActivity context) {
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {
		m_context.m_left_menu = (LinearLayout) m_context
				.findViewById(R.id.left_menu);
		// InitListener and InitAdapter both use this field, so it must be found first; a layout
		// without the grid would leave it null.
		m_funselfgameview = (GridView) m_context
				.findViewById(R.id.funselfgameview);
	}

	private void InitListener() {
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);
		SetOnClickListener(R.id.left_menu_userlogin);
		SetOnClickListener(R.id.left_menu_setting);
		SetOnClickListener(R.id.left_menu_message);
		SetOnClickListener(R.id.left_menu_register);
		SetOnClickListener(R.id.left_menu_search);
		SetOnClickListener(R.id.funselfback);
		SetOnClickListener(R.id.touchview);
		m_funselfgameview.setOnItemClickListener(m_context);
	}

	private void InitAdapter() {
		m_funselfgameview.setAdapter(new ImageAdapter(m_context));
	}

	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		if (view != null && view.isClickable())
			view.setOnClickListener(m_context);
	}
}
