/*
 * Wires the followed-doctors screen and loads it in two phases: UpdateAttentionDoctorView fetches
 * concerns on a worker thread, then InitAttentionDoctorViewAdapter rebuilds the rows on the main
 * thread. Tapping a row takes the concern at that position and fetches its department's doctors on
 * a thread. It stores the matching entry in m_staff and posts message 6011, so the handler opens
 * the doctor page on the main thread. m_staff is shared by the worker and the handler, and the
 * message is sent only after UpdateStaff returns.
 */
package com.garvevo.healthyspace.attentiondoctor;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.staff.StaffActivity;
import com.garvevo.webservice.daomain.RegConcern;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我关注的医生：界面初始化、加载关注列表，点击一行打开该医生的主页
 */
public class InitActivity {
	public AttentionDoctorActivity m_context = null;

	public ListView m_attentiondoctorlist = null;

	/**
	 * regConcernList为服务器最近一次返回的关注列表；regConcernListToChoose与列表行顺序一致，列表位置即其下标
	 */
	public List<RegConcern> regConcernListToChoose = new ArrayList<RegConcern>();

	public List<RegConcern> regConcernList = new ArrayList<RegConcern>();

	public ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

	/** 点击的医生的完整信息（consultService.getDoctorList中的一项），未找到时为null */
	public JSONObject m_staff = null;

	public InitActivity(AttentionDoctorActivity context) {
		m_context = context;
		// InitData must run first because InitListener attaches the item listener to the ListView
		// that InitData finds.
		InitData();
		InitListener();
	}

	/**
	 * 6011：医生信息加载完成，找到则打开医生主页
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6011:
				// The dialog opened by onItemClick closes whether or not the doctor was found.
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				if (m_staff != null) {
					// 医生和医院通过静态字段交给医生主页
					com.garvevo.staff.InitActivity.m_staff = m_staff;
					// The hospital is read from the static RegClientMain.org at the moment the
					// message arrives.
					com.garvevo.staff.InitActivity.m_org = RegClientMain.org;
					m_context.go(StaffActivity.class);
				} else {
					Toast.makeText(m_context, "未找到该医生的信息", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	private void InitData() {
		m_context.m_left_menu = (LinearLayout) m_context.findViewById(R.id.left_menu);
		m_attentiondoctorlist = (ListView) m_context.findViewById(R.id.attentiondoctorlist);
	}

	private void InitListener() {
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);
		SetOnClickListener(R.id.left_menu_userlogin);
		SetOnClickListener(R.id.left_menu_setting);
		SetOnClickListener(R.id.left_menu_message);
		SetOnClickListener(R.id.left_menu_register);
		SetOnClickListener(R.id.left_menu_search);
		SetOnClickListener(R.id.attentiondoctorback);
		SetOnClickListener(R.id.touchview);
		// Item clicks go to the activity itself, which is the registered OnItemClickListener.
		m_attentiondoctorlist.setOnItemClickListener(m_context);
	}


	/**
	 * 在子线程中运行：取当前登录用户关注的医生（regConcernType为3）。返回null时保留原列表
	 */
	@SuppressWarnings("unchecked")
	public void UpdateAttentionDoctorView() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("method", "getRegConcern");
		// Precondition: ApplicationConfig.loginUser is non-null, since it is dereferenced without
		// a check.
		param.put("userId", ApplicationConfig.loginUser.getUserId().toString());
		param.put("regConcernType", "3");
		Map<String, Object> resultMap = RegAction.callMethod(param);
		if (resultMap != null) {
			// The unchecked cast relies on the result entry being a List of RegConcern. A null
			// entry sets regConcernList to null, which makes the adapter step keep the old rows.
			regConcernList = (List<RegConcern>) resultMap.get("result");
		}
	}

	/**
	 * 在主线程中运行：两个列表在同一循环中清空并重建，保证位置一致
	 */
	public void InitAttentionDoctorViewAdapter() {
		if (regConcernList != null) {
			regConcernListToChoose.clear();
			listItem.clear();
			for (RegConcern rc : regConcernList) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("DoctorName", rc.getStaffName());
				map.put("DoctorLevelName", rc.getDepName());
				listItem.add(map);
				regConcernListToChoose.add(rc);
			}
		}
		// A new SimpleAdapter is set every time, even when the lists were not rebuilt, so the view
		// always shows the current listItem.
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem, R.layout.list_depdoctorlist,
				new String[] { "DoctorName", "DoctorLevelName" },
				new int[] { R.id.DoctorName, R.id.DoctorLevelName });
		m_attentiondoctorlist.setAdapter(listItemAdapter);
	}

	/**
	 * 按关注记录的科室取医生列表，找出该医生的完整信息后打开医生主页
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// rc is captured as final, so the worker uses this concern even if the lists are rebuilt
		// while it runs.
		final RegConcern rc = regConcernListToChoose.get(position);
		m_context.m_dataloaddialog.show();
		new Thread() {
			@Override
			public void run() {
				UpdateStaff(rc.getDepId(), rc.getStaffId());
				handler.sendEmptyMessage(6011);
			}
		}.start();
	}

	/**
	 * 在子线程中运行：从科室医生中找出staffId对应的一项，结果放在m_staff
	 */
	public void UpdateStaff(BigDecimal depId, BigDecimal staffId) {
		// m_staff is cleared first, so a null reply, a non-success result or no match all leave
		// null and the handler shows the not-found toast.
		m_staff = null;
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "consultService");
		param.put("method", "getDoctorList");
		param.put("staffDepId", "" + depId);
		// Here callMethod's result is treated as a raw JSON string rather than a map.
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				if ("success".equals(jsonObject.opt("result"))) {
					JSONArray doctors = (JSONArray) jsonObject.opt("doctors");
					for (int i = 0; doctors != null && i < doctors.length(); i++) {
						JSONObject doctor = (JSONObject) doctors.opt(i);
						// BigDecimal compareTo compares by value and ignores scale, so a STAFF_ID
						// printed as "12.0" matches a staffId of 12 where equals would not.
						if (new BigDecimal("" + doctor.opt("STAFF_ID")).compareTo(staffId) == 0) {
							m_staff = doctor;
							break;
						}
					}
				} else {
					CommonMethod.SystemOutLog("info", jsonObject.opt("info"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		// 只有存在且可点击的控件才注册监听
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}
}
