/*
 * Binds the inspection screen's views for InspectionActivity. It fills the number-type spinner
 * with three labels, exposes the number box through a static field, stores the left menu layout on
 * the activity and registers the activity as click listener on the menu and screen buttons. The
 * constructor runs these steps once, and must run after setContentView because every lookup uses
 * findViewById.
 */
package com.garvevo.inquiryservice.inspectionreport.main;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class InitActivity {
	/**
	 * Static so EventActivity and InspectionActivity.onActivityResult reach the box without an
	 * instance; each new InitActivity overwrites it with its own screen's view.
	 */
	public static EditText inspectionchoosenum = null;
	public InspectionActivity m_context = null;
	public List<String> m_idtype = null;
	public Spinner m_inspectionchoose = null;//下拉菜单
	public InitActivity(InspectionActivity context) {
		m_context = context;

		// InitData runs first because it finds the views that the later steps use.
		InitData();
		InitListener();
		InitAdapter();
	}
	/* 初始化数据 */
	private void InitData() {
		// EventActivity animates this layout when it toggles the menu.
		m_context.m_left_menu = (LinearLayout) m_context.findViewById(R.id.left_menu);
		m_idtype = new ArrayList<String>();
		m_inspectionchoose = (Spinner) m_context.findViewById(R.id.inspectionchoose);
		inspectionchoosenum = (EditText) m_context.findViewById(R.id.inspectionchoosenum);
		InitSpinner();
	}
	/* 初始化各控件的监听处理 */
	private void InitListener() {		
		SetOnClickListener(R.id.left_menu_outinbutton);// 左边栏展开收藏按钮
		SetOnClickListener(R.id.left_menu_mainpage);// 左边栏主页按钮
		SetOnClickListener(R.id.left_menu_userlogin);// 左边栏用户登陆按钮
		SetOnClickListener(R.id.left_menu_setting);// 左边栏设置按钮
		SetOnClickListener(R.id.left_menu_message);// 左边栏系统消息按钮
		SetOnClickListener(R.id.left_menu_register);// 左边栏挂号按钮
		SetOnClickListener(R.id.left_menu_search);// 左边栏查询按钮
		SetOnClickListener(R.id.inspectionback);//返回上一层点击事件
		SetOnClickListener(R.id.inspectionok);//确定点击事件
		SetOnClickListener(R.id.inspectioncode);//扫描获取报告二维码
		SetOnClickListener(R.id.touchview);		
	}
	/* 初始化适配器数据 */
	private void InitAdapter() {

	}
	/* 初始化下拉菜单 */
	public void InitSpinner() {
		// This order fixes the spinner positions 0 to 2 that EventActivity maps to card types;
		// m_idtype is not cleared, so a second call would leave six entries.
		m_idtype.add("病人ID号");
		m_idtype.add("就诊卡号");
		m_idtype.add("检验单号");
		
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

		Iterator<String> m_idtypeitem = m_idtype.iterator();
		while (m_idtypeitem.hasNext()) {
			HashMap<String, Object> orgmap = new HashMap<String, Object>();
			// The key must match the from-array below so SimpleAdapter binds each label to
			// R.id.SpinnerItemTitle.
			orgmap.put("SpinnerItemTitle", m_idtypeitem.next());
			listItem.add(orgmap);
		}
	
		SimpleAdapter orglistItemAdapter = new SimpleAdapter(m_context, listItem, // 数据源
				R.layout.list_regrecordsspinneritem, // ListItem的XML实现
				new String[] { "SpinnerItemTitle" },
				new int[] {R.id.SpinnerItemTitle });
		m_inspectionchoose.setAdapter(orglistItemAdapter);
		
	}
	/* 设置点击监听 */
	private void SetOnClickListener(int Id) {
		View v = (View) m_context.findViewById(Id);
		// Views missing from the layout or not clickable are skipped without error.
		if (v != null && v.isClickable()) {
			v.setOnClickListener(m_context);
		}
	}

	/* 设置触摸监听 */
	private void SetOnTouchListener(int Id) {
		View v = (View) m_context.findViewById(Id);
		if (v != null && v.isClickable()) {
			v.setOnTouchListener(m_context);
		}
	}
}
