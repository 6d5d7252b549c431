/*
 * Fills a list of duty periods, one row per DutyPeriod, showing "start ~ end" and a
 * remaining-count label "余N". For each row it builds, it asks the activity's InitActivity helper
 * for the remaining count, passing the item together with the second list given at construction. A
 * count of zero gives the full, greyed style and any other count gives the orange, clickable
 * style. Each position has its own view type, so rows are filled only when first inflated.
 */
package com.garvevo.doctor;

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

	private List<DutyPeriod> m_list = null;
	/**
	 * Passed unchanged with each item to ReadRegNumRemain; the adapter itself never reads it.
	 */
	private List<DutyPeriod> m_listback = null;
	private LayoutInflater m_layouyinflater = null;
	private DoctorActivity m_context = null;	
	public String status = null;
	public DutyPeriodAdapter(DoctorActivity c,List<DutyPeriod> list,List<DutyPeriod> listback) {
		m_context = c;
		m_list = list;
		m_listback = listback;
		m_layouyinflater = LayoutInflater.from(c);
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

	@Override
	public int getItemViewType(int position) {
		// Each position is its own view type, and the framework only recycles views of the same
		// type. A non-null convertView is therefore the row already built for this position.
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		
		// Only new rows are filled in. A reused row keeps the count and style it had when it was
		// built.
		if(convertView==null){		
			convertView = m_layouyinflater.inflate(R.layout.list_dutyperioditem, null);
			ApplicationConfig.SystemOutLog("convertView",convertView);
			// The remaining count is computed once per row build and decides the branch below.
			int RegNum = m_context.m_initactivity.ReadRegNumRemain(m_list.get(position),m_listback);
			System.out.println("RegNum = "+RegNum);
			// Only exactly zero takes the full style. For example, a count of 3 takes the else
			// branch, giving orange text and the label "余3".
			if(RegNum == 0){
				LinearLayout fsdutyperiod = (LinearLayout)convertView.findViewById(R.id.fsperioditem);
				fsdutyperiod.setBackgroundResource(R.drawable.fsperiod_fullbg); 
				String dptime = "";
				// Start and end are each formatted by RegUtil.formatDateHourTime and joined with "
				// ~ ".
				dptime = dptime + RegUtil.formatDateHourTime(m_list.get(position).getStartTime());
				dptime = dptime + " ~ ";
				dptime = dptime + RegUtil.formatDateHourTime(m_list.get(position).getEndTime());			
				TextView time = (TextView)convertView.findViewById(R.id.dutyperioditem_time);
				time.setTextColor(Color.rgb(187, 187, 187));
				time.setText(dptime);
				TextView remainnum = (TextView)convertView.findViewById(R.id.dutyperioditem_remainnum);
				remainnum.setText("余"+RegNum);

			}else{
				LinearLayout fsdutyperiod = (LinearLayout)convertView.findViewById(R.id.fsperioditem);
				// Unlike the full branch, the background here comes from an xml resource rather
				// than a drawable.
				fsdutyperiod.setBackgroundResource(R.xml.fsperiodcanclick); 

				String dptime = "";
				dptime = dptime + RegUtil.formatDateHourTime(m_list.get(position).getStartTime());
				dptime = dptime + " ~ ";
				dptime = dptime + RegUtil.formatDateHourTime(m_list.get(position).getEndTime());
				TextView time = (TextView)convertView.findViewById(R.id.dutyperioditem_time);
				time.setTextColor(Color.rgb(255, 150, 0));
				time.setText(dptime);
				
				System.out.println("dptime = "+ dptime);
				
				TextView remainnum = (TextView)convertView.findViewById(R.id.dutyperioditem_remainnum);
				System.out.println("remainnum = "+ remainnum);
				remainnum.setText("余"+RegNum);
				System.out.println("RegNum = "+ RegNum);
			}
		}		
		return convertView;
	}

	@Override
	public int getViewTypeCount() { 
		// One view type per row, which matches getItemViewType returning the position.
		return m_list.size();
	}

	@Override
	public boolean hasStableIds() {		
		return true;
	}

	@Override
	public boolean isEmpty() {		
		return true;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		
	}

	@Override
	public boolean areAllItemsEnabled() {		
		return true;
	}

	@Override
	public boolean isEnabled(int position) {		
		return true;
	}

}
