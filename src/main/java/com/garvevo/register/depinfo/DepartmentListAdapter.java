/*
 * Supplies the department ListView from the departmentList JSONArray held on the activity's
 * InitActivity, reading count, items and rows from that shared array each time instead of keeping
 * a copy. Each row shows its entry's DEP_NAME, and recycled rows are reached through a ViewHolder
 * stored as the view's tag.
 */
package com.garvevo.register.depinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvevo.xnclient.R;

import org.json.JSONObject;

public class DepartmentListAdapter extends BaseAdapter {
	
	DepInfoActivity context;
	private LayoutInflater inflater;
	ViewHolder viewholder;
	
	public class ViewHolder
	{
		TextView tv;
	}
	public DepartmentListAdapter(DepInfoActivity context) {
		synchronized (context) {
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}
	@Override
	public int getCount() {
		// InitActivity attaches this adapter only after a department load has finished, and on a
		// failed load it puts in an empty array first.
		return context.m_initactivity.departmentList.length();
	}

	@Override
	public Object getItem(int position) {
		return context.m_initactivity.departmentList.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewholder = new ViewHolder();
		if(convertView == null)
		{
			convertView =  this.inflater.inflate(R.layout.list_departmentitem, null,false);			
									
			viewholder.tv = (TextView) convertView.findViewById(R.id.department_name);			
		
			convertView.setTag(viewholder);
			
		}
		else
		{
			viewholder = (ViewHolder) convertView.getTag();
		}
		// If the entry or its DEP_NAME is missing, the text is left as it was, so a recycled row
		// keeps the name it showed before.
		JSONObject jsonobject = (JSONObject) context.m_initactivity.departmentList.opt(position);
		if(jsonobject != null && jsonobject.opt("DEP_NAME") != null)
		{
			viewholder.tv.setText(jsonobject.opt("DEP_NAME") + "");
		}
		return convertView;
	}
}
