/*
 * Loads the report list for the patient named in the launching Intent and shows it in
 * CReportActivity. The constructor reads cardNum, cardType, patientname and org from the Intent.
 * InitData then shows the loading dialog and runs UpdateCReportList on a worker thread, which
 * fills m_creportlist from a getCheckList query over the last three months and posts message 6002.
 * The handler then shows either the list with the colored patient name or the empty layout, and
 * dismisses the dialog. EventActivity later reads m_creportlist by row position.
 */
package com.garvevo.inquiryservice.reportservice.creport;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InitActivity {
	
	public CReportActivity m_context = null;
	
	public ListView m_creport = null;
	
	public String cardType = null;
	public String cardNum = null;
	public String patientname = null;
	public String org = null;
	public static String hisid = null;
	public static String cardno = null;
	public static String checkno = null;
	public TextView m_patientname = null;
	public List<Map<String, Object>> m_creportlist = null;;
	
	public InitActivity(CReportActivity context)
	{
		m_context = context;
		m_context = context;
		cardNum = context.getIntent().getStringExtra("cardNum");
		cardType = context.getIntent().getStringExtra("cardType");
		patientname = context.getIntent().getStringExtra("patientname");
		org = context.getIntent().getStringExtra("org");
		InitData();
		InitListener();
		InitAdapter();
	}
	
	private void InitData()
	{
		m_creportlist = new ArrayList<Map<String, Object>>();
		m_creport = (ListView) m_context.findViewById(R.id.creport_list);
		m_patientname = (TextView) m_context.findViewById(R.id.creport_patientname);
		m_context.m_dataloaddialog.show();
		// The handler field is set by its initializer before the constructor body runs, so it
		// already exists when this thread posts to it.
		new Thread()
		{
		    public void run()
		    {
		        UpdateCReportList();
		        // Posted however the query ended, so the loading dialog is dismissed even when the
		        // list stays empty.
		        handler.sendEmptyMessage(6002);
		    };
		}.start();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 6002:
				Log.i("tf", "m_creportlist.size()=="+m_creportlist.size());
				if(m_creportlist!=null&&m_creportlist.size()>0){
					m_context.LayoutShowOrHide(R.id.creport_nulllayout,false);
					m_context.LayoutShowOrHide(R.id.creport_middlelayout,true);
					String patientnamestr = "病人姓名:"+patientname;
					SpannableStringBuilder namestyle = new SpannableStringBuilder(patientnamestr);
					// The prefix literal has five characters, so the span from index 5 to the end
					// colors only the patient name.
					namestyle.setSpan(new ForegroundColorSpan(Color.rgb(39, 174, 97)), 
							5,patientnamestr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					m_patientname.setText(namestyle);
					InitMainListAdapter();
				}else{
					m_context.LayoutShowOrHide(R.id.creport_nulllayout,true);
					m_context.LayoutShowOrHide(R.id.creport_middlelayout,false);
				}
				if(m_context.m_dataloaddialog.isShowing())
				{
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			}
		}
	};
	
	public String getHtmCheckListResult;
	/**
	 * 获取检查列表
	 */
	
	private void UpdateCReportList()
	{
		// Cleared first so a repeated call does not append to earlier results.
		m_creportlist.clear();
		Map<String,Object> param = new HashMap<String,Object>();
		param.put("service","hisService");
		param.put("method","getCheckList");
		param.put("channel","check");
		param.put("key","1");
		param.put("cardType",cardType);
		param.put("hisUserId",cardNum);
		param.put("name",patientname);
		
		//获取3个月前到现在的最新检查列表
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        Date endTimeData = calendar.getTime();
        String endTime = sdf.format(endTimeData);
        // Calendar.add clamps the day to the target month's length; for example, the 31st stepped
        // back three months into a 30-day month gives the 30th.
        calendar.add(Calendar.MONTH, -3);
        Date startTimeDate = calendar.getTime();
        String startTime = sdf.format(startTimeDate);
        Log.i("tf", "startTime="+startTime+"\nendTime="+endTime);
        
		param.put("startTime", startTime);
		param.put("endTime", endTime);
				
		
		String getExamResultMap = RegAction.callMethod(param);
		if(getExamResultMap==null){
			Log.i("tf", "getHtmCheckListResultMap====null");
		}else{
        	Log.i("tf", "getHtmCheckListResultMap===="+getExamResultMap);
        	JSONObject jb;
			try {
				jb = new JSONObject(getExamResultMap);
				getHtmCheckListResult = jb.getString("result");	
				Log.i("tf", "getHtmCheckListResult==="+getHtmCheckListResult);
				// Any other result leaves the list empty. A JSON error partway through the loop
				// leaves only the entries parsed before it.
				if(getHtmCheckListResult.equals("success")){
					JSONArray ja = jb.getJSONArray("list");
					for(int i=0;i<ja.length();i++){
						Map<String,Object> examMap = new HashMap<String,Object>();
						JSONObject examJson = ja.getJSONObject(i);
						examMap.put("examNo", examJson.getString("examNo"));
						examMap.put("patientName", examJson.getString("patientName"));
						examMap.put("itemName",examJson.getString("itemName"));
						examMap.put("examDate", examJson.getString("examDate"));
						m_creportlist.add(examMap);
					}
					Log.i("tf", "m_creportlist.size()=="+m_creportlist.size());
				}
			} catch (Exception e) {
			}
        }
		
	}
	
	
	private void InitListener()
	{
		SetOnClickListener(R.id.creport_back);
		// Rows exist only once the handler sets the adapter, so item clicks cannot arrive before
		// m_creportlist is filled.
		m_creport.setOnItemClickListener(m_context); 
	}
	
	private void InitAdapter()
	{
		
	}
	
//初始化信息主列表
private void InitMainListAdapter()
{
	ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	for(int i=0;i< m_creportlist.size();i++)
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Each row shows only examDate and itemName; examNo stays in m_creportlist for the detail
		// query.
		map.put("time", m_creportlist.get(i).get("examDate"));
		map.put("item", m_creportlist.get(i).get("itemName"));
		listItem.add(map);
	}
	SimpleAdapter listItemAdapter = new SimpleAdapter(m_context,listItem,//数据源
			R.layout.list_creportitem,//ListItem的XML实现
			new String[] {"time","item"},  	
			new int[] {R.id.creportitemtime,R.id.creportitem});
	m_creport.setAdapter(listItemAdapter);	
}
	
	private void SetOnClickListener(int id)
	{
        View v = m_context.findViewById(id);   
        if (v != null && v.isClickable()) 
        {   
            v.setOnClickListener(m_context);   
        }         
	}
	
}
