/*
 * Builds the doctor detail screen of a DoctorActivity from the static m_doctor, which must be set
 * before construction. The constructor runs InitData, InitListener and InitAdapter in that order:
 * header texts, fee totals and the schedule list are filled first. Two background threads fetch
 * the follow status and the doctor photo and post the results to the handler as messages 5001 and
 * 5002. Clicks and item clicks are passed back to the activity. Duty period and duty point lists
 * are refreshed by calling UpdateDutyPeriod or UpdateDutyPoint and then the matching
 * Init…ViewAdapter method.
 */
package com.garvevo.doctor;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.util.RegUtil;
import com.garvevo.webservice.daomain.Doctor;
import com.garvevo.webservice.daomain.DutyPeriod;
import com.garvevo.webservice.daomain.Org;
import com.garvevo.webservice.daomain.PriceStandard;
import com.garvevo.webservice.daomain.RegConcern;
import com.garvevo.webservice.daomain.WorkSchedule;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitActivity {
	/**
	 * Static, so every instance reads the same doctor; InitData, UpdateDoctorImage and
	 * UpdateWorkSchedule dereference it.
	 */
	public static Doctor m_doctor = null; 
	public static Org m_org = null;
	/**
	 * Written only by the 5002 branch of the handler, from the looked-up follow status.
	 */
	public boolean m_iscollect = false;//收藏标志
	
	/**
	 * Written on the photo thread and read on the handler's thread when message 5001 arrives.
	 */
	public Bitmap doc_pic = null;
	
	public DoctorActivity m_context = null;
	public ImageView doctorimg = null;
	public ListView m_workschedulelist = null;//医生出诊时间列表
	
	
	public TextView m_doctorgoodat = null;//医生特长
	public TextView m_doctorremark = null;//医生备注
	
	public ListView m_doctorfsperiodlist = null;//医生放号时段列表
	public GridView m_doctorfspointlist = null;//医生放号时点列表
	
	/**
	 * Holds the returned periods with only the first entry kept for each start time, while
	 * m_dutyperiodback keeps every returned entry.
	 */
	public List<DutyPeriod> m_dutyperiod = null;//放号时段
	public List<DutyPeriod> m_dutyperiodback =null;
	/**
	 * Holds the returned points whose status is not "R".
	 */
	public List<DutyPeriod> m_dutypoint = null;//放号时点
	public int iselectworkscheduleindex = -1;

	
	/**
	 * Field initializers run before this body, so the handler already exists when InitData starts
	 * threads that post to it; InitData must also run before InitAdapter so the schedule list is
	 * filled before its adapter is set.
	 */
	public InitActivity(DoctorActivity context)
	{
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}
	
	private void InitAdapter() 
	{		
		InitDoctorScheduleViewAdapter();//初始化医生出诊时间适配器	
	}


	private void InitData() 
	{		
		m_context.m_left_menu = (LinearLayout)m_context.findViewById(R.id.left_menu);
		m_context.m_workschedule = new ArrayList<WorkSchedule>();
		m_dutyperiod = new ArrayList<DutyPeriod>();	
		m_dutyperiodback = new ArrayList<DutyPeriod>();	
		m_dutypoint = new ArrayList<DutyPeriod>();
		
		TextView doctorheading = (TextView)m_context.findViewById(R.id.doctorheading);
		TextView doctordepartment = (TextView)m_context.findViewById(R.id.doctordepartment);
		TextView doctorlevel = (TextView)m_context.findViewById(R.id.doctorlevel);
		TextView doctortariff = (TextView)m_context.findViewById(R.id.doctortariff);
		
		m_doctorfsperiodlist = (ListView)m_context.findViewById(R.id.doctorfsperiodtimelist);
		m_doctorfspointlist = (GridView)m_context.findViewById(R.id.doctorfspointtimelist);
		
		m_doctorgoodat = (TextView)m_context.findViewById(R.id.doctorgoodat);
		m_doctorremark = (TextView)m_context.findViewById(R.id.doctorremark);

		
		// With no doctor the header views keep their layout text and the schedule list stays
		// empty.
		if(m_doctor != null)
		{		
			if(ApplicationConfig.loginUser != null)
			{
				BigDecimal staffId = m_doctor.getStaffId();
		    	BigDecimal userId = ApplicationConfig.loginUser.getUserId();
		    	
		    	// The follow-status query runs only when a user is logged in and both ids are
		    	// present; otherwise the icon is left as laid out.
		    	if(staffId != null && userId != null)
		    	{
					final Map<String,Object> parm = new HashMap<String, Object>();
			    	parm.put("method", "getRegConcern");      
			    	parm.put("userId",userId);
			    	parm.put("staffId", staffId);
			    	parm.put("regConcernType", "3");
			    	//关注状态在子线程中查询，5002显示
			    	new Thread()
			    	{
			    		public void run()
			    		{
			    			// The network call runs off the calling thread; its result map, which
			    			// may be null, travels as msg.obj of 5002.
			    			Map<String,Object> resultMap =  RegAction.callMethod(parm);
			    			handler.sendMessage(handler.obtainMessage(5002, resultMap));
			    		}
			    	}.start();
		    	}
			}
			
			// String.valueOf turns a null name into the text "null" rather than throwing.
			doctorheading.setText(new StringBuilder(String.valueOf(m_doctor.getStaffName())).append("医生").toString());
			UpdateDoctorImage();
			doctordepartment.setText(m_doctor.getOfficeName());
			if(m_doctor.getLevelName()!= null)
				doctorlevel.setText("<"+m_doctor.getLevelName()+">");
			double hs_price =0;
			double ad_price =0;
			// Fees are summed in two buckets: items flagged "Y" as the added charge, all others as
			// the registration fee. Example: items 10 (N) and 1 (Y) give "挂号诊疗费:10.0元" and
			// "信息服务费:1.0元". With a null list the tariff text is not set.
			if(m_doctor.getFeeList() != null)
			{
				for(PriceStandard ps:m_doctor.getFeeList())
				{
					if("Y".equals(ps.getIsSystem()))//判断是否是系统加收
						ad_price+=ps.getPriceAmount();
					else
						hs_price+=ps.getPriceAmount();				
				}
				double fee_hs = hs_price;
				double fee_ad = ad_price;
				doctortariff.setText(new StringBuilder("挂号诊疗费:").append(fee_hs).append("元 \n信息服务费:").append(fee_ad).append("元").toString());				
			}
			
			// Html.fromHtml parses the stored markup, and toString keeps only the plain text.
			m_doctorgoodat.setText(new StringBuilder("医生专长: ").append((m_doctor.getGoodAt()==null?"暂无介绍":Html.fromHtml(m_doctor.getGoodAt()))).toString());
			m_doctorremark.setText(new StringBuilder("医生简介: ").append((m_doctor.getStaffRemark()==null? "暂无介绍": Html.fromHtml(m_doctor.getStaffRemark()))).toString());
			
			// Copies the doctor's dates into m_context.m_workschedule before InitAdapter runs.
			UpdateWorkSchedule();
		}		
	}
	
	//初始化医生出诊时间列表
	private void InitDoctorScheduleViewAdapter()
	{		
		m_workschedulelist = (ListView)m_context.findViewById(R.id.doctorregtimelist);
		ArrayList<HashMap<String,Object>> listItem = new ArrayList<HashMap<String,Object>>();
		for(int i=0;i<m_context.m_workschedule.size();i++)
		{
			String sschedule = "";		
			sschedule=new StringBuilder(sschedule).append(m_context.m_workschedule.get(i).getWeekDay_Date()).append(" ").toString();;			
			sschedule=new StringBuilder(sschedule).append(m_context.m_workschedule.get(i).getWeekDay_Name()).append(" ").toString();
			sschedule=new StringBuilder(sschedule).append(m_context.m_workschedule.get(i).getPeriod_Name()).append(" ").toString();

			if(null == m_context.m_workschedule.get(i).getReg_Number() || null == m_context.m_workschedule.get(i).getReg_Num_Remain())
			{
				sschedule=new StringBuilder(sschedule).append("无限制").toString();
			}else
			{
				sschedule=new StringBuilder(sschedule).append("余").append(m_context.m_workschedule.get(i).getReg_Num_Remain().toString()).append("号").toString();
			}				
			HashMap<String,Object> map = new HashMap<String,Object>();
			map.put("WorkSchedule", sschedule);	
			listItem.add(map);
		}		
		// The adapter receives only the activity and reads its data from there.
		ScheduleListAdapter ItemAdapter = new ScheduleListAdapter(m_context);  
		m_workschedulelist.setAdapter(ItemAdapter);
	}
	
	//初始化放号时段
	public void InitDoctorFsperiodViewAdapter()
	{
		m_doctorfsperiodlist = (ListView)m_context.findViewById(R.id.doctorfsperiodtimelist);		
		// An empty list hides the view rather than showing an empty list.
		if(m_dutyperiod.size()>0)
		{
			// The adapter gets both the deduplicated list and the full list.
			DutyPeriodAdapter dpa = new DutyPeriodAdapter(m_context,m_dutyperiod,m_dutyperiodback);
			m_doctorfsperiodlist.setAdapter(dpa);
			m_doctorfsperiodlist.setVisibility(View.VISIBLE);
		}else
			m_doctorfsperiodlist.setVisibility(View.GONE);		
	}
	
	//初始化放号时点
	public void InitDoctorFspointViewAdapter()
	{
		m_doctorfspointlist = (GridView)m_context.findViewById(R.id.doctorfspointtimelist);	
		if(m_dutypoint.size()>0)
		{
			DutyPointAdapter dpa = new DutyPointAdapter(m_context,m_dutypoint);
			m_doctorfspointlist.setAdapter(dpa);
			m_doctorfspointlist.setVisibility(View.VISIBLE);
		}else
			m_doctorfspointlist.setVisibility(View.GONE);
	}
	
	
	
	
	//初始化监听器
	private void InitListener()
	{
		
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);
		SetOnClickListener(R.id.left_menu_userlogin);
		SetOnClickListener(R.id.left_menu_setting);
		SetOnClickListener(R.id.left_menu_message);
		
		SetOnClickListener(R.id.left_menu_register);
		SetOnClickListener(R.id.left_menu_search);	
		
		SetOnClickListener(R.id.doctorback);
		SetOnClickListener(R.id.doctorcollection);		
		SetOnClickListener(R.id.doctorremarklayout);
		SetOnClickListener(R.id.doctorgoodatlayout);
		
		SetOnClickListener(R.id.doctorgoodatfullclosebutton);
		SetOnClickListener(R.id.doctorremarkfullclosebutton);
		
		SetOnClickListener(R.id.touchview);
		
		// Item clicks on all three lists go to the activity, which must therefore implement
		// OnItemClickListener.
		ListView doctorregtimelist = (ListView)m_context.findViewById(R.id.doctorregtimelist);
		doctorregtimelist.setOnItemClickListener(m_context);	
		
		
		
		m_doctorfsperiodlist = (ListView)m_context.findViewById(R.id.doctorfsperiodtimelist);
		m_doctorfsperiodlist.setOnItemClickListener(m_context);
		
		m_doctorfspointlist = (GridView)m_context.findViewById(R.id.doctorfspointtimelist);
		m_doctorfspointlist.setOnItemClickListener(m_context);		
	}
		
	/**
	 * Views that are missing from the layout or not clickable get no listener.
	 */
	private void SetOnClickListener(int id) 
	{
		View view = m_context.findViewById(id);
		if(view != null && view.isClickable())
		{
			view.setOnClickListener(m_context);
		}		
	}
	
	//更新医生头像
	public void UpdateDoctorImage() 
	{
		doctorimg = (ImageView)m_context.findViewById(R.id.doctorimg);
		
		// The loading dialog is shown only when a photo exists and is not yet cached, which is the
		// only case that downloads.
		if(m_doctor.getStaffIcon() != null && !m_context.CheckDocIsExist(m_doctor.getStaffId().toString()))
		{
			m_context.m_dataloaddialog.show();
		}		
		
		try
		{
			// The thread picks the default drawable, the cached file, or a download that is then
			// saved under the staff id. It posts 5001 even after an exception, so the dialog is
			// always dismissed.
			new Thread()
			{
				public void run()
				{
					try
					{			
						if(m_doctor.getStaffIcon() == null)
						{
							doc_pic=BitmapFactory.decodeResource(m_context.getResources(),R.drawable.defaultdoctorimg);
						}else
						{
							if(m_context.CheckDocIsExist(m_doctor.getStaffId().toString()))
								doc_pic = m_context.GetPicFromFolder("/sdcard/updateXN/docpic", m_doctor.getStaffId().toString());
							else
							{
								
								doc_pic = RegUtil.getDocPic(m_doctor.getStaffIcon());
								m_context.SavePicToFolder(doc_pic, m_doctor.getStaffId().toString(), "/sdcard/updateXN/docpic");
							}
						}						
					}catch(Exception ie)
					{
						ie.printStackTrace();						
					}
					handler.sendEmptyMessage(5001);
				}
			}.start();			
		}catch(Exception e)
		{
			e.printStackTrace();			
		}	
		
	}
	
	//更新医生出诊时间数据
	public void UpdateWorkSchedule()
	{
		List<WorkSchedule> lworkschedule = m_doctor.getDateList();			
		if(lworkschedule != null)
		{	
			m_context.m_workschedule.clear();
			for(int i=0;i<lworkschedule.size();i++)
			{
				m_context.m_workschedule.add(lworkschedule.get(i));
			}
		}
	}
	
	//更新放号时段
	public void UpdateDutyPeriod(String dutyId)
	{		
		Map<String,Object> param = new HashMap<String,Object>(); 
		param.put("method", "getDutyPeriod");      
		param.put("dutyId",dutyId );
		Map<String,Object> resultMap = null;
	
		resultMap =  RegAction.callMethod(param);				
		if(resultMap != null)
		{
			@SuppressWarnings("unchecked")
			List<DutyPeriod> ldutyperiod = (List<DutyPeriod>)resultMap.get("result");
			ApplicationConfig.SystemOutLog("ldutyperiod", ldutyperiod);
			
			// A null result map leaves both lists unchanged; a map with a null result empties
			// them.
			m_dutyperiod.clear();
			m_dutyperiodback.clear();
			if(ldutyperiod != null)
			{
				// The backup list is the returned list itself, and deduplication works on a copy
				// so the backup keeps every entry. Example: start times 08:00, 08:00 and 08:30
				// leave m_dutyperiod with 08:00 and 08:30, while the backup keeps all three.
				m_dutyperiodback = ldutyperiod;	
				List<DutyPeriod> dutyperiodtemp = new ArrayList<DutyPeriod>();	
				dutyperiodtemp.addAll(ldutyperiod);
				m_dutyperiod = removeDuplicate(dutyperiodtemp);	
			}
		}	
	}
	
	//更新放号时点
	public void UpdateDutyPoint(String dutyId)
	{
		Map<String,Object> param = new HashMap<String,Object>(); 
		// Uses the same remote method as UpdateDutyPeriod but filters by status instead of start
		// time.
		param.put("method", "getDutyPeriod");      
		param.put("dutyId",dutyId );
		Map<String,Object> resultMap = null;
	
		resultMap =  RegAction.callMethod(param);
			
		if(resultMap != null)
		{
			@SuppressWarnings("unchecked")
			List<DutyPeriod> ldutypoint = (List<DutyPeriod>)resultMap.get("result");
			ApplicationConfig.SystemOutLog("ldutypoint", ldutypoint);
			
			m_dutypoint.clear();
			if(ldutypoint != null)
			{			
				for(int i=0;i<ldutypoint.size();i++)
				{
					if(!ldutypoint.get(i).getStatus().equals("R"))//判断是否为弃号
					{
						m_dutypoint.add(ldutypoint.get(i));//有号时段为可选
					}
				}
			}
		}
	}
	
	//统计同一开始时间下可用号点的数量
	public int ReadRegNumRemain(DutyPeriod dp,List<DutyPeriod> backlist)
	{	
		// Counts backup entries that share dp's start time and have status "C". Example: 08:00 C,
		// 08:00 R, 08:00 C and 08:30 C give 2 for an 08:00 period.
		int RegNumRemain = 0;
		ApplicationConfig.SystemOutLog("backlist.size", backlist.size());
		for(int j=0;j<backlist.size();j++)
		{
			if(dp.getStartTime().equals(backlist.get(j).getStartTime()) && backlist.get(j).getStatus().equals("C"))//判断是否为可用号点
			{
				RegNumRemain++;
			}
		}
		
		return RegNumRemain;		
		
	}	
	
	//List去重
	public List<DutyPeriod> removeDuplicate(List<DutyPeriod> list)   
	{    
	        // Works in place and keeps the first entry for each start time, in its original order.
	        // The inner loop walks down from the end, so a removal at j never shifts the indices
	        // still to be checked. Example: A08, B09, C08 gives A08, B09.
	        for  ( int  i  =   0 ; i  <  list.size()  -   1 ; i ++ )
	        {    
	             for  ( int  j  =  list.size()  -   1 ; j  >  i; j -- )
	             {    
	                    if  (list.get(j).getStartTime().equals(list.get(i).getStartTime()))
	                    {    
	                           list.remove(j);    
	                    }     
	            }     
	       }    
	       return  list;     
	}
		
	/**
	 * Created with the default constructor, so it handles messages on the looper of the thread
	 * that builds this object.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() 	// 创建该Handler对象
    {
        public void handleMessage(Message msg) // 重写handleMessage方法,根据msg中what的值判断是否执行后续操作
        {
        	switch(msg.what)
        	{
        		case 5001:
        		// A failed load or a missing icon falls back to the default drawable before the
        		// image is set.
        		if(doc_pic == null)
				{
					doc_pic=BitmapFactory.decodeResource(m_context.getResources(),R.drawable.defaultdoctorimg);
				}
				doctorimg.setImageBitmap(doc_pic);
				
				if(m_context.m_dataloaddialog.isShowing())
    			{
    				m_context.m_dataloaddialog.dismiss();
    			}
        		break;
        		case 5002:
        		{
        			ImageView doctorcollection = (ImageView)m_context.findViewById(R.id.doctorcollection);
        			Map<String,Object> resultMap = (Map<String,Object>)msg.obj;
        			// A null map, a null result or an empty list all count as not followed and
        			// show the unfollowed icon.
        			List<RegConcern> concernList = resultMap == null ? null : (List<RegConcern>)resultMap.get("result");
        			if(concernList != null && concernList.size()>0)
        			{
        				doctorcollection.setImageResource(R.drawable.regchoosecollection);
        				m_iscollect = true;
        			}else
        			{
        				doctorcollection.setImageResource(R.drawable.regchooseuncollection);
        				m_iscollect = false;
        			}
        		}
        		break;
        	}
        }
    };	
}
