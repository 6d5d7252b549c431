/*
 * Builds the department and doctor browser for a DepDocActivity. The constructor shows the loading
 * dialog and starts a worker thread that fills m_division and m_department, either from the static
 * caches or through RegAction. That thread then posts 5012, and the handler builds the left and
 * right lists on the handler's thread. Picking a department calls UpdataDepInfo, whose worker
 * threads load the picture and the parent department and report back with 5003 and 5013. Each
 * Update method refills an instance list, and the matching Init...Adapter method turns that list
 * into a ListView adapter, so the Update call has to come first.
 */
package com.garvevo.guideservice.depdoc;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garvevo.homepage.RegClientMain;
import com.garvevo.util.RegUtil;
import com.garvevo.webservice.daomain.Dep;
import com.garvevo.webservice.daomain.Doctor;
import com.garvevo.webservice.daomain.Duty;
import com.garvevo.webservice.daomain.Org;
import com.garvevo.webservice.daomain.PriceStandard;
import com.garvevo.webservice.daomain.WorkSchedule;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitActivity {

	/**
	 * Static cache of division lists keyed by org id string, shared by every instance.
	 * MapHasDivision treats an entry as usable only when its list is non-empty.
	 */
	public static Map<String,divisionbacklist> divisionmap = new HashMap<String,divisionbacklist>();
	/**
	 * Holds two kinds of key in one map: a parent division id for UpdateDepartment, and the org id
	 * plus "_null" for the org-wide list from UpdateDepartmentAll.
	 */
	public static Map<String,departmentbacklist> departmentmap = new HashMap<String,departmentbacklist>();
	public static Org m_org = null;

	public int 			iselectdoctorindex = -1;
	/**
	 * Row of the left list drawn highlighted by LeftListAdapter.getView. Message 5012 resets it to
	 * 0, which is the "全部" entry whenever UpdateDivision loaded any divisions.
	 */
	public int       	leftlist_select = 0;
	/**
	 * Written on the picture worker thread and read by the handler for 5003, which is posted only
	 * after the assignment.
	 */
	public Bitmap		dep_pic = null;
	public ImageView 	depimg = null;
	public ListView 	m_deplistleft = null;
	public ListView 	m_deplistright = null;
	public ListView 	m_depdoctorlist = null;
	public ListView 	m_depschedulelist = null;
	public List<Dep> 	m_division = null;
	public List<Dep> 	m_department = null;
	public List<Doctor> m_depdoctor = null;
	public List<Duty> 	m_depduty = null;	
	public List<Doctor> m_expert = null;
	public List<PriceStandard> m_pricestandard = null;
	public List<WorkSchedule> m_workschedule = null;
	public DepDocActivity m_context = null;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case 5003:
				// Also dismisses the dialog when UpdataDepInfo never showed it; the isShowing
				// check makes that harmless.
				depimg.setImageBitmap(dep_pic);
				if(m_context.m_dataloaddialog.isShowing()){
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			// 上级科室取回后显示科室详情（arg1为科室序号）
			case 5013:
				// arg1 is an index into m_department, not a department id. It is read against
				// whatever m_department holds when the message is handled.
				int depid = msg.arg1;
				Dep divi = (Dep) msg.obj;
				TextView divisioncontent = (TextView) m_context.findViewById(R.id.divisioncontent);
				if(divi != null)
				{
					if(divi.getDepName() == null)
					{
						divisioncontent.setText("暂无");
					}
					else
					{
						divisioncontent.setText(divi.getDepName());
					}
					
					TextView qualificationcontent = (TextView) m_context.findViewById(R.id.qualificationcontent);
					// The qualification field has no data source here and always shows "暂无".
					qualificationcontent.setText("暂无");

					TextView phonecontent = (TextView) m_context.findViewById(R.id.phonecontent);
					if(m_department.get(depid).getSerialNo() == null)
					{
						phonecontent.setText("暂无");
					}
					else
					{
						phonecontent.setText(m_department.get(depid).getSerialNo());
					}
					
					TextView locationcontent = (TextView) m_context.findViewById(R.id.locationcontent);
					if(m_department.get(depid).getDepAddr() == null)
					{
						locationcontent.setText("暂无");
					}
					else
					{
						locationcontent.setText(m_department.get(depid).getDepAddr());
					}
					
					TextView depintroduction = (TextView) m_context.findViewById(R.id.depdocintroduction);
					if(m_department.get(depid).getDepRemark() == null)
					{
						depintroduction.setText("科室简介:暂无简介");
					}
					else
					{
						// Concatenating the Spanned from Html.fromHtml calls its toString, so the
						// tags are removed and any styling is dropped. Only plain text reaches the
						// view.
						depintroduction.setText("科室简介: " + Html.fromHtml(m_department.get(depid).getDepRemark()));
					}
				}
				break;
			case 5012:
				// Reset before the adapters are built so that the first row is the highlighted
				// one.
				leftlist_select = 0;
				InitLeftListViewAdapter();
				InitRightListViewAdapter();
				if(m_context.m_dataloaddialog.isShowing()){
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * InitData calls m_context.m_dataloaddialog.show(), so the activity's dialog must exist before
	 * this constructor runs.
	 */
	public InitActivity (DepDocActivity context){
		m_context = context;
		InitData();
		InitListener();	
		InitAdapter();
	}

	public void InitData (){
		// UpdateDivision and UpdateDepartmentAll call m_org.getOrgId(), so RegClientMain.xnorg
		// must already be set.
		m_org = RegClientMain.xnorg;

		m_context.m_left_menu = (LinearLayout)m_context.findViewById(R.id.left_menu);

		// Fresh lists are assigned here. The worker thread fills m_division and m_department, and
		// the adapters read them only after 5012 arrives.
		m_division	= new ArrayList<Dep>();
		m_department = new ArrayList<Dep>();
		m_depdoctor  = new ArrayList<Doctor>();
		m_depduty    = new ArrayList<Duty>();			
		m_pricestandard = new ArrayList<PriceStandard>();
		m_workschedule =new ArrayList<WorkSchedule>();

		// 加载主科室科室信息
		m_context.m_dataloaddialog.show();
		// Loads the divisions first, then every child department of the org. As a result, the
		// right list starts with the org-wide departments rather than those of one division.
		new Thread(){
			public void run() {
				UpdateDivision();
				UpdateDepartmentAll();
				handler.sendEmptyMessage(5012);
			}
		}.start();	
	}

	public void InitListener (){
		//设置监听器
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);  				// 主页
		SetOnClickListener(R.id.left_menu_userlogin);  				// 登录
		SetOnClickListener(R.id.left_menu_setting);  				// 设置
		SetOnClickListener(R.id.left_menu_message);  				// 消息
		SetOnClickListener(R.id.left_menu_register);				// 挂号
		SetOnClickListener(R.id.left_menu_search);  				// 查询
		SetOnClickListener(R.id.depdocback);                        // 返回按键    
		SetOnClickListener(R.id.depdoctitle);  						// 科室名称  	
		SetOnClickListener(R.id.depdocintroductionlayout);  		// 科室简介  	  	
		SetOnClickListener(R.id.depdocremarkfullclosebutton);       // 简介关闭按钮
		SetOnClickListener(R.id.touchview);  						// 背景禁止点击  	    	
			
		// 一级科室点击
		ListView _deplistleft = (ListView) m_context.findViewById(R.id.depdoclistleft);
		// All four lists report item clicks to the same activity listener, which has to tell them
		// apart by their parent view.
		_deplistleft.setOnItemClickListener(m_context);
		
		// 二级科室信息点击
		ListView _deplistright = (ListView) m_context.findViewById(R.id.depdoclistright);
		_deplistright.setOnItemClickListener(m_context);		
				
		// 科室推荐专家点击
		ListView _depdoctorlist = (ListView) m_context.findViewById(R.id.depdoctorlist);
		_depdoctorlist.setOnItemClickListener(m_context);
		
		// 专家排班点击
		ListView _depschedulelist = (ListView) m_context.findViewById(R.id.depschedulelist);
		_depschedulelist.setOnItemClickListener(m_context);
		
	}

	public void InitAdapter (){

	}
	

	// 一级科室信息初始化
	public void InitLeftListViewAdapter () {	
		m_deplistleft = (ListView) m_context.findViewById(R.id.depdoclistleft);

		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

		for(int i = 0;i<m_division.size();i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("LItemTitle", m_division.get(i).getDepName());
			listItem.add(map);
		}
	
		// This adapter draws its rows from m_context.m_initactivity.m_division and
		// leftlist_select, not from listItem. The activity's m_initactivity must therefore point
		// at this object.
		LeftListAdapter listItemAdapter = new LeftListAdapter(m_context);

		m_deplistleft.setAdapter(listItemAdapter);
		m_deplistleft.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Only scrolls to the row. The highlight comes from leftlist_select inside
		// LeftListAdapter.getView.
		m_deplistleft.setSelection(leftlist_select); 
	}

	// 二级科室信息初始化
	public void InitRightListViewAdapter () {	
		m_deplistright = (ListView) m_context.findViewById(R.id.depdoclistright);

		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

		for(int i = 0;i<m_department.size();i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("RItemTitle", m_department.get(i).getDepName());
		    listItem.add(map);
		}

		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context,  listItem,  
				R.layout.list_rlistitemwithimage, 
				new String[] {"RItemTitle"}, 
				new int[] {R.id.RItemTitle}
		);

		m_deplistright.setAdapter(listItemAdapter);
	}	

	// 专家排班信息初始化
	public void InitDepScheduleListAdapter () {	
		m_depschedulelist = (ListView) m_context.findViewById(R.id.depschedulelist);

		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

		// Builds one text line per duty: date, weekday and period, then "余N号" or "无限制", then staff
		// name and type. With 5 remaining, the text reads "... 余5号" followed directly by the staff
		// name, because no space is added after the count.
		for(int i = 0;i<m_depduty.size();i++)
		{
			String sschedule = "";

			sschedule += RegUtil.formatDate(m_depduty.get(i).getDutyDate()) + " ";
			sschedule += m_depduty.get(i).getWeekdayName() + " ";
			sschedule += m_depduty.get(i).getPeriodName() + " ";			
			// Both counts must be non-null to show the remaining number; otherwise the slot is
			// shown as unlimited.
			if(m_depduty.get(i).getRegNum() != null && m_depduty.get(i).getRegNumRemain() != null)
			{
				sschedule += "余" + m_depduty.get(i).getRegNumRemain().toString() + "号";
			}
			else
			{
				sschedule += "无限制";
			}
			sschedule += m_depduty.get(i).getStaffName() + " ";
			sschedule += m_depduty.get(i).getStaffTypeName() + " ";

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("WorkSchedule", sschedule);
			listItem.add(map);
		}

		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context,  listItem,  
				R.layout.list_doctorregitem, 
				new String[] {"WorkSchedule"}, 
				new int[] {R.id.WorkSchedule}
		);

		m_depschedulelist.setAdapter(listItemAdapter);
	}
	
	// 科室推荐专家信息初始化
	public void InitDepDoctorListAdapter () {	
		m_depdoctorlist = (ListView) m_context.findViewById(R.id.depdoctorlist);

		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

		for(int i = 0;i<m_depdoctor.size();i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("DoctorName", m_depdoctor.get(i).getStaffName());
			// When the level is null the key is left out, and SimpleAdapter binds the level
			// TextView to empty text.
			if(m_depdoctor.get(i).getLevelName() != null)
			{
				map.put("DoctorLevelName", "<" + m_depdoctor.get(i).getLevelName() + ">");
			}
			listItem.add(map);
		}

		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context,  listItem,  
				R.layout.list_depdoctorlist, 
				new String[] {"DoctorName","DoctorLevelName"}, 
				new int[] {R.id.DoctorName,R.id.DoctorLevelName}
		);

		m_depdoctorlist.setAdapter(listItemAdapter);
	}

	// 根据主科室信息,获取一级科室数据
	public void UpdateDepartment (int divisionid) {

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
			List<Dep> ldepartment = RegAction.getDepByParentId(m_division.get(divisionid).getDepId().toString());
			m_department.clear();
			if(ldepartment != null)
			{
				for(int j =0;j<ldepartment.size();j++)
				{
					m_department.add(ldepartment.get(j));
				}
				departmentbacklist departmentback  = new departmentbacklist();
				// The cache keeps the list object the server returned, while m_department receives
				// its elements in its own list.
				departmentback.departmentbl = ldepartment;
				departmentback.departmentcreatetime = new Date();
				departmentmap.put(m_division.get(divisionid).getDepId().toString(),departmentback);
			}
		}
	}

	// 获取主科室数据
	public void UpdateDivision () {
		// On a cache hit, the stored list is copied, and it already contains the "全部" entry.
		if(MapHasDivision(m_org.getOrgId().toString()))
		{
			m_division.clear();
			for(int i=0;i<divisionmap.get(m_org.getOrgId().toString()).divisionbl.size();i++)
			{
				m_division.add(divisionmap.get(m_org.getOrgId().toString()).divisionbl.get(i));
			}
		}
		else
		{
			List<Dep> ldivision = RegAction.getDepByOrgId(m_org.getOrgId().toString());

			List<Dep> backdivision = new ArrayList<Dep>();
			
			m_division.clear();
			if(ldivision != null)
			{
				// Prepended to both the cache and m_division. For example, 3 divisions from the
				// server give m_division a size of 4, with "全部" at index 0.
				Dep alldep = new Dep();
				alldep.setDepName("全部");
				// -1 is the id given to the synthetic "全部" entry.
				alldep.setDepId(BigDecimal.valueOf(-1));
				backdivision.add(alldep);
				m_division.add(alldep);
				
				for(int j =0;j<ldivision.size();j++)
				{
					backdivision.add(ldivision.get(j));
					m_division.add(ldivision.get(j));
				}
				divisionbacklist divisionback  = new divisionbacklist();
				divisionback.divisionbl = backdivision;
				divisionback.divisioncreatetime = new Date();
				
				divisionmap.put(m_org.getOrgId().toString(),divisionback);
			}
		}
	}
	
	// 获取二级科室数据
	public void UpdateDepartmentAll  () {
		// The "_null" suffix keeps the org-wide department list apart from the per-division
		// entries in departmentmap.
		if(MapHasDepartment(m_org.getOrgId().toString() + "_null"))
		{
			m_department.clear();
			for(int i=0;i<departmentmap.get(m_org.getOrgId().toString() + "_null").departmentbl.size();i++)
			{
				m_department.add(departmentmap.get(m_org.getOrgId().toString() + "_null").departmentbl.get(i));
			}
		}
		else
		{
			List<Dep> ldepartment = RegAction.getChildDepByOrgId(m_org.getOrgId().toString());
			m_department.clear();
			if(ldepartment != null)
			{
				for(int j =0;j<ldepartment.size();j++)
				{
					m_department.add(ldepartment.get(j));
				}
				departmentbacklist departmentback  = new departmentbacklist();
				departmentback.departmentbl = ldepartment;
				departmentback.departmentcreatetime = new Date();
		
				departmentmap.put(m_org.getOrgId().toString() + "_null",departmentback);
			}
		}		
	}
	
	// 更新科室推荐专家列表信息
	public void UpdateDepDoctor (int depid) {
		// 获取科室推荐专家
		HashMap<String,Object> param = new HashMap<String,Object>();
		// The request is a parameter map for RegAction.callMethod. Doctors come back under the
		// "result" key and are cast without a check.
		param.put("method", "searchDoctor");
		param.put("depId", m_department.get(depid).getDepId().toString());// 科室代码
		param.put("searchDuty", "Y");// 是否查询排班,Y--是;N----否
		param.put("companyCode", "examplevendor"); // 厂商代码

		Map<String,Object> resultMap = RegAction.callMethod(param);
		// A null resultMap leaves m_depdoctor unchanged. A null "result" list still clears it.
		if(resultMap != null)
		{
			List<Doctor> ldoctor = (List<Doctor>) resultMap.get("result");
			m_depdoctor.clear();
			if(ldoctor != null)
			{
				for(int j =0;j<ldoctor.size();j++)
				{
					m_depdoctor.add(ldoctor.get(j));
				}
			}
		}
	}

	// 更新科室介绍和图片
	public void UpdataDepInfo(final int depid){
		// depid is an index into m_department; get throws for an index out of range, so the null
		// check covers only null elements.
		if( m_department.get(depid) != null)
		{	
			TextView deptitle = (TextView) m_context.findViewById(R.id.depdoctitle);
			if(m_department.get(depid).getDepName() == null)
			{
				deptitle.setText("暂无");
			}
			else
			{
				deptitle.setText(m_department.get(depid).getDepName());
			}
			depimg = (ImageView) m_context.findViewById(R.id.depimg);
			// The dialog is shown only when a picture must be downloaded, meaning the department
			// has an image and CheckDepIsExist reports no local copy.
			if(m_department.get(depid).getDepImage() != null && 
			   m_context.CheckDepIsExist(m_department.get(depid).getDepId().toString())!=true){
				m_context.m_dataloaddialog.show();
			}
			try {
				new Thread(){
					public void run() {
						try {
							// The picture comes from one of three sources: the default drawable
							// when there is no image, the local folder when a saved copy exists,
							// or a download that is then saved to that folder.
							if(m_department.get(depid).getDepImage() == null){
								dep_pic = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.defaultdepimg);
							}else{
								if(m_context.CheckDepIsExist(m_department.get(depid).getDepId().toString())==true){
									dep_pic = m_context.GetPicFromFolder("/sdcard/updateXN/deppic", m_department.get(depid).getDepId().toString());
								}else{
									dep_pic = RegUtil.getDepPic(m_department.get(depid).getDepImage());
									m_context.SavePicToFolder(dep_pic,m_department.get(depid).getDepId().toString(), "/sdcard/updateXN/deppic");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Sent after the try block even when loading throws, so the dialog is
						// still dismissed. In that case the view shows whatever dep_pic held
						// before.
						handler.sendEmptyMessage(5003);
					}
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The parent dep is looked up by parent id on a worker thread, and message 5013 fills
			// the detail fields. When it comes back null, none of them are updated.
			new Thread(){
				public void run() {
					Dep divi = RegAction.getDepByDepId(m_department.get(depid).getParentId().toString());
					handler.sendMessage(handler.obtainMessage(5013, depid, 0, divi));
				}
			}.start();
		}
	}
	
	
	// 更新日程表
	public void UpdateWorkSchedule (int doctorid) {
		// doctorid indexes m_expert, which this class only initialises to null. The caller must
		// assign it before calling.
		List<WorkSchedule> lworkschedule = m_expert.get(doctorid).getDateList();
		m_workschedule.clear();
		if(lworkschedule != null)
		{
			for(int j =0;j<lworkschedule.size();j++)
			{
				m_workschedule.add(lworkschedule.get(j));
			}
		}
	}
	
	// 更新收费
	public void UpdatePrince (int doctorid) {
		// Same precondition on m_expert as UpdateWorkSchedule; copies the doctor's fee list into
		// m_pricestandard.
		List<PriceStandard> lpricestandard = m_expert.get(doctorid).getFeeList();
		m_pricestandard.clear();
		if(lpricestandard != null)
		{
			for(int j =0;j<lpricestandard.size();j++)
			{
				m_pricestandard.add(lpricestandard.get(j));
			}
		}
	}
	
	public boolean MapHasDepartment(String key)
	{
		// A present key with a null or empty list counts as absent, so the caller fetches again.
		if(departmentmap != null && departmentmap.size() > 0 && 
		   departmentmap.containsKey(key) &&
		   departmentmap.get(key).departmentbl != null &&
		   departmentmap.get(key).departmentbl.size() > 0)
		{
			return true;
		}
		else
		{
			return false;
		}	
	}
	
	public boolean MapHasDivision(String key)
	{
		if(divisionmap != null && divisionmap.size() > 0 && 
			divisionmap.containsKey(key) &&
			divisionmap.get(key).divisionbl != null &&
			divisionmap.get(key).divisionbl.size() > 0)
		{
			return true;
		}
		else
		{
			return false;
		}	
	}

	// 设置Onclick监听
	private void SetOnClickListener (int id )
	{
		View view = m_context.findViewById(id);
		if(view != null && view.isClickable())
		{
			view.setOnClickListener(m_context);
		}
	}
	
	/**
	 * One cache entry: the department list plus the time it was stored.
	 */
	public static class departmentbacklist {
		List<Dep> departmentbl = new ArrayList<Dep>();
		Date      departmentcreatetime;
	}

	/**
	 * One division cache entry: the list, including the "全部" entry, plus the time it was stored.
	 */
	public static class divisionbacklist {
		List<Dep> divisionbl = new ArrayList<Dep>();
		Date      divisioncreatetime;
	}

}
