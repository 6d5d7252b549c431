/*
 * Sets up the blood type screen when constructed. It stores the left menu and the two parent
 * spinners, registers the activity as click listener on each listed control, and fills both
 * spinners from one adapter built over the bloodtype labels. The position picked in either spinner
 * is the code EventActivity uses in its lookup table.
 */
package com.garvevo.healthknowledge.funself.bloodtype;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 该类实现界面的控件初始化，变量的初始化
 */

public class InitActivity {
	public BloodTypeActivity m_context = null;
    public Spinner m_fatherblood;//父亲血型
    public Spinner m_matherblood;//母亲血型
    public TextView m_result;
    /**
     * The order fixes the codes: A is 0, B is 1, O is 2 and AB is 3, matching the keys in
     * EventActivity's table.
     */
    public String []bloodtype = {"A型","B型","O型","AB型"};
	public InitActivity(BloodTypeActivity context) {

		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {
		m_context.m_left_menu = (LinearLayout) m_context.findViewById(R.id.left_menu);
		m_fatherblood = (Spinner)m_context.findViewById(R.id.fatherblood);
		m_matherblood = (Spinner)m_context.findViewById(R.id.matherblood);
	}

	private void InitListener() {
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);
		SetOnClickListener(R.id.left_menu_userlogin);
		SetOnClickListener(R.id.left_menu_setting);
		SetOnClickListener(R.id.left_menu_message);
		SetOnClickListener(R.id.left_menu_register);
		SetOnClickListener(R.id.left_menu_search);
		SetOnClickListener(R.id.bloodtypeback);
		SetOnClickListener(R.id.bloodtypebegincal);
		SetOnClickListener(R.id.touchview);
	}

	// 初始化各种变量，适配器等
	private void InitAdapter() {
		InitSpinnerAdapter();
	}

	private void InitSpinnerAdapter(){
		ArrayList<HashMap<String, Object>> deplistItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < bloodtype.length; i++) {
			HashMap<String, Object> orgmap = new HashMap<String, Object>();
			orgmap.put("SpinnerItemTitle",bloodtype[i]);
			deplistItem.add(orgmap);
		}
		// Each label is stored under SpinnerItemTitle, which the adapter binds to the view with
		// that id in the row layout. Both spinners share one adapter, so they show the same list.
		SimpleAdapter deplistItemAdapter = new SimpleAdapter(m_context, deplistItem, R.layout.list_regrecordsspinneritem,new String[] {"SpinnerItemTitle" }, new int[] {R.id.SpinnerItemTitle });
		m_fatherblood.setAdapter(deplistItemAdapter);
		m_matherblood.setAdapter(deplistItemAdapter);
	}
	
	private void SetOnClickListener(int viewid) {
		View view = m_context.findViewById(viewid);
		// Missing or non-clickable views are skipped without error and get no listener.
		if (view == null || !view.isClickable()) {
			return;
		}
		view.setOnClickListener(m_context);
	}
}
