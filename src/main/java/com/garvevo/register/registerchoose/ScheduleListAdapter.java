/*
 * Renders each work-schedule entry as one line: date, weekday name, period name, then either "无限制"
 * or "余N号". The number is coloured red when it is "0" and another fixed colour otherwise. Entries
 * are read from InitActivity's m_workschedule on every call.
 */
package com.garvevo.register.registerchoose;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvevo.xnclient.R;

public class ScheduleListAdapter extends BaseAdapter{

	RegisterChoose context=null;
	private LayoutInflater inflater;

	public ScheduleListAdapter(RegisterChoose c)
	{
		context=c;
		inflater = (LayoutInflater)c.getSystemService(c.LAYOUT_INFLATER_SERVICE);
	}	
	
	@Override
	public int getCount() {
		return context.m_initactivity.m_workschedule.size();
	}

	@Override
	public Object getItem(int position) {

		return context.m_initactivity.m_workschedule.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		// convertView is ignored; every call inflates and fills a new row.
		View view = inflater.inflate(R.layout.list_doctorregitem, null,false);
		ViewHolder v = new ViewHolder();
		v.tv=(TextView)view.findViewById(R.id.WorkSchedule);
		String sschedule = "";
		sschedule += context.m_initactivity.m_workschedule.get(position).getWeekDay_Date();
		sschedule += " ";
		sschedule += context.m_initactivity.m_workschedule.get(position).getWeekDay_Name();
		sschedule += " ";
		sschedule += context.m_initactivity.m_workschedule.get(position).getPeriod_Name();
		sschedule += " ";
		//判断是否为无限制
		if((context.m_initactivity.m_workschedule.get(position).getReg_Number() == null) || 
				(context.m_initactivity.m_workschedule.get(position).getReg_Num_Remain() == null))
		{
			// This is chosen when either the total or the remaining count is null.
			sschedule += "无限制";
		}
		else
		{
			// For example, a remaining count of 5 ends the line with "余5号".
			sschedule += "余";
			sschedule += context.m_initactivity.m_workschedule.get(position).getReg_Num_Remain().toString();
			sschedule += "号";
		}
		if((context.m_initactivity.m_workschedule.get(position).getReg_Number() == null) ||
				(context.m_initactivity.m_workschedule.get(position).getReg_Num_Remain() == null) || 
				context.m_initactivity.m_workschedule.get(position).getReg_Num_Remain().toString().equals("无限制"))
		{
			// Plain text is used in the null cases and when the remaining value's text is itself
			// "无限制", where no count digits are there to colour.
			v.tv.setText(sschedule);
		}
		else
		{
			if(context.m_initactivity.m_workschedule.get(position).getReg_Num_Remain().toString().equals("0"))
			{
				SpannableStringBuilder style=new SpannableStringBuilder(sschedule);  
				// beginindex+1 skips "余", so the span covers the digits up to but not including
				// "号"; in "… 余12号" it covers "12". indexOf finds the first match, so the same
				// character earlier in the date or names would move the span.
				int beginindex = sschedule.indexOf("余");
				int endindex  = sschedule.indexOf("号");
				style.setSpan(new ForegroundColorSpan(Color.RED),beginindex+1,endindex,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				v.tv.setText(style);
			}
			else
			{
				SpannableStringBuilder style=new SpannableStringBuilder(sschedule);  
				int beginindex = sschedule.indexOf("余");
				int endindex  = sschedule.indexOf("号");
				style.setSpan(new ForegroundColorSpan(Color.rgb(0x00, 0x66, 0xcc)),beginindex+1,endindex,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				v.tv.setText(style);
			}
		}
		return view;
	}
	
	public class ViewHolder
	{
		TextView tv;
	}

}
