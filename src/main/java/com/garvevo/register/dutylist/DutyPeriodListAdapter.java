/*
 * Feeds a list view from the period list held by m_initactivity, showing each period's time range
 * and remaining count. The count wording depends both on the period and on the duty that dutypos
 * selects in dutylist, so dutypos must point at a valid dutylist entry before this list draws.
 * Views are reused through a tagged ViewHolder. Fields that are not set in a given branch keep
 * whatever a reused row last showed.
 */
package com.garvevo.register.dutylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvevo.common.method.CommonMethod;
import com.garvevo.xnclient.R;

import org.json.JSONObject;

public class DutyPeriodListAdapter extends BaseAdapter {
    DutyListActivity m_context;
	private LayoutInflater inflater;
	ViewHolder viewholder;
    public DutyPeriodListAdapter(DutyListActivity context){
        this.m_context=context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	@Override
	public int getCount() {

		return m_context.m_initactivity.dutyperiodlist.length();
	}

	@Override
	public Object getItem(int position) {
		return m_context.m_initactivity.dutyperiodlist.opt(position);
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
					.inflate(R.layout.list_dutyperiodlist, null, false);
			viewholder.dutyperiodtime = (TextView) convertView.findViewById(R.id.dutyperiodlist_time);
			viewholder.dutyperiodregnum = (TextView) convertView.findViewById(R.id.dutyperiodlist_regnum);
			viewholder.dutyperiodhasduty =(ImageView) convertView.findViewById(R.id.dutyperiodlist_hasduty);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		/*初始化上午下午*/
		JSONObject dutyperiod = (JSONObject) m_context.m_initactivity.dutyperiodlist.opt(position);
		// substring(11,16) takes characters 11 to 15, which is the HH:mm part of a value laid out
		// as yyyy-MM-dd HH:mm:ss. A string shorter than 16 characters throws. When either time is
		// missing, the text is not reset.
		if(dutyperiod.opt("startTime")!=null&&dutyperiod.opt("endTime")!=null){
			String startTime=(dutyperiod.opt("startTime")+"").substring(11,16);
			CommonMethod.SystemOutLog("startTime", startTime);
			String endTime=(dutyperiod.opt("endTime")+"").substring(11,16);
			CommonMethod.SystemOutLog("endTime", endTime);
			
			
			viewholder.dutyperiodtime.setText(startTime+"-"+endTime);
		}
		/*初始化剩余号*/
		JSONObject duty = (JSONObject) m_context.m_initactivity.dutylist
				.opt(m_context.m_initactivity.dutypos);
		CommonMethod.SystemOutLog("duty",duty);
		CommonMethod.SystemOutLog("执行到adpter里面来了++++++++++++++",null);
		// If the selected duty has no REG_NUM and its REG_NUM_REMAIN is missing or not "0", the
		// row shows a plain bookable label and leaves the icon unchanged. Otherwise the period's
		// own regNumRemain decides: missing or "0" shows full with the full icon, and a value such
		// as 5 shows "剩余5号" with the available icon.
		if(duty.opt("REG_NUM")==null&&(duty.opt("REG_NUM_REMAIN")==null||!(duty.opt("REG_NUM_REMAIN")+"").equals("0"))){
			viewholder.dutyperiodregnum.setText("可约");
		}else{
			if(dutyperiod.opt("regNumRemain")==null||(dutyperiod.opt("regNumRemain")+"").equals("0")){
				viewholder.dutyperiodregnum.setText("已满");
				viewholder.dutyperiodhasduty.setImageResource(R.drawable.regorglist_isfull);
			}else{
				viewholder.dutyperiodregnum.setText("剩余"+dutyperiod.opt("regNumRemain")+"号");
				viewholder.dutyperiodhasduty.setImageResource(R.drawable.regorglist_hasduty);
			}
		}
		return convertView;
	}
	public class ViewHolder {
		ImageView dutyperiodhasduty;
		TextView dutyperiodtime;
		TextView dutyperiodregnum;
	}
}
