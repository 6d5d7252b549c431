/*
 * Fetches registration-choice data through RegAction, keeps it in instance lists, and binds those
 * lists to the views of a RegisterChoose screen. The constructor looks up views and starts a
 * worker thread that fills divisions and departments. That worker then posts 2001, so the handler
 * binds the left and right lists on its own thread and closes the loading dialog. Several Update
 * methods first read a static map shared by all instances and call out only when it has no
 * non-empty entry. Each Update method fills a list, and the matching Init adapter method must
 * follow to show it. Picture and concern lookups also run on worker threads and report back
 * through messages 2000 and 2005.
 */
package com.garvevo.register.registerchoose;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.util.RegUtil;
import com.garvevo.webservice.daomain.Dep;
import com.garvevo.webservice.daomain.Doctor;
import com.garvevo.webservice.daomain.DutyPeriod;
import com.garvevo.webservice.daomain.PriceStandard;
import com.garvevo.webservice.daomain.RegConcern;
import com.garvevo.webservice.daomain.StaffType;
import com.garvevo.webservice.daomain.WorkSchedule;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载 RegisterChoose定义对象
 * 
 * 
 */
public class InitActivity {
	
	/**
	 * Division lists keyed by the organization id string; being static, a list fetched by one
	 * instance is reused by any later instance instead of being fetched again.
	 */
	public static Map<String,divisionbacklist> divisionmap= new HashMap<String,divisionbacklist>();
	/**
	 * Department lists keyed either by a division's department id or by the organization id plus
	 * "_null" for the full list of child departments.
	 */
	public static Map<String,departmentbacklist> departmentmap= new HashMap<String,departmentbacklist>();
	/**
	 * Staff type lists keyed by department id; every list stored here begins with the added "全部"
	 * entry whose id is -1.
	 */
	public static Map<String,stafftypebacklist> stafftypemap= new HashMap<String,stafftypebacklist>();
	/**
	 * Doctor lists keyed by department id and staff type id joined with "_", or by department id
	 * plus "_null" when no type filter was used; e.g. department 12 with type 3 gives "12_3", and
	 * without a type "12_null".
	 */
	public static Map<String,doctorbacklist> doctormap= new HashMap<String,doctorbacklist>();
	public static boolean IsRegSuccess = false;
	/**
	 * Set by the 2005 branch of the handler to whether the logged-in user already has a concern
	 * record for the doctor being shown.
	 */
	public boolean m_iscollect = false;
	/**
	 * Scroll positions handed to setSelection when the left list, the doctor name list and the
	 * time list are rebound, so the earlier row comes back into view.
	 */
	public int leftlist_select = 0;
	public int doctorlist_select = 0;
	public int timelist_select = 0;
	
	/**
	 * 科室专家列表状态 0:科室 1 :专家 2:时间
	 */ 
	public int iliststate = 1;
	/**
	 * 所选科室索引
	 */ 
	public int iselectdepartmentindex = -1;
	/**
	 * 所选专家类型索引
	 */ 
	public int iselectstafftypeindex = -1;
	/**
	 * 所选时间索引
	 */ 
	public int iselecttimeindex = -1;
	/**
	 * 所选专家索引
	 */ 
	public int iselectdoctorindex = -1;
	/**
	 * 以时间进行预约时的专家索引
	 */ 
	public int iselectdoctorfortimeindex = -1;
	/**
	 * 以科室-专家进行预约所选时间段索引
	 */ 
	public int iselectworkscheduleindex = -1;
	/**
	 * 预约专家方式 0：默认 1：切换专家
	 */ 
	public int idoctorselectmode = -1;
	
	/**
	 * 渐变显示动画
	 */ 
	public Animation m_fade_in = null;
	/**
	 * 专家图片
	 */
	public Bitmap doc_pic = null;
	/**
	 * 专家分类显示控件
	 */
	public Gallery m_doctorclassifyshow = null;
	
	/**
	 * 专家图片显示
	 */
	public ImageView regchoosedoctorimg = null;
	
	/**
	 * 主界面-科室部分控件列表
	 */
	public ListView m_leftlist = null;
	/**
	 * 主界面-专家部分控件列表
	 */
	public ListView m_rightlist = null;
	/**
	 * 主界面-专家名称列表
	 */
	public ListView m_doctornamelist = null;
	/**
	 * 时间列表
	 */
	public ListView m_workschedulelist = null;
	/**
	 * 日期下的星期列表
	 */
	public ListView m_workschedulefsperiodlist = null;
	/**
	 * 日期下的时间点列表
	 */
	public GridView m_workschedulefspointlist = null;
	/**
	 * 专家所属时间段列表
	 */
	public ListView m_workschedulefsperiodlistfortime = null;
	/**
	 * 专家所属时间段所属时间点
	 */
	public GridView m_workschedulefspointlistfortime = null;
	/**
	 *以时间预约时间点列表
	 */
	public ListView m_timelistview = null;
	/**
	 *以时间预约时时间点所属专家列表
	 */
	public ListView m_doctorlistview = null;
	/**
	 *以科室专家预约时专家列表
	 */
	public ListView m_timelistdoctor = null;
	/**
	 * 加载布局
	 */
	public LinearLayout m_loading = null;
	/**
	 * 初始化科室信息
	 */
	public List<Dep> m_division = null;
	/**
	 * 初始化科室信息
	 */
	public List<Dep> m_department = null;
	/**
	 * 初始化专家类型信息
	 */
	public List<StaffType> m_stafftype = null;
	/**
	 * 初始化专家信息（根据科室和类型）
	 */
	public List<Doctor> m_doctor = null;
	
	/**
	 * 初始化专家信息（根据时间）
	 */
	public List<Doctor> m_doctorfortime = null;
	/**
	 * 初始化坐诊时间
	 */
	public List<WorkSchedule> m_workschedule = null;
	/**
	 * 初始化坐诊时间段
	 */
	public List<DutyPeriod> m_dutyperiod = null;
	
	/**
	 * 初始化坐诊时间段(备份)
	 */
	public List<DutyPeriod> m_dutyperiodback = null;
	
	/**
	 * 初始化坐诊时间段(根据时间)
	 */
	public List<DutyPeriod> m_dutyperiodfortime = null;
	
	/**
	 * 初始化坐诊时间段(根据时间备份)
	 */
	public List<DutyPeriod> m_dutyperiodfortimeback = null;
	
	/**
	 * 初始化可预约的时间点
	 */
	public List<DutyPeriod> m_dutypoint = null;
	
	/**
	 * 初始化可预约的时间点(根据时间)
	 */
	public List<DutyPeriod> m_dutypointfortime = null;
	/**
	 * 初始化时间列表
	 */
	public List<String> m_timeList = null;
	/**
	 * 按时间分组专家
	 */
	public Map<String, List<Doctor>> doctorInfo = new HashMap<String, List<Doctor>>();
	
	/**
	 * 主Activity
	 */
	public RegisterChoose m_context = null;
	
	/**
	 * 点击专家名称展开科室信息
	 */
	public String m_choosedepartment = null;
	
	/**
	 * 专家分类适配器
	 */
	public TextAdapter m_textadapter = null;
	
	public InitActivity(RegisterChoose context)
	{
		m_context = context;
		// Order matters here: InitData looks up the classify gallery that InitListener then wires
		// to the activity. The handler field is assigned before this body runs, so the worker
		// thread started in InitData can already post to it.
		InitData();
		InitListener();
		InitAdapter();
	}
 
	
	/**
	 * 初始化数据
	 * 
	 */
	private void InitData()
	{
		m_context.m_left_menu = (LinearLayout) m_context.findViewById(R.id.left_menu);
		m_context.m_top_menu = (RelativeLayout) m_context.findViewById(R.id.regchoosetopmenulayout);
		// Lists start empty rather than null, so later size checks and clear calls work before any
		// fetch. m_timeList and m_doctorfortime stay null until UpdateTime and UpdateDoctorList
		// assign them.
		m_division = new ArrayList<Dep>();
		m_department = new ArrayList<Dep>();
		m_stafftype = new ArrayList<StaffType>();
		m_doctor = new ArrayList<Doctor>();
		m_workschedule = new ArrayList<WorkSchedule>();
		m_dutyperiod = new ArrayList<DutyPeriod>();
		m_dutyperiodback = new ArrayList<DutyPeriod>();
		m_dutyperiodfortime = new ArrayList<DutyPeriod>();
		m_dutyperiodfortimeback = new ArrayList<DutyPeriod>();
		m_dutypoint = new ArrayList<DutyPeriod>();
		m_dutypointfortime = new ArrayList<DutyPeriod>();
		m_textadapter = new TextAdapter(m_context);
		m_choosedepartment = "";
		m_doctorclassifyshow = (Gallery)m_context.findViewById(R.id.regchoosedoctorclassify);
		// With this off, the gallery reports a selection only where a fling comes to rest, not for
		// every item it passes while flinging.
		m_doctorclassifyshow.setCallbackDuringFling(false);
		m_workschedulefspointlist = (GridView)m_context.findViewById(R.id.regchoosefspointtimelist);
		m_workschedulefsperiodlistfortime = (ListView)m_context.findViewById(R.id.regchoosetimefsperiodlistdoctor); 
		m_workschedulefspointlistfortime = (GridView)m_context.findViewById(R.id.regchoosefspointtimefristlist);

		// The dialog is shown before the worker starts and is dismissed by the 2001 branch of the
		// handler.
		m_context.m_dataloaddialog.show();
		new Thread(){
			public void run() {
				// Both loads run in sequence on this worker because either may make a blocking
				// remote call. 2001 is sent after both, even when a fetch returned null and its
				// list stayed empty.
				UpdateDivision();
				UpdateDepartmentAll();					
				handler.sendEmptyMessage(2001);
			};
		}.start();
		
	}
	
	/**
	 * listview数据适配器
	 * 
	 */
	private void InitAdapter()
	{

	}
	
	/**
	 * activity监听器
	 * 
	 */
	private void InitListener()
	{
		// Each id gets the activity as its click listener only when the view exists and is
		// clickable at this point; see SetOnClickListener.
		this.SetOnClickListener(R.id.left_menu_mainpage);
		this.SetOnClickListener(R.id.left_menu_userlogin);
		this.SetOnClickListener(R.id.left_menu_setting);
		this.SetOnClickListener(R.id.left_menu_outinbutton);
		this.SetOnClickListener(R.id.left_menu_message);
		this.SetOnClickListener(R.id.left_menu_register);
		this.SetOnClickListener(R.id.left_menu_search);
		this.SetOnClickListener(R.id.regchooseback);
		this.SetOnClickListener(R.id.regchoosesearchicon);
		this.SetOnClickListener(R.id.regchoosedoctorpreferentiallayout);
		this.SetOnClickListener(R.id.regchooseseetimelayout);
		this.SetOnClickListener(R.id.regchooseintobacklayout);
		this.SetOnClickListener(R.id.regchoosetopmenuback);
		this.SetOnClickListener(R.id.regchoosetopmenusearch);
		this.SetOnClickListener(R.id.regchooseintolayout);
		this.SetOnClickListener(R.id.regchoosedoctorcollection);
		this.SetOnClickListener(R.id.regchoosedoctorimg);
		this.SetOnClickListener(R.id.touchview);
		
		// Every list and grid wired here reports item clicks to the activity itself, so that one
		// callback receives clicks from all of them.
		m_leftlist = (ListView)m_context.findViewById(R.id.leftlist);
		m_leftlist.setOnItemClickListener(m_context);
		m_rightlist = (ListView)m_context.findViewById(R.id.rightlist);
		m_rightlist.setOnItemClickListener(m_context);
		m_doctornamelist = (ListView)m_context.findViewById(R.id.regchoosedoctorlist);
		m_doctornamelist.setOnItemClickListener(m_context);
		m_doctorclassifyshow.setOnItemClickListener(m_context);
		// Gallery selections also go to the activity, and with fling callbacks off they arrive
		// only for the item where a fling settles.
		m_doctorclassifyshow.setOnItemSelectedListener(m_context);
		m_workschedulelist = (ListView)m_context.findViewById(R.id.regchoosetimelist);
		m_workschedulelist.setOnItemClickListener(m_context);
		
		m_workschedulefsperiodlist = (ListView)m_context.findViewById(R.id.regchoosefsperiodtimelist); 
		m_workschedulefsperiodlist.setOnItemClickListener(m_context);
		m_workschedulefspointlist = (GridView)m_context.findViewById(R.id.regchoosefspointtimelist);
		m_workschedulefspointlist.setOnItemClickListener(m_context);
		m_workschedulefspointlistfortime = (GridView)m_context.findViewById(R.id.regchoosefspointtimefristlist);
		m_workschedulefspointlistfortime.setOnItemClickListener(m_context);
		
		//切换时间点列表
		m_timelistview = (ListView)m_context.findViewById(R.id.regchoosetimelistview);
		m_timelistview.setOnItemClickListener(m_context);
		m_workschedulefsperiodlistfortime = (ListView)m_context.findViewById(R.id.regchoosetimefsperiodlistdoctor); 
		m_workschedulefsperiodlistfortime.setOnItemClickListener(m_context);
		m_timelistdoctor = (ListView)m_context.findViewById(R.id.regchoosetimelistdoctor);
		m_timelistdoctor.setOnItemClickListener(m_context);
	}
	
	
	/**
	 * 时间列表数据适配器
	 * 
	 */
	public void InitDoctorScheduleViewAdapter()
	{
		m_workschedulelist = (ListView)m_context.findViewById(R.id.regchoosetimelist);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// Each schedule yields a label of date, weekday name and period name separated by spaces.
		// It ends in "余N号" with the remaining count, e.g. "余5号" for 5 left, or "无限制" when either
		// the total or the remaining count is null.
		for (int i = 0; i < m_workschedule.size(); i++) {
			String sschedule = "";
			sschedule = sschedule + m_workschedule.get(i).getWeekDay_Date() + " ";
			sschedule = sschedule + m_workschedule.get(i).getWeekDay_Name() + " ";
			sschedule = sschedule + m_workschedule.get(i).getPeriod_Name() + " ";
			if (m_workschedule.get(i).getReg_Number() == null
					|| m_workschedule.get(i).getReg_Num_Remain() == null) {
				sschedule = sschedule + "无限制";
			} else {
				sschedule = sschedule + "余" + m_workschedule.get(i).getReg_Num_Remain().toString() + "号";
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("WorkSchedule", sschedule);
			listItem.add(map);
		}
		ScheduleListAdapter listItemAdapter = new ScheduleListAdapter(m_context);
		m_workschedulelist.setAdapter(listItemAdapter);
	}
	
	/**
	 * 初始化上下午按钮信息
	 * 
	 */
	public void InitDoctorFsperiodViewAdapter()
	{
		m_workschedulefsperiodlist = (ListView)m_context.findViewById(R.id.regchoosefsperiodtimelist);
		// An empty period list hides the view instead of binding an empty adapter; a non-empty one
		// also makes it visible again after an earlier hide.
		if (m_dutyperiod.size() > 0)
		{
			// The adapter receives both the deduplicated rows and the full list that
			// UpdateDutyPeriod keeps beside them.
			DutyPeriodAdapter dpa = new DutyPeriodAdapter(m_context, m_dutyperiod, m_dutyperiodback);
			m_workschedulefsperiodlist.setAdapter(dpa);
			m_workschedulefsperiodlist.setVisibility(View.VISIBLE);
		}
		else
		{
			m_workschedulefsperiodlist.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化上下午时间点信息
	 * 
	 */
	public void InitDoctorFspointViewAdapter()
	{
		m_workschedulefspointlist = (GridView)m_context.findViewById(R.id.regchoosefspointtimelist);
		// Points come from UpdateDutyPoint, which has already dropped status "R"; with none left
		// the grid is hidden.
		if (m_dutypoint.size() > 0)
		{
			DutyPointAdapter dpa = new DutyPointAdapter(m_context, m_dutypoint);
			m_workschedulefspointlist.setAdapter(dpa);
			m_workschedulefspointlist.setVisibility(View.VISIBLE);
		}
		else
		{
			m_workschedulefspointlist.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化以时间点预约时点信息
	 * 
	 */
	public void InitDoctorFspointForTimeViewAdapter()
	{
		m_workschedulefspointlistfortime = (GridView)m_context.findViewById(R.id.regchoosefspointtimefristlist);
		if (m_dutypointfortime.size() > 0)
		{
			// Same rule as the department-based grid, but fed from m_dutypointfortime filled by
			// UpdateDutyPointForTime.
			DutyPointAdapter dpa = new DutyPointAdapter(m_context, m_dutypointfortime);
			m_workschedulefspointlistfortime.setAdapter(dpa);
			m_workschedulefspointlistfortime.setVisibility(View.VISIBLE);
		}
		else
		{
			m_workschedulefspointlistfortime.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 初始化以时间预约时上下午信息
	 * 
	 */
	public void InitDoctorFsperiodForTimeViewAdapter()
	{
		m_workschedulefsperiodlistfortime = (ListView)m_context.findViewById(R.id.regchoosetimefsperiodlistdoctor); 
		if (m_dutyperiodfortime.size() > 0)
		{
			// Pairs the deduplicated time-based periods with their full backup list, as the
			// department-based period list does.
			DutyPeriodAdapter dpa = new DutyPeriodAdapter(m_context, m_dutyperiodfortime, m_dutyperiodfortimeback);
			m_workschedulefsperiodlistfortime.setAdapter(dpa);
			m_workschedulefsperiodlistfortime.setVisibility(View.VISIBLE);
		}
		else
		{
			m_workschedulefsperiodlistfortime.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 初始化专家名称列表
	 * 
	 */
	public void InitDoctorNameListViewAdapter()
	{
		m_doctornamelist = (ListView)m_context.findViewById(R.id.regchoosedoctorlist);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < m_doctor.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("DoctorName", m_doctor.get(i).getStaffName());
			listItem.add(map);
		}
		DoctorListAdapter listItemAdapter = new DoctorListAdapter(m_context);
		m_doctornamelist.setAdapter(listItemAdapter);
		// Single choice mode plus setSelection keeps the earlier doctor row in view after the list
		// is rebound.
		m_doctornamelist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_doctornamelist.setSelection(doctorlist_select);
	}

	/**
	 * 初始化专家分类列表
	 * 
	 */
	public void InitGalleryAdapter()
	{
		// m_textadapter is created once in InitData, so each call rebinds that same adapter
		// instance.
		m_doctorclassifyshow.setAdapter(m_textadapter);
	}
	
	/**
	 * 初始化科室信息
	 * 
	 */
	public void InitRightListViewAdapter(int liststate)
	{
		m_rightlist = (ListView)m_context.findViewById(R.id.rightlist);
		// Only state 1 is handled; any other value leaves the current adapter in place.
		switch (liststate)
		{
		case 1:
			ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < m_department.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// SimpleAdapter fills a TextView from the bound value's toString(), so Dep's
				// toString() decides the row text.
				map.put("RItemTitle", (Dep)m_department.get(i));
				listItem.add(map);
			}
			SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem,
					R.layout.list_rlistitemwithimage, new String[] {
							"RItemTitle" }, new int[] { R.id.RItemTitle });
			m_rightlist.setAdapter(listItemAdapter);
			break;
		}
	}

	/**
	 * 初始化号源分类信息
	 * 
	 */
	public void InitLeftListViewAdapter(int liststate)
	{
		m_leftlist = (ListView)m_context.findViewById(R.id.leftlist);
		// As with the right list, only state 1 rebinds; other values change nothing.
		switch (liststate)
		{
		case 1:
			LeftListAdapter listItemAdapter = new LeftListAdapter(m_context);
			m_leftlist.setAdapter(listItemAdapter);
			m_leftlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			m_leftlist.setSelection(leftlist_select);
			break;
		}
	}
	
	/**
	 * 初始化切换时间点信息
	 * 
	 */
	public void InitTimeAdapter()
	{		
		m_timelistview = (ListView)m_context.findViewById(R.id.regchoosetimelistview);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// Rows follow m_timeList order as sorted by UpdateTime; m_timeList is null until
		// UpdateTime has run, so it must run first.
		for (int i = 0; i < m_timeList.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("Time", m_timeList.get(i));
			listItem.add(map);
		}
		TimeListAdapter listItemAdapter = new TimeListAdapter(m_context);
		m_timelistview.setAdapter(listItemAdapter);
		m_timelistview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_timelistview.setSelection(timelist_select);
		
	}
	
	/**
	 * Builds one row per doctor available at the schedule title timestr, showing fees, department,
	 * name, level and remaining numbers. iselectdepartmentindex must point into m_department, and
	 * each doctor's fee list must be non-null.
	 */
	public void InitTimeForDoctorAdapter(List<Doctor> ldoctor,String timestr)
	{
		m_doctorlistview = (ListView)m_context.findViewById(R.id.regchoosetimelistdoctor);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		
		for (int i = 0; i < ldoctor.size(); i++) {
			Doctor doc = ldoctor.get(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			double hs_price = 0L;
			double ad_price = 0L;
			// Fees with IsSystem "Y" add to the information service fee and all others to the
			// registration fee. E.g. amounts 10 (not Y) and 2 (Y) print as "挂号诊疗费:10.0元" and
			// "信息服务费:2.0元", since doubles print with a decimal.
			for (PriceStandard ps : doc.getFeeList()) {
				if("Y".equals(ps.getIsSystem())){
					ad_price += ps.getPriceAmount();
				}else{
					hs_price += ps.getPriceAmount();
				}
			}
			double fee_hs = hs_price;
			double fee_ad = ad_price;
			map.put("feecontent", "挂号诊疗费:" + fee_hs + "元   \n" + "信息服务费:" + fee_ad + "元");
			map.put("departmentcontent", ((Dep)m_department.get(iselectdepartmentindex)).getDepName());
			map.put("doctorname", ldoctor.get(i).getStaffName());
			map.put("doctortype", ldoctor.get(i).getLevelName());
			
			String sschedule = "";
			List<WorkSchedule> wsList = doc.getDateList();
			// Stores the last schedule whose title equals timestr as the doctor's chosen schedule;
			// the remaining count below is read from it.
			for (WorkSchedule w : wsList) {
				if(timestr.equals(w.getTitle())){
					doc.setChooseWS(w);
				}
			}
			// Same rule as the schedule list: a null total or null remaining count shows "无限制",
			// otherwise "余N号".
			if (doc.getChooseWS().getReg_Number() == null
					|| doc.getChooseWS().getReg_Num_Remain() == null) {
				sschedule = sschedule + "无限制";
			} else {
				sschedule = sschedule + "余" + doc.getChooseWS().getReg_Num_Remain().toString() + "号";
			}
			map.put("server", sschedule);
			listItem.add(map);
		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem,
				R.layout.list_timelistdoctormsg, new String[] {"departmentcontent", "feecontent", "doctorname", "doctortype", "server"
		}, new int[] {R.id.departmentcontent, R.id.feecontent, R.id.doctorname, R.id.doctortype, R.id.server});
		m_doctorlistview.setAdapter(listItemAdapter);
		
	}

	/**
	 * 上下午时间列表数据
	 * 
	 */
	public void UpdateDutyPeriod(String dutyId)
	{
		HashMap param=new HashMap();
		// The same getDutyPeriod call feeds four methods, which differ only in which lists they
		// fill and how they filter the result.
		param.put("method","getDutyPeriod");
		param.put("dutyId",dutyId);
		
		Map<String, Object> resultMap=RegAction.callMethod(param);
		
		if (resultMap != null)
		{
			List<DutyPeriod> ldutyperiod = (List<DutyPeriod>) resultMap.get("result");
			ApplicationConfig.SystemOutLog("ldutyperiod", ldutyperiod);
			// Both lists are emptied first, so a null result list leaves nothing to show. A null
			// result map skips this block and leaves the old lists untouched.
			m_dutyperiod.clear();
			m_dutyperiodback.clear();
			if (ldutyperiod != null)
			{
				// The full server list becomes the backup, and a copy is deduplicated because
				// removeDuplicate removes from the list it is given. Without the copy, the backup
				// would lose its repeated start times too.
				m_dutyperiodback = ldutyperiod;
				List<DutyPeriod> dutyperiodtemp = new ArrayList<DutyPeriod>();
				dutyperiodtemp.addAll(ldutyperiod);
				m_dutyperiod = removeDuplicate(dutyperiodtemp);
			}
		}
	}
	
	/**
     * 周信息 (按照时间进行预约号源)
     * 
     */
	public void UpdateDutyPeriodForTime(String dutyId)
	{
		HashMap param=new HashMap();
		param.put("method","getDutyPeriod");
		param.put("dutyId",dutyId);
		
		Map<String, Object> resultMap=RegAction.callMethod(param);
		
		if (resultMap != null)
		{
			List<DutyPeriod> ldutyperiodfortime = (List<DutyPeriod>) resultMap.get("result");
			ApplicationConfig.SystemOutLog("ldutyperiodfortime", ldutyperiodfortime);
			m_dutyperiodfortime.clear();
			m_dutyperiodfortimeback.clear();
			if (ldutyperiodfortime != null)
			{
				// Same split as UpdateDutyPeriod: full list kept as backup, deduplicated copy
				// shown.
				m_dutyperiodfortimeback = ldutyperiodfortime;
				List<DutyPeriod> dutyperiodfortime = new ArrayList<DutyPeriod>();
				dutyperiodfortime.addAll(ldutyperiodfortime);
				m_dutyperiodfortime = removeDuplicate(dutyperiodfortime);
			}
		}
	}
	
	/**
	 * 初始化可预约时间点信息
	 * 
	 */
	public void UpdateDutyPoint(String dutyId)
	{
		HashMap param=new HashMap();
		param.put("method","getDutyPeriod");
		param.put("dutyId",dutyId);
		
		Map<String, Object> resultMap=RegAction.callMethod(param);
		
		if (resultMap != null)
		{
			List<DutyPeriod> ldutypoint = (List<DutyPeriod>) resultMap.get("result");
			ApplicationConfig.SystemOutLog("ldutypoint", ldutypoint);
			m_dutypoint.clear();
			if (ldutypoint != null)
			{
				for (int i = 0; i < ldutypoint.size(); i++)
				{
					// Slots with status "R" are dropped; e.g. statuses C, R, C leave two points.
					// getStatus must not return null here.
					if (!ldutypoint.get(i).getStatus().equals("R"))
					{
						m_dutypoint.add(ldutypoint.get(i));
					}
				}
			}
		}
	}
	
	/**
	 * 初始化可预约时间点信息
	 * 
	 */
	public void UpdateDutyPointForTime(String dutyId)
	{
		HashMap param=new HashMap();
		param.put("method","getDutyPeriod");
		param.put("dutyId",dutyId);
		
		Map<String, Object> resultMap=RegAction.callMethod(param);
		
		if (resultMap != null)
		{
			List<DutyPeriod> ldutypointfortime = (List<DutyPeriod>) resultMap.get("result");
			ApplicationConfig.SystemOutLog("ldutypointfortime", ldutypointfortime);
			m_dutypointfortime.clear();
			if (ldutypointfortime != null)
			{
				for (int i = 0; i < ldutypointfortime.size(); i++)
				{
					// Same "R" filter as UpdateDutyPoint, feeding the time-based grid.
					if (!ldutypointfortime.get(i).getStatus().equals("R"))
					{
						m_dutypointfortime.add(ldutypointfortime.get(i));
					}
				}
			}
		}
	}
	
	/**
	 * 时间列表数据
	 * 
	 */
	public void UpdateWorkSchedule(int doctorid)
	{
		List<WorkSchedule> lworkschedule = null;
		// When this check fails the method returns before clearing, so the previous doctor's
		// schedule stays in m_workschedule.
		if(m_doctor.size() > 0 && doctorid <= m_doctor.size() && m_doctor.get(doctorid) != null)
		{
			lworkschedule = m_doctor.get(doctorid).getDateList();	
		}
		else
		{
			return;
		}
		
		m_workschedule.clear();
		if (lworkschedule != null)
		{
			for (int i = 0; i < lworkschedule.size(); i++)
			{
				m_workschedule.add(lworkschedule.get(i));
			}
		}
	}

	
	/**
	 * 获取当前选中医生的信息
	 * 
	 */
	public void UpdateDoctorMessage(final int doctorid)
	{
		// The view is looked up on the calling thread, before the worker starts, so the 2000
		// branch can set the bitmap on it later.
		regchoosedoctorimg = (ImageView)m_context.findViewById(R.id.regchoosedoctorimg);
		try {
			new Thread()
			{
				public void run() {
					try {
						// The picture is the bundled default when the doctor has no icon.
						// Otherwise it is read from /sdcard/updateXN/docpic when a file named by
						// the staff id exists, or fetched from the server and then saved there for
						// the next lookup.
						if (m_doctor.get(doctorid).getStaffIcon() == null)
						{
							doc_pic = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.defaultdoctorimg);
						}
						else
						{
							//判断本地sd卡中是否已经存在该图片
							if(m_context.CheckDocIsExist(m_doctor.get(doctorid).getStaffId().toString()))
							{
								//如果存在,直接从存储卡中取出
								doc_pic = m_context.GetPicFromFolder("/sdcard/updateXN/docpic",m_doctor.get(doctorid).getStaffId().toString());
							}
							else
							{
								//如果不存在,从服务器端获取在进行存储
								doc_pic = RegUtil.getDocPic(m_doctor.get(doctorid).getStaffIcon());
							    m_context.SavePicToFolder(doc_pic, m_doctor.get(doctorid).getStaffId().toString(),"/sdcard/updateXN/docpic");
							}
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}				
					// Views are touched only on the handler's thread, so the worker posts 2000
					// instead of setting the bitmap itself.
					handler.sendEmptyMessage(2000);
				}
				
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Everything from here on runs on the calling thread, except the concern lookup, which
		// runs on a worker thread of its own and is shown when 2005 arrives.
		TextView regchoosedepartmentcontent = (TextView)m_context.findViewById(R.id.regchoosedepartmentcontent);
		if(m_doctor.size() > 0 && doctorid <= m_doctor.size() && m_doctor.get(doctorid) != null)
		{
			// A null office name clears the text, so the previous doctor's department is not left
			// on screen.
			if (m_doctor.get(doctorid).getOfficeName() == null)
			{
				regchoosedepartmentcontent.setText("");
			}
			else
			{
				regchoosedepartmentcontent.setText(m_doctor.get(doctorid).getOfficeName().toString());
			}
		}
		
		TextView regchooselevelcontent = (TextView)m_context.findViewById(R.id.regchooselevelcontent);
		if(m_doctor.size() > 0 && doctorid <= m_doctor.size() && m_doctor.get(doctorid) != null)
		{
			if (m_doctor.get(doctorid).getLevelName() == null)
			{
				regchooselevelcontent.setText("");
			}
			else
			{
				regchooselevelcontent.setText(m_doctor.get(doctorid).getLevelName().toString());
			}
		}
		
		if(m_doctor.size() > 0 && doctorid <= m_doctor.size() && m_doctor.get(doctorid) != null)
		{
			TextView regchoosetariffcontent = (TextView)m_context.findViewById(R.id.regchoosetariffcontent);
			double hs_price = 0L;
			double ad_price = 0L;
			// The tariff text is replaced only when the doctor has a fee list; otherwise the
			// previous text stays. Fees split by IsSystem exactly as in InitTimeForDoctorAdapter.
			if(m_doctor.get(doctorid).getFeeList() != null){
				for (PriceStandard ps : m_doctor.get(doctorid).getFeeList()) {
					if("Y".equals(ps.getIsSystem())){
						ad_price += ps.getPriceAmount();
					}else{
						hs_price += ps.getPriceAmount();
					}
				}
				double fee_hs = hs_price;
				double fee_ad = ad_price;
				regchoosetariffcontent.setText("挂号诊疗费:" + fee_hs + "元 " + "\n" + "信息服务费:" + fee_ad + "元");
			}
		}
		
		if(m_doctor.size() > 0 && doctorid <= m_doctor.size() && m_doctor.get(doctorid) != null)
		{
			//收藏
			// The collect icon and m_iscollect stay unchanged when no user is logged in, either id
			// is null, or the call returns null.
			if(ApplicationConfig.loginUser != null)
			{
				BigDecimal staffId = m_doctor.get(doctorid).getStaffId();
				BigDecimal loginUserId = ApplicationConfig.loginUser.getUserId();
				if(staffId != null && loginUserId != null)
				{
					// parm is final so the worker thread can read it. The remote call runs off the
					// calling thread, and its result map, possibly null, travels to the handler in
					// msg.obj.
					final Map<String, Object> parm=new HashMap<String, Object>();
					parm.put("method","getRegConcern");
					parm.put("userId",loginUserId);
					parm.put("staffId",staffId);
					new Thread()
					{
						public void run() {
							Map<String, Object> resultMap=RegAction.callMethod(parm);
							handler.sendMessage(handler.obtainMessage(2005, resultMap));
						}
					}.start();
				}
				
			}
		}
	}

	/**
	 * 选中时间后更新专家信息
	 * 
	 */
	public void UpdateDoctorList(int position)
	{
		// position indexes m_timeList, and doctorInfo must have been filled by UpdateTime from the
		// same doctors; otherwise the lookup yields null.
		if(m_context.m_initactivity.m_timeList.size() > 0 && position <= m_context.m_initactivity.m_timeList.size()
				&& m_context.m_initactivity.m_timeList.get(position) != null)
		{
			String timestr = m_context.m_initactivity.m_timeList.get(position);
			m_doctorfortime = doctorInfo.get(timestr);
			InitTimeForDoctorAdapter(m_doctorfortime, timestr);
		}
	}
	
	/**
	 * 初始化医生信息(根据科室查找全部)
	 * 
	 */
	public void UpdateDoctorAll(int departmentid)
	{
		
		// Calls the server with an empty staff type and does not read doctormap; it only stores
		// the result, under the department id plus "_null".
		List<Doctor> ldoctor = RegAction.getDoctorList(m_department.get(departmentid).getDepId().toString(), "", "garvevo");	
		m_doctor.clear();
		// m_doctor is cleared before the null check, so a null result leaves it empty and stores
		// nothing in the map.
		if (ldoctor != null)
		{
			for (int i = 0; i < ldoctor.size(); i++)
			{
				m_doctor.add(ldoctor.get(i));
			}
			doctorbacklist doctorback = new doctorbacklist();
			doctorback.doctorbl = ldoctor;
			doctorback.doctorcreatetime = new Date(); 
			doctormap.put(m_department.get(departmentid).getDepId().toString()+"_null",doctorback);
		}
	}
	
	/**
	 * 按出诊时间分组专家，并生成排序后的时间列表
	 * 
	 */
	public void UpdateTime(){
		// Rebuilds the grouping from scratch. A doctor is added under the title of every schedule,
		// once per schedule, so two schedules with the same title list that doctor twice under it.
		doctorInfo.clear();
		for (Doctor doc : m_doctor) {
			List<WorkSchedule> wslist = doc.getDateList();
			for (WorkSchedule ws : wslist) {
				String timeStr = ws.getTitle();
				if( doctorInfo.keySet().contains(timeStr)){
					doctorInfo.get(timeStr).add(doc);
				}else{
					List<Doctor> docList = new ArrayList<Doctor>();
					docList.add(doc);
					doctorInfo.put(timeStr, docList);
				}
			}
		}
		
		//时间排序
		m_timeList = new ArrayList<String>(doctorInfo.keySet());
		// Titles sort as plain strings, e.g. "B", "A", "C" become "A", "B", "C". Each call
		// replaces m_timeList with a new list.
		Collections.sort(m_timeList);
	}

	/**
	 * 初始化医生信息
	 * 
	 */
	public void UpdateDoctor(int departmentid,int stafftypeid) 
	{
		
		// Both indexes must be valid; the result is stored under the key depId_stafftypeId, which
		// is the same key MapHasDoctorForStaffType builds.
		List<Doctor> ldoctor = RegAction.getDoctorList(m_department.get(departmentid).getDepId().toString(), m_stafftype.get(stafftypeid).getStaffTypeId().toString(), "garvevo");	
		m_doctor.clear();
		if (ldoctor != null)
		{
			for (int i = 0; i < ldoctor.size(); i++)
			{
				m_doctor.add(ldoctor.get(i));
			}
			doctorbacklist doctorback = new doctorbacklist();
			doctorback.doctorbl = ldoctor;
			doctorback.doctorcreatetime = new Date();
			doctormap.put(m_department.get(departmentid).getDepId().toString()+"_"+m_stafftype.get(stafftypeid).getStaffTypeId().toString(), doctorback);
		}
	}
	
	/**
	 * 初始化专家类型信息
	 * 
	 */
	public void UpdateStaffType(int departmentid) {
		if(MapHasStafftype(m_department.get(departmentid).getDepId().toString())){
			m_stafftype.clear();
			// Cached entries are copied into m_stafftype in stored order, "全部" first.
			for(int i=0;i<stafftypemap.get(m_department.get(departmentid).getDepId().toString()).stafftypebl.size();i++)
			{
				m_stafftype.add(stafftypemap.get(m_department.get(departmentid).getDepId().toString()).stafftypebl.get(i));
			}
		}
		else
		{
			List<StaffType> lstafftype = RegAction.getTypeByDepId(m_department.get(departmentid).getDepId().toString());
			List<StaffType> backstafftype = new ArrayList<StaffType>();
			m_stafftype.clear();
			if (lstafftype != null) 
			{
				// The "全部" entry with id -1 goes first in both the shown list and the cached list,
				// so the cache path later yields the same order. A null fetch leaves m_stafftype
				// empty and caches nothing.
				StaffType alltype = new StaffType();
				alltype.setStaffTypeName("全部");
				alltype.setStaffTypeId(new BigDecimal(-1));
				backstafftype.add(alltype);
				m_stafftype.add(alltype);
				for (int i = 0; i < lstafftype.size(); i++) 
				{
					backstafftype.add(lstafftype.get(i));
					m_stafftype.add(lstafftype.get(i));
				}
				stafftypebacklist stafftypeback = new stafftypebacklist();
				stafftypeback.stafftypebl = backstafftype;
				stafftypeback.stafftypecreatetime = new Date();
				stafftypemap.put(m_department.get(departmentid).getDepId().toString(), stafftypeback);
			}
		}
	}

	/**
	 * 初始化科室信息（所有上级科室均包含所有子科室）
	 * 
	 */
	public void UpdateDepartmentAll() {
		
		// The "_null" suffix keeps this full-list entry apart from per-division entries in the
		// same map, which use bare department ids.
		if(MapHasDepartment(RegClientMain.xnorg.getOrgId().toString()+"_null"))
		{
			m_department.clear();
		    for(int i=0;i<departmentmap.get(RegClientMain.xnorg.getOrgId().toString()+"_null").departmentbl.size();i++)
		    {
			   m_department.add(departmentmap.get(RegClientMain.xnorg.getOrgId().toString()+"_null").departmentbl.get(i));
		    }
		}
		else
		{
			List<Dep> ldepartment = null;
			// A thrown fetch leaves ldepartment null, so m_department ends empty and nothing is
			// cached, letting a later call try the server again.
			try {
				ldepartment = RegAction.getChildDepByOrgId(RegClientMain.xnorg.getOrgId().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			m_department.clear();
			if (ldepartment != null) 
			{
				for (int i = 0; i < ldepartment.size(); i++) 
				{
					m_department.add(ldepartment.get(i));
				}
				departmentbacklist departmentback = new departmentbacklist();
				departmentback.departmentbl = ldepartment;
				departmentback.departmentcreatetime = new Date();
				departmentmap.put(RegClientMain.xnorg.getOrgId().toString()+"_null", departmentback);
			}
		}
	}
	
	
	/**
	 * 初始化科室信息
	 * 
	 */
	public void UpdateDepartment(int divisionid) {
		// Departments of a division are cached under that division's department id; the "全部"
		// division has id -1, so its entry is keyed "-1".
		if(MapHasDepartment(m_division.get(divisionid).getDepId().toString()))
		{
			m_department.clear();
		    for(int i=0;i<departmentmap.get(m_division.get(divisionid).getDepId().toString()).departmentbl.size();i++)
		    {
			   m_department.add(departmentmap.get(m_division.get(divisionid).getDepId().toString()).departmentbl.get(i));
		    }
		}
		else
		{
			List<Dep> ldepartment = RegAction
			.getDepByParentId(m_division.get(divisionid).getDepId().toString());
			m_department.clear();
			if (ldepartment != null) 
			{
				for (int i = 0; i < ldepartment.size(); i++) 
				{
					m_department.add(ldepartment.get(i));
				}
				departmentbacklist departmentback = new departmentbacklist();
				departmentback.departmentbl = ldepartment;
				departmentback.departmentcreatetime = new Date();
				departmentmap.put(m_division.get(divisionid).getDepId().toString(), departmentback);
			}
		}
	}

	
	/**
	 * 初始化科室大类信息
	 * 
	 */
	public void UpdateDivision() {
		if(MapHasDivision(RegClientMain.xnorg.getOrgId().toString()))
		{
			m_division.clear();
		    for(int i=0;i<divisionmap.get(RegClientMain.xnorg.getOrgId().toString()).divisionbl.size();i++)
		    {
			   m_division.add(divisionmap.get(RegClientMain.xnorg.getOrgId().toString()).divisionbl.get(i));
		    }
		}
		else
		{
			List<Dep> ldivision = RegAction.getDepByOrgId(RegClientMain.xnorg.getOrgId().toString());
			List<Dep> backdivision = new ArrayList<Dep>();
			m_division.clear();
			if (ldivision != null) 
			{
				//加入全部的数据
				Dep alldep = new Dep();
				alldep.setDepName("全部");
				alldep.setDepId(new BigDecimal(-1));
				backdivision.add(alldep);
				m_division.add(alldep);
				for (int i = 0; i < ldivision.size(); i++) 
				{
					backdivision.add(ldivision.get(i));
					m_division.add(ldivision.get(i));
				}
				divisionbacklist divisionback = new divisionbacklist();
				divisionback.divisionbl = backdivision;
				divisionback.divisioncreatetime = new Date();
				divisionmap.put(RegClientMain.xnorg.getOrgId().toString(), divisionback);
			}
		}
	}
	
	/**
	 * Each holder pairs a cached list with the time it was stored.
	 */
	public static class divisionbacklist
	{
		Date divisioncreatetime;
		List<Dep> divisionbl= new ArrayList<Dep>();
	}
	public static class departmentbacklist
	{
		Date departmentcreatetime;
		List<Dep> departmentbl= new ArrayList<Dep>();
	}
	public static class stafftypebacklist
	{
		Date stafftypecreatetime;
		List<StaffType> stafftypebl= new ArrayList<StaffType>();
	}
	public static class doctorbacklist
	{
		Date doctorcreatetime;
		List<Doctor> doctorbl= new ArrayList<Doctor>();
	}
	
	public boolean MapHasDoctor(String key)
    {
    	// An entry whose list is null or empty counts as missing, so callers fetch again instead
    	// of using it.
    	if(doctormap != null && doctormap.size() > 0 && doctormap.containsKey(key) && doctormap.get(key).doctorbl!= null && doctormap.get(key).doctorbl.size() > 0)
    	{
    		return true;
    	}
    	return false;
    }
    
    public boolean MapHasDoctorForStaffType(String depid,String stafftypeid)
    {
    	// Builds the same depId_stafftypeId key that UpdateDoctor stores under.
    	if(doctormap != null && doctormap.size() > 0 && doctormap.containsKey(depid+"_"+stafftypeid) && doctormap.get(depid+"_"+stafftypeid).doctorbl!= null && doctormap.get(depid+"_"+stafftypeid).doctorbl.size() > 0)
    	{
    		return true;
    	}
    	return false;
    }
    
    private boolean MapHasStafftype(String key)
    {
    	if(stafftypemap != null && stafftypemap.size() > 0 && stafftypemap.containsKey(key) && stafftypemap.get(key).stafftypebl!= null && stafftypemap.get(key).stafftypebl.size() > 0)
    	{
    		return true;
    	}
    	return false;
    }
    
    public boolean MapHasDepartment(String key)
    {
    	if(departmentmap != null && departmentmap.size() > 0 && departmentmap.containsKey(key) && departmentmap.get(key).departmentbl!= null && departmentmap.get(key).departmentbl.size() > 0)
    	{
    		return true;
    	}
    	return false;
    }
    
    public boolean MapHasDivision(String key)
    {
    	if(divisionmap != null && divisionmap.size() > 0 && divisionmap.containsKey(key) && divisionmap.get(key).divisionbl!= null && divisionmap.get(key).divisionbl.size() > 0)
    	{
    		return true;
    	}
    	return false;
    }
	
	/**
	 * Created in a field initializer, so the no-argument Handler binds to the looper of the thread
	 * that constructs this object. It exists before the constructor body starts the loading
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2001:
				// Runs once both divisions and departments have loaded, binding them on the
				// handler's thread and then closing the dialog if it is still showing.
				InitLeftListViewAdapter(1);
				InitRightListViewAdapter(1);
				if(m_context.m_dataloaddialog.isShowing())
				{
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			case 2000:
				// Shows the bitmap the picture worker left in doc_pic.
				regchoosedoctorimg.setImageBitmap(doc_pic);
				break;
			// 医生关注状态查询完成
			case 2005: {
				ImageView regchoosedoctorcollection = (ImageView)m_context.findViewById(R.id.regchoosedoctorcollection);
				Map<String, Object> resultMap = (Map<String, Object>)msg.obj;
				if(resultMap != null)
				{
					List<RegConcern> concernList = (List<RegConcern>)resultMap.get("result");
					// A non-empty concern list marks the doctor as collected; an empty or null
					// list marks it uncollected.
					if(concernList != null && concernList.size() > 0)
					{
						regchoosedoctorcollection.setImageResource(R.drawable.regchoosecollection);
						m_context.m_initactivity.m_iscollect = true;
					}
					else
					{
						regchoosedoctorcollection.setImageResource(R.drawable.regchooseuncollection);
						m_context.m_initactivity.m_iscollect = false;
					}
				}
				break;
			}

			default:
				break;
			}
		}

	};
	
	/**
	 * Keeps the first entry of each start time and removes later ones from the given list in
	 * place, returning that same list. The inner loop walks backward so removals don't shift
	 * entries still to be checked. E.g. start times 9, 10, 9, 11 become 9, 10, 11.
	 */
	public List<DutyPeriod> removeDuplicate(List<DutyPeriod> list) { 
	     for ( int i = 0 ; i < list.size() - 1 ; i ++ ) { 
	         for ( int j = list.size() - 1 ; j > i; j -- ) { 
	             if (list.get(j).getStartTime().equals(list.get(i).getStartTime())) { 
	                 list.remove(j);                 
	             } 
	         } 
	     } 
	     return list; 
	} 
	
	/**
	 * Counts entries in backlist that have dp's start time and status "C". E.g. three entries at
	 * that start time with statuses C, R, C give 2, and an empty backlist gives 0.
	 */
	public int ReadRegNumRemain(DutyPeriod dp, List<DutyPeriod> backlist)
	{
		int RegNumRemain = 0; 
		ApplicationConfig.SystemOutLog("backlist.size",backlist.size());
		for (int j = 0; j < backlist.size(); j++)
		{
			ApplicationConfig.SystemOutLog("dp.getStartTime()",dp.getStartTime());
			ApplicationConfig.SystemOutLog("backlist.get(j).getStartTime()",backlist.get(j).getStartTime());
			ApplicationConfig.SystemOutLog("backlist.get(j).getStatus()",backlist.get(j).getStatus());
 			// Each entry needs a non-null start time and status for these equals calls.
 			if (dp.getStartTime().equals(backlist.get(j).getStartTime()) && backlist.get(j).getStatus().equals("C"))
			{
				RegNumRemain = RegNumRemain + 1;
				ApplicationConfig.SystemOutLog("StartTime",RegUtil.formatDateHourTime(backlist.get(j).getStartTime()));
				ApplicationConfig.SystemOutLog("EndTime",RegUtil.formatDateHourTime(backlist.get(j).getEndTime()));
				ApplicationConfig.SystemOutLog("Status",backlist.get(j).getStatus());
				ApplicationConfig.SystemOutLog("PeriodUniqueId",backlist.get(j).getPeriodUniqueId());
			}
		}
		return RegNumRemain;
	}


	/**
	 * 根据控件ID，设置其可以点击，并设置监听器
	 * 
	 * @param layoutId
	 *            控件ID
	 */
	private void SetOnClickListener(int layoutId) {
		// A view missing from the layout, or not clickable at this point, gets no listener, so its
		// clicks never reach the activity.
		View mainLayout = m_context.findViewById(layoutId);
		if (mainLayout != null && mainLayout.isClickable()) {
			mainLayout.setOnClickListener(m_context);
		}
	}
	
}
