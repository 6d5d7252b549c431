/*
 * Supplies the left ListView rows straight from InitActivity.m_division, so the rows follow
 * whatever that list holds when the ListView asks.
 */
package com.garvevo.healthknowledge.encyclopedia.firstaidlib;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvevo.xnclient.R;

public class LeftListAdapter extends BaseAdapter{

	FirstAidLibActivity context;
	private LayoutInflater inflater;
	public LeftListAdapter(FirstAidLibActivity context)
	{
	    super();
	    synchronized (context)
        {
    	    this.context = context;
    	    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
	}
	
	//返回行数
	public int getCount()
	{
	    return context.m_initactivity.m_division.size();
	}

	//根据位置获取记录
	public Object getItem(int position)
	{
	    return context.m_initactivity.m_division.get(position);
	}
	
	//返回当前index
	public long getItemId(int position)
	{
	    return position;
	}
	
	
	/**
	 * Inflates a new row on every call without reusing convertView. It paints the row equal to
	 * leftlist_select orange and all others transparent; for example, with leftlist_select 2 only
	 * the third row is highlighted.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
	    View view = inflater.inflate(R.layout.list_llistitem, null, false);
		ViewHolder viewholder = new ViewHolder();
		viewholder.tv = (TextView)view.findViewById(R.id.LItemTitle);
	    viewholder.tv.setText(context.m_initactivity.m_division.get(position).getDepName());
	    if(context.m_initactivity.leftlist_select ==position)
	    {
	    	view.setBackgroundColor(Color.rgb(255, 188, 36));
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
