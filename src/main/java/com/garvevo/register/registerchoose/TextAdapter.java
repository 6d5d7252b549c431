/*
 * Feeds a Gallery with staff-type names that repeat without end. The count is Integer.MAX_VALUE
 * and getView wraps the position modulo m_stafftype's size, so with 3 types position 7 shows index
 * 1.
 */
package com.garvevo.register.registerchoose;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

public class TextAdapter extends BaseAdapter
{
	public RegisterChoose m_context = null;

	
	public TextAdapter(RegisterChoose context)
	{
		m_context = context;
	}
	
	public int getCount() 
	{
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position)
	{
		return m_context.m_initactivity.m_stafftype.get(position).getStaffTypeName();
	}

	public long getItemId(int position) 
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tt = new TextView(m_context);
		tt.setTextSize(25);
		tt.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT,Gallery.LayoutParams.WRAP_CONTENT));
		// With an empty list the TextView stays blank, which also avoids taking a modulo by zero.
		if(m_context.m_initactivity.m_stafftype.size() != 0)
		{
			tt.setText(m_context.m_initactivity.m_stafftype.get(position%m_context.m_initactivity.m_stafftype.size()).
					getStaffTypeName());
		}
		return tt;
	}
}
