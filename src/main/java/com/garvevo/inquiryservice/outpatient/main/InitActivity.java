/*
 * Fetches and shows a patient's outpatient fee records. Construction finds the two list views,
 * shows the loading dialog and starts a thread that calls getClinicFee through RegAction with the
 * static patient fields, parses the reply into the result fields, then posts message 6000. The
 * handler, bound to the thread that built this object, fills the fee list or shows the empty
 * layout or a toast, then dismisses the dialog. Row taps later call UpdateOutPatientItemList, then
 * InitOutPatientItemListAdapter, to fill the detail list.
 */
package com.garvevo.inquiryservice.outpatient.main;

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
	 * Filled by the entry screen before this screen opens, and read on the worker thread when the
	 * request is built.
	 */
	public static String hisid = null;
	public static String cardno = null;
	public static String patientname = null;
	
	public OutPatientActivity m_context = null;
	
	public ListView m_outpatient = null;
	public ListView m_outpatientdetaillist = null;
	/**
	 * Item array of the fee record tapped last; replaced on each tap.
	 */
	public JSONArray m_outpatientitemlist = null;
	
	/**
	 * These three are written by the worker thread and read by the handler once message 6000
	 * arrives.
	 */
	public String outpatientresult = null;
	public String outpatientinfo = null;
	public JSONArray outpatientfeelist = null;

	
	public InitActivity(OutPatientActivity context) 
	{
		m_context = context;
		
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {
		
		m_outpatient = (ListView) this.m_context.findViewById(R.id.outpatient_list);
		m_outpatientdetaillist = (ListView) this.m_context.findViewById(R.id.outpatient_detaillist);
		// The dialog is shown before the thread starts and is dismissed by the handler whatever
		// the outcome.
		m_context.m_dataloaddialog.show();
		new Thread() {
			@Override
			public void run() {

				UpdateOutPatientList();
				// Sent after UpdateOutPatientList returns, including when the reply was null or
				// failed to parse.
				handler.sendEmptyMessage(6000);
			}
		}.start();
	}
	
	private void InitListener() {
		SetOnClickListener(R.id.outpatient_back);
		// Relies on InitData having set m_outpatient synchronously before this runs.
		m_outpatient.setOnItemClickListener(m_context);
	}

	private void InitAdapter() {
	}

	/**
	 * 设置监听
	 * 
	 * @param id
	 */
	private void SetOnClickListener(int id) {
		View view = this.m_context.findViewById(id);
		if ((view != null) && (view.isClickable()))
			view.setOnClickListener(m_context);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 6000:
				// A success with a missing or empty list shows the empty layout; any other
				// outcome, including a null result after no reply, toasts outpatientinfo.
				if (outpatientresult != null && outpatientresult.equals("success")) {
					CommonMethod.SystemOutLog("outpatientresult", outpatientresult);
					if (outpatientfeelist == null || outpatientfeelist.length()<=0) {
						m_context.LayoutShowOrHide(R.id.outpatient_nulllayout, true);
						m_context.LayoutShowOrHide(R.id.outpatient_mainlayout, false);
					} else {
						InitOutPatientListAdapter();
						m_context.LayoutShowOrHide(R.id.outpatient_nulllayout, false);
						m_context.LayoutShowOrHide(R.id.outpatient_mainlayout, true);
					}
				} else {
					Toast.makeText(m_context, outpatientinfo, Toast.LENGTH_SHORT).show();
				}
				if(m_context.m_dataloaddialog.isShowing())
				{
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * 获取门诊缴费项目列表
	 * */
	private void UpdateOutPatientList()
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("service", "hisService");
		map.put("method", "getClinicFee");
		map.put("channel", "cqxn");
		map.put("hisId", hisid);
		map.put("cardNo", cardno);
		map.put("patientName", patientname);
		
		String resultMap = RegAction.callMethod(map);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		// The default failure text is set first, so a null reply or a JSONException leaves it for
		// the toast; only a non-success reply replaces it with the server's info.
		outpatientinfo = "查询失败，请稍后重试";

		if (resultMap != null) 
		{
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				outpatientresult = (String) jsonObject.opt("result");
				if ("success".equals(outpatientresult)) {
					CommonMethod.SystemOutLog("outpatientresult", outpatientresult);
					outpatientfeelist = (JSONArray) jsonObject.opt("clinicFeeList");
					CommonMethod.SystemOutLog("outpatientfeelist", outpatientfeelist);
				} else {
					outpatientinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("outpatientinfo", outpatientinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void UpdateOutPatientItemList(int index)
	{
		// index must be a valid position in outpatientfeelist; it comes from the tapped row.
		JSONObject itemobject = (JSONObject) this.outpatientfeelist.opt(index);

		this.m_outpatientitemlist = (JSONArray) itemobject.opt("clinicItemFeeList");
	}
	
	/**
	 * 门诊缴费清单
	 * */
	@SuppressWarnings("deprecation")
	private void InitOutPatientListAdapter() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// Each record becomes one row numbered from 1, e.g. the third record shows 3. The shared
		// row keys carry other data: feedetailstime holds deptName, feedetailstotal holds
		// visitDate, feedetailspayments holds patientName and feedetailspaychannels holds
		// totalCharges.
		for (int i = 0; i < outpatientfeelist.length(); i++) {

			JSONObject jsonobject = (JSONObject) outpatientfeelist.opt(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("feedetailsserialnumber", (i+1));
			// Concatenating with an empty string turns the null that opt returns for a missing key
			// into the text "null".
			map.put("feedetailstime", "" + jsonobject.opt("deptName"));
			map.put("feedetailstotal", "" + jsonobject.opt("visitDate"));
			map.put("feedetailspayments", "" + jsonobject.opt("patientName"));
			map.put("feedetailspaychannels", "" + jsonobject.opt("totalCharges"));
			listItem.add(map);
		}

		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem,
				R.layout.list_feedetailsitem, new String[] { "feedetailsserialnumber", "feedetailstime",
						"feedetailstotal", "feedetailspayments", "feedetailspaychannels"}, new int[] { R.id.serialnumber,
						com.example.lib.R.id.time, R.id.total, R.id.payments, R.id.paychannels });
		m_outpatient.setAdapter(listItemAdapter);
	}

	/**
	 * 门诊缴费项目明细
	 */
	@SuppressWarnings("deprecation")
	public void InitOutPatientItemListAdapter() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < m_outpatientitemlist.length(); i++) {
			JSONObject jsonobject = (JSONObject) m_outpatientitemlist.opt(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("feedetailsserialnumber", (i+1));
			map.put("feedetailstime", "" + jsonobject.opt("itemName"));
			map.put("feedetailstotal", "" + jsonobject.opt("charges"));
			listItem.add(map);
		}

		// Keys pair with view ids by position: the row number goes to time, itemName to pay and
		// charges to refund.
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem,
				R.layout.list_feesummaryitem, new String[] { "feedetailsserialnumber", "feedetailstime",
						"feedetailstotal" }, new int[] { com.example.lib.R.id.time,
						R.id.pay, R.id.refund });
		m_outpatientdetaillist.setAdapter(listItemAdapter);
	}
}
