/*
 * Loads and shows a patient's reports for ReportActivity. The constructor reads the card number,
 * card type, name and org from the launching intent, shows the loading dialog, and fetches the
 * last three months of reports through RegAction.callMethod on a worker thread. The handler then
 * shows either the list or the empty layout and closes the dialog. Choosing a report calls
 * UpdateDetail. That method fetches the report's result items on another thread and signals
 * EventActivity.mHandler to bind them. m_reportlist and m_reportitemlist are filled by worker
 * threads and read on the UI thread, and their order defines the row positions.
 */
package com.garvevo.inquiryservice.reportservice.report;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class InitActivity 
{
	public ReportActivity m_context=null;
	public ListView m_report=null,m_reportitem=null;
	public TextView m_time=null;
	/**
	 * Filled from the extras put by the main EventActivity under the same keys.
	 */
	public String cardNum=null,patientname=null,org=null,cardType=null;
	
	
	public TextView m_dep=null,m_patientname=null,m_heading=null;
	
	/**
	 * Each entry is a map of string fields copied from one JSON object; list index equals row
	 * position.
	 */
	public List<Map<String, Object>> m_reportlist=null,m_reportitemlist=null;
	public InitActivity(ReportActivity context)
	{
		m_context=context;
		cardNum=context.getIntent().getStringExtra("cardNum");
		cardType=context.getIntent().getStringExtra("cardType");
		patientname=context.getIntent().getStringExtra("patientname");
		org=context.getIntent().getStringExtra("org");
		InitData();
		InitListener();
		InitAdapter();
	}
	private void InitData()
	{
		m_reportlist=new ArrayList();
		m_reportitemlist=new ArrayList();
		m_report=(ListView)m_context.findViewById(R.id.report_list);
		m_reportitem=(ListView)m_context.findViewById(R.id.report_itemlist);
		m_time=(TextView)m_context.findViewById(R.id.report_timecontent);
		m_dep=(TextView)m_context.findViewById(R.id.report_depcontent);
		m_patientname=(TextView)m_context.findViewById(R.id.report_patientname);
		m_heading=(TextView)m_context.findViewById(R.id.report_heading);
		// The dialog is shown before the worker starts and is dismissed only when the handler gets
		// message 6003.
		m_context.m_dataloaddialog.show();
		 new Thread()
		 {
			 public void run()
				{
				 UpdateReportList();
				 // Sent whether or not the fetch succeeded, so the handler decides what to show
				 // from the list size alone.
				 handler.sendEmptyMessage(6003);
				}
		 }.start();
	}
	/**
	 * Hold the server's "result" field for the list and detail requests; written on worker
	 * threads.
	 */
	public String getReportResult;
	public String getReportDetailstResult;
	public void UpdateDetail(int position)
	{
		// Date and department come from the chosen entry straight away; only the item rows wait
		// for the network.
		m_time.setText(m_reportlist.get(position).get("reportDate").toString());
		m_dep.setText(m_reportlist.get(position).get("dept").toString());
		new Thread(new Runnable()
		{
			@Override
			public void run() 
			{
				// The reportId of the chosen entry identifies the report in the detail request.
				UpdateItemList(m_reportlist.get(position).get("reportId").toString());
				m_context.m_eventactivity.mHandler.sendEmptyMessage(m_context.m_eventactivity.INITITEMLISTADAPTER);
			}
		}).start();
	}
	public void UpdateItemList(String reportId)
	{
		// Cleared first so a newly opened report never shows items appended to those of the
		// previous one.
		m_reportitemlist.clear();
		HashMap maps=new HashMap();
		Map reportDetailstMap=null;
		JSONObject jb=null,jb1=null;
		maps.put("service", "hisService");
		maps.put("method", "getReportResult");
		maps.put("channel", "cqxnReg");
		maps.put("key", "1");
		maps.put("reportId", reportId);
		// A null reply leaves the item list empty and getReportDetailstResult unchanged from the
		// earlier call.
		String getReportDetailstMap=RegAction.callMethod(maps);
		if(getReportDetailstMap==null)
			Log.i("tf", "getReportDetailstMap====null");
		else
		{
			Log.i("tf", "getReportDetailstMap====="+getReportDetailstMap);
			try
			{
				jb=new JSONObject(getReportDetailstMap);
				// A parse error or missing key throws and is swallowed by the catch below, leaving
				// only the items parsed before it in the list.
				getReportDetailstResult=jb.getString("result");
				if(getReportDetailstResult.equals("success"))
				{
					JSONArray ja=jb.getJSONArray("reportResultList");
					for(int i=0;i<ja.length();i++)
					 {
						 reportDetailstMap=new HashMap();
						 jb1=ja.getJSONObject(i);
						 reportDetailstMap.put("itemName", jb1.getString("itemName"));
						 reportDetailstMap.put("itemUnit", jb1.getString("itemUnit"));
						 reportDetailstMap.put("result", jb1.getString("result"));
						 reportDetailstMap.put("reference", jb1.getString("reference"));
						 // Raw flag; InitItemListAdapter turns it into an arrow.
						 reportDetailstMap.put("isNormal", jb1.getString("isNormal"));
						 m_reportitemlist.add(reportDetailstMap);
					 }
				}
			}
			catch(Exception e)
			{}
		}
	}
	private void UpdateReportList()
	{
		//main页面
		m_reportlist.clear();
		HashMap maps=new HashMap();
		Map reportMap=null;
		JSONObject jb=null,jb1=null;
		maps.put("service", "hisService");
		maps.put("method", "getReportList");
		maps.put("channel", "check");
		maps.put("key", "1");
		maps.put("cardType", cardType);
		maps.put("hisUserId", cardNum);
		maps.put("name", patientname);
		Log.i("tf", "cardType=="+cardType+"\ncardNum=="+cardNum+"\npatientname=="+patientname);
		// Builds the request window: endTime is today and startTime is three months earlier, both
		// as yyyy-MM-dd.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        Date endTimeData = calendar.getTime();
        String endTime = sdf.format(endTimeData);
        // The same calendar is moved after endTime is formatted; Calendar clamps the day when the
        // target month is shorter, so the 31st moves back to the 30th of a 30-day month.
        calendar.add(Calendar.MONTH, -3);
        Date startTimeDate = calendar.getTime();
        String startTime = sdf.format(startTimeDate);
		Log.i("tf", "startTime="+startTime+"\nendTime="+endTime);
        maps.put("startTime", startTime);
        maps.put("endTime", endTime);
		// A null reply leaves m_reportlist empty, so the handler shows the empty layout.
		String getReportResultMap=RegAction.callMethod(maps);
		if(getReportResultMap==null)
			Log.i("tf", "getReportResultMap====null");
		else
		{
			Log.i("tf", "getReportResultMap====="+getReportResultMap);
			try
			{
				jb=new JSONObject(getReportResultMap);
				getReportResult=jb.getString("result");
				if(getReportResult.equals("success"))
				{
					JSONArray ja=jb.getJSONArray("list");
					for(int i=0;i<ja.length();i++)
					 {
						 reportMap=new HashMap();
						 jb1=ja.getJSONObject(i);
						 reportMap.put("reportId", jb1.getString("reportId"));
						 reportMap.put("reportDate", jb1.getString("reportDate"));
						 // Only class "1" gets the routine-report label; every other value is
						 // shown as microbiology.
						 if(jb1.getString("reportClass").equals("1"))
							 reportMap.put("reportClass", "常规报告");
						 else  //微生物
							 reportMap.put("reportClass", "微生物");
						 reportMap.put("reportName", jb1.getString("reportName"));
						 reportMap.put("dept", jb1.getString("dept"));
						 reportMap.put("reportPrint", jb1.getString("reportPrint"));
						 reportMap.put("patientName", jb1.getString("patientName"));
						 reportMap.put("patientSex", jb1.getString("patientSex"));
						 reportMap.put("patientAge", jb1.getString("patientAge"));
						 m_reportlist.add(reportMap);
					 }
				}
			}
			catch(Exception e)
			{}
		}
	}
	/**
	 * Built on the constructing thread's looper, so the view changes below run there after the
	 * worker posts 6003.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case 6003:
					// A non-empty list shows the main layout; an empty list, from no data or a
					// failed fetch, shows the empty layout.
					if(m_reportlist!=null&&m_reportlist.size()>0)
					{
						m_context.LayoutShowOrHide(R.id.report_nulllayout, false);
						m_context.LayoutShowOrHide(R.id.report_mainlayout, true);
						String patientnamestr="病人姓名:"+patientname;
						SpannableStringBuilder namestyle=new SpannableStringBuilder(patientnamestr);
						// The span starts at index 5, the length of the five-character label
						// prefix, so only the name itself is coloured.
						namestyle.setSpan(new ForegroundColorSpan(Color.rgb(39,174,97)), 5, patientnamestr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						m_patientname.setText(namestyle);
						InitMainListAdapter();
					}
					else
					{
						m_context.LayoutShowOrHide(R.id.report_nulllayout, true);
						m_context.LayoutShowOrHide(R.id.report_mainlayout, false);
					}
					// Runs in both branches, so the loading dialog always closes once the fetch
					// ends.
					if(m_context.m_dataloaddialog.isShowing())
						m_context.m_dataloaddialog.dismiss();
					break;
			}
		}
	};
	private void InitListener()
	{
		SetOnClickListener(R.id.report_back);
		// The activity itself receives row clicks on the report list.
		m_report.setOnItemClickListener(m_context);
	}
	private void InitAdapter()
	{
		
	}
	private void InitMainListAdapter()
	{
		ArrayList<HashMap<String, Object>> listItem=new ArrayList<HashMap<String,Object>>();  

        HashMap<String,Object> map=null;
    	// The alert is shown on an empty list, but the loop and adapter still run, which binds an
    	// empty list.
    	if(m_reportlist.size()<=0)
    	{
    		AlertDialog.Builder alert= new AlertDialog.Builder(m_context);
    		alert.setTitle("提示");
    		alert.setMessage("您暂无检验报告");
    		alert.setNegativeButton("确定", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int which) {
    				dialog.cancel();
    			}
    		}
    	    ).show();
    	}
        for(int i=0;i<m_reportlist.size();i++)
        {
	        map=new HashMap<String,Object>();
	        map.put("reportitemtime", m_reportlist.get(i).get("reportDate"));
	        map.put("report_dep", m_reportlist.get(i).get("dept"));
	        map.put("reportClass", m_reportlist.get(i).get("reportClass"));
	        map.put("reportName", m_reportlist.get(i).get("reportName"));
	        listItem.add(map);
        }
        // Keys bind in order to the view ids, so reportClass appears in report_docidea and
        // reportName in report_sample.
        SimpleAdapter listItemAdapter=new SimpleAdapter(m_context, listItem, R.layout.list_reportitem,          
            new String[]{"reportitemtime","report_dep","reportClass","reportName"},           
            new int[]{R.id.reportitemtime,R.id.report_dep,R.id.report_docidea,R.id.report_sample});
        m_report.setAdapter(listItemAdapter);
	}
	public void InitItemListAdapter()
	{
		ArrayList<HashMap<String, Object>> listItem=new ArrayList<HashMap<String,Object>>();  

        HashMap<String,Object> map=null;
        for(int i=0;i<m_reportitemlist.size();i++)
        {
	        map=new HashMap<String,Object>();
	        map.put("itemName", m_reportitemlist.get(i).get("itemName"));
	        map.put("itemUnit", m_reportitemlist.get(i).get("itemUnit"));
	        map.put("result", m_reportitemlist.get(i).get("result"));
	        map.put("reference", m_reportitemlist.get(i).get("reference"));
	        // "h" becomes an up arrow, "l" a down arrow, and any other flag a dash; an item
	        // flagged "h" therefore shows ↑ beside its result.
	        if(m_reportitemlist.get(i).get("isNormal").equals("h"))
	        	map.put("isNormal", "↑");
	        else if(m_reportitemlist.get(i).get("isNormal").equals("l"))
	        	map.put("isNormal", "↓");
	        else
	        	map.put("isNormal", "-");
	        listItem.add(map);
        }
        // The five keys bind by position to the five view ids in the row layout.
        SimpleAdapter listItemAdapter=new SimpleAdapter(m_context, listItem, R.layout.list_subreportitem,          
            new String[]{"itemName","itemUnit","result","reference","isNormal"},           
            new int[]{com.example.lib.R.id.time,R.id.name,R.id.dep,R.id.docidea,R.id.sample});
        m_reportitem.setAdapter(listItemAdapter);
	}
	private void SetOnClickListener(int id)
	{
		View v=m_context.findViewById(id);
		// As in the main InitActivity, a missing or non-clickable view gets no listener.
		if(v!=null&&v.isClickable())
		{
			v.setOnClickListener(m_context);
		}
	}
}
