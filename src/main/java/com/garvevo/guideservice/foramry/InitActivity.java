/*
 * Sets up the news screen when constructed: it registers the activity as listener for the menu,
 * back and list views, then loads news on a background thread. That thread fills two parallel
 * lists, one of titles and one of full news objects. It then signals the handler, which builds the
 * list adapter from the titles and dismisses the loading dialog. EventActivity later looks up a
 * tapped item in the object list by its position.
 */
package com.garvevo.guideservice.foramry;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.webservice.daomain.McNews;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitActivity {
	// 是否出现提示框
	public boolean is_alert = true;
	// 是否开启医惠+
	public boolean is_industry = false;
	// 是否开启星级医院
	public boolean is_starhospital = false;
	// 该条信息是否已收藏
	public boolean m_iscollect = false;
	// 是否首次进入系统
	public boolean IsFrist = true;
	// ListView
	public ListView m_formarylist = null;
	// 全局数组
	public List<McNews> m_announce_obj = new ArrayList<McNews>();
	public List<String> m_announce = new ArrayList<String>();
	// 上下文
	public ForAmryActivity m_context = null;

	public InitActivity(ForAmryActivity context) {
		this.m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	public void InitData() {
		m_context.m_left_menu = (LinearLayout) m_context
				.findViewById(R.id.left_menu);
		m_context.m_dataloaddialog.show();
		// The network call runs off the creating thread. The handler field is initialised before
		// the constructor body runs, so it already exists when the thread sends its message.
		new Thread() {
			// 在这里执行耗时方法
			public void run() {
				UpdateAnnounce();
				handler.sendEmptyMessage(5035);
			}

		}.start();
	}

	private void InitListener() {
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);
		SetOnClickListener(R.id.left_menu_userlogin);
		SetOnClickListener(R.id.left_menu_setting);
		SetOnClickListener(R.id.left_menu_message);
		SetOnClickListener(R.id.left_menu_register);
		SetOnClickListener(R.id.left_menu_search);

		SetOnClickListener(R.id.foramryback);

		SetOnClickListener(R.id.touchview);

		ListView formarylist = (ListView) m_context
				.findViewById(R.id.foramrylist);
		formarylist.setOnItemClickListener(m_context);
	}

	private void InitAdapter() {
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5035:
				ApplicationConfig.SystemOutLog("m_announce.size()",
						m_announce.size());
				InitMedicalNewsListViewAdapter(m_announce);
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				IsFrist = false;
				break;
			}
		}
	};

	// 医学新闻
	public void InitMedicalNewsListViewAdapter(List<String> mc) {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < mc.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Titles may contain HTML, so each is parsed into styled text for the ItemContent
			// TextView.
			map.put("ItemContent", Html.fromHtml(mc.get(i)));
			listItem.add(map);
		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem,
				R.layout.list_foramryitem, new String[] { "ItemContent" },
				new int[] { R.id.ItemContent });
		m_formarylist = (ListView) m_context.findViewById(R.id.foramrylist);
		m_formarylist.setAdapter(listItemAdapter);

	}

	// 医院公告
	public void UpdateAnnounce() {
		// Both lists are cleared and filled in the same loop, so index i in one matches index i in
		// the other. A null or empty reply leaves both empty, and the handler then shows an empty
		// list.
		if (m_announce != null) {
			m_announce.clear();
			m_announce_obj.clear();
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("method", "getMcNews");
			param.put("start", "0");
			param.put("count", "20");
			param.put("areaId", "3347");
			param.put("state", "orggg");
			param.put("orgId", "1");
			param.put("newsType", "11");
			Map<String, Object> yxMap = RegAction.callMethod(param);
			if (yxMap != null && yxMap.size() > 0) {
				List<McNews> mcNewsList = (List<McNews>) yxMap
						.get("mcNewsList");
				if (mcNewsList != null && mcNewsList.size() > 0) {
					for (McNews mcNews : mcNewsList) {
						m_announce.add(mcNews.getNewsTopic());
						m_announce_obj.add(mcNews);
					}
				}
			}
		}
	}

	private void SetOnClickListener(int id) {
		View v = m_context.findViewById(id);
		// Views that are absent or not clickable get no listener, so their taps never reach
		// EventActivity.onClick.
		if (v != null && v.isClickable()) {
			v.setOnClickListener(m_context);
		}
	}

}
