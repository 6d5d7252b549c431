/*
 * Lists the strings in the shared m_timeList as rows and highlights the row at timelist_select
 * with the same fixed colour the doctor and department lists use. Each call inflates a new row, so
 * the highlight follows timelist_select whenever the list redraws.
 */
package com.garvevo.register.registerchoose;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvevo.xnclient.R;

public class TimeListAdapter extends BaseAdapter{

	RegisterChoose context=null;
	private LayoutInflater inflater;

	public TimeListAdapter(RegisterChoose c)
	{
		context=c;
		inflater = (LayoutInflater)c.getSystemService(c.LAYOUT_INFLATER_SERVICE);
	}	
	
	@Override
	public int getCount() {
		return context.m_initactivity.m_timeList.size();
	}

	@Override
	public Object getItem(int position) {
		return context.m_initactivity.m_timeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.list_timelistitem, null,false);
		ViewHolder v = new ViewHolder();
		v.tv=(TextView)view.findViewById(R.id.Time);
		// Each entry is set as the row text as it is, with no formatting.
		v.tv.setText(context.m_initactivity.m_timeList.get(position));
		if(context.m_initactivity.timelist_select==position)
		{
			view.setBackgroundColor(Color.rgb(0xff, 0xbc, 0x24));
		}
		else
		{
			view.setBackgroundResource(android.R.color.transparent);	
		}
		return view;
	}
	
	public class ViewHolder
	{
		TextView tv;
	}


}
