/*
 * Adapter that draws each WorkSchedule in DoctorActivity.m_workschedule as a single text row:
 * date, weekday and period, followed by either the unlimited marker or the remaining count. The
 * count is colored red when it is 0 and blue otherwise. It reads the activity's list on every
 * call, so changes made to that list in place appear once the view refreshes.
 */
package com.garvevo.doctor;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvevo.xnclient.R;

public class ScheduleListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	DoctorActivity m_context;

	public ScheduleListAdapter(DoctorActivity context) {
		m_context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Reads the activity's list directly, so the row count always follows its current size.
	 */
	public int getCount() {
		return m_context.m_workschedule.size();
	}

	public Object getItem(int position) {
		return m_context.m_workschedule.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View view = inflater.inflate(R.layout.list_doctorregitem, null, false);

		ViewHolder viewholder = new ViewHolder();

		// 填充数据
		viewholder.tv = (TextView) view.findViewById(R.id.WorkSchedule);

		String sschedule = "";		
		sschedule=new StringBuilder(sschedule).append(m_context.m_workschedule.get(position).getWeekDay_Date()).append(" ").toString();;			
		sschedule=new StringBuilder(sschedule).append(m_context.m_workschedule.get(position).getWeekDay_Name()).append(" ").toString();
		sschedule=new StringBuilder(sschedule).append(m_context.m_workschedule.get(position).getPeriod_Name()).append(" ").toString();
	
		boolean unlimited = null == m_context.m_workschedule.get(position).getReg_Number() || null == m_context.m_workschedule.get(position).getReg_Num_Remain();
		if(unlimited)
		{			
			sschedule=new StringBuilder(sschedule).append("无限制").toString();
		}else
		{			
			sschedule=new StringBuilder(sschedule).append("余").append(m_context.m_workschedule.get(position).getReg_Num_Remain().toString()).append("号").toString();
		}
		
		// Rows that are unlimited, or whose remaining value is itself the unlimited marker, are
		// shown without color.
		if(unlimited || m_context.m_workschedule.get(position).getReg_Num_Remain().toString().equals("无限制"))
		{
			viewholder.tv.setText(sschedule);
		}else if(m_context.m_workschedule.get(position).getReg_Num_Remain().toString().equals("0"))
		{						
			SpannableStringBuilder style=new SpannableStringBuilder(sschedule);
			// The span covers the characters between the remaining marker and the trailing unit,
			// which is just the count. For a row ending in "余12号", the span covers only "12".
			int beginindex = sschedule.indexOf("余");
			int endindex = sschedule.indexOf("号");
			style.setSpan(new ForegroundColorSpan(Color.RED),beginindex+1,endindex,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			viewholder.tv.setText(style);
		}else
		{					
			SpannableStringBuilder style=new SpannableStringBuilder(sschedule);
			int beginindex = sschedule.indexOf("余");
			int endindex = sschedule.indexOf("号");
			style.setSpan(new ForegroundColorSpan(Color.rgb(0,102,204)),beginindex+1,endindex,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);				
			viewholder.tv.setText(style);
		}
		return view;
	}

	public class ViewHolder {
		TextView tv;
	}
}
