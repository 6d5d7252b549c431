/*
 * Loads a patient's examination reports for the report screen and shows them in a list. The
 * constructor looks up views, shows the wait dialog and starts a thread that calls the getExam web
 * method. That thread posts message 4002, on which the handler fills the ListView or shows a
 * toast, then closes the dialog. UpdateCReportListResult fetches one report's details into shared
 * fields, which the handler shows in an alert on message 4003. The static card and name fields
 * must be set before construction, because the background request reads them.
 */
package com.garvevo.inquiryservice.checkingreport.report;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 检查报告模块初始化过程
 * 
 *
 */
public class InitActivity {
		
	/**
	 * Owning screen; it supplies the views, the wait dialog and the click and item-click
	 * listeners.
	 */
	public CReportActivity m_context = null;	
	
	public ListView m_creport = null;	
		
	/**
	 * Result text of the list request; only the value "success" leads to filling the list.
	 */
	public String m_result = null;
	
	public List<Map<String, Object>> 		m_creportlist = null;
	
	/**
	 * Set by UpdateCReportListResult and read on message 4003; description and impression are
	 * shown only when this equals "success".
	 */
	public String m_examresult = null;
	public String m_description = null;
	public String m_impression = null;
	
	public static String cardno = null;
	public static String cardtype = null;
	public static String patientname = null;
	
	/**
	 * The handler belongs to the thread that builds this object, so list and dialog changes posted
	 * by the worker thread run there rather than on the worker.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler()  
	{  
    	@Override  
    	public void handleMessage(Message msg)  
    	{  
    		switch (msg.what)  
    		{
				case 4002:
					if("success".equals(m_result))
					{
						InitMainListAdapter();
					}
					else
					{
						Toast.makeText(m_context, "您暂无检查报告", Toast.LENGTH_SHORT).show();
					}
					
					if(m_context.m_dataloaddialog.isShowing())		//关闭等待框
					{
						m_context.m_dataloaddialog.dismiss();
					}
					
					break;
					
				case 4003:
					if("success".equals(m_examresult))
					{	
						AlertDialog.Builder alert = new AlertDialog.Builder(m_context);
						alert.setTitle("报告结果");
						alert.setMessage("临床诊断："+m_description+"\n"+"诊断意见:"+m_impression);
						alert.setNegativeButton("确定",new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.cancel();
							}
						}).show();
					}
					else
					{
						Toast.makeText(m_context, "您暂无检查报告详情", Toast.LENGTH_SHORT).show();
					}
					
					if(m_context.m_dataloaddialog.isShowing())		//关闭等待框
					{
						m_context.m_dataloaddialog.dismiss();
					}
					
					break;
    		}
    	}
	};
	
	
	/**
	 * 布局加载方法
	 */
	public InitActivity(CReportActivity context)
	{
		this.m_context = context;
		
		// InitData must run before InitListener, which registers the item listener on the ListView
		// that InitData looks up.
		InitData();
		InitListener();
		InitAdapter();
	}
	
	/**
	 * 数据初始化
	 */
	private void InitData()
	{
		m_context.m_left_menu = (LinearLayout)m_context.findViewById(R.id.left_menu);				//获取左侧菜单对象引用
		m_creportlist = new ArrayList<Map<String, Object>>();
		
		m_creport = (ListView) m_context.findViewById(R.id.creportlist);
		
		m_context.m_dataloaddialog.show();						//等待框
		
		new Thread()
		{
			@Override
			public void run()
			{	
				UpdateCReportList();		//报告列表更新
					
				// The message is sent once the request returns, even without a response map, so
				// the handler still closes the wait dialog.
				handler.sendEmptyMessage(4002);		//数据加载完毕，显示数据，关闭等待框
			}
		}.start();
	}
	
	/**
	 * 报告列表更新
	 */
	private void UpdateCReportList()
	{
		m_creportlist.clear();
		
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("method", "getExam");
		param.put("channel", "cqxnReg");
		param.put("cardNum", cardno);
		param.put("cardType", cardtype);
		param.put("name", patientname);
		// The query window runs from three calendar months before today up to today, both as
		// yyyy-MM-dd; Calendar.add clamps the day, so a 31st falls back to the last day of the
		// shorter month.
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.MONTH, -3);
		ApplicationConfig.SystemOutLog("time", sdf.format(calendar.getTime()));
		param.put("startTime", sdf.format(calendar.getTime()));
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		param.put("endTime", sdf1.format(new Date()));
		
		Map<String, Object> resultMap=RegAction.callMethod(param);
		// When the call returns null, m_result keeps its previous value and the list stays empty
		// from the clear above.
		if(resultMap != null){
			//参数列表
			m_result = (String) resultMap.get("result");
			m_creportlist = (List<Map<String, Object>>) resultMap.get("examList");
		}
	}
	
	public void UpdateCReportListResult(String examNo)
	{		
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("method", "getExamResult");
		param.put("channel", "cqxnReg");
		param.put("examNo", examNo);
		
		// Cleared first so that a null response leads the 4003 branch to the toast instead of
		// showing an earlier report's result.
		m_examresult = null;
		Map<String, Object> resultMap=RegAction.callMethod(param);
		if(resultMap != null){
			//参数列表
			m_examresult = (String) resultMap.get("result");
			m_description = (String) resultMap.get("description");
			m_impression = (String) resultMap.get("impression");
		}
	}
		
	/**
	 * 设置监听方法
	 */
	private void InitListener()
	{
		SetOnClickListener(R.id.left_menu_outinbutton);	
		SetOnClickListener(R.id.left_menu_mainpage);	
		SetOnClickListener(R.id.left_menu_userlogin);		//左侧菜单用户登录
		SetOnClickListener(R.id.left_menu_setting);		//左侧菜单系统设置
		SetOnClickListener(R.id.left_menu_message);		//左侧菜单系统消息
		SetOnClickListener(R.id.left_menu_register);		//左侧菜单预约挂号
		SetOnClickListener(R.id.left_menu_search);		//左侧菜单信息查询
		SetOnClickListener(R.id.creportback);
		SetOnClickListener(R.id.touchview);
		
		m_creport.setOnItemClickListener(m_context);
	}
	
	/**
	 * ListView等数据适配
	 */
	private void InitAdapter()
	{	
		
	}

	/**
	 * 检查报告项目列表Adapter信息
	 */
	private void InitMainListAdapter()
	{	
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// One row per report: the part of examDate before its first space, the patient name and
		// the item name, bound in that order to the three TextViews of list_creportitem.
		for (int i = 0; i < m_creportlist.size(); i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			int indexend = ((String) m_creportlist.get(i).get("examDate")).indexOf(" ");
			map.put("time", ((String) m_creportlist.get(i).get("examDate")).subSequence(0, indexend));
			map.put("name", (String) m_creportlist.get(i).get("patientName"));
			map.put("item", (String) m_creportlist.get(i).get("itemName"));
			listItem.add(map);
		}
		
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem, R.layout.list_creportitem,
				new String[]{"time", "name", "item"},
				new int[]{R.id.creporttime, R.id.creportname, R.id.creportitem});

		m_creport.setAdapter(listItemAdapter);
	}
	
	/**
	 * 设置某个布局的Click监听
	 * @param id
	 */
	private void SetOnClickListener(int id)
	{
		View view = m_context.findViewById(id);
		
		// Views that are missing from the layout or not clickable are skipped without error.
		if (view != null && view.isClickable())
		{
			view.setOnClickListener(m_context);
		}
	}
	
	/**
	 * 设置某个布局的Touch监听
	 * @param id
	 */
	private void SetOnTouchListener(int id)
	{
		View view = m_context.findViewById(id);
		
		if (view != null && view.isClickable())
		{
			view.setOnTouchListener(m_context);
		}
	}
}
