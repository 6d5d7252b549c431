/*
 * Fills a list of duty points, one row per DutyPeriod, showing its registration number and
 * formatted start time. Row colours and background are chosen by the item's status code: "C" uses
 * the can background with orange time text, "W" the used background with blue text, and "U" the
 * full background with grey text. As in the period adapter, each position is its own view type, so
 * a row is filled only when it is first inflated and returned as it is afterwards.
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

public class DutyPointAdapter implements ListAdapter{

	private List<DutyPeriod> m_list = null;
	private LayoutInflater m_layouyinflater = null;
	private DoctorActivity m_context = null;	
	public String status = null;
	public DutyPointAdapter(DoctorActivity c,List<DutyPeriod> list) {
		m_context = c;
		m_list = list;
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
		// A unique type per position means any recycled convertView was built for this same
		// position.
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reused rows are returned untouched, so a status change shows only once the row is
		// inflated again.
		if(convertView==null){		
			convertView = m_layouyinflater.inflate(R.layout.list_docdutypointitem, null);
			ApplicationConfig.SystemOutLog("convertView",convertView);
			// equals is called on getStatus(), so a null status throws a NullPointerException. A
			// status other than C, W or U leaves the row with its layout defaults.
			if(m_list.get(position).getStatus().equals("C")){
				LinearLayout fstime = (LinearLayout)convertView.findViewById(R.id.fspointitem);
				fstime.setBackgroundResource(R.drawable.fspoint_canbg);
				TextView time = (TextView)convertView.findViewById(R.id.regnum);
				// Numbers one character long get a leading space so they line up with two-digit
				// ones. For example, 7 becomes " 7" and 12 stays "12". A null registration number
				// would throw here.
				if(m_list.get(position).getRegNum().toString().length()==1){
					time.setText(" "+m_list.get(position).getRegNum().toString());
				}else
					time.setText(m_list.get(position).getRegNum().toString());
				TextView reg = (TextView)convertView.findViewById(R.id.regtime);
				// Orange marks the can status, matching the clickable colour used by the period
				// adapter.
				reg.setTextColor(Color.rgb(255, 150, 0));
				reg.setText(RegUtil.formatDateHourTime(m_list.get(position).getStartTime()));
				
			}else if(m_list.get(position).getStatus().equals("W")){
				LinearLayout fstime = (LinearLayout)convertView.findViewById(R.id.fspointitem);
				fstime.setBackgroundResource(R.drawable.fspoint_usedbg); 
				TextView time = (TextView)convertView.findViewById(R.id.regnum);
				if(m_list.get(position).getRegNum().toString().length()==1){
					time.setText(" "+m_list.get(position).getRegNum().toString());
				}else
					time.setText(m_list.get(position).getRegNum().toString());
				TextView reg = (TextView)convertView.findViewById(R.id.regtime);
				// The W status uses a blue time text on the used background.
				reg.setTextColor(Color.rgb(84, 172, 222));
				reg.setText(RegUtil.formatDateHourTime(m_list.get(position).getStartTime()));
			}else if(m_list.get(position).getStatus().equals("U")){
				LinearLayout fstime = (LinearLayout)convertView.findViewById(R.id.fspointitem);
				fstime.setBackgroundResource(R.drawable.fspoint_fullbg); 
				TextView time = (TextView)convertView.findViewById(R.id.regnum);
				if(m_list.get(position).getRegNum().toString().length()==1){
					time.setText(" "+m_list.get(position).getRegNum().toString());
				}else
					time.setText(m_list.get(position).getRegNum().toString());
				TextView reg = (TextView)convertView.findViewById(R.id.regtime);
				// The U status uses the same grey as a full period row.
				reg.setTextColor(Color.rgb(187, 187, 187));
				reg.setText(RegUtil.formatDateHourTime(m_list.get(position).getStartTime()));
			}
		}		
		return convertView;
	}

	@Override
	public int getViewTypeCount() { 
		// Must equal the number of distinct values getItemViewType can return, which here is the
		// list size.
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
