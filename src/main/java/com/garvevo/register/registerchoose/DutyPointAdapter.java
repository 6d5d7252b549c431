/*
 * Lists single duty points as rows showing a registration number and a start time, with the
 * background and time colour chosen by the item's status code. Each position is its own view type,
 * and a row is filled only when it is first inflated. Every binding reads the item fresh from the
 * list passed in at construction.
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

public class DutyPointAdapter implements ListAdapter
{

	/**
	 * Items shown as rows; adapter position i is index i here.
	 */
	private List <DutyPeriod>m_list = null;
	private LayoutInflater m_layouyinflater = null;
	private RegisterChoose m_context = null;
	public String status = null;
	
	public DutyPointAdapter(RegisterChoose context,List <DutyPeriod>list)
	{
		m_context = context;
		m_list = list;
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
	 * Returning the position as the type, with getViewTypeCount equal to the list size, means a
	 * recycled view only comes back for the same position.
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
		// A non-null convertView is returned untouched, so a row is never bound a second time.
		if(convertView == null)
		{
			convertView = m_layouyinflater.inflate(R.layout.list_dutypointitem, null);
			ApplicationConfig.SystemOutLog("convertView",convertView);
			// The status is matched against three exact codes: "C" uses fspoint_canbg, "W" uses
			// fspoint_usedbg and "U" uses fspoint_fullbg, each with its own time colour. Any other
			// status leaves the inflated layout with no number or time set. A null status throws
			// here.
			if(m_list.get(position).getStatus().equals("C"))
			{
				LinearLayout linearlayout =(LinearLayout)convertView.findViewById(R.id.fspointitem);
				linearlayout.setBackgroundResource(R.drawable.fspoint_canbg);
				TextView regnum = (TextView)convertView.findViewById(R.id.regnum);
				// A one-character number gets a leading space, so 7 shows as " 7" and 12 stays
				// "12".
				if(m_list.get(position).getRegNum().toString().length() == 1)
				{
					regnum.setText(" "+m_list.get(position).getRegNum().toString());
				}
				else
				{
					regnum.setText(m_list.get(position).getRegNum().toString());
				}
				TextView regtime = (TextView)convertView.findViewById(R.id.regtime);
				regtime.setTextColor(Color.rgb(255,150,0));
				// Only the start time is shown, formatted by RegUtil.formatDateHourTime; the end
				// time is not used by this adapter.
				regtime.setText(RegUtil.formatDateHourTime(m_list.get(position).getStartTime()));
			}
			else if(m_list.get(position).getStatus().equals("W"))
			{
				LinearLayout linearlayout =(LinearLayout)convertView.findViewById(R.id.fspointitem);
				linearlayout.setBackgroundResource(R.drawable.fspoint_usedbg);
				TextView regnum = (TextView)convertView.findViewById(R.id.regnum);
				if(m_list.get(position).getRegNum().toString().length() == 1)
				{
					regnum.setText(" "+m_list.get(position).getRegNum().toString());
				}
				else
				{
					regnum.setText(m_list.get(position).getRegNum().toString());
				}
				TextView regtime = (TextView)convertView.findViewById(R.id.regtime);
				regtime.setTextColor(Color.rgb(0x54, 0xac, 0xde));
				regtime.setText(RegUtil.formatDateHourTime(m_list.get(position).getStartTime()));
			}
			else if(m_list.get(position).getStatus().equals("U"))
			{
				LinearLayout linearlayout =(LinearLayout)convertView.findViewById(R.id.fspointitem);
				linearlayout.setBackgroundResource(R.drawable.fspoint_fullbg);
				TextView regnum = (TextView)convertView.findViewById(R.id.regnum);
				if(m_list.get(position).getRegNum().toString().length() == 1)
				{
					regnum.setText(" "+m_list.get(position).getRegNum().toString());
				}
				else
				{
					regnum.setText(m_list.get(position).getRegNum().toString());
				}
				TextView regtime = (TextView)convertView.findViewById(R.id.regtime);
				regtime.setTextColor(Color.rgb(0xbb, 0xbb,  0xbb));
				regtime.setText(RegUtil.formatDateHourTime(m_list.get(position).getStartTime()));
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
