/*
 * Drives the duty-list screen of a DutyListActivity: it looks up the screen's list, grid and title
 * views, fetches department duties, duty periods and duty points through RegAction.callMethod, and
 * keeps each parsed reply in public fields. The Update methods only store results. The handler
 * then reads those fields on its own thread, binds the matching adapter when the reply holds data,
 * shows or hides the layout and dismisses the loading dialog. Period rows are deduplicated by
 * START_TIME and turned into display rows that count matching entries per slot.
 */
package com.garvevo.register.dutylist;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevo.common.method.CommonMethod;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity {
	/**
	 * Shared by every instance. InitData reads it for the heading and UpdateDuty reads STAFF_ID
	 * from it, so it must be assigned before UpdateDuty runs.
	 */
	public static JSONObject m_staff=null;
	public static JSONObject m_org=null;
	public DutyListActivity m_context = null;
	public int dutypos=0;
	public TextView m_heading=null;
	public TextView m_periodtitle = null;
	public TextView m_pointtitle = null;
	public InitActivity(DutyListActivity context) {
		m_context = context;
		InitData();
		// Runs after InitData because it uses the views InitData looks up; in the other order the
		// list views would still be null.
		InitListener();
		InitAdapter();
	}
	//初始科室列表控件
	public DutyListAdapter dladapter=null;
	public ListView m_dutylistview=null;
	public String dutylistresult=null;//是否成功
	public String dutylistinfo=null;//不成功则有信息返回
	public Integer dutylistcount=null;//排班总数
	public JSONArray dutylist=null;
	
	//初始化排班时段控件
	public DutyPeriodListAdapter dpladatper = null;
	public ListView m_dutyperiodlistview = null;
	public String dutyperiodlistresult = null;
	public String dutyperiodlistinfo = null;
	public Integer dutyperiodlistcount = null;
	public JSONArray dutyperiodlist = null;
	/**
	 * Full period list that GetDutyPeriodForPeriodRegTime keeps untouched; dutyperiodlisttodo
	 * holds the copy deduplicated by START_TIME.
	 */
	public JSONArray dutyperiodlistback = null;
	public JSONArray dutyperiodlisttodo = null;
	public JSONArray dutyperiodshowlist = null;
	
	//初始化排班时间点
	public DutyPointListAdapter dpoladatper =null;
	public GridView m_dutypointview = null;
	public String dutypointresult = null;
	public String dutypointinfo = null;
	public Integer dutypointcount = null;
	public JSONArray dutypointlist = null;
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//科室列表更新
			case 2013:
				CommonMethod.SystemOutLog("-----DutyList_UpdateDuty-----", null);
				// Shows the list whenever dutylist holds entries, without checking dutylistresult.
				if (dutylist != null && dutylist.length() > 0) {
					CommonMethod.SystemOutLog("DutyList设置adpater", null);
					m_dutylistview.setAdapter(dladapter);
					m_context.LayoutShowOrHide(R.id.dutylist_listview, true);
				}else {
					m_context.LayoutShowOrHide(R.id.dutylist_listview, false);
				}
				// Each branch dismisses the loading dialog whether or not data arrived, so an
				// empty or failed reply does not leave it open.
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			//科室排班时段更新
			case 2014:
				// UpdateDutyPeriod sets dutyperiodlistresult to null before each request, so a
				// null reply or a parse failure lands in the hide branch.
				if ("success".equals(dutyperiodlistresult) && dutyperiodlist != null && dutyperiodlist.length() > 0) {
					CommonMethod.SystemOutLog("执行到这一步，准备adapter", null);
					m_dutyperiodlistview.setAdapter(dpladatper);
					m_context.LayoutShowOrHide(R.id.dutylist_dutyperiodlayout, true);
				}else {
					m_context.LayoutShowOrHide(R.id.dutylist_dutyperiodlayout, false);
				}
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			//排班时间点更新
			case 2015:
				if ("success".equals(dutypointresult) && dutypointlist != null && dutypointlist.length() > 0) {
					m_dutypointview.setAdapter(dpoladatper);
					m_context.LayoutShowOrHide(R.id.dutylist_dutypointlayout, true);
				}else {
					m_context.LayoutShowOrHide(R.id.dutylist_dutypointlayout, false);
				}
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};
	
	private void InitData() {
		m_dutylistview = (ListView) m_context.findViewById(R.id.dutylist_listview);
		m_dutyperiodlistview = (ListView) m_context.findViewById(R.id.dutylist_dutyperiodlist);
		m_dutypointview = (GridView) m_context.findViewById(R.id.dutylist_dutypointlist);
		m_heading = (TextView) m_context.findViewById(R.id.dutylist_heading);
		m_periodtitle = (TextView) m_context.findViewById(R.id.dutylist_popwindowtitle);
		m_pointtitle = (TextView) m_context.findViewById(R.id.dutylist_popwindowpointtitle);
		dladapter = new DutyListAdapter(m_context);
		dpladatper = new DutyPeriodListAdapter(m_context);
		dpoladatper = new DutyPointListAdapter(m_context);
        // Falls back to a fixed heading when m_staff is absent, lacks STAFF_NAME, or the name
        // converts to the text null, as JSONObject.NULL does.
        if (m_staff == null||m_staff.opt("STAFF_NAME")==null||("" + m_staff.opt("STAFF_NAME")).equals("null")) {
			m_heading.setText("排班列表");
		}else {
			m_heading.setText(""+m_staff.opt("STAFF_NAME"));
		}
	}
	private void InitListener() {
		SetOnClickListener(R.id.dutylist_back);
		SetOnClickListener(R.id.dutylist_dutyperiodlayout);
		SetOnClickListener(R.id.dutylist_dutypointlayout);
		m_dutylistview.setOnItemClickListener(m_context);
		m_dutyperiodlistview.setOnItemClickListener(m_context);
		m_dutypointview.setOnItemClickListener(m_context);
	}
	private void InitAdapter(){}
	
	/**
	 * 科室排班
	 */
	public void UpdateDuty(String staffid) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "regService");
		param.put("method", "getDuty");
		param.put("hasDuty", "Y");
		// The staffId sent comes from the static m_staff, not from the staffid argument, so
		// m_staff must be non-null here.
		param.put("staffId", "" + m_staff.opt("STAFF_ID"));
		
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				dutylistresult = (String) jsonObject.opt("result");
				// A reply without a string result field leaves dutylistresult null, and this call
				// then throws NullPointerException, which the JSONException catch does not cover.
				if (dutylistresult.equals("success")) {
					CommonMethod.SystemOutLog("dutylistresult", dutylistresult);
					dutylist = (JSONArray) jsonObject.opt("dutyList");
					CommonMethod.SystemOutLog("dutylist", dutylist);
				}else {
					dutylistinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("dutylistinfo", dutylistinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void UpdateDutyPeriod(String dutyid) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "regService");
		param.put("method", "getDutyPeriodNew");
		param.put("dutyId", dutyid);
		// Cleared first so that a null reply cannot leave an earlier success in place for the
		// handler to bind.
		dutyperiodlistresult = null;
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				dutyperiodlistresult = (String) jsonObject.opt("result");
				CommonMethod.SystemOutLog("分时段+++++++++++++", null);
				if (dutyperiodlistresult.equals("success")) {
					CommonMethod.SystemOutLog("dutyperiodlistresult", dutyperiodlistresult);
					dutyperiodlist = (JSONArray) jsonObject.opt("list");
					CommonMethod.SystemOutLog("dutyperiodlist", dutyperiodlist);
				}else {
					dutyperiodlistinfo=""+jsonObject.opt("info");
					CommonMethod.SystemOutLog("dutyperiodlistinfo", dutyperiodlistinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	public void UpdateDutyPoint(String dutyid) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "regService");
		// Same remote method as UpdateDutyPeriod, but keyed by dutyUUID plus orgCode; the reply is
		// read from dutyPeriodList and dutyperiodCount.
		param.put("method", "getDutyPeriodNew");
		param.put("orgCode", "cqxn");
		param.put("dutyUUID", dutyid);
		dutypointresult = null;
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				dutypointresult = (String) jsonObject.opt("result");
				if (dutypointresult.equals("success")) {
					CommonMethod.SystemOutLog("dutypointresult", dutypointresult);
					dutypointlist = (JSONArray) jsonObject.opt("dutyPeriodList");
					CommonMethod.SystemOutLog("dutypointlist", dutypointlist);
					// The cast needs dutyperiodCount to arrive as a JSON integer; any other type
					// throws ClassCastException.
					dutypointcount = (Integer) jsonObject.opt("dutyperiodCount");
					CommonMethod.SystemOutLog("dutypointcount", dutypointcount);
				}else {
					dutypointinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("dutypointinfo", dutypointinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		// Views missing from the layout or not clickable get no listener; the ones that qualify
		// send clicks to m_context.
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}
	/**
	 * Edits the given array in place and returns that same array. For each index i, it checks
	 * every later entry with the same START_TIME text and removes it with
	 * CommonMethod.JsonArrayRemove, so the first occurrence stays. For example, START_TIMEs
	 * a,b,a,a become a,b.
	 */
	public JSONArray removeDuplicate(JSONArray list) {
		for (int i = 0; i < list.length() - 1; i++) {
			 // Scanning j downward means a removal at j does not shift the indices still to be
			 // checked, which are all below j. length() is read again on every pass, so the loop
			 // bounds shrink as entries are removed.
			 for (int j = list.length() - 1; j > i; j--) {
				if (("" + ((JSONObject)list.opt(j)).opt("START_TIME")).equals(("" + ((JSONObject)list.opt(i)).opt("START_TIME")))) {
				try {
					CommonMethod.JsonArrayRemove(j, list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			}
		}
	return list;
	}
	public void GetDutyPeriodForPeriodRegTime(JSONArray dutyperiodlist) {
		dutyperiodlistback = dutyperiodlist;
		CommonMethod.SystemOutLog("listbacksize1", dutyperiodlistback.length());
		//去重
		JSONArray dutyperiodtemp = new JSONArray();
		for (int i = 0; i < dutyperiodlist.length(); i++) {
			dutyperiodtemp.put(dutyperiodlist.opt(i));
		}
		CommonMethod.SystemOutLog("dutyperiodtemp", dutyperiodtemp.length());
		for (int i = 0; i < dutyperiodtemp.length(); i++) {
			CommonMethod.SystemOutLog("dutyperiodtemp["+i+"]", ((JSONObject)dutyperiodtemp.opt(i)).opt("START_TIME"));
		}
		dutyperiodlisttodo=removeDuplicate(dutyperiodtemp);
		CommonMethod.SystemOutLog("listbacksize2", dutyperiodlistback.length());
		CommonMethod.SystemOutLog("size", dutyperiodlisttodo.length());
		
		for (int i = 0; i < dutyperiodlisttodo.length(); i++) {
			CommonMethod.SystemOutLog("dutyperiodlisttodo["+i+"]", dutyperiodlisttodo.opt(i));
		}
	}
	public JSONArray GetDutyPeriodShowList(JSONArray backlist,JSONArray todolist) {
		dutyperiodshowlist = new JSONArray();
		for (int i = 0; i < todolist.length(); i++) {
			JSONObject temp = new JSONObject();
			try {
				temp.put("START_TIME", ""+((JSONObject)todolist.opt(i)).opt("START_TIME"));
				temp.put("END_TIME", ""+((JSONObject)todolist.opt(i)).opt("END_TIME"));
				// Takes characters 10 to 15 of each time. For a value shaped like yyyy-MM-dd
				// 08:30:00, that gives " 08:30", so the label reads " 08:30~ 09:00". A value
				// shorter than 16 characters throws StringIndexOutOfBoundsException, which the
				// JSONException catch does not handle.
				temp.put("REG_TIME", (""+((JSONObject)todolist.opt(i)).opt("START_TIME")).substring(10, 16)+"~"+(""+((JSONObject)todolist.opt(i)).opt("END_TIME")).substring(10, 16));
				//处理，这一次排班该时段已预约人数
				int regnum =0;
				CommonMethod.SystemOutLog("backlistsize", backlist.length());
				for (int j = 0; j < backlist.length(); j++) {
					JSONObject backlisttemp = (JSONObject) backlist.opt(j);
					JSONObject todolisttemp = (JSONObject) todolist.opt(i);
					// Start, end and status are compared as strings. If three backlist rows share
					// this slot and two have STATUS C, REG_NUM becomes "2".
					if (("" + todolisttemp.opt("START_TIME")).equals("" + backlisttemp.opt("START_TIME"))
							&&("" + todolisttemp.opt("END_TIME")).equals("" + backlisttemp.opt("END_TIME"))
							&&("" + backlisttemp.opt("STATUS")).equals("C")) {
						regnum ++;
					}
				}
				CommonMethod.SystemOutLog("regnum", ""+regnum);
				temp.put("REG_NUM",""+regnum);
				dutyperiodshowlist.put(temp);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		for (int i = 0; i < dutyperiodshowlist.length(); i++) {
			CommonMethod.SystemOutLog("bb["+i+"]", dutyperiodshowlist.opt(i));
		}
		return dutyperiodshowlist;
	}
}
