/*
 * Sets up the advisory screen when AdvisoryActivity is created. It takes the left menu view,
 * registers the activity as the click listener for the menu and article buttons and as the row
 * listener for the list, and then loads the articles. Loading runs on a worker thread through
 * UpdateAdvisory, which fills the parallel lists m_advisory (titles) and m_advisory_obj
 * (articles). Message 1 then binds the titles to the list on the UI thread and closes the loading
 * dialog. m_iscollect holds the follow state of the open article and is read and written by
 * EventActivity.
 */
package com.garvevo.healthknowledge.advisory;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.garvevo.webservice.daomain.McNews;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 初始化数据和显示医讯的数据信息
 * 
 */
public class InitActivity {

	public boolean is_advisory =true ;
	// 关注页面的按钮
	public boolean m_iscollect = false;
	
	public ListView m_advisorylist = null;
	/**
	 * Parallel to m_advisory: index i in both lists is the same article, which onItemClick relies
	 * on to map a row position to its article.
	 */
	public List<McNews> m_advisory_obj = new ArrayList<McNews>();
	public List<String> m_advisory = new ArrayList<String>();

	public AdvisoryActivity m_context = null;

	public InitActivity(AdvisoryActivity context) {
		m_context = context;
		// These calls run inside AdvisoryActivity.onCreate, so the layout must already be set.
		// Loading starts before listeners are attached, but rows appear only when message 1 is
		// handled.
		InitData();
		InitListener();
		InitAdapter();
	}

	/**
	 * 初始化数据
	 */
	private void InitData() {
		m_context.m_left_menu = (LinearLayout) m_context.findViewById(R.id.left_menu);
		m_context.m_dataloaddialog.show();
		// 在后台线程加载医讯,完成后通知handler刷新列表
		new Thread() {
			@Override
			public void run() {
				UpdateAdvisory();
				// The message is sent once UpdateAdvisory returns, even when no articles came
				// back, so the dialog still gets closed.
				handler.sendEmptyMessage(1);
			}
		}.start();
	}
	/**
	 * 初始化监听器
	 */
	private void InitListener() {
		// 设置点击事件
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);
		SetOnClickListener(R.id.left_menu_userlogin);
		SetOnClickListener(R.id.left_menu_setting);
		SetOnClickListener(R.id.left_menu_message);
		SetOnClickListener(R.id.left_menu_register);
		SetOnClickListener(R.id.left_menu_search);
		SetOnClickListener(R.id.advisoryback);
		SetOnClickListener(R.id.advisorycollection);
		SetOnClickListener(R.id.touchview);
		
		ListView advisorylist =(ListView) m_context.findViewById(R.id.advisorylist);
		advisorylist.setOnItemClickListener(m_context);
	}

	/**
	 * 初始化listview的adapter
	 */
	@SuppressWarnings("unused")
	private void InitAdapter() {
		
	}

	/**
	 * 初始化咨询的listview的adapter
	 */
	public void InitAdvisoryListViewAdapter(List<String> data) {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < data.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();

			// Each title is parsed as HTML so that tags in it are rendered rather than shown as
			// text.
			map.put("ItemContent", Html.fromHtml(data.get(i)));
			listItem.add(map);
		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context,
				listItem,
				R.layout.list_medicalnewsitem,
				new String[] { "ItemContent" },
				new int[] { R.id.ItemContent });
		m_advisorylist = (ListView) m_context.findViewById(R.id.advisorylist);
		m_advisorylist.setAdapter(listItemAdapter);
	}

	@SuppressWarnings("unchecked")
	public void UpdateAdvisory() {
		if (m_advisory != null) {
			m_advisory.clear();
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("method", "getMcNews");
			param.put("start", "0");
			param.put("count", "20");
			param.put("areaId", "3347");
			param.put("state", "orggg");
			param.put("orgId", "1");
			param.put("newsType", "7");
			
			Map<String, Object> yxMap = RegAction.callMethod(param);
			// A null or empty response, or one without mcNewsList, leaves both lists empty, and
			// the list view then shows no rows.
			if (yxMap != null && yxMap.size() > 0) {
				List<McNews> mcNewsList = (List<McNews>) yxMap.get("mcNewsList");
				if (mcNewsList != null && mcNewsList.size() > 0) {
					for (McNews mcNews : mcNewsList) {
						m_advisory.add(mcNews.getNewsTopic());
						m_advisory_obj.add(mcNews);
					}
				}
			}
		}
	}

	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		// Views missing from the layout or not clickable get no listener, so their taps never
		// reach EventActivity.onClick.
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Runs on the UI thread, where the handler was created, after the worker has
				// finished writing m_advisory.
				InitAdvisoryListViewAdapter(m_advisory);
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss(); // 关闭ProgressDialog
				}
				break;
			}
		}
	};

}
