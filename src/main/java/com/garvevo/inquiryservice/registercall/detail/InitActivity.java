/*
 * Fetches and shows a patient's queue records. Construction finds the list view, shows the loading
 * dialog and starts a thread that runs UpdateNum, a getQueueRec call through RegAction using the
 * static patient fields, then posts 6013. The handler fills the list or shows a toast, then
 * dismisses the dialog. The refresh button repeats the same thread-then-6013 sequence from
 * EventActivity. Each record's remark is reformatted by RemarkColorChange before display.
 */
package com.garvevo.inquiryservice.registercall.detail;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.garvevo.common.method.CommonMethod;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity {
	/**
	 * Read by UpdateNum on the worker thread when it builds the request.
	 */
	public static String hisid = null;
	public static String cardno = null;
	public static String patientname = null;
	public static String org = null;
	
	public RegCallDetailActivity m_context = null;
	
	public ListView m_calllistview = null;
	
	/**
	 * Written by UpdateNum on the worker thread and read by the handler; result and info change
	 * only when a reply parses, so after a null reply they keep values from an earlier call.
	 */
	public String result = null;
	public String info = null;
	public JSONArray queuereclist = null;
	
	public InitActivity(RegCallDetailActivity context) 
	{
		m_context = context;
		
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {
		m_calllistview = (ListView) m_context.findViewById(R.id.regcalldetail_calllistview);
		m_context.m_dataloaddialog.show();
		new Thread() {
			public void run() {
				UpdateNum();
				handler.sendEmptyMessage(6013);
			}
		}.start();
	}
	
	private void InitListener() {
		SetOnClickListener(R.id.regcalldetail_back);
		SetOnClickListener(R.id.regcalldetail_flash);
	}

	private void InitAdapter() {

	}

	
	/**
	 * Public so EventActivity can post the refresh's 6013 message to it.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6013:
				if (result != null && result.equals("success")) {
					// An empty or missing list only shows a toast, leaving any rows from an
					// earlier load in place.
					if (queuereclist == null || queuereclist.length()<=0) {
						Toast.makeText(m_context, "您暂无排队信息!", Toast.LENGTH_SHORT).show();
					} else {
						InitRegCallListAdapter();
					}
				} else {
					Toast.makeText(m_context, info, Toast.LENGTH_SHORT).show();
				}
				if(m_context.m_dataloaddialog.isShowing())
				{
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			}
		}

	};
	
	public void UpdateNum()
	{
		// Cleared at the start of each query, so a later call that fails leaves no old list for
		// the handler.
		if (queuereclist != null) 
		{
			queuereclist = null;
		}
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("service", "hisService");
		map.put("method", "getQueueRec");
		map.put("channel", "cqxnReg");
		map.put("hisId", hisid);
		map.put("cardNo", cardno);
		map.put("patientName", patientname);
		
		String resultMap = RegAction.callMethod(map);
		CommonMethod.SystemOutLog("resultMap = ", resultMap);
		
		if (resultMap != null) 
		{
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				result = (String) jsonObject.opt("result");
				if ("success".equals(result)) 
				{
					CommonMethod.SystemOutLog("result", result);
					
					// opt returns null when the key is absent, which the handler treats like an
					// empty list.
					queuereclist = (JSONArray) jsonObject.opt("queueRecList");
					CommonMethod.SystemOutLog("queuereclist", queuereclist);
				} 
				else 
				{
					info = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("info", info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void InitRegCallListAdapter() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < queuereclist.length(); i++) {
			
			JSONObject jsonobject = (JSONObject) queuereclist.opt(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("RegCallDepContent", "" + jsonobject.opt("depName"));
			map.put("RegCallDocContent", "" + jsonobject.opt("staffName"));
			map.put("RegCallPatientNameContent", "" + jsonobject.opt("patientName"));
			map.put("RegCallRegNumContent", "" + jsonobject.opt("regNum"));
			// The remark gets a line break before its bracketed part; every other field is shown
			// as returned, with a missing key shown as "null".
			map.put("RegCallReMark", RemarkColorChange("" + jsonobject.opt("remark")));
			listItem.add(map);
		}

		SimpleAdapter listItemAdapter = new SimpleAdapter(
				m_context,
				listItem,
				R.layout.list_regcalllistitem,
				new String[] { "RegCallDepContent", "RegCallDocContent",
						"RegCallPatientNameContent", "RegCallRegNumContent",
						"RegCallReMark" }, new int[] {
						R.id.RegCallDepContent, R.id.RegCallDocContent,
						R.id.RegCallPatientNameContent,
						R.id.RegCallRegNumContent, R.id.RegCallReMark });
		
		m_calllistview.setAdapter(listItemAdapter);
	}
	
	/**
	 * 按前两个"，"和"（"拆分备注，括号部分换行显示
	 * */
	private String RemarkColorChange(String remark) {
		
		// Remarks with no "（" are returned unchanged. Otherwise the text is cut into four parts:
		// up to the first "，", up to the next "，", up to the following "（", and from the first "（"
		// to the end. The parts are joined with a newline before the last one. E.g. "A，B，C（D）"
		// gives "A，", "B，", "C" and "（D）", returning "A，B，C\n（D）".
		if (remark.indexOf("（") < 0) {
			return remark;
		}
		int fristbegin = 0;
		// A missing "，" gives indexOf -1, so the +1 makes the cut 0 and that part empty.
		int fristend = remark.indexOf("，") + 1;
		CommonMethod.SystemOutLog("fristbegin", fristbegin);
		CommonMethod.SystemOutLog("fristend", fristend);
		String remarkfriststr = remark.substring(fristbegin, fristend);
		CommonMethod.SystemOutLog("remarkfriststr", remarkfriststr);
		
		String remarkfristleftstr = remark.substring(fristend, remark.length());
		CommonMethod.SystemOutLog("remarkfristleftstr", remarkfristleftstr);
		int secondbegin = 0;
		int secondend = remarkfristleftstr.indexOf("，") + 1;
		CommonMethod.SystemOutLog("secondbegin", secondbegin);
		CommonMethod.SystemOutLog("secondend", secondend);
		String remarksecondstr = remarkfristleftstr.substring(secondbegin, secondend);
		CommonMethod.SystemOutLog("remarksecondstr", remarksecondstr);
		
		
		String remarksecondleftstr = remarkfristleftstr.substring(secondend, remarkfristleftstr.length());
		CommonMethod.SystemOutLog("remarksecondleftstr", remarksecondleftstr);
		int thridbegin = 0;
		// The code expects a "（" after the first two comma cuts; with none there, thridend is -1
		// and substring throws.
		int thridend = remarksecondleftstr.indexOf("（");
		CommonMethod.SystemOutLog("thridbegin", thridbegin);
		CommonMethod.SystemOutLog("thridend", thridend);
		String remarkthridstr = remarksecondleftstr.substring(thridbegin, thridend);
		CommonMethod.SystemOutLog("remarkthridstr", remarkthridstr);
		
		String remarkthridleftstr = remarksecondleftstr.substring(thridend, remarksecondleftstr.length());
		CommonMethod.SystemOutLog("remarkthridleftstr", remarkthridleftstr);
		
		// The fourth part starts at the first "（" of the whole remark; when that "（" lies after
		// both cuts it matches remarkthridleftstr, so the result is the remark with "\n" added
		// before it.
		int fourbegin = remark.indexOf("（");
		int fourend = remark.length();
		CommonMethod.SystemOutLog("fourbegin", fourbegin);
		CommonMethod.SystemOutLog("fourend", fourend);
		String remarkfourstr = remark.substring(fourbegin, fourend);
		CommonMethod.SystemOutLog("remarkfourstr", remarkfourstr);
		
		String mark = remarkfriststr + remarksecondstr + remarkthridstr + "\n" + remarkfourstr;
		return mark;
	}
	
	/**
	 * 设置监听
	 * 
	 * @param id
	 */
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		// Views absent or not clickable are skipped.
		if ((view != null) && (view.isClickable()))
			view.setOnClickListener(m_context);
	}
}
