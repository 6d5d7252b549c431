/*
 * Adapter for the left body-part list that reads its rows straight from the activity's
 * m_initactivity.m_jbbodypart and paints the row at leftlist_select with a highlight color. It
 * holds no copy of the data, so counts and rows follow whatever that list contains when the list
 * view asks.
 */
package com.garvevo.healthknowledge.encyclopedia.diseaselib.symptoms;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvevo.xnclient.R;

public class LeftListAdapter extends BaseAdapter {
	public class ViewHolder {
		TextView tv;
	}

	private LayoutInflater inflater;
	SymptomsActivity context;

	public LeftListAdapter(SymptomsActivity context) {
		super();
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return context.m_initactivity.m_jbbodypart.size();
	}

	@Override
	public Object getItem(int position) {
		return context.m_initactivity.m_jbbodypart.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so convertView is never reused and the ViewHolder
		// is not kept.
		convertView = inflater.inflate(R.layout.list_llistitem, null, false);
		ViewHolder viewholder = new ViewHolder();
		viewholder.tv = (TextView) convertView.findViewById(R.id.LItemTitle);
		viewholder.tv.setText(context.m_initactivity.m_jbbodypart.get(position).getPartName());
		// Highlight state is read at draw time; a change to leftlist_select shows only once the
		// rows are drawn again.
		if (context.m_initactivity.leftlist_select == position)
		{
			convertView.setBackgroundColor(Color.rgb(255, 188, 36));
		}
		else
		{
			convertView.setBackgroundResource(android.R.color.transparent);
		}
		return convertView;
	}
}
