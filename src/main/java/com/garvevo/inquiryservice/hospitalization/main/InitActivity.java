/*
 * Loads a patient's hospitalization fee records from a web service and fills the two list views of
 * HospitalizationActivity. The constructor shows the loading dialog and starts a worker thread
 * that sends the static hisid, cardno and patientname, stores the result, info text and fee list
 * in fields, then posts message 6001. The handler reads those fields on the main thread, fills the
 * fee list or shows the empty layout, or toasts the info text, and dismisses the dialog. Later, a
 * row tap calls UpdateHospitalizationItemList and then InitHospitalizationItemListAdapter to show
 * that record's items.
 */
package com.garvevo.inquiryservice.hospitalization.main;

import android.annotation.SuppressLint;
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
	 * Query inputs set by the entry screen; being static, they keep their last values until that
	 * screen overwrites them.
	 */
	public static String hisid=null;
	public static String cardno=null;
	public static String patientname=null;
	public  HospitalizationActivity  m_context = null;
	public  ListView m_hospitalization =null ;
	public  ListView m_hospitalizationdetaillist =null;
	/**
	 * Item list of the selected fee record; null until a row is tapped.
	 */
	public JSONArray m_hospitalizationitemlist =null;
	/**
	 * Written by the worker thread and read by the handler after message 6001 arrives.
	 */
	public String hospitalizationresult = null;
	public String hospitalizationinfo = null;
	/**
	 * Set only on a success response; opt gives null when the hosFeeList key is absent.
	 */
	public JSONArray hospitalizationfeelist=null;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// fee list request finished
			case 6001:
				// Putting the literal first makes a null result, from no response or unparsable
				// JSON, fall to the toast branch.
				if("success".equals(hospitalizationresult))
				{
					CommonMethod.SystemOutLog("hospitalizationresult", hospitalizationresult);
					// A success with a null or empty list shows the empty layout instead of the
					// list.
					if (hospitalizationfeelist!=null
							&& hospitalizationfeelist.length() > 0) 
					{
						InitHospitalizationListAdapter();
						m_context.LayoutShowOrHide(
								R.id.hospitalization_nulllayout,false);
						m_context.LayoutShowOrHide(
								R.id.hospitalization_mainlayout,true);
					}
					else
					{
						m_context.LayoutShowOrHide(
								R.id.hospitalization_nulllayout,true);
						m_context.LayoutShowOrHide(
								R.id.hospitalization_mainlayout,false);
					}
				}
				else
				{
					// The text is either the default failure message or the service's info value.
					Toast.makeText(m_context, hospitalizationinfo , Toast.LENGTH_SHORT)
					.show();
				}
				// The dialog shown in InitData is dismissed here after both success and failure.
				if (m_context.m_dataloaddialog.isShowing()) 
				{
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			default:
				break;
			}
		};
	};
	public InitActivity(HospitalizationActivity m_context) {
		this.m_context = m_context;
		InitData();
		InitListener();
		InitAdapter();
	}
	
	private void InitData() {
		m_hospitalization = (ListView)m_context.findViewById(R.id.hospitalization_list);
		m_hospitalizationdetaillist = (ListView)m_context.findViewById(R.id.hospitalization_detaillist);
		
		
		// The dialog is shown before the thread starts so the handler's dismiss has something to
		// close.
		m_context.m_dataloaddialog.show();
		// The service call runs off the main thread; 6001 is posted once UpdateHospitalizationList
		// returns, whether or not the query succeeded.
		new Thread() {
			public void run() {
				UpdateHospitalizationList();
				handler.sendEmptyMessage(6001);
			};
		}.start();
	}

	private void InitListener() {
		
		SetOnClickListener(R.id.hospitalization_back);

		m_hospitalization.setOnItemClickListener(m_context);
	}

	private void InitAdapter() {
		
	}

	private void SetOnClickListener(int id) {
		View v = m_context.findViewById(id);
		if (v!=null&&v.isClickable()) 
		{
			v.setOnClickListener(m_context);
		}
	}
	/**
	 *     住院费用查询
	 */
	private void UpdateHospitalizationList() {
		// The service, method and channel values are fixed; only the three static query values
		// change between calls.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("service", "hisService");
		param.put("method", "getHosFee");
		param.put("channel", "cqxn");
		param.put("hisId",hisid);
		param.put("cardNo",cardno);
		param.put("patientName", patientname);
		
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		// The default failure text is set first so it remains when the response is null or
		// unparsable, and is replaced only by the info of a non-success response.
		hospitalizationinfo = "查询失败，请稍后重试";
		if(resultMap!=null)
		{
			try 
			{
				JSONObject obj = new JSONObject(resultMap);
				// opt returns null for a missing key, leaving the result unequal to success.
				hospitalizationresult = (String)obj.opt("result");
				if("success".equals(hospitalizationresult))
				{
					
					CommonMethod.SystemOutLog("hospitalizationresult", hospitalizationresult);
					hospitalizationfeelist = (JSONArray)obj.opt("hosFeeList");
					CommonMethod.SystemOutLog("hospitalizationfeelist", hospitalizationfeelist);
				}
				else 
				{
					hospitalizationinfo = (String)obj.opt("info");
					CommonMethod.SystemOutLog("hospitalizationinfo", hospitalizationinfo);
				}
			} 
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	public void UpdateHospitalizationItemList(int position) {
		// Picks the hosItemFeeList of the record at the tapped row index; must run before
		// InitHospitalizationItemListAdapter.
		m_hospitalizationitemlist=(JSONArray) ((JSONObject)hospitalizationfeelist.opt(position)).opt("hosItemFeeList");
	}

	private void InitHospitalizationListAdapter() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// Rows get a 1-based serial number, so record i=0 shows as 1; concatenating with "" turns
		// a missing key into the text "null".
		for (int i = 0; i <hospitalizationfeelist.length(); i++) {
			JSONObject obj = (JSONObject)hospitalizationfeelist.opt(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("feedetailsserialnumber", i + 1);
			// The map keys come from a shared row layout, so here they carry department, admission
			// time, discharge department and discharge time, not the fee data their names suggest.
			map.put("feedetailstime","" +obj.opt("deptName"));
			map.put("feedetailstotal","" + obj.opt("admissionDateTime"));
			map.put("feedetailspayments","" + obj.opt("deptNameOut"));
			map.put("feedetailspaychannels","" + obj.opt("dischargeDateTime"));
			listItem.add(map);

		}
		
		// The key array and id array pair by index, putting each of the five values in its own
		// view of the row.
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem,
				R.layout.list_feedetailsitem, new String[] {
						"feedetailsserialnumber", "feedetailstime",
						"feedetailstotal", "feedetailspayments",
						"feedetailspaychannels" },
				new int[] { R.id.serialnumber, com.example.lib.R.id.time, R.id.total,
						R.id.payments, R.id.paychannels });
		m_hospitalization.setAdapter(listItemAdapter);
	}

	public void InitHospitalizationItemListAdapter() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i <m_hospitalizationitemlist.length(); i++) {
			JSONObject obj = (JSONObject)m_hospitalizationitemlist.opt(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("feedetailsserialnumber", i + 1);
			// The same row layout is reused, holding item name, amount, units and charges in its
			// four value columns.
			map.put("feedetailstime","" +obj.opt("itemName"));
			map.put("feedetailstotal","" + obj.opt("amount"));
			map.put("feedetailspayments","" + obj.opt("units"));
			map.put("feedetailspaychannels","" + obj.opt("charges"));
			listItem.add(map);

		}
		
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem,
				R.layout.list_feedetailsitem, new String[] {
						"feedetailsserialnumber", "feedetailstime",
						"feedetailstotal", "feedetailspayments",
						"feedetailspaychannels" },
				new int[] { R.id.serialnumber, com.example.lib.R.id.time, R.id.total,
						R.id.payments, R.id.paychannels });
		m_hospitalizationdetaillist.setAdapter(listItemAdapter);
	}
}
