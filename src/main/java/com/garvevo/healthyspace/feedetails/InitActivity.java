/*
 * Loads the logged-in user's payment records on a background thread and shows them in the
 * consume-record list. The constructor finds the list, starts a thread that calls
 * UpdateConsumeList, and binds the back view to the activity. UpdateConsumeList stores the parsed
 * reply in the shared fields result, info and recs, and the thread then sends message 3013 to
 * handler, which reads those fields on the thread that built this object. On success with records,
 * InitConsumeListApater turns each record into a row map and binds the rows through a
 * SimpleAdapter; on success without records the empty-state layout is shown, and on failure a
 * toast shows info.
 */
package com.garvevo.healthyspace.feedetails;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity{
	
	//得到ConsumeRecordActivity对象
	public ConsumeRecordActivity m_context=null;
	
	//接收后台查询到的消费记录
	public ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String,Object>>();
	
	/**
	 * Written by the worker thread in UpdateConsumeList and read by handler only after message
	 * 3013 arrives, so they are read once the load has finished.
	 */
	public String result = null;
	public String info = null;
	public JSONArray recs = null;
	
	//消费记录列表
	public ListView m_recordlist = null;

	
	public InitActivity(ConsumeRecordActivity m_context) {
		this.m_context=m_context;
		//初始化控件
		InitData();
		InitListener();
		InitAdapter();
	}
	
	//初始化控件
	private void InitData()
	{
		m_recordlist=(ListView)m_context.findViewById(R.id.consumerecord_recordlist);
		
		// The network call runs off the main thread; handler is already set when the thread uses
		// it because field initializers run before the constructor body.
		new Thread(){
			public void run() {
				UpdateConsumeList();
				handler.sendEmptyMessage(3013);
			}
		}.start();
	}
	
	//监听器
	private void InitListener()
	{
		SetOnClickListener(R.id.consumerecord_back);
	}
	
	//适配器
	private void InitAdapter()
	{
	}
	
	//更新消费列表接口
	public void UpdateConsumeList(){

		Map<String,Object> Params = new HashMap<String,Object>();
		Params.put("service", "userService");
		Params.put("method", "getPayRec");
		Params.put("orgId", "1");
		Params.put("userId",""+ApplicationConfig.loginUser.getUserId());

		// A null reply leaves result null, which handler treats as failure.
		String resultMap = RegAction.callMethod(Params);
		CommonMethod.SystemOutLog("resultMap",resultMap);
		if(resultMap!=null)
		{
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				// opt returns null for a missing key, so a reply without result takes the else
				// branch and reads info instead.
				result = (String)jsonObject.opt("result");
				if(result != null && result.equals("success"))
				{

					CommonMethod.SystemOutLog("result",result);
					recs = (JSONArray)jsonObject.opt("recs");
				}
				else {
					info = (String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("info",info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Built while InitActivity is constructed in onCreate, so handleMessage runs on that thread
	 * and may touch the views.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3013:
				if(result != null && result.equals("success"))
				{
					if(recs != null && recs.length()>0 )
					{
						InitConsumeListApater();
						m_context.LayoutShowOrHide(R.id.consumerecord_recordlist, true);
						m_context.LayoutShowOrHide(R.id.consumerecord_listviewimglayout, false);
					}
					else
					{
						m_context.LayoutShowOrHide(R.id.consumerecord_recordlist, false);
						m_context.LayoutShowOrHide(R.id.consumerecord_listviewimglayout, true);
					}

				}
				else {
					Toast.makeText(m_context, info, Toast.LENGTH_SHORT).show();
				}
				
				//使dataloaddialog退出
				if(m_context.m_dataloaddialog.isShowing()){
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			}
		};
	};
	

	//消费列表适配器
	public void InitConsumeListApater()
	{
		// Each recs entry adds one row, and rows are appended to listItem, which keeps any rows
		// already in it.
		for (int i=0; i<recs.length(); i++)
		{
			JSONObject td = (JSONObject) recs.opt(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The first matching branch wins. Only the WeChat test ignores case: PAY_WAY "WXPAY"
			// lowercases to "wxpay" and matches "wx", while the later checks are case-sensitive.
			if((""+td.opt("PAY_WAY")).toLowerCase().contains("Wx".toLowerCase()))//微信
			{
				map.put("feedetailsimg", R.drawable.weixin_payimg);
				// Math.abs drops the sign and %.2f keeps two decimals, so an AMOUNT of -12.5 shows
				// as "12.50".
				map.put("feedetailstotal",String.format("%.2f", Math.abs(Double.parseDouble(""+td.opt("AMOUNT")))));
			}else
			if((""+td.opt("PAY_WAY")).contains("ldys"))//手机支付
			{
				map.put("feedetailsimg", R.drawable.phone_payimg);
						// For this pay way AMOUNT is divided by 100 before display, so 1250
						// becomes 12.5.
						map.put("feedetailstotal",String.format("%.2f", Math.abs(Double.parseDouble(String.valueOf(Float.parseFloat(""+td.opt("AMOUNT"))/100.0)))));
				map.put("feedetailstotal", Float.parseFloat(""+td.opt("AMOUNT"))/100.0);
			}else
			if((""+td.opt("PAY_WAY")).contains("wy")||(""+td.opt("PAY_WAY")).contains("ylzf"))//银联
			{
				map.put("feedetailsimg", R.drawable.ic_unionpay);
				map.put("feedetailstotal",String.format("%.2f", Math.abs(Double.parseDouble(""+td.opt("AMOUNT")))));
			}else
			if("ccb_lzf".equals(td.opt("PAY_WAY")))//建设银行
			{
				map.put("feedetailsimg", R.drawable.ic_ccb_lzf);
				map.put("feedetailstotal",String.format("%.2f", Math.abs(Double.parseDouble(""+td.opt("AMOUNT")))));
			}else
			if((""+td.opt("PAY_WAY")).contains("zfb"))//支付宝
			{
				map.put("feedetailsimg", R.drawable.pal_payimg);
				map.put("feedetailstotal",String.format("%.2f", Math.abs(Double.parseDouble(""+td.opt("AMOUNT")))));
			}else
			{
				map.put("feedetailsimg",R.drawable.other_payimg);
				map.put("feedetailstotal",String.format("%.2f", Math.abs(Double.parseDouble(""+td.opt("AMOUNT")))));
				
			}
			
			map.put("feedetailsserialnumber", "交易号:"+td.opt("PAY_NUM"));
			// A TRANS_STATUS other than R, U, S, E, F or T puts no status entry in the row.
			if((""+td.opt("TRANS_STATUS")).equals("R"))
				map.put("feedetailstransstatus", "交易状态:下单失败");
			else if((""+td.opt("TRANS_STATUS")).equals("U"))
				map.put("feedetailstransstatus", "交易状态:下单未支付");
			else if((""+td.opt("TRANS_STATUS")).equals("S"))
				map.put("feedetailstransstatus", "交易状态:支付成功");
			else if((""+td.opt("TRANS_STATUS")).equals("E"))
				map.put("feedetailstransstatus", "交易状态:支付超时");
			else if((""+td.opt("TRANS_STATUS")).equals("F"))
				map.put("feedetailstransstatus", "交易状态:支付失败");
			else if((""+td.opt("TRANS_STATUS")).equals("T"))
				map.put("feedetailstransstatus", "交易状态:已退");
			
			// parse reads only the leading yyyy-MM-dd part of TRANS_DATE and ignores any trailing
			// text; if that part cannot be parsed, the current date is shown instead.
			Date dutydate = new Date();
		    SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
		    try {
				dutydate=sdf.parse(""+td.opt("TRANS_DATE"));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			map.put("feedetailstime", sdf.format(dutydate));
			// A TRANS_TYPE other than 1 or 2 leaves the state entry out of the row.
			if((""+td.opt("TRANS_TYPE")).equals("1"))
			{
				map.put("feedetailsstate", "支付");
			}else
			if((""+td.opt("TRANS_TYPE")).equals("2"))
			{
				map.put("feedetailsstate", "退费");
			}
			// Any other TRANS_SRC_TYPE gets the last label, including a missing one, which
			// concatenation turns into "null".
			if((""+td.opt("TRANS_SRC_TYPE")).equals("REG"))
				map.put("feedetailstranssrctype", "预约挂号");
			else if((""+td.opt("TRANS_SRC_TYPE")).equals("TJ"))
				map.put("feedetailstranssrctype", "预约体检");
			else if((""+td.opt("TRANS_SRC_TYPE")).equals("DZ"))
				map.put("feedetailstranssrctype", "定制服务");
			else if((""+td.opt("TRANS_SRC_TYPE")).equals("REG_TODAY"))
				map.put("feedetailstranssrctype", "今日挂号");
			else
				map.put("feedetailstranssrctype", "商城");
			
			listItem.add(map);
		}
		// The key array and the view id array pair up by position, so both must keep the same
		// order and length.
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem,
				R.layout.list_consumelsitem,
				new String[] { "feedetailsimg", "feedetailsserialnumber", "feedetailstime", "feedetailstotal", "feedetailsstate","feedetailstransstatus","feedetailstranssrctype"},
				new int[] { R.id.feedetailsimg, R.id.feedetailsserialnumber, R.id.feedetailstime, R.id.feedetailstotal,
						R.id.feedetailsstate,R.id.feedetailstransstatus,R.id.feedetailstranssrctype });

		m_recordlist.setAdapter(listItemAdapter);
	}
	
	//绑定监听器事件
	private void SetOnClickListener(int id) {
		// Only a view that exists and is clickable gets the activity as its listener, which passes
		// clicks on to EventActivity.onClick.
		View view = m_context.findViewById(id);
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}
}
