/*
 * Sets up the fee summary screen: it stores the side-menu layout on the activity, registers the
 * activity as click listener for the menu, back and overlay views, and loads the user's payment
 * records. A background thread makes the getTotalTrans call, stores the list in totalTransList and
 * posts 6001. The handler then turns each record into a row and binds the rows on the main thread.
 * The loading dialog is shown before the thread starts and dismissed by the handler, whether or
 * not records came back.
 */
package com.garvevo.healthyspace.feesummary;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.util.RegUtil;
import com.garvevo.webservice.daomain.TotalTrans;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class InitActivity {
	// 上下文
	public FeeSummaryActivity m_context = null;
	// 缴费清单列表
	public ListView m_feesummarylist = null;
	// 缴费清单数据
	public ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	// 缴费清单
	public List<TotalTrans> totalTransList = null;

	// 构造方法
	public InitActivity(FeeSummaryActivity context) {
		m_context = context;
		// InitData fills m_context.m_left_menu, which EventActivity animates when the menu is
		// toggled.
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {
		m_context.m_left_menu = (LinearLayout) m_context
				.findViewById(R.id.left_menu);
	}

	/**
	 * 缴费清单listview
	 */
	@SuppressWarnings("unchecked")
	private void InitFeeDetailsListViewAdapter() {
		// 显示加载框
		m_context.m_dataloaddialog.show();
		// 加载缴费清单
		new Thread() {
			@Override
			public void run() {
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("method", "getTotalTrans");
				// loginUser is non-null here only because FeeSummaryActivity creates this object
				// just when a user is logged in. RegClientMain.xnorg must already be set.
				param.put("userId", ApplicationConfig.loginUser.getUserId().toString());
				param.put("orgId", RegClientMain.xnorg.getOrgId().toString());
				param.put("beginTime", null);
				param.put("endTime", null);
				Map<String, Object> resultMap = RegAction.callMethod(param);
				// A null result posts 6001 too, so the handler closes the loading dialog. The list
				// is built in the handler because views may only be changed on the main thread.
				if (resultMap != null) {
					// If the "result" key is absent, totalTransList stays null and the handler
					// shows an empty list.
					totalTransList = (List<TotalTrans>) resultMap.get("result");
				}
				handler.sendEmptyMessage(6001);
			}
		}.start();
	}

	/**
	 * 事件监听初始化
	 */
	private void InitListener() {
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);
		SetOnClickListener(R.id.left_menu_userlogin);
		SetOnClickListener(R.id.left_menu_setting);
		SetOnClickListener(R.id.left_menu_message);
		SetOnClickListener(R.id.left_menu_register);
		SetOnClickListener(R.id.left_menu_search);
		SetOnClickListener(R.id.feesummaryback);
		SetOnClickListener(R.id.touchview);
	}

	/**
	 * 加载缴费清单
	 */
	private void InitAdapter() {
		InitFeeDetailsListViewAdapter();
	}

	/**
	 * 设定监听事件
	 * 
	 * @param id
	 *            控件id
	 */
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		// Ids missing from the layout, or views not marked clickable, are skipped without error.
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}

	@SuppressWarnings("unused")
	private void SetOnTouchListener(int id) {
		View view = m_context.findViewById(id);
		if (view != null && view.isClickable()) {
			view.setOnTouchListener(m_context);
		}
	}

	
	
	/**
	 * 消息处理
	 */
	private Handler handler = new Handler() {
		// The handler is a field initializer, so it exists before the constructor starts the
		// thread. It is tied to the looper of the thread that built this object.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 加载缴费清单
			case 6001:
				if (totalTransList != null) {
					for(TotalTrans tt : totalTransList){
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("feesummarytime", RegUtil.formatDate(tt.getTransDate()));
						map.put("feesummarypay", tt.getPayAmount());
						// Refunds are shown as positive numbers, so a stored -12.5 appears as
						// 12.5.
						map.put("feesummaryrefund", Math.abs(tt.getRefundAmount().doubleValue()));
						listItem.add(map);
					}
				}
				// The key array maps by position onto the row views: time to R.id.time, pay to
				// R.id.pay, and refund to R.id.refund.
				SimpleAdapter listItemAdapter = new SimpleAdapter(m_context,
						listItem, R.layout.list_feesummaryitem, new String[] {
								"feesummarytime", "feesummarypay",
								"feesummaryrefund" }, new int[] { R.id.time,
								R.id.pay, R.id.refund });
				m_feesummarylist = (ListView) m_context
						.findViewById(R.id.feesummaryrecordlist);
				m_feesummarylist.setAdapter(listItemAdapter);
				m_context.m_dataloaddialog.dismiss();
				break;
			}
		}
	};

}
