/*
 * Lists the entries of the shared m_division list by their getDepName text and highlights the one
 * at leftlist_select. It reads InitActivity on every call and keeps no copy.
 */
package com.garvevo.register.registerchoose;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvevo.xnclient.R;

public class LeftListAdapter extends BaseAdapter{
	
	RegisterChoose context=null;
	private LayoutInflater inflater;
	
	public LeftListAdapter(RegisterChoose c)
	{
		// The lock on the activity is held only while the activity and its inflater are stored;
		// getCount, getItem and getView read the list without any lock.
		synchronized(c)
		{
			context=c;
			inflater = (LayoutInflater)c.getSystemService(c.LAYOUT_INFLATER_SERVICE);
		}
	}	
	
	@Override
	public int getCount() {
		return context.m_initactivity.m_division.size();
	}

	@Override
	public Object getItem(int position) {
		return context.m_initactivity.m_division.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so a change to leftlist_select shows as soon as the
		// list redraws.
		View view = inflater.inflate(R.layout.list_llistitem, null,false);
		ViewHolder v = new ViewHolder();
		v.tv=(TextView)view.findViewById(R.id.LItemTitle);
		v.tv.setText(context.m_initactivity.m_division.get(position).getDepName());
		if(context.m_initactivity.leftlist_select==position)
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
