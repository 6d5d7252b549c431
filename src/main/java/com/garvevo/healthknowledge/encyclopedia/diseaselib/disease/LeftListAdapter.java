/*
 * Feeds the left list of divisions straight from the InitActivity held by the DiseaseActivity, so
 * the count and rows follow m_division as it is at each call. Each row shows the division's name
 * and gets an amber background when its position equals leftlist_select, otherwise a transparent
 * one.
 */
package com.garvevo.healthknowledge.encyclopedia.diseaselib.disease;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvevo.xnclient.R;

public class LeftListAdapter extends BaseAdapter
{

	private LayoutInflater inflater;
	DiseaseActivity context;

	public LeftListAdapter(DiseaseActivity context)
	{
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
 
	@Override
	public int getCount() {
		// Reads through context.m_initactivity, which must be set before the list asks for data.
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
		
		// A fresh row is inflated on every call instead of using convertView, so each row's
		// background is set anew every time.
		convertView = inflater.inflate(R.layout.list_llistitem, null, false);	
		ViewHolder viewholder = new ViewHolder();
		viewholder.tv = 
		(TextView) convertView.findViewById(R.id.LItemTitle);

		viewholder.tv.setText(context.m_initactivity.m_division.get(position).getStandardName());
		if(context.m_initactivity.leftlist_select==position)
		{
			convertView.setBackgroundColor(Color.rgb(255, 188, 36));
		}
		else
		{
			convertView.setBackgroundResource(android.R.color.transparent);
		}
		return convertView;
	}
    
	public class ViewHolder {

		TextView tv;
	}
}
