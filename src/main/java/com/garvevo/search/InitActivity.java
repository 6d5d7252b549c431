/*
 * Builds the search screen's view references and runs the doctor search. The constructor calls
 * InitData, InitListener and InitAdapter in that order, because the search reads searchInfo_ET,
 * which InitData assigns. InitSearchViewAdapter calls RegAction.callMethod on a worker thread and
 * stores the outcome in doctorList. It then posts message 5013 to handler, which runs on the
 * thread that built this object. The handler rebuilds the parallel lists listItem and
 * listItemToChoose, binds them to the list view and dismisses the loading dialog. The static
 * searchStr keeps the last nonempty query across instances.
 */
package com.garvevo.search;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.doctor.DoctorActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.webservice.daomain.Doctor;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitActivity {
	/**
	 * One display map per row. listItemToChoose holds the Doctor at the same index, and
	 * handleMessage fills both lists together.
	 */
	public ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	public EditText searchInfo_ET = null;
	public ListView m_searchlist = null;
	//查询结果列表
	public List<Doctor> doctorList = null;

	public List<Object> listItemToChoose = new ArrayList<Object>();
	//查询结果集合
	public Map<String, Object> resultMap = null;

	public SearchActivity m_context = null;

	//静态的查询条件
	public static String searchStr = null;
	//查询信息
	public String searchInfo = null;

	public InitActivity(SearchActivity context) {
		this.m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	/**
	 * 初始化数据
	 */
	private void InitData() {
		m_context.m_left_menu = (LinearLayout) m_context
				.findViewById(R.id.left_menu);
		m_context.m_top_menu = (RelativeLayout) m_context
				.findViewById(R.id.searchmenulayout);
		searchInfo_ET = (EditText) m_context
				.findViewById(R.id.regchoosesearchtext);
		//用保存的查询条件填充输入框
		searchInfo_ET.setText(searchStr);
		// searchInfo starts as the restored query. InitSearchViewAdapter later overwrites it with
		// whatever the field holds.
		searchInfo = searchStr;
	}

	/**
	 * 初始化监听
	 */
	private void InitListener() {
		// Each id is attached only if the view exists and is already clickable; see
		// SetOnClickListener.
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);
		SetOnClickListener(R.id.left_menu_userlogin);
		SetOnClickListener(R.id.left_menu_setting);
		SetOnClickListener(R.id.left_menu_message);
		SetOnClickListener(R.id.left_menu_register);
		SetOnClickListener(R.id.left_menu_search);
		SetOnClickListener(R.id.searchback);
		SetOnClickListener(R.id.searchbuttonimg);
		SetOnClickListener(R.id.regchoosetopmenuback);
		SetOnClickListener(R.id.touchview);

		SetOnClickListener(R.id.regchoosetopmenusearch);

		// Row clicks go to SearchActivity, which forwards them to onItemClick here.
		ListView serachList = (ListView) m_context.findViewById(R.id.searchlist);
		serachList.setOnItemClickListener(m_context);
	}

	/**
	 * 初始化适配器
	 */
	private void InitAdapter() {
		// Searches immediately, so a saved query repopulates the list when the screen opens. If
		// the field is empty, the user sees the empty-input toast.
		InitSearchViewAdapter();
	}

	/**
	 * 根据查询内容加载数据
	 */
	public void InitSearchViewAdapter() {
		// 查询产品输入
		searchInfo = searchInfo_ET.getText().toString();
		// Only a null or zero-length string is rejected, so whitespace still triggers a request.
		// searchStr is updated only here, before the request starts.
		if (null != searchInfo && searchInfo.length() > 0) {
			//保存查询静态
			searchStr = searchInfo;
			//加载Loading条
			m_context.m_searchloaddialog.show();
			// The network call stays off the main thread. Results return through the shared fields
			// resultMap and doctorList plus message 5013, because views must be changed on the
			// main thread.
			new Thread() {

				@Override
				public void run() {
					HashMap<String, Object> paramsMap = new HashMap<String, Object>();
					paramsMap.put("method", "searchDoctor");
					paramsMap.put("orgId", "1");
					paramsMap.put("staffName", searchInfo);
					paramsMap.put("companyCode", "garvevo");
					paramsMap.put("searchDuty", "Y");
					resultMap = RegAction.callMethod(paramsMap);
					// A null response still posts 5013 with doctorList null. The handler then
					// clears the list, reports 0 results and dismisses the dialog.
					if (resultMap == null) {
						doctorList = null;
						handler.sendEmptyMessage(5013);
						return;
					}
					// A response without a "result" key also leaves doctorList null, with the same
					// outcome as a null response.
					doctorList = (List<Doctor>) resultMap.get("result");
					handler.sendEmptyMessage(5013);
				}
			}.start();

		} else {
			Toast.makeText(m_context, "未输入查询条件!", Toast.LENGTH_SHORT).show();
		}
	}


	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 查询结果已返回
			case 5013:
				// Null doctors are skipped in both lists, so adapter position i and
				// listItemToChoose index i name the same Doctor. For example, a result of [A,
				// null, B] gives A at position 0, B at position 1, and a count of 2 in the text.
				listItem.clear();
				listItemToChoose.clear();
				if (doctorList != null) {
					for (Doctor s : doctorList) {
						if(s != null){
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("SearchItem", s.getStaffName());
							map.put("Subordinate", "<"+s.getOfficeName()+">");
							map.put("SearchItemImage", R.drawable.searchdoctorimg);
							listItem.add(map);
							listItemToChoose.add(s);
						}
					}
				}
				// The three keys map in order to the three view ids in list_searchitem. Each
				// search replaces the previous adapter.
				SimpleAdapter listItemAdapter = new SimpleAdapter(m_context,
						listItem, R.layout.list_searchitem, new String[] {
								"SearchItem", "Subordinate", "SearchItemImage" }, new int[] {
								R.id.SearchItem, R.id.Subordinate, R.id.SearchItemImage});

				m_searchlist = (ListView) m_context
						.findViewById(R.id.searchlist);
				m_searchlist.setAdapter(listItemAdapter);
				TextView show =(TextView) m_context.findViewById(R.id.searchshowtext);
				show.setText("医事通为您找到"+listItemToChoose.size()+"条相关信息");
				m_context.m_searchloaddialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 设置Onclick事件
	 * @param id 事件源id
	 */
	private void SetOnClickListener(int id) {
		// Missing or non-clickable views are skipped without error.
		View view = m_context.findViewById(id);
		if (view != null) {
			boolean iscontains = view.isClickable();
			if (iscontains) {
				view.setOnClickListener(m_context);
			}
		}
	}

	/**
	 * 设置OnTouch事件
	 * @param id 事件源id
	 */
	private void SetOnTouchListener(int id) {
		View view = m_context.findViewById(id);
		if (view != null) {
			boolean iscontains = view.isClickable();
			if (iscontains) {
				view.setOnTouchListener(m_context);
			}
		}
	}

	/**
	 * 设置ItemOnClick事件
	 * @param parent 列表
	 * @param view 点击处
	 * @param position 列表项位置
	 * @param id 行id
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes listItemToChoose, which is aligned with the adapter rows.
		Object object = listItemToChoose.get(position);
		//如果列表项位置对象为医生
		//调转到医生界面
		if (object != null && object instanceof Doctor) {
			Doctor myDoctor = (Doctor) object;
			// The chosen doctor and RegClientMain.xnorg go to the doctor screen through static
			// fields, which are set before go is called.
			com.garvevo.doctor.InitActivity.m_doctor = myDoctor;
			com.garvevo.doctor.InitActivity.m_org = RegClientMain.xnorg;
			m_context.go(DoctorActivity.class);
		}
	}
}
