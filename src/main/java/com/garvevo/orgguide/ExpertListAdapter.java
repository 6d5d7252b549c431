/*
 * Adapter that shows each doctor JSONObject of a shared JSONArray as a name line and a
 * department-and-title line. It reads the array live on every call, so the owner edits that same
 * array and then calls notifyDataSetChanged.
 */
package com.garvevo.orgguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvevo.xnclient.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专家列表适配器，每行是一个医生的JSONObject
 */
public class ExpertListAdapter extends BaseAdapter {
	private LayoutInflater m_inflater = null;
	/** 专家列表，与调用者共用同一个JSONArray，调用者追加数据后刷新 */
	private JSONArray m_expertlist = null;

	public ExpertListAdapter(Context context, JSONArray expertlist) {
		m_inflater = LayoutInflater.from(context);
		m_expertlist = expertlist;
	}

	@Override
	public int getCount() {
		return m_expertlist.length();
	}

	@Override
	public Object getItem(int position) {
		return m_expertlist.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once and reused; the ViewHolder kept in the tag avoids repeated
		// findViewById calls.
		if (convertView == null) {
			convertView = m_inflater.inflate(R.layout.list_depdoctorlist, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.DoctorName);
			holder.level = (TextView) convertView.findViewById(R.id.DoctorLevelName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JSONObject expert = (JSONObject) m_expertlist.opt(position);
		// isNull is true both for a missing key and for JSON null, so both show an empty name.
		holder.name.setText(expert.isNull("STAFF_NAME") ? "" : "" + expert.opt("STAFF_NAME"));
		// 科室与职称，例如：内科<主任医师>
		String level = "";
		if (!expert.isNull("DEP_NAME")) {
			level += expert.opt("DEP_NAME");
		}
		// Without DEP_NAME only the title shows, e.g. "<主任医师>"; with neither field the line is
		// empty.
		if (!expert.isNull("STAFF_TYPE_NAME")) {
			level += "<" + expert.opt("STAFF_TYPE_NAME") + ">";
		}
		holder.level.setText(level);
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView level;
	}
}
