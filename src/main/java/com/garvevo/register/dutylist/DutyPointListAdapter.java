/*
 * Feeds a grid or list from the point list held by m_initactivity, showing each point's number and
 * time. STATUS selects the time color: C gives rgb(255,150,0), W gives rgb(84,172,222) and U gives
 * rgb(187,187,187). All three use the same background. Any other or missing STATUS leaves the
 * row's views as they were, so a reused view keeps the previous point's content. The number and
 * time text are set the same way in each branch.
 */
package com.garvevo.register.dutylist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvevo.xnclient.R;

import org.json.JSONObject;

public class DutyPointListAdapter extends BaseAdapter {
    DutyListActivity m_context;
	private LayoutInflater inflater;
	ViewHolder viewholder;
    public DutyPointListAdapter(DutyListActivity context){
        this.m_context=context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	@Override
	public int getCount() {

		return m_context.m_initactivity.dutypointlist.length();
	}

	@Override
	public Object getItem(int position) {
		return m_context.m_initactivity.dutypointlist.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewholder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.list_dutypointitem, null, false);
			viewholder.fspointitem=(LinearLayout) convertView.findViewById(R.id.fspointitem);
			viewholder.regnum= (TextView) convertView.findViewById(R.id.regnum);
			viewholder.regtime= (TextView) convertView.findViewById(R.id.regtime);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		JSONObject dutyperiod = (JSONObject) m_context.m_initactivity.dutypointlist.opt(position);
		// STATUS is compared as text, so a value only matches when its string form is exactly C, W
		// or U, with that case.
		if(dutyperiod.opt("STATUS")!=null&&"C".equals(dutyperiod.opt("STATUS")+"")){
			viewholder.fspointitem.setBackgroundResource(R.drawable.common_fspoint_canbg);
			// A one-character number gets a leading space to fill two characters, so 7 becomes "
			// 7" while 12 stays "12". A missing REG_NUM falls to the else branch and shows the
			// text "null".
			if(dutyperiod.opt("REG_NUM")!=null&&(dutyperiod.opt("REG_NUM")+"").length()==1){
			viewholder.regnum.setText(" "+dutyperiod.opt("REG_NUM"));
			}else{
			viewholder.regnum.setText(""+dutyperiod.opt("REG_NUM"));
			}
			viewholder.regtime.setTextColor(Color.rgb(255, 150, 0));
			// REG_TIME is shown as it comes, with no reformatting; a missing value also shows as
			// "null".
			viewholder.regtime.setText(dutyperiod.opt("REG_TIME")+"");
		}else if(dutyperiod.opt("STATUS")!=null&&"W".equals(dutyperiod.opt("STATUS")+"")){
			viewholder.fspointitem.setBackgroundResource(R.drawable.common_fspoint_canbg);
			if(dutyperiod.opt("REG_NUM")!=null&&(dutyperiod.opt("REG_NUM")+"").length()==1){
				viewholder.regnum.setText(" "+dutyperiod.opt("REG_NUM"));
			}else{
				viewholder.regnum.setText(""+dutyperiod.opt("REG_NUM"));
			}			viewholder.regtime.setTextColor(Color.rgb(84, 172, 222));
			viewholder.regtime.setText(dutyperiod.opt("REG_TIME")+"");
		}else if(dutyperiod.opt("STATUS")!=null&&"U".equals(dutyperiod.opt("STATUS")+"")){
			viewholder.fspointitem.setBackgroundResource(R.drawable.common_fspoint_canbg);
			if(dutyperiod.opt("REG_NUM")!=null&&(dutyperiod.opt("REG_NUM")+"").length()==1){
				viewholder.regnum.setText(" "+dutyperiod.opt("REG_NUM"));
			}else{
				viewholder.regnum.setText(""+dutyperiod.opt("REG_NUM"));
			}			viewholder.regtime.setTextColor(Color.rgb(187,187, 187));
			viewholder.regtime.setText(dutyperiod.opt("REG_TIME")+"");
		}

		
		// The view is returned even when no STATUS branch matched, so unmatched points still
		// occupy a slot.
		return convertView;
	}
	public class ViewHolder {
		LinearLayout fspointitem;
		TextView regnum;
		TextView regtime;
	}
}
