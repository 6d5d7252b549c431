/*
 * Supplies the drug ListView with one row per entry of InitActivity's m_drugliblist, which it
 * reaches through the activity's m_initactivity field instead of holding its own copy. Because of
 * this, appending to that list and calling notifyDataSetChanged is enough to show new pages. Each
 * row shows the position, name, unit, price and spec.
 */
package com.garvevo.healthknowledge.encyclopedia.druglib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvevo.xnclient.R;

public class PriceListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	DrugLibActivity context;

	public PriceListAdapter(DrugLibActivity context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The row count follows the shared list directly, so rows appended by the loader show up
		// after the next notification.
		return context.m_initactivity.m_drugliblist.size();
	}

	@Override
	public Object getItem(int position) {
		return context.m_initactivity.m_drugliblist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so ViewHolder only
		// groups the five text views locally.
		View view = inflater.inflate(R.layout.list_feedetailsitem, null, false);// 获取listitem的控件
		ViewHolder viewholder = new ViewHolder();
		viewholder.tv = (TextView) view.findViewById(R.id.serialnumber);
		viewholder.tv2 = (TextView) view.findViewById(R.id.time);
		viewholder.tv3 = (TextView) view.findViewById(R.id.total);
		viewholder.tv4 = (TextView) view.findViewById(R.id.payments);
		viewholder.tv5 = (TextView) view.findViewById(R.id.paychannels);

		// The serial column shows the zero-based position, so the first row reads 0.
		viewholder.tv.setText(String.valueOf(position));
		viewholder.tv2.setText(context.m_initactivity.m_drugliblist.get(position).getDrugName());
		viewholder.tv3.setText(context.m_initactivity.m_drugliblist.get(position).getDrugUnit());
		// A null price leaves the price column empty.
		if (context.m_initactivity.m_drugliblist.get(position).getDrugPrice() != null) {
			viewholder.tv4.setText(context.m_initactivity.m_drugliblist.get(position).getDrugPrice().toString());
		} else {
			viewholder.tv4.setText("");
		}
		viewholder.tv5.setText(context.m_initactivity.m_drugliblist.get(position).getDrugSpec());
		return view;
	}

	public class ViewHolder {
		TextView tv;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		TextView tv5;
	}
}
