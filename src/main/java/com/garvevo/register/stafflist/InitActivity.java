/*
 * Drives the doctor list screen for RegStaffListActivity. The constructor finds the views, titles
 * the screen with the chosen department, shows the loading dialog and starts a thread that fetches
 * that department's doctors. The thread leaves its reply in staffresult, staffinfo and stafflist
 * and posts 2012, and handler then builds the adapter or shows the error before closing the
 * dialog. m_dep must be set before the activity is created, since InitData reads it at once.
 */
package com.garvevo.register.stafflist;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.common.method.CommonMethod;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约挂号第二步：所选科室的医生列表。m_dep、m_org由register/depinfo/EventActivity在打开界面前设置
 */
public class InitActivity {
	/** 所选科室（getDep返回的depList中的一项） */
	public static JSONObject m_dep = null;
	/** 当前医院 */
	public static JSONObject m_org = null;

	public RegStaffListActivity m_context = null;
	public TextView m_title = null;
	public ListView m_stafflistview = null;

	public String staffresult = null;//是否成功
	public String staffinfo = null;//不成功则有信息返回
	public JSONArray stafflist = null;//科室医生

	public InitActivity(RegStaffListActivity context) {
		m_context = context;
		// InitData先查找控件，InitListener才能注册
		InitData();
		InitListener();
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//科室医生更新
			case 2012:
				if (staffresult != null && staffresult.equals("success")) {
					InitStaffAdapter();
					// An empty or missing list still gets an adapter, which clears the rows, and a
					// hint is also shown.
					if (stafflist == null || stafflist.length() == 0) {
						Toast.makeText(m_context, "该科室暂无医生", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(m_context, staffinfo, Toast.LENGTH_SHORT).show();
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
		m_title = (TextView) m_context.findViewById(R.id.regstafflist_title);
		m_stafflistview = (ListView) m_context.findViewById(R.id.regstafflist_list);
		m_title.setText("" + m_dep.opt("DEP_NAME"));

		// 对话框在2012中关闭
		m_context.m_dataloaddialog.show();
		final String depid = "" + m_dep.opt("DEP_ID");
		new Thread() {
			@Override
			public void run() {
				UpdateStaff(depid);
				handler.sendEmptyMessage(2012);
			}
		}.start();
	}

	private void InitListener() {
		SetOnClickListener(R.id.regstafflist_back);
		// Item taps go straight to RegStaffListActivity.
		m_stafflistview.setOnItemClickListener(m_context);
	}


	/**
	 * 在子线程中运行：按科室取医生列表，结果留在字段中由2012处理
	 */
	public void UpdateStaff(String depid) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "consultService");
		param.put("method", "getDoctorList");
		param.put("staffDepId", depid);
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		// On a null reply staffresult is cleared and a fixed message is set, so 2012 shows that
		// message; stafflist keeps its previous value.
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				staffresult = (String) jsonObject.opt("result");
				if (staffresult.equals("success")) {
					// stafflist is replaced only on success; a failure leaves staffinfo for the
					// toast.
					stafflist = (JSONArray) jsonObject.opt("doctors");
					CommonMethod.SystemOutLog("stafflist", stafflist);
				} else {
					staffinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("staffinfo", staffinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			staffresult = null;
			staffinfo = "数据读取失败了!";
		}
	}

	/**
	 * 行的顺序与stafflist一致，点击的位置即为stafflist中的下标
	 */
	public void InitStaffAdapter() {
		// Each row is a HashMap keyed like the from array. A row without DoctorLevelName shows an
		// empty title, because SimpleAdapter binds a missing value as empty text.
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		if (stafflist != null) {
			for (int i = 0; i < stafflist.length(); i++) {
				JSONObject obj = (JSONObject) stafflist.opt(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("DoctorName", obj.opt("STAFF_NAME"));
				// 职称显示为"<主任医师>"
				if (obj.opt("STAFF_TYPE_NAME") != null) {
					map.put("DoctorLevelName", "<" + obj.opt("STAFF_TYPE_NAME") + ">");
				}
				listItem.add(map);
			}
		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem, R.layout.list_depdoctorlist,
				new String[] { "DoctorName", "DoctorLevelName" },
				new int[] { R.id.DoctorName, R.id.DoctorLevelName });
		m_stafflistview.setAdapter(listItemAdapter);
	}

	private void SetOnClickListener(int id) {
		View v = m_context.findViewById(id);
		// 只有存在且可点击的控件才注册监听
		if (v != null && v.isClickable()) {
			v.setOnClickListener(m_context);
		}
	}
}
