/*
 * Loads a patient's hospital stays with their fees and shows them in a main list, then shows a
 * chosen stay's fee items in a detail list. The constructor looks up both ListViews, shows the
 * wait dialog and starts a thread that calls the getHosFee web method and posts message 3008. On
 * that message the handler builds the main list and closes the dialog. When a row is tapped,
 * EventActivity calls UpdatehospitalizationItemList and then InithospitalizationItemListAdapter,
 * in that order, since the adapter reads the list that the first call stores.
 */
package com.garvevo.inquiryservice.hospitalization;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.garvevo.util.RegUtil;
import com.garvevo.webservice.daomain.HosFee;
import com.garvevo.webservice.daomain.HosItemFee;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 住院费用模块初始化过程
 * 
 *
 */
public class InitActivity
{
	/**
	 * Read by the background request started in the constructor, so they must be assigned before
	 * this object is built.
	 */
	public static String hisid = null;
	public static String cardno = null;
	public static String patientname = null;
	
	public HospitalizationActivity m_context = null;
	
	public ListView m_hospitalization = null;
	public ListView m_hospitalizationdetail = null;
	
	public List<HosFee> m_hospitalizationlist = null;
	public List<HosItemFee> m_hospitalizationdetaillist = null;
	
	/**
	 * Bound to the thread that builds this object, so list and dialog work posted by the worker
	 * thread runs there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()  
	{  
    	@Override  
    	public void handleMessage(Message msg)  
    	{  
    		switch (msg.what)  
    		{
				case 3008:
					InithospitalizationListAdapter();
										
					if(m_context.m_dataloaddialog.isShowing())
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
	public InitActivity(HospitalizationActivity context)
	{
		this.m_context = context;
		
		InitData();
		// InitListener uses m_hospitalization, which InitData looks up, so InitData must come
		// first.
		InitListener();
		InitAdapter();
	}
	
	/**
	 * 数据初始化
	 */
	private void InitData()
	{
		m_context.m_left_menu = (LinearLayout)m_context.findViewById(R.id.left_menu);				//获取左侧菜单对象引用
		m_hospitalizationlist = new ArrayList<HosFee>();
		m_hospitalizationdetaillist = new ArrayList<HosItemFee>();
		
		m_hospitalization = (ListView) m_context.findViewById(R.id.hospitalizationlist);
		m_hospitalizationdetail = (ListView) m_context.findViewById(R.id.hospitalizationdetaillist);
		
		m_context.m_dataloaddialog.show();
		
		new Thread()
		{
			@Override
			public void run()
			{	
				UpdatehospitalizationList();		//住院费用列表更新
					
				handler.sendEmptyMessage(3008);		//数据加载完毕，显示数据，关闭等待框
			}
		}.start();
	}

	/**
	 * 住院费用列表更新
	 */
	private void UpdatehospitalizationList()
	{	
		m_hospitalizationlist.clear();
		
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("method", "getHosFee");
		param.put("channel", "cqxn");
		param.put("orgCode", "cqxn");
		param.put("hisId", hisid);
		param.put("cardNo", cardno);
		param.put("patientName", patientname);
		
		Map<String, Object> resultMap=RegAction.callMethod(param);
		// The response's "result" entry is taken as the list of stays; on a null response the list
		// stays empty from the clear above.
		if(resultMap != null){
			//参数列表
			m_hospitalizationlist = (List<HosFee>) resultMap.get("result");
		}
		
	}
	
	/**
	 * 住院费用项目列表更新
	 */
	public void UpdatehospitalizationItemList(int position)
	{	
		 // position must lie within the stays shown in the main list; the detail list becomes the
		 // item list returned by that stay.
		 m_hospitalizationdetaillist = m_hospitalizationlist.get(position).getHosItemFeeList();
	}
	
	
	/**
	 * 设置监听方法
	 */
	private void InitListener()
	{
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);			//左侧菜单主界面
		SetOnClickListener(R.id.left_menu_userlogin);		//左侧菜单用户登录
		SetOnClickListener(R.id.left_menu_setting);		//左侧菜单系统设置
		SetOnClickListener(R.id.left_menu_message);		//左侧菜单系统消息
		SetOnClickListener(R.id.left_menu_register);		//左侧菜单预约挂号
		SetOnClickListener(R.id.left_menu_search);	
		SetOnClickListener(R.id.hospitalizationback);
		SetOnClickListener(R.id.touchview);
		
		m_hospitalization.setOnItemClickListener(m_context);
	}
	
	/**
	 * ListView等数据适配
	 */
	private void InitAdapter()
	{	
	}

	/**
	 * 住院费用列表Adapter信息
	 */
	private void InithospitalizationListAdapter()
	{	
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		
		// An empty result shows a notice, yet the loop and adapter below still run, leaving the
		// main list with no rows.
		if(m_hospitalizationlist.size()<=0){
			AlertDialog.Builder alert = new AlertDialog.Builder(m_context);
			alert.setTitle("提示");
			alert.setMessage("您暂无住院费用");
			alert.setNegativeButton("确定",new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.cancel();
				}
			}).show();
		}
		
		
		for (int i = 0; i < m_hospitalizationlist.size(); i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Serial numbers start at 1, so the third stay shows 3. The other columns hold the
			// admission department, the formatted admission time, the discharge department and the
			// formatted discharge time, under keys fixed by the row layout's binding.
			map.put("feedetailsserialnumber", i+1);
			map.put("feedetailstime", m_hospitalizationlist.get(i).getDeptName());
			map.put("feedetailstotal", RegUtil.formatDate(m_hospitalizationlist.get(i).getAdmissionDateTime()));
			map.put("feedetailspayments", m_hospitalizationlist.get(i).getDeptNameOut());
			map.put("feedetailspaychannels", RegUtil.formatDate(m_hospitalizationlist.get(i).getDischargeDateTime()));
			listItem.add(map);
		}
		
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem, R.layout.list_feedetailsitem,
				new String[]{"feedetailsserialnumber", "feedetailstime", "feedetailstotal",
							 "feedetailspayments", "feedetailspaychannels"},
				new int[]{R.id.serialnumber, R.id.time, R.id.total, R.id.payments, R.id.paychannels});

		m_hospitalization.setAdapter(listItemAdapter);
	}
	
	/**
	 * 住院费用项目列表Adapter信息
	 */
	public void InithospitalizationItemListAdapter()
	{	
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// Uses the same row layout and keys as the main list, here filled with the item name, the
		// amount, the units and the charges.
		for (int i = 0; i < m_hospitalizationdetaillist.size(); i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("feedetailsserialnumber", i+1);
			map.put("feedetailstime", m_hospitalizationdetaillist.get(i).getItemName());
			map.put("feedetailstotal", m_hospitalizationdetaillist.get(i).getAmount().toString());
			map.put("feedetailspayments", m_hospitalizationdetaillist.get(i).getUnits());
			map.put("feedetailspaychannels", String.valueOf(m_hospitalizationdetaillist.get(i).getCharges()));
			listItem.add(map);
		}
		
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem, R.layout.list_feedetailsitem,
				new String[]{"feedetailsserialnumber", "feedetailstime", "feedetailstotal",
							 "feedetailspayments", "feedetailspaychannels"},
				new int[]{R.id.serialnumber, R.id.time, R.id.total, R.id.payments, R.id.paychannels});

		m_hospitalizationdetail.setAdapter(listItemAdapter);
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
