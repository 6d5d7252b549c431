/*
 * Feeds a list view from the duty list held by m_initactivity, reading it fresh on each call, so
 * the count and rows follow whatever that list holds when the view redraws. getView builds one
 * text line per duty from its date, weekday, period name, remaining count and stop flag. Each JSON
 * field is optional; missing ones are skipped, except a missing remaining count, which reads as
 * full.
 */
package com.garvevo.register.dutylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevo.common.method.CommonMethod;
import com.garvevo.xnclient.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class DutyListAdapter extends BaseAdapter {
    DutyListActivity m_context;
	private LayoutInflater inflater;
	ViewHolder viewholder;

	public DutyListAdapter(DutyListActivity context) {
		this.m_context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return m_context.m_initactivity.dutylist.length();
	}

	@Override
	public Object getItem(int position) {
		return m_context.m_initactivity.dutylist.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder is made on every call but is replaced by the stored tag when a row view is
		// reused. The field keeps only the holder for the last row drawn.
		viewholder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.list_dutylist, null, false);
			viewholder.dutydate = (TextView) convertView.findViewById(R.id.dutylist_dutyinfo);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		JSONObject duty = (JSONObject) m_context.m_initactivity.dutylist
				.opt(position);
		String dateStr = "";
		// Parsing and then reformatting with yyyy-MM-dd keeps only the date part, because parse
		// reads just the leading pattern and ignores any time after it. If parsing fails, dutydate
		// keeps its initial value, so the current day's date is shown.
		if(duty.opt("DUTY_DATE")!=null){
			Date dutydate=new Date();  
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				dutydate = sdf.parse(duty.opt("DUTY_DATE")+"");
			} catch (ParseException e) {
				e.printStackTrace();
			}    
			dateStr+= sdf.format(dutydate);
		}

		if(duty.opt("WEEKDAY_ID")!=null){
			// WEEKDAY_ID 0 maps to Sunday and 1 to 6 map to Monday to Saturday. Any other number
			// adds nothing, and a non-numeric value throws NumberFormatException.
			int weekdayId = Integer.parseInt(duty.opt("WEEKDAY_ID")+"");
			switch (weekdayId) {
			case 1:
				dateStr+="  周一  ";
				break;
			case 2:
				dateStr+="  周二  ";
				break;
			case 3:
				dateStr+="  周三  ";
				break;
			case 4:
				dateStr+="  周四  ";
				break;
			case 5:
				dateStr+="  周五  ";
				break;
			case 6:
				dateStr+="  周六  ";
				break;
			case 0:
				dateStr+="  周日  ";
				break;
			default:
				break;
			}
		}
		CommonMethod.SystemOutLog("执行到哒adapter里面来了，dutylist",null);
		if(duty.opt("PERIOD_NAME")!=null){
			dateStr+=duty.opt("PERIOD_NAME");
		}
		CommonMethod.SystemOutLog("REG_NUM",duty.opt("REG_NUM"));
		CommonMethod.SystemOutLog("REG_NUM_REMAIN",duty.opt("REG_NUM_REMAIN"));
		// A remaining count that is missing or exactly "0" marks the duty full (已满); any other
		// value, such as 3, marks it bookable (可约).
		if(duty.opt("REG_NUM_REMAIN")==null||(duty.opt("REG_NUM_REMAIN")+"").equals("0")){
			dateStr+="  已满";
		}else{
			dateStr+="  可约";
		}
		// The paused suffix is added only for HAS_STOP equal to "Y", on top of the full or
		// bookable marker.
		if(duty.opt("HAS_STOP")!=null&&(duty.opt("HAS_STOP")+"").equals("Y")){
			dateStr+="  (暂停预约)";
		}
		viewholder.dutydate.setText(dateStr);
		
		return convertView;
	}
	public class ViewHolder {
		TextView dutydate;
		ListView dutyperiod;
	}
}
