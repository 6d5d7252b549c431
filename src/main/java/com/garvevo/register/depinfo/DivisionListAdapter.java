/*
 * Supplies the division ListView from InitActivity's divisionList and marks as selected the one
 * row whose index equals InitActivity.currentpos. On a click, EventActivity changes currentpos and
 * calls notifyDataSetChanged. getView then redraws every visible row, so the old row loses its
 * highlight and the new row gains it. Recycled rows keep their TextView and check ImageView in a
 * ViewHolder tag.
 */
package com.garvevo.register.depinfo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvevo.xnclient.R;

import org.json.JSONObject;

public class DivisionListAdapter extends BaseAdapter {
	
	DepInfoActivity context;
	private LayoutInflater inflater;
	ViewHolder viewholder;
	
	public class ViewHolder
	{
		TextView tv;
		ImageView iv;
	}
	public DivisionListAdapter(DepInfoActivity context) {
		synchronized (context) {
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}
	@Override
	public int getCount() {
		return context.m_initactivity.divisionList.length();
	}

	@Override
	public Object getItem(int position) {
		return context.m_initactivity.divisionList.opt(position);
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
			convertView =  this.inflater.inflate(R.layout.list_divisionitem, null,false);			
									
			viewholder.tv = (TextView) convertView.findViewById(R.id.division_name);			
			viewholder.iv = (ImageView) convertView.findViewById(R.id.division_checkimg);
		
			convertView.setTag(viewholder);
			
		}
		else
		{
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		JSONObject jsonobject = (JSONObject) context.m_initactivity.divisionList.opt(position);
		if(jsonobject != null && jsonobject.opt("DEP_NAME") != null)
		{
			viewholder.tv.setText(jsonobject.opt("DEP_NAME") + "");
		}
		// Both branches set the background, text colour and check icon, because a recycled view
		// may still carry the other state. Since currentpos starts at 0, the first row is
		// highlighted before any click.
		if(context.m_initactivity.currentpos == position)
		{
			convertView.setBackgroundColor(Color.rgb(255, 255, 255));
			viewholder.tv.setTextColor(Color.rgb(39, 174, 97));
			viewholder.iv.setVisibility(View.VISIBLE);
		}
		else
		{
			convertView.setBackgroundResource(android.R.color.transparent);
			viewholder.tv.setTextColor(Color.rgb(51, 51, 51));
			viewholder.iv.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
