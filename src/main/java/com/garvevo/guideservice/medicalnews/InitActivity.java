/*
 * Loads the news list for the news screen. InitData shows the activity's loading dialog and starts
 * a worker thread that calls UpdateAnnounce, which fills m_announce and m_announce_obj through
 * RegAction.callMethod. The thread then sends message 5034 to handler. handler belongs to the
 * thread that built this object, so it can fill the ListView, close the dialog and clear IsFrist.
 * MedicalNewsActivity.onResume calls InitData again once IsFrist is false.
 */
package com.garvevo.guideservice.medicalnews;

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

/**
 * 数据初始化
 */
public class InitActivity 
{   
	public boolean is_alert = true;
	public boolean is_industry = false;
	public boolean is_starhospital = false;
	public boolean m_iscollect = false;
	/**
	 * Stays true until the first load's message has been handled. This keeps the resume right
	 * after onCreate from starting a second load.
	 */
	public boolean IsFrist = true;
    public ListView m_medicalnewslist = null;
	/**
	 * Holds the full items in the same order as m_announce, so a list row position is also an
	 * index into this list.
	 */
	public List<McNews> m_announce_obj = new ArrayList<McNews>();  /* 机构新闻 */
    public List<String> m_announce = new ArrayList<String>();  /* 机构新闻 */
	
	public MedicalNewsActivity m_context = null;
	
    /* 更新ListView */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler()
	{
		public void handleMessage(Message message) 
		{
			switch (message.what)
			{
				case 5034:  /* 机构新闻 */
				{   
					ApplicationConfig.SystemOutLog("m_announce.size()",m_announce.size()); 
					// The send comes after UpdateAnnounce on the worker thread, so m_announce is
					// already filled when this runs.
					InitMedicalNewsListViewAdapter(m_announce);
					
					if (m_context.m_dataloaddialog.isShowing()) 
						m_context.m_dataloaddialog.dismiss();
					
					IsFrist = false;
				}break;
			}
		};
	};
	
	public InitActivity(MedicalNewsActivity context) {
		m_context = context;
		
		InitData();       /* 数据初始化 */ 
		InitListener();   /* 绑定事件监听器 */
		InitAdapter();    /* 适配器初始化 */
	}

	/* 数据初始化 */
	public void InitData()
	{	
		m_context.m_left_menu   = (LinearLayout)m_context.findViewById(R.id.left_menu);
		// The dialog is shown before the thread starts and is dismissed only in handler when
		// message 5034 arrives.
		m_context.m_dataloaddialog.show();
		new Thread()
		{
			public void run()
			{
				//更新机构新闻
				UpdateAnnounce(); 		
				handler.sendEmptyMessage(5034);
				return ;
			}
		}.start();
	}
	
	/* 绑定事件监听器 */
    private void InitListener()
    {
        /* left_menu */
        SetOnClickListener(R.id.left_menu_outinbutton);
        SetOnClickListener(R.id.left_menu_mainpage);
        SetOnClickListener(R.id.left_menu_userlogin);
        SetOnClickListener(R.id.left_menu_setting);
        SetOnClickListener(R.id.left_menu_message);
        SetOnClickListener(R.id.left_menu_register);
        SetOnClickListener(R.id.left_menu_search);
        
        /* 其它 */
        SetOnClickListener(R.id.medicalnewsback);
        
        SetOnClickListener(R.id.touchview);
        
        ListView medicalnewslist = (ListView)m_context.findViewById(R.id.medicalnewslist);
        medicalnewslist.setOnItemClickListener(m_context); 
    }
    
    /* 适配器初始化 */
    private void InitAdapter()
    {
    	
    }
    
    /* 更新ListView */
	public void InitMedicalNewsListViewAdapter(List<String> dataList)
	{	
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		
		// Each title is parsed as HTML into styled text and stored under the key ItemContent,
		// which the adapter binds to the row view of the same id. An empty list gives an empty
		// adapter.
		for(int i = 0; i < dataList.size(); i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemContent", Html.fromHtml(dataList.get(i)));			
			listItem.add(map);		
		}
		
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context,listItem,R.layout.list_medicalnewsitem,
										new String[]{"ItemContent"},
										new int[]{R.id.ItemContent});
										
		m_medicalnewslist = (ListView)m_context.findViewById(R.id.medicalnewslist);
		m_medicalnewslist.setAdapter(listItemAdapter);		
	}
	
	//更新机构新闻
	public void UpdateAnnounce()
	{
		if (m_announce != null)
		{
			// Both lists are cleared before the call. A null or empty result map, or a missing or
			// empty mcNewsList, returns early and leaves them empty, so the handler then shows an
			// empty list.
			m_announce.clear();  //清空
			m_announce_obj.clear();
			
			/* 调用机构新闻接口 */
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("method", "getMcNews");
			param.put("start", "0");
			param.put("count", "20");
			param.put("areaId", "3347");
			param.put("state", "orggg");
			param.put("orgId", "1");
			param.put("newsType", "2");
			Map<String, Object> yxMap = RegAction.callMethod(param);
			
			if (yxMap == null || yxMap.size() <= 0) return ;
			
			List<McNews> mcNewsList = (List<McNews>)yxMap.get("mcNewsList");
			if (mcNewsList == null || mcNewsList.size() <= 0) return ;
			
			// Each topic and its object are appended in the same step, which keeps both lists the
			// same length and order.
			for (McNews mcNews : mcNewsList)
			{
				m_announce.add(mcNews.getNewsTopic());
				m_announce_obj.add(mcNews);
			}
		}	
	}
	
	/* 注册点击事件监听,Button */
    private void SetOnClickListener(int id)
    {
    	View view = m_context.findViewById(id);
    	if (view == null || !view.isClickable()) return ;
    	
		view.setOnClickListener(m_context);
    }

}
