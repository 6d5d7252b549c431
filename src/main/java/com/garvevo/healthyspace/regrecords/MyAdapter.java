/*
 * Extends SimpleAdapter while keeping the same list instance it was built with, so addList and
 * clearList change exactly the rows SimpleAdapter renders once it is notified.
 */
package com.garvevo.healthyspace.regrecords;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 挂号记录列表适配器，可追加或清空数据（与SimpleAdapter共用同一个列表）
 */
public class MyAdapter extends SimpleAdapter {
	private ArrayList<HashMap<String, Object>> m_list = null;

	public MyAdapter(Context context, ArrayList<HashMap<String, Object>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		m_list = data;
	}

	/** 追加数据，调用者随后刷新 */
	public void addList(ArrayList<HashMap<String, Object>> list) {
		m_list.addAll(list);
	}

	/** 清空数据，调用者随后刷新 */
	public void clearList() {
		m_list.clear();
	}
}
