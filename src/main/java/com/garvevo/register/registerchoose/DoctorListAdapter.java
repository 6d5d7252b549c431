/*
 * Lists the doctors in the shared m_doctor list on the activity's InitActivity as rows of staff
 * names, highlighting the row whose index equals doctorlist_select. The adapter keeps no copy of
 * that list and reads it on every call, so changes appear the next time the list view asks for
 * data.
 */
package com.garvevo.register.registerchoose;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvevo.xnclient.R;

public class DoctorListAdapter extends BaseAdapter{

	RegisterChoose context=null;
	private LayoutInflater inflater;

	public DoctorListAdapter(RegisterChoose c)
	{
		context=c;
		inflater = (LayoutInflater)c.getSystemService(c.LAYOUT_INFLATER_SERVICE);
	}	
	
	@Override
	public int getCount() {
		return context.m_initactivity.m_doctor.size();
	}

	@Override
	public Object getItem(int position) {
		return context.m_initactivity.m_doctor.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row and ignores convertView, so a reused row can never keep an
		// old name or an old highlight.
		View view = inflater.inflate(R.layout.list_doctorlist, null,false);
		ViewHolder v = new ViewHolder();
		v.tv=(TextView)view.findViewById(R.id.DoctorName);
		v.tv.setText(context.m_initactivity.m_doctor.get(position).getStaffName());
		
		if(context.m_initactivity.doctorlist_select==position)
			view.setBackgroundColor(Color.rgb(0xff, 0xbc, 0x24));
		else
			view.setBackgroundResource(android.R.color.transparent);	
		
		return view;
	}
	
	public class ViewHolder
	{
		TextView tv;
	}
}
