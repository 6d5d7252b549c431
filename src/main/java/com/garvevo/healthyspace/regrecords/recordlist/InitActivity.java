/*
 * Holds the query state and list for the registration-record screen. regtype and regstatus choose
 * the query, and startp and total drive paging. Each loaded page lands in regList before the
 * handler copies it into regshowlist, which the adapter reads. The constructor finds the list,
 * wires the six tab views and the list to the activity as listeners, and installs a scroll
 * listener that fetches the next page when the list rests on its last row. Fetches run
 * UpdateRegRecord on a new thread and then post message 3017. Its handler appends the page, sets
 * or refreshes the adapter and advances startp on the main thread.
 */
package com.garvevo.healthyspace.regrecords.recordlist;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 挂号记录界面初始化类
 */
public class InitActivity {
	/** 每页条数 */
	public static final int PAGE_COUNT = 10;

	public RegRecordActivity m_context = null;

	/** 挂号类型：1本人为自己挂号，2本人为他人挂号，3他人为本人挂号 */
	public int regtype = 1;
	/** 挂号状态：0可取号，1已取号，2已退号 */
	public int regstatus = 0;
	/** 下一页的起始位置（已显示的条数） */
	public int startp = 0;
	/** 符合条件的记录总数 */
	public int total = 0;
	/** 最近一次加载的一页记录 */
	public JSONArray regList = null;
	/** 已显示的记录，RegRecordListAdapter从这里读取 */
	public JSONArray regshowlist = null;
	/**
	 * Message the server returned with the last non-success result. It is null after a success and
	 * is shown when the list ends up empty.
	 */
	public String info = null;

	/** 挂号记录列表 */
	public ListView m_regrecordlist = null;

	public InitActivity(RegRecordActivity context) {
		m_context = context;
		// Created before any load, so the first 3017 message has a list to append to.
		regshowlist = new JSONArray();
		InitData();
		InitListener();
	}

	private void InitData() {
		m_regrecordlist = (ListView) m_context.findViewById(R.id.regrecord_list);
	}

	private void InitListener() {
		SetOnClickListener(R.id.regrecord_meforme);
		SetOnClickListener(R.id.regrecord_meforothers);
		SetOnClickListener(R.id.regrecord_othersforme);
		SetOnClickListener(R.id.regrecord_reguntake);
		SetOnClickListener(R.id.regrecord_regtaken);
		SetOnClickListener(R.id.regrecord_regrefund);
		m_regrecordlist.setOnItemClickListener(m_context);
		m_regrecordlist.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 停在最后一行时加载下一页
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1 && view.getCount() > 0) {
					// After each load startp equals the number of rows shown. With total 23, loads
					// start at 0, 10 and 20, and the next scroll to the end only shows the toast.
					// The getCount() > 0 check keeps an empty list from triggering a load.
					if (startp >= total) {
						Toast.makeText(m_context, "已经加载了全部挂号记录", Toast.LENGTH_SHORT).show();
					} else {
						m_context.m_dataloaddialog.show();
						new Thread() {
							@Override
							public void run() {
								UpdateRegRecord("" + ApplicationConfig.loginUser.getUserId(), "" + regtype, "" + regstatus, startp);
								handler.sendEmptyMessage(3017);
							}
						}.start();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		// Only views that exist in the layout and are clickable get the listener; missing ids are
		// skipped.
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}

	/**
	 * 3017：一页记录已加载，追加到列表
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 3017:
					// regList is set back to null after copying, so a later 3017 with no new page
					// appends nothing. A failed request leaves it null, and nothing is added.
					if (regList != null) {
						for (int i = 0; i < regList.length(); i++) {
							regshowlist.put(regList.opt(i));
						}
						regList = null;
					}
					// 第一页时重新设置适配器，之后只刷新
					if (m_regrecordlist.getAdapter() == null) {
						// The adapter is null on the first load and after SetTabChangeShow or
						// SetStatusChangeShow cleared it.
						m_regrecordlist.setAdapter(new RegRecordListAdapter(m_context));
					} else {
						((RegRecordListAdapter) m_regrecordlist.getAdapter()).notifyDataSetChanged();
					}
					// startp becomes the number of rows shown, for example 10 after the first
					// page, and is sent as MIN_ROWS of the next request.
					startp = regshowlist.length();
					if (m_context.m_dataloaddialog.isShowing()) {
						m_context.m_dataloaddialog.dismiss();
					}
					// An empty list shows the server's info when the request failed, otherwise a
					// no-records message.
					if (regshowlist.length() == 0) {
						Toast.makeText(m_context, info != null ? info : "暂无挂号记录", Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	};

	/**
	 * 加载一页挂号记录，结果放入regList，总数放入total
	 *
	 * @param userId    登录用户ID
	 * @param regType   挂号类型（1、2、3）
	 * @param regStatus 挂号状态（0、1、2）
	 * @param start     起始位置
	 */
	public void UpdateRegRecord(String userId, String regType, String regStatus, int start) {
		// Builds the request. regType goes as condition and regStatus as isUsedList. MIN_ROWS is
		// start and MAX_ROWS is start + PAGE_COUNT, so start 20 asks for rows 20 to 30.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("service", "regService");
		param.put("method", "getReg");
		param.put("conditionUser", userId);
		param.put("condition", regType);
		param.put("orgId", "1");
		param.put("recentCreateTime", "Y");
		param.put("MIN_ROWS", "" + start);
		param.put("MAX_ROWS", "" + (start + PAGE_COUNT));
		param.put("isUsedList", regStatus);
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		// info is cleared before parsing so an earlier error is not shown after a later success.
		info = null;
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				// Only the result "success" updates regList and total; any other result leaves
				// them and records info. A null response or unparsable JSON changes neither field.
				if ("success".equals(jsonObject.opt("result"))) {
					regList = jsonObject.optJSONArray("regList");
					total = jsonObject.optInt("regCount");
				} else {
					info = "" + jsonObject.opt("info");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
