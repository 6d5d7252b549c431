/*
 * Handles input on the registration-record screen. A click on one of three type tabs or three
 * status tabs stores the chosen value in the shared InitActivity, restyles that tab row, clears
 * the list and reloads from the first page on a background thread. A tapped row passes its
 * JSONObject from regshowlist to the detail screen's InitActivity before that screen opens, and
 * the back key closes this screen. Each reload ends by sending message 3017 to InitActivity's
 * handler, which appends the page and sets or refreshes the adapter.
 */
package com.garvevo.healthyspace.regrecords.recordlist;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthyspace.regrecords.detaillist.RegDetailActivity;
import com.garvevo.xnclient.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 挂号记录界面事件类
 */
public class EventActivity {
	/**
	 * Owning screen; its m_initactivity holds the query state and the list that this class reads
	 * and resets.
	 */
	public RegRecordActivity m_context = null;

	/** 挂号类型标签，顺序对应regtype 1、2、3 */
	private static final int[] TAB_IDS = {R.id.regrecord_meforme, R.id.regrecord_meforothers, R.id.regrecord_othersforme};
	/** 挂号状态标签，顺序对应regstatus 0、1、2 */
	private static final int[] STATUS_IDS = {R.id.regrecord_reguntake, R.id.regrecord_regtaken, R.id.regrecord_regrefund};

	public EventActivity(RegRecordActivity context) {
		m_context = context;
	}

	public void onClick(View view) {
		int id = view.getId();
		// A type tab at index i sets regtype to i + 1, so the third tab gives 3. Status tabs below
		// map their index straight to regstatus 0 to 2. Each loop returns on a match, so one click
		// never falls through to the second loop.
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (id == TAB_IDS[i]) {
				m_context.m_initactivity.regtype = i + 1;
				SetTabChangeShow(id);
				ReloadRegRecord();
				return;
			}
		}
		for (int i = 0; i < STATUS_IDS.length; i++) {
			if (id == STATUS_IDS[i]) {
				m_context.m_initactivity.regstatus = i;
				SetStatusChangeShow(id);
				ReloadRegRecord();
				return;
			}
		}
	}

	/**
	 * 点击记录进入挂号详情
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This static field is read by the detail screen. position indexes regshowlist, the list
		// that holds every row loaded so far.
		com.garvevo.healthyspace.regrecords.detaillist.InitActivity.m_regrecord =
				(JSONObject) m_context.m_initactivity.regshowlist.opt(position);
		m_context.go(RegDetailActivity.class);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed; every other key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			m_context.finish();
			return true;
		}
		return false;
	}

	/**
	 * 显示选中的挂号类型标签，并清空列表等待重新加载
	 *
	 * @param viewId 选中的标签
	 */
	public void SetTabChangeShow(int viewId) {
		ShowChecked(TAB_IDS, viewId);
		// Dropping the adapter makes the 3017 handler build a new RegRecordListAdapter instead of
		// only notifying the old one.
		m_context.m_initactivity.m_regrecordlist.setAdapter(null);
	}

	/**
	 * 显示选中的挂号状态标签，并清空列表等待重新加载
	 *
	 * @param viewId 选中的标签
	 */
	public void SetStatusChangeShow(int viewId) {
		ShowChecked(STATUS_IDS, viewId);
		m_context.m_initactivity.m_regrecordlist.setAdapter(null);
	}

	/** 选中的标签用选中背景和主题色，其余用未选中背景和白色 */
	private void ShowChecked(int[] ids, int viewId) {
		for (int i = 0; i < ids.length; i++) {
			TextView tab = (TextView) m_context.findViewById(ids[i]);
			if (ids[i] == viewId) {
				tab.setBackgroundResource(R.drawable.regrecord_modecheck);
				tab.setTextColor(m_context.getResources().getColor(R.color.app_color));
			} else {
				tab.setBackgroundResource(R.drawable.regrecord_modeuncheck);
				tab.setTextColor(m_context.getResources().getColor(R.color.white));
			}
		}
	}

	/** 按当前类型和状态从第一页重新加载 */
	private void ReloadRegRecord() {
		// Paging is reset before the request. startp 0 asks for the first page, and a fresh
		// regshowlist keeps the old rows from being appended to.
		final InitActivity init = m_context.m_initactivity;
		init.startp = 0;
		init.total = 0;
		init.regList = null;
		init.regshowlist = new JSONArray();
		m_context.m_dataloaddialog.show();
		new Thread() {
			@Override
			public void run() {
				// Runs off the main thread because UpdateRegRecord waits on the network call. The
				// handler message then brings the result back to the UI thread.
				init.UpdateRegRecord("" + ApplicationConfig.loginUser.getUserId(), "" + init.regtype, "" + init.regstatus, init.startp);
				init.handler.sendEmptyMessage(3017);
			}
		}.start();
	}
}
