/*
 * Shows duty periods as rows with a "start ~ end" time and a remaining-registration count. Full
 * periods get a grey style and all others a clickable background. The count comes from
 * InitActivity.ReadRegNumRemain, which is given the row's period and the second list passed in at
 * construction. A row's content is filled only when that row is first inflated.
 */
package com.garvevo.register.registerchoose;

import android.annotation.SuppressLint;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.util.RegUtil;
import com.garvevo.webservice.daomain.DutyPeriod;
import com.garvevo.xnclient.R;

import java.util.List;

public class DutyPeriodAdapter implements ListAdapter{

	/**
	 * Periods shown as rows; adapter position i is index i here.
	 */
	private List <DutyPeriod>m_list = null;
	/**
	 * Never read by the adapter itself; it is only passed to ReadRegNumRemain along with each
	 * row's period.
	 */
	private List <DutyPeriod>m_listback = null;
	private LayoutInflater m_layouyinflater = null;
	private RegisterChoose m_context = null;
	public String status = null;
	
	public DutyPeriodAdapter(RegisterChoose context,List <DutyPeriod>list,List <DutyPeriod>listback)
	{
		m_context = context;
		m_list = list;
		m_listback = listback;
		m_layouyinflater = LayoutInflater.from(context);
	}
	
	
	@Override
	public boolean areAllItemsEnabled() 
	{
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public int getCount() {
		return m_list.size();
	}

	@Override
	public Object getItem(int position) {
		return m_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The position serves as the view type, and getViewTypeCount returns the list size, so a
	 * ListView hands back a recycled convertView only for that same position. That is what lets
	 * getView return non-null views without binding them again.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Binding happens only inside this branch; a non-null convertView is returned as it is,
		// keeping the text and colours it was given when inflated.
		if(convertView == null)
		{
			convertView = m_layouyinflater.inflate(R.layout.list_dutyperioditem, null);
			ApplicationConfig.SystemOutLog("convertView", convertView);
			int RegNum = m_context.m_initactivity.ReadRegNumRemain(m_list.get(position), m_listback);
			System.out.println("RegNum = " + RegNum);
			// Only a count of exactly 0 picks the full background and grey text; any other value,
			// including a negative one, takes the clickable branch. Both branches show "余"
			// followed by the count, e.g. 3 gives "余3".
			if(RegNum == 0)
			{
				LinearLayout linearlayout = (LinearLayout)convertView.findViewById(R.id.fsperioditem);
				linearlayout.setBackgroundResource(R.drawable.fsperiod_fullbg);
				String dptime = "";
				dptime += RegUtil.formatDateHourTime(m_list.get(position).getStartTime());
				dptime += " ~ ";
				dptime += RegUtil.formatDateHourTime(m_list.get(position).getEndTime());
				TextView time = (TextView)convertView.findViewById(R.id.dutyperioditem_time);
				time.setTextColor(Color.rgb(0xbb, 0xbb,  0xbb));
				time.setText(dptime);
				TextView remainnum = (TextView)convertView.findViewById(R.id.dutyperioditem_remainnum);
				remainnum.setText("余"+RegNum);
			}
			else
			{
				LinearLayout linearlayout = (LinearLayout)convertView.findViewById(R.id.fsperioditem);
				linearlayout.setBackgroundResource(R.xml.fsperiodcanclick);
				String dptime = "";
				dptime += RegUtil.formatDateHourTime(m_list.get(position).getStartTime());
				dptime += " ~ ";
				dptime += RegUtil.formatDateHourTime(m_list.get(position).getEndTime());
				TextView time = (TextView)convertView.findViewById(R.id.dutyperioditem_time);
				time.setTextColor(Color.rgb(255, 150, 0));
				time.setText(dptime);
				System.out.println("dptime = " + dptime);
				TextView remainnum = (TextView)convertView.findViewById(R.id.dutyperioditem_remainnum);
				System.out.println("remainnum = " + remainnum);
				remainnum.setText("余"+RegNum);
				System.out.println("RegNum = " + RegNum);
			}
		}
		
		return convertView;
	}

	@Override
	public int getViewTypeCount() 
	{
		return m_list.size();
	}

	@Override
	public boolean isEmpty() 
	{
		return true;
	}

}
