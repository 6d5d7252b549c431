/*
 * Draws the left division list straight from the activity's m_initactivity.m_division, so its
 * count and rows follow that list whenever the ListView asks for them. The row at leftlist_select
 * is painted orange and every other row is transparent. After the list or the selection changes,
 * the ListView has to be told before the rows are redrawn.
 */
package com.garvevo.guideservice.depdoc;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvevo.xnclient.R;

public class LeftListAdapter extends BaseAdapter {  

	private LayoutInflater inflater;
	DepDocActivity context;
	public LeftListAdapter(DepDocActivity context){  		
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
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
		// The row position doubles as the item id.
		return position;
	}

	// 保存控件
	public class ViewHolder{  
		TextView tv;
	}  
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and ignores convertView. Both branches below set the
		// background explicitly.
		View v = inflater.inflate(R.layout.list_llistitem, null, false);  
		ViewHolder viewholder = new ViewHolder();  
		viewholder.tv = (TextView) v.findViewById(R.id.LItemTitle);
		viewholder.tv.setText(context.m_initactivity.m_division.get(position).getDepName());

		if (context.m_initactivity.leftlist_select == position) {													 					 
			v.setBackgroundColor(Color.rgb(255, 188, 36));						 					 					 
		} else {					 				 					
			v.setBackgroundResource(android.R.color.transparent);				 					
		}  

		return v;
	}  
}
