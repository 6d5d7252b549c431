/*
 * Sets up the technical screen for TechnicalActivity. The constructor binds the left menu, shows
 * the loading dialog, starts a thread that fetches news and then posts message 8000, and registers
 * the activity as the click listener for the menu buttons and the list. The handler, created in
 * onCreate on the main thread, turns the fetched topics into the list adapter and closes the
 * dialog. m_technical holds topic strings and m_technical_obj the matching news objects, index for
 * index, which EventActivity.onItemClick reads. The activity's m_dataloaddialog must already exist
 * when the constructor runs.
 */
package com.garvevo.technical;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.garvevo.homepage.RegClientMain;
import com.garvevo.webservice.daomain.McNews;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 技术专区系统初始化
 *
 */
public class InitActivity {
	public boolean is_alert = true;
	public boolean is_industry = false;
	public boolean is_starhospital = false;
	public boolean m_iscollect = false;
	//列表
	public ListView m_technicallist = null;
	//内容实体
	public List<McNews> m_technical_obj = new ArrayList<McNews>();
	//新闻列表
	public List<String> m_technical = new ArrayList<String>();
	public TechnicalActivity m_context = null;
	/**
	 * 多线程管理
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 8000 arrives only after UpdateTechnical has returned, so both lists are
			// complete when the adapter is built.
			switch (msg.what) {
			case 8000:
				InitTechnicalListViewAdapter(m_technical);
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};
	public InitActivity(TechnicalActivity context)
	{
		m_context = context;
		// InitData must come first: it binds m_left_menu and shows the dialog before the loading
		// thread starts.
		InitData();
		InitListener();
		InitAdapter();
	}
	/**
	 * 初始化界面数据
	 */
	private void InitData() {
		m_context.m_left_menu = (LinearLayout) m_context
				.findViewById(R.id.left_menu);
		m_context.m_dataloaddialog.show();
		new Thread() {
			public void run() {					
				UpdateTechnical();
				handler.sendEmptyMessage(8000);
			}
		}.start();	
	}
	/**
	 * 初始化界面所有监听事件
	 */
	private void InitListener() {
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);
		SetOnClickListener(R.id.left_menu_userlogin);
		SetOnClickListener(R.id.left_menu_setting);
		SetOnClickListener(R.id.left_menu_message);
		SetOnClickListener(R.id.left_menu_register);
		SetOnClickListener(R.id.left_menu_search);
		SetOnClickListener(R.id.technicalback);
		SetOnClickListener(R.id.touchview);
		ListView technicallist = (ListView) m_context
				.findViewById(R.id.technicallist);
		technicallist.setOnItemClickListener(m_context);
	}
	/**
	 * 初始化界面所有适配器
	 */
	private void InitAdapter() 
	{

	}
	/**
	 * 初始化技术专区
	 * @param result 返回新闻列表
	 */
	public void InitTechnicalListViewAdapter(List<String> result)
	{
		  ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();  
		  // Each topic is parsed with Html.fromHtml, so markup in a topic shows as styled text; an
		  // empty list gives an adapter with no rows.
		  for(int i=0;i<result.size();i++)
		  {
		   HashMap<String, Object> map = new HashMap<String, Object>();  
		   map.put("ItemContent", Html.fromHtml(result.get(i)));
		   listItem.add(map);  
		  }  
		  SimpleAdapter listItemAdapter = new SimpleAdapter(m_context,listItem,R.layout.list_medicalnewsitem,new String[] {"ItemContent"},new int[] {R.id.ItemContent});  
		  m_technicallist = (ListView) m_context.findViewById(R.id.technicallist);  
		  m_technicallist.setAdapter(listItemAdapter);
	}
	/**
	 * 调用新闻接口获取新闻列表
	 */
	public void UpdateTechnical() 
	{
		// m_technical is cleared, then one request asks for the first 20 items (start 0, count 20)
		// with fixed filters and the organisation id from RegClientMain.xnorg.
		if(m_technical != null)
		{
			m_technical.clear();
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("method", "getMcNews");
			param.put("start", "0");
			param.put("count", "20");
			param.put("areaId", "3347");
			param.put("state", "orggg");
			param.put("newsType", "8");
			param.put("orgId", RegClientMain.xnorg.getOrgId().toString());
			Map<String, Object> yxMap=RegAction.callMethod(param);
			// A null or empty response, or a missing or empty mcNewsList, leaves the lists empty,
			// so the screen shows no rows.
			if (yxMap != null && yxMap.size() > 0) 
			{
				List<McNews> mcNewsList = (List<McNews>) yxMap
						.get("mcNewsList");
				if(mcNewsList != null && mcNewsList.size() > 0)
				{
					for(McNews mcNews:mcNewsList)
					{
						// Both lists get one entry per item in the same pass, keeping index i the
						// same item in each.
						m_technical.add(mcNews.getNewsTopic());
						m_technical_obj.add(mcNews);		
					}
				}
			}
		}
	}
	/**
	 * 为指定控件添加点击事件
	 * @param id	控件id
	 */
	private void SetOnClickListener(int id)
	{
		View view = m_context.findViewById(id);
		// Ids not found in the layout and views that are not clickable are skipped without a
		// listener.
		if(view != null && view.isClickable())
		{
			view.setOnClickListener(m_context);
		}
	}
}
