/*
 * Adapter for a multi-select list whose rows are CheckBoxes labelled with each item's "tv" value.
 * Checked state lives in a map keyed by row index, and the constructor fills it with false for
 * every row. getView only reads the map, so whoever handles the list's item clicks must flip the
 * entry and refresh the adapter. The map is static, so getIsSelected returns the map of the most
 * recently constructed adapter.
 */
package com.garvevo.triage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 症状多选列表适配器，每行显示键"tv"的内容
 */
public class MyAdapter extends BaseAdapter {
	/** 各行的选中状态，键为行号 */
	private static HashMap<Integer, Boolean> isSelected = null;
	private ArrayList<HashMap<String, Object>> list = null;
	private Context context = null;

	public MyAdapter(ArrayList<HashMap<String, Object>> list, Context context) {
		this.list = list;
		this.context = context;
		isSelected = new HashMap<Integer, Boolean>();
		// 初始全部未选中
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			holder.cb = new CheckBox(context);
			// Converts 10dp to pixels, e.g. density 2.0 gives 20px; the left padding keeps its
			// existing value.
			int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
			holder.cb.setPadding(holder.cb.getPaddingLeft(), padding, padding, padding);
			// 选中状态由列表的点击事件切换
			holder.cb.setClickable(false);
			// A clickable or focusable CheckBox would take the touch, and the ListView's item
			// click would not fire.
			holder.cb.setFocusable(false);
			convertView = holder.cb;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.cb.setText("" + list.get(position).get("tv"));
		// Set on every bind because a recycled CheckBox still carries the checked state of the row
		// it showed before.
		holder.cb.setChecked(isSelected.get(position));
		return convertView;
	}

	/** 获取各行的选中状态 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static class ViewHolder {
		public CheckBox cb;
	}
}
