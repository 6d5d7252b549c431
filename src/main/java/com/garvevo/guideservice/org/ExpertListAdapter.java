/*
 * Lists the experts by name and bracketed office, marking doctors with a schedule as bookable.
 * Rows are recycled through a tag holder. Every call reads OrgActivity's current expert list, so a
 * reload shows after notifyDataSetChanged.
 */
package com.garvevo.guideservice.org;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvevo.webservice.daomain.Doctor;
import com.garvevo.xnclient.R;

/**
 * 专家列表适配器，数据取自InitActivity.m_expert
 * (适配器在InitActivity构造时创建，因此每次使用时再读取m_initactivity)
 */
public class ExpertListAdapter extends BaseAdapter {
	private OrgActivity m_context = null;
	private LayoutInflater m_inflater = null;

	public ExpertListAdapter(OrgActivity context) {
		m_context = context;
		m_inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return m_context.m_initactivity.m_expert.size();
	}

	@Override
	public Object getItem(int position) {
		return m_context.m_initactivity.m_expert.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = m_inflater.inflate(R.layout.list_depdoctorlist, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.DoctorName);
			holder.dep = (TextView) convertView.findViewById(R.id.DoctorLevelName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Doctor expert = m_context.m_initactivity.m_expert.get(position);
		holder.name.setText(expert.getStaffName());
		// 科室，有排班时标明可挂号
		String dep = expert.getOfficeName() == null ? "" : "<" + expert.getOfficeName() + ">";
		if (expert.getDateList() != null) {
			dep += " 可挂号";
		}
		holder.dep.setText(dep);
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView dep;
	}
}
