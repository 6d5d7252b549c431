/*
 * Builds the outpatient fee screen for OutPatientActivity. It caches the left menu and both list
 * views, wires click listeners to the activity, and loads fee records off the UI thread. Loading
 * shows the activity's loading dialog and runs a getClinicFee request through RegAction.callMethod
 * on a new thread, using the static hisid, cardno and patientname. When the request finishes,
 * message 3007 goes to a Handler, which fills the fee list and dismisses the dialog. Item fees for
 * one record are read from the loaded ClinicFee objects when a row is picked, and shown in the
 * detail list.
 */
package com.garvevo.inquiryservice.outpatient;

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
import com.garvevo.webservice.daomain.ClinicFee;
import com.garvevo.webservice.daomain.ClinicItemFee;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitActivity{
	
	public OutPatientActivity m_context = null;

	public ListView m_outpatient = null;
	
	public ListView outpatientdetaillist = null;
	
	public List<ClinicFee> m_outpatientlist = null;
	
	public List<ClinicItemFee> m_outpatientitemlist = null;
	
	/**
	 * These static query values are shared by every instance and are read only when the load
	 * thread runs, so they need values before the activity is created.
	 */
	public static String hisid = null;

	public static String cardno = null;

	public static String patientname = null;

	public InitActivity(OutPatientActivity context){
		m_context = context;
		// InitData has to run first, because InitListener calls setOnItemClickListener on
		// m_outpatient, which InitData assigns.
		InitData();
		InitListener();
		InitAdapter();
	}
	
	/*
	 * 初始化数据
	 */
	private void InitData(){
		// The menu layout is stored on the activity, where EventActivity animates it.
		m_context.m_left_menu = (LinearLayout)m_context.findViewById(R.id.left_menu);
		m_outpatientlist = new ArrayList<ClinicFee>();
		m_outpatientitemlist = new ArrayList<ClinicItemFee>();		
		m_outpatient = (ListView)m_context.findViewById(R.id.outpatientlist);
		outpatientdetaillist = (ListView)m_context.findViewById(R.id.outpatientdetaillist);
		
		// The dialog is shown on the UI thread here and dismissed by the handler once message 3007
		// arrives.
		m_context.m_dataloaddialog.show();
	    Thread loadthead = new Thread(){
	    	@Override
	    	public void run(){
	    		UpdateOutPatientList();
		    	// The network call runs on the worker thread, while the adapter is built in the
		    	// Handler on the thread that created it. The handler is a field initializer, so it
		    	// already exists before this constructor body starts the thread.
		    	handler.sendEmptyMessage(3007);
	    	}
	    };
	    loadthead.start();
	}
	
	/*
	 * 刷新门诊费用数据
	 */
	@SuppressWarnings("unchecked")
	private void UpdateOutPatientList(){
		// If callMethod returns null the list stays empty, and the adapter step then shows the
		// no-fees dialog.
		m_outpatientlist.clear();
		HashMap<String,Object> param = new HashMap<String,Object>();
		param.put("method", "getClinicFee");
		param.put("channel", "cqxn");
		param.put("orgCode", "cqxn");
		param.put("hisId", hisid);
		param.put("cardNo", cardno);
		param.put("patientName",patientname );
		Map<String,Object> resultMap = RegAction.callMethod(param);
		if(resultMap != null){
			m_outpatientlist = (List<ClinicFee>) resultMap.get("result");
		}

	}
	
	public void UpdateOutPatientItemList(int position){
		// Row positions line up with m_outpatientlist, because the adapter adds rows in list
		// order.
		m_outpatientitemlist = m_outpatientlist.get(position).getClinicItemFeeList();
	}
	
	/*
	 * 初始化事件监听
	 */
	private void InitListener(){
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);
		SetOnClickListener(R.id.left_menu_userlogin);
		SetOnClickListener(R.id.left_menu_setting);
		SetOnClickListener(R.id.left_menu_message);
		SetOnClickListener(R.id.left_menu_register);
		SetOnClickListener(R.id.left_menu_search);
		SetOnClickListener(R.id.outpatientback);
		SetOnClickListener(R.id.touchview);
	
		// The activity receives item clicks and forwards them to EventActivity.onItemClick.
		m_outpatient.setOnItemClickListener(m_context);
	}
	
	private void InitAdapter(){
	}
	
	/**
	 * 初始化门诊消费列表适配器
	 */
	private  void InitOutPatientListAdapter() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        // With no records the dialog appears, and an adapter with zero rows is still attached
        // below.
        if (m_outpatientlist.size() <= 0) {
        	AlertDialog.Builder alert = new AlertDialog.Builder(m_context);
			alert.setTitle("提示");
			alert.setMessage("您暂无门诊费用");
			alert.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int whichButton) {
					dialog.cancel();
				}	
			}).show();
		}
        for (int i = 0; i < m_outpatientlist.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // The serial number starts at 1 (i = 0 gives 1). The other keys carry the department
            // name, formatted visit date, patient name and total charges, in that order.
            map.put("feedetailsserialnumber", i + 1);
            map.put("feedetailstime", m_outpatientlist.get(i).getDeptName());
            map.put("feedetailstotal", RegUtil.formatDate(m_outpatientlist.get(i).getVisitDate()));
            map.put("feedetailspayments", m_outpatientlist.get(i).getPatientName());
            map.put("feedetailspaychannels", String.valueOf(m_outpatientlist.get(i)
					.getTotalCharges()));
            listItem.add(map);
        }
        // Keys are bound to view ids by position, so the five keys fill serialnumber, time, total,
        // payments and paychannels respectively.
        SimpleAdapter listItemAdapter = new SimpleAdapter(m_context,listItem,R.layout.list_feedetailsitem,
        		new String[]{"feedetailsserialnumber" ,"feedetailstime" ,"feedetailstotal" ,"feedetailspayments","feedetailspaychannels"},
        		new int[]{R.id.serialnumber ,R.id.time ,R.id.total,R.id.payments,R.id.paychannels});
        m_outpatient.setAdapter(listItemAdapter);
    }
	
	/**
	 * 初始化门诊费用详细列表适配器
	 */
	public  void InitOutPatientItemListAdapter() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();      
        for (int i = 0; i < m_outpatientitemlist.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("feedetailsserialnumber", i + 1);
            map.put("feedetailstime", m_outpatientitemlist.get(i).getItemName());
            map.put("feedetailstotal", String.valueOf(m_outpatientitemlist.get(i).getCharges()));
            listItem.add(map);
        }
        // Three keys bind by position: the serial number goes to time, the item name to pay, and
        // the charge to refund.
        SimpleAdapter listItemAdapter = new SimpleAdapter(m_context,listItem,R.layout.list_feesummaryitem,
        		new String[]{"feedetailsserialnumber" ,"feedetailstime" ,"feedetailstotal" },
        		new int[]{R.id.time ,R.id.pay,R.id.refund});
        outpatientdetaillist.setAdapter(listItemAdapter);
    }
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() { 
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) { 
				// 门诊费用数据加载完成
				case 3007:
					InitOutPatientListAdapter();
					if(m_context.m_dataloaddialog.isShowing()){
		    			m_context.m_dataloaddialog.dismiss();
		    		}
					break;
				default:
					break;
			}
		}
	};
	
	/*
	 * 设置监听按钮事件
	 */
	private void SetOnClickListener(int id){
		View view = m_context.findViewById(id);
		// Ids missing from the layout, and views that are not clickable, are skipped without
		// error.
		if(view != null && view.isClickable()){
			view.setOnClickListener(m_context);
		}
	}
	
	/*
	 * 设置监听触摸事件
	 */
	@SuppressWarnings("unused")
	private void SetOnTouchListener(int id){
		View view = m_context.findViewById(id);
		if(view != null && view.isClickable()){
			view.setOnTouchListener(m_context);
		}
	}

	
}
