/*
 * Builds the pay-way screen for PayWayActivity from static fields that are filled before the
 * screen opens: organisation, doctor, work schedule, duty period and two fees. The constructor
 * finds the views and shows the fee text, wires click listeners back to the activity, then fills
 * the payment list. Which list entries appear depends on whether the fee total is above zero.
 * EventActivity later reads the same statics when an entry is tapped.
 */
package com.garvevo.reg.payway;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garvevo.webservice.daomain.Doctor;
import com.garvevo.webservice.daomain.DutyPeriod;
import com.garvevo.webservice.daomain.Org;
import com.garvevo.webservice.daomain.WorkSchedule;
import com.garvevo.xnclient.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class InitActivity {
	/**
	 * The sum of these two fees chooses between the free entry and the paid entries, both here and
	 * in EventActivity.onItemClick.
	 */
	public static double pyfee_hs=0,pyfee_ad=0;
	public static Org pyorg=null;
	public static Doctor pydoc=null;
	public static WorkSchedule pyworkSchedule = null;// 排班信息
	public static DutyPeriod pydutyperiod = null;//排班时间段信息
	public PayWayActivity m_context = null;
	public TextView org = null;
	public TextView doc = null;
	public TextView fee = null;
	public TextView totle = null;
	public ListView paywaylistiew = null;
	public String[] paywayarray = {"支付宝支付"};
	public int[] paywayimg = {R.drawable.pal_payimg};
	public String paywayfree = "免费支付";
	public int paywayfreeimg = R.drawable.free_payimg;
	/**
	 * Order matters: InitData finds paywaylistiew and the left menu, which InitListener and
	 * InitAdapter then use.
	 */
	public InitActivity(PayWayActivity context) {
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}
	private void InitData() {
		// 获取左侧菜单
		m_context.m_left_menu = (LinearLayout) m_context.findViewById(R.id.left_menu);
		org=(TextView) m_context.findViewById(R.id.payway_org);
		doc=(TextView) m_context.findViewById(R.id.payway_name);
		fee=(TextView) m_context.findViewById(R.id.payway_fee);
		totle=(TextView) m_context.findViewById(R.id.payway_totle);
		paywaylistiew=(ListView) m_context.findViewById(R.id.paywaylist);
		// pyorg and pydoc are dereferenced without checks, so both must be set before the activity
		// is created.
		org.setText(pyorg.getOrgName());
		doc.setText(pydoc.getStaffName()+"<"+pydoc.getLevelName()+">");
		fee.setText("挂号诊疗费:"+pyfee_hs+"元     信息服务费:"+pyfee_ad+"元");
		// The sum is concatenated as a double, so fees of 5 and 1 show as 6.0.
		totle.setText("合计:"+(pyfee_hs+pyfee_ad)+"元");
	}
	private void InitListener() {
		// 设置左侧边栏显示于隐藏动画监听器
		SetOnClickListener(R.id.left_menu_outinbutton);
		// 主页
		SetOnClickListener(R.id.left_menu_mainpage);
		// 用户登录
		SetOnClickListener(R.id.left_menu_userlogin);
		// 系统设置
		SetOnClickListener(R.id.left_menu_setting);
		// 系统消息
		SetOnClickListener(R.id.left_menu_message);
		// 挂号
		SetOnClickListener(R.id.left_menu_register);
		// 搜索
		SetOnClickListener(R.id.left_menu_search);
		SetOnClickListener(R.id.paywayback);
		SetOnClickListener(R.id.touchview);
		paywaylistiew.setOnItemClickListener(m_context);
	}
	private void InitAdapter() {
		InitPayWayAdapter();
	}
	private void InitPayWayAdapter()
	{
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// A total of zero or below gives a single free entry. Otherwise there is one entry per
		// paywayarray item, and index 1 is left out when CheckTimeMoreThanMonth returns true.
		if(pyfee_hs+pyfee_ad<=0)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("img", paywayfreeimg);
			map.put("title", paywayfree);
			listItem.add(map);
		}
		else
		{
			for(int i=0;i<paywayarray.length;i++){
				if(i==1){//排班不在当前月时不展示该支付方式
					if(CheckTimeMoreThanMonth(pyworkSchedule)){
						continue;
					}
				}
				HashMap<String, Object> map = new HashMap<String, Object>();
			  map.put("img", paywayimg[i]);
			  map.put("title", paywayarray[i]);
			  listItem.add(map);
			}
		}
		// The "img" and "title" keys bind in order to R.id.img and R.id.title in each
		// list_paywayitem row.
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context,listItem,R.layout.list_paywayitem,new String[] {"img", "title"}, new int[] {R.id.img,R.id.title});
		paywaylistiew.setAdapter(listItemAdapter);
	}
	//判断号源是否不在当前月内
	private boolean CheckTimeMoreThanMonth(WorkSchedule checkworkSchedule) {
		boolean checkreg = false;
		/*判断排班月份与当前月份是否不同 */
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date();
		// 当前日期字符串
		String systemmonth = formatter.format(curDate); 
		// 排班时间
		String temp = checkworkSchedule.getWeekDay_Date();
		// 排班月份
		String scheduletemp=temp.substring(5,7); 
		if(!scheduletemp.equals(systemmonth.substring(5, 7))){ 
			checkreg = true;
		}
		return checkreg;
	}
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		// Views that are missing from the layout or not clickable are skipped and get no handler.
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}
}
