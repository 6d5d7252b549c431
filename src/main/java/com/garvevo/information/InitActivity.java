/*
 * Loads two announcement feeds one after the other and shows them as a single list. The
 * constructor shows the loading dialog and starts a thread for the first feed, which posts 12000
 * when done. On 12000 the handler starts a thread for the second feed, which posts 12001. On 12001
 * the handler appends the first feed and then the second into announceshow, binds the list and
 * dismisses the dialog. EventActivity reads announceshow by row position, so its order must match
 * the adapter's.
 */
package com.garvevo.information;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.garvevo.common.method.CommonMethod;
import com.garvevo.util.HtmlUtil;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity {
	public ListView m_informationlist = null;
	public InformationActivity m_context = null;
	public String announceresult = null;
	public String announceinfo = null;
	public Integer announcecount = null;
	public JSONArray announcelist  = null;
	public String organnounceresult = null;
	public String organnounceinfo = null;
	public Integer organnouncecount = null;
	public JSONArray organnouncelist  = null;
	/**
	 * Merged array shown in the list, created empty in InitData; its indices match the list rows.
	 */
	public JSONArray announceshow = null;
	public InitActivity(InformationActivity tcontext)
	{
		m_context = tcontext;
		InitData();
		InitListener();
		InitAdapter();
	}
	public void InitData()
	{
		
		announceshow = new JSONArray();
		m_context.m_dataloaddialog.show();
		new Thread(){
			public void run() {
				UpdateInformation();
				handler.sendEmptyMessage(12000);
			}	
		}.start();
	}
	/**
	 * Field initializers run before the constructor body, so handler already exists when
	 * InitData's thread sends its first message.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
		 	switch(msg.what)
		 	{
		 		case 12000:
		 			// The second fetch starts only after the first has finished, which fixes the
		 			// merged order as the first feed followed by the second.
		 			new Thread(){
						public void run() {
							UpdateOrgInformation();
							handler.sendEmptyMessage(12001);
						}	
					}.start();
		 		    break;
		 		case 12001:
		 			//合并公告	
		 			if(announcelist != null)
		 			{
		 				for(int i = 0;i<announcelist.length();i++)
		 				{
		 					announceshow.put(announcelist.opt(i));
		 				}
		 			}
		 			if(organnouncelist != null)
		 			{
		 				for(int i = 0;i<organnouncelist.length();i++)
		 				{
		 					announceshow.put(organnouncelist.opt(i));
		 				}
		 			}
			 		InitInformationListViewAdapter(announceshow);
			 		if(m_context.m_dataloaddialog.isShowing())
			 			m_context.m_dataloaddialog.dismiss();
		 		    break;
		 	}
		}
	};
	private void InitListener()
	{
		// Both the back button and list taps go to the activity, which forwards them to
		// EventActivity.
		SetOnClickListener(R.id.information_back);
		ListView informationlist = (ListView)m_context.findViewById(R.id.information_list);
		informationlist.setOnItemClickListener(m_context);		
	}
	private void InitAdapter()
	{

	}
	/**
	 * Same row layout as the fragment's news list, but bound to list_announceitem and the mcnews_
	 * ids.
	 */
	public void InitInformationListViewAdapter(JSONArray data)
	{
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for(int i =0;i<data.length();i++)
		{
			JSONObject object = (JSONObject)data.opt(i); 
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("mcnews_title",Html.fromHtml(object.opt("NEWS_TOPIC") + ""));
			map.put("mcnews_time",object.opt("PUBLISH_DATE") + "");
			map.put("mcnews_content",Html.fromHtml(HtmlUtil.delHTMLTag(object.opt("NEWS_TEXT") + "")));
			listItem.add(map);
		}
		//生成适配器的Item和动态数组对应的元素
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context,listItem,//数据源 
	    R.layout.list_announceitem,//ListItem的XML实现
	    new String[] {"mcnews_title","mcnews_time", "mcnews_content"}, 
	    new int[] {R.id.mcnews_title,
	    		   R.id.mcnews_time,R.id.mcnews_content}
		);
		
		//添加并且显示
		m_informationlist = (ListView)m_context.findViewById(R.id.information_list);
		m_informationlist.setAdapter(listItemAdapter);
	
	}
	/**
	 * Blocking call made from a worker thread for rows 0 to 20. It differs from
	 * UpdateOrgInformation only in newsType and in the fields it fills. A null response or a
	 * JSONException leaves announcelist null, so the merge skips this feed.
	 */
	public void UpdateInformation()
	{
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "consultService");
		param.put("method", "getMcNews");
		param.put("MIN_ROWS", "0");
		param.put("MAX_ROWS", "20");
		param.put("areaId", "3347");
		param.put("state", "orggg");
		param.put("newsType", "2");
		param.put("orgId", "1");
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap",resultMap);
		if(resultMap != null)
		{
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				announceresult = (String)jsonObject.opt("result");
				if(announceresult.equals("success"))
				{
					CommonMethod.SystemOutLog("announceresult",announceresult);
					announcelist = (JSONArray) jsonObject.opt("news");
					CommonMethod.SystemOutLog("announcelist",announcelist);
					announcecount = (Integer)jsonObject.opt("count");
					CommonMethod.SystemOutLog("announcecount",announcecount);
				}
				else
				{
					announceinfo = (String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("announceinfo",announceinfo);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	  
	}
	public void UpdateOrgInformation()
	{
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "consultService");
		param.put("method", "getMcNews");
		param.put("MIN_ROWS", "0");
		param.put("MAX_ROWS", "20");
		param.put("areaId", "3347");
		param.put("state", "orggg");
		param.put("newsType", "10");
		param.put("orgId", "1");
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap",resultMap);
		if(resultMap != null)
		{
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				organnounceresult = (String)jsonObject.opt("result");
				if(organnounceresult.equals("success"))
				{
					CommonMethod.SystemOutLog("organnounceresult",organnounceresult);
					organnouncelist = (JSONArray) jsonObject.opt("news");
					CommonMethod.SystemOutLog("organnouncelist",organnouncelist);
					organnouncecount = (Integer)jsonObject.opt("count");
					CommonMethod.SystemOutLog("organnouncecount",organnouncecount);
				}
				else
				{
					organnounceinfo = (String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("organnounceinfo",organnounceinfo);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	  
	}
	/**
	 * Attaches the activity as listener only when the view exists and is clickable; otherwise
	 * nothing happens.
	 */
	private void SetOnClickListener(int rid)
	{
		View tview = m_context.findViewById(rid);
		if(tview != null && tview.isClickable())
			tview.setOnClickListener(m_context);
	}

	
}
