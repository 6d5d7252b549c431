/*
 * Builds the data side of the triage screen for a TriageActivity. It finds the views and routes
 * clicks to the activity. It fills shared list fields from RegAction.callMethod: body parts, main
 * symptoms by body-part id, follow-up symptoms by parent id, departments by symptom id, and
 * doctors by department. UpdateJbBodyPart, UpdateFzMainSymptom, UpdateFzSubSymptom, UpdateDep and
 * UpdateDepDoctor make blocking remote calls and only refill those lists. The Init*Adapter methods
 * turn the lists into ListView rows and must run on the UI thread. Background threads hand results
 * back through handler messages 5019 and 5020, which also close the activity's loading dialog.
 */
package com.garvevo.guideservice.triage;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.util.RegUtil;
import com.garvevo.webservice.daomain.Dep;
import com.garvevo.webservice.daomain.Doctor;
import com.garvevo.webservice.daomain.FzSymptom;
import com.garvevo.webservice.daomain.JbBodyPart;
import com.garvevo.webservice.daomain.Org;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitActivity { 

	//////////////////////页面各个组件对象////////////////////////
	public static Org m_org=null;
	public static int enternum=0;//进入次数

	public RadioGroup buttonlayout=null;//按钮布局
	public RadioButton body=null;//身体按钮
	public RadioButton bodylist=null;//列表按钮
	public Bitmap tdep_pic=null;//科室图标
	public ImageView tdepimg=null;//科室图标
	/**
	 * These five lists are created once in InitData and afterwards only cleared and refilled, so
	 * worker threads and adapters keep working on the same list objects.
	 */
	public List<JbBodyPart> m_jbbodypart=null;//症状部位列表
	public List<FzSymptom> m_fzmainsymptom=null;//主要症状类型列表
	public List<FzSymptom> m_fzfollowsymptom=null;//次要症状子类型列表
	public List<Dep> m_recommenddep=null;//推荐科室列表
	public List<Doctor> m_depdoctor=null;//科室推荐医生列表
	
	public ListView m_triagebodylist=null;//症状部位
	public ListView m_triagelist=null;//主要症状
	public ListView m_triagesublist=null;//次要症状
	public ListView m_triagesublistdep=null;//推荐科室
	public ListView m_tdepdoctorlist=null;//科室推荐医生

	public TextView m_triagelisttitle=null;//左右两栏症状左栏的提示
	public TextView m_triagedeptitle=null;//推荐科室标题栏

	public ListView m_depdoctorlist=null;//科室推荐医生列表
	
	public TriageActivity m_context=null;
	
	public MyAdapter myadapter=null;
	
	public int bodypage = 0;//当前身体部位页数
	
	/**
	 * Whitelist for UpdateJbBodyPart: a server body part is kept only if its name equals one of
	 * these entries.
	 */
	public String bodypart[] = {"头部","口腔","面部","颈部","胸部","腹部","生殖器、肛门","脊柱与四肢","全身","其他"};
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Posted by the image thread in UpdataDepInfo; it shows whatever tdep_pic holds at
			// that moment, even if loading threw.
			case 5019://科室图片已加载
				tdepimg.setImageBitmap(tdep_pic);
				if(m_context.m_dataloaddialog.isShowing()){
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			// Posted once InitData's worker has run UpdateJbBodyPart; the adapter is built here
			// because views may only be changed on the UI thread.
			case 5020://身体部位列表已加载
				InitBodyListViewAdapter();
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
	 * 构造方法进行初始化
	 */
	public InitActivity(TriageActivity context){
		// InitData must run first, because it assigns buttonlayout and the ListView fields that
		// InitListener dereferences.
		m_context=context;
		InitData();
		InitListener();
		InitAdapter();
	}
	
	/*
	 * 初始化页面组件并加载身体部位数据
	 */
	public void InitData(){

		m_org=RegClientMain.xnorg;//获得机构信息
	
		((RelativeLayout)m_context.findViewById(R.id.triagebodyimgzlayout)).setBackgroundResource(R.drawable.triagebodymanz);//初始关节图片为男的正面
		m_context.m_left_menu = (LinearLayout)m_context.findViewById(R.id.left_menu);
		buttonlayout=(RadioGroup)m_context.findViewById(R.id.triagebodybuttonlayout);//Group
		body = (RadioButton)m_context.findViewById(R.id.triagebodybutton);
		bodylist = (RadioButton)m_context.findViewById(R.id.triagebodylistbutton);
		
		m_triagebodylist=(ListView)m_context.findViewById(R.id.triagebodylist);//身体部位list
		m_triagelist=(ListView)m_context.findViewById(R.id.triagelist);//主要症状list
		m_triagesublistdep=(ListView)m_context.findViewById(R.id.triagesublistdep);//推荐科室list
		m_triagesublist=(ListView)m_context.findViewById(R.id.triagesublist);//次要症状list
		m_triagelisttitle=(TextView)m_context.findViewById(R.id.triagelisttitle);//左右两栏症状左栏的提示
		m_triagedeptitle=(TextView)m_context.findViewById(R.id.triagedeptitle);//推荐科室标题栏
		
		String depstr=m_context.getResources().getText(R.string.triagedeptitle).toString();
		// Colours the text from the first "(" to the end red, so the title resource must contain
		// "("; for a 10-character title with "(" at index 6, characters 6 to 9 turn red.
		int bracepos=depstr.indexOf("(");
		SpannableString ss = new SpannableString(m_context.getResources().getText(R.string.triagedeptitle));
		ss.setSpan(new ForegroundColorSpan(Color.RED), bracepos, depstr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		m_triagedeptitle.setText(ss);

		
		m_jbbodypart=new ArrayList<JbBodyPart>();
		m_fzmainsymptom=new ArrayList<FzSymptom>();
		m_fzfollowsymptom=new ArrayList<FzSymptom>();
		m_recommenddep=new ArrayList<Dep>();
		m_depdoctor=new ArrayList<Doctor>();
		
		// The 5020 handler case dismisses this dialog after the worker has filled m_jbbodypart,
		// which keeps the network call off the UI thread.
		m_context.m_dataloaddialog.show();//显示进度框
		new Thread(){
			public void run() {
				UpdateJbBodyPart();//获得身体部位列表
				handler.sendEmptyMessage(5020);
			};
		}.start();
		
	}
	
	/*
	 * 监听
	 */
	public void InitListener(){
		// Each id goes through SetOnClickListener, so ids missing from the layout or not clickable
		// in it get no listener.
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);
		SetOnClickListener(R.id.left_menu_userlogin);
		SetOnClickListener(R.id.left_menu_setting);
		SetOnClickListener(R.id.left_menu_message);
		SetOnClickListener(R.id.left_menu_register);
		SetOnClickListener(R.id.left_menu_search);
		
		SetOnClickListener(R.id.triageback);
		
		SetOnClickListener(R.id.triagebodyhead);//身体各个部位图层添加监听
		SetOnClickListener(R.id.triagebodymouth);
		SetOnClickListener(R.id.triagebodyface);
		SetOnClickListener(R.id.triagebodyneck);
		SetOnClickListener(R.id.triagebodychest);
		SetOnClickListener(R.id.triagebodyabdomen);
		SetOnClickListener(R.id.triagebodyleg);
		SetOnClickListener(R.id.triagebodyleftlimb);
		SetOnClickListener(R.id.triagebodyrightlimb);
		SetOnClickListener(R.id.triagebodyvertebration);
		SetOnClickListener(R.id.triagebodyanus);
		SetOnClickListener(R.id.triagebodyprocreation);
		
		SetOnClickListener(R.id.touchview);

		SetOnClickListener(R.id.triagebodyimgtran);//人体页面转换向
		
		SetOnClickListener(R.id.triagenextbutton);//导诊后的操作向

		SetOnClickListener(R.id.tdepintroductionlayout);//科室简介
		
		SetOnClickListener(R.id.tdepremarkfullclosebutton);//科室简介关闭按钮
		SetOnClickListener(R.id.tdeptitle);//推荐科室标题栏
		
		//RadioButton转换
		buttonlayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Sets both buttons explicitly, then shows either the picture view (image, hint,
				// gender toggle) or the text list of body parts, never both.
				if(checkedId==R.id.triagebodybutton){//按下身体部位按钮		
					body.setChecked(true);
					bodylist.setChecked(false);
					m_context.LayoutShowOrHide(R.id.triagebodyimglayout, true);//听筒图层
					m_context.LayoutShowOrHide(R.id.triagebodypropmt, true);//提示图层
					m_context.LayoutShowOrHide(R.id.triagebodyimgtran, true);//性别转换图层
					m_context.LayoutShowOrHide(R.id.triagebodylistlayout, false);//部位列表图层
				}else{//按下部位列表按钮
					body.setChecked(false);
					bodylist.setChecked(true);
					m_context.LayoutShowOrHide(R.id.triagebodyimglayout, false);//听筒图层
					m_context.LayoutShowOrHide(R.id.triagebodypropmt, false);//提示图层
					m_context.LayoutShowOrHide(R.id.triagebodyimgtran, false);//性别转换图层
					m_context.LayoutShowOrHide(R.id.triagebodylistlayout, true);//部位列表图层
				}
			}

		});
		// All item clicks go to TriageActivity, which forwards them to EventActivity; the parent
		// ListView tells the lists apart.
		m_triagebodylist.setOnItemClickListener(m_context);
		m_triagelist.setOnItemClickListener(m_context);
		m_triagesublist.setOnItemClickListener(m_context);
		m_triagesublistdep.setOnItemClickListener(m_context);
		
		// Looked up here rather than in InitData; InitDepDoctorListAdapter later fetches the same
		// view id into m_depdoctorlist.
		m_tdepdoctorlist=(ListView)m_context.findViewById(R.id.tdepdoctorlist);//推荐医生列表
		m_tdepdoctorlist.setOnItemClickListener(m_context);
	}
	
	public void InitAdapter(){
		
	}
	
	/*
	 * 初始化并显示身体部位List
	 */
	public void InitBodyListViewAdapter(){
		// Each row maps the key bodyname to the bodyname TextView of list_bodylist, giving one row
		// per kept body part in server order.
		m_triagebodylist=(ListView)m_context.findViewById(R.id.triagebodylist);
		ArrayList<HashMap<String,Object>> listItem = new ArrayList<HashMap<String,Object>>();
			
		for (int i = 0; i < m_jbbodypart.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			
			map.put("bodyname", m_jbbodypart.get(i).getPartName());
			listItem.add(map);
		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem,R.layout.list_bodylist, new String[]{"bodyname"}, new int[]{R.id.bodyname});
		m_triagebodylist.setAdapter(listItemAdapter);	
	}
	
	/*
	 * 初始化并显示主要症状List
	 */
	public void InitMainSymptomsListViewAdapter(){
		// Reuses the body-part row layout and key, so main symptoms are shown in the same row
		// style as body parts.
		m_triagelist=(ListView)m_context.findViewById(R.id.triagelist);
		ArrayList<HashMap<String,Object>> listItem = new ArrayList<HashMap<String,Object>>();
			
		for (int i = 0; i < m_fzmainsymptom.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			
			map.put("bodyname", m_fzmainsymptom.get(i).getSyName());
			listItem.add(map);
		}
		
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem,R.layout.list_bodylist, new String[]{"bodyname"}, new int[]{R.id.bodyname});
		m_triagelist.setAdapter(listItemAdapter);	
	}
	
	/*
	 * 初始化并显示次要症状List
	 */
	public void InitSubSymptomsListViewAdapter(){
		m_triagesublist=(ListView)m_context.findViewById(R.id.triagesublist);
		ArrayList<HashMap<String,Object>> listItem = new ArrayList<HashMap<String,Object>>();
		// With no follow-up symptoms, the whole sub-list layout is hidden and the list keeps its
		// previous adapter; otherwise rows keyed tv go into a new MyAdapter held in myadapter.
		if(m_fzfollowsymptom.size()>=1){
			m_context.LayoutShowOrHide(R.id.triagesublistlayout, true);
			for (int i = 0; i < m_fzfollowsymptom.size(); i++) {
				
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("tv",m_fzfollowsymptom.get(i).getSyName());
				
				listItem.add(map);
			}
			
			myadapter = new MyAdapter(listItem, m_context);
			m_triagesublist.setAdapter(myadapter);
		}else{
			m_context.LayoutShowOrHide(R.id.triagesublistlayout, false);
		}
	}
	

	
	/*
	 * 初始化并显示推荐科室List
	 */
	public void InitDepListViewAdapter(){
		m_triagesublistdep=(ListView)m_context.findViewById(R.id.triagesublistdep);
		ArrayList<HashMap<String,Object>> listItem = new ArrayList<HashMap<String,Object>>();
			
			// Rows follow m_recommenddep's order, so a row position is the index that
			// UpdataDepInfo and UpdateDepDoctor take as depid.
			for (int i = 0; i < m_recommenddep.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				
				map.put("depsyname", m_recommenddep.get(i).getDepName());
				listItem.add(map);
			}
			SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem,R.layout.list_depsylist, new String[]{"depsyname"}, new int[]{R.id.depsyname});
			m_triagesublistdep.setAdapter(listItemAdapter);
	}

	/*
	 * 初始化推荐医生列表
	 */
	public void InitDepDoctorListAdapter(){
		m_depdoctorlist=(ListView)m_context.findViewById(R.id.tdepdoctorlist);//推荐医生列表
		ArrayList<HashMap<String,Object>> listItem = new ArrayList<HashMap<String,Object>>();
			
			for (int i = 0; i < m_depdoctor.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				
				map.put("DoctorName", m_depdoctor.get(i).getStaffName());
				// A doctor without a level gets no DoctorLevelName key, so SimpleAdapter leaves
				// that TextView empty; otherwise the level is wrapped in angle brackets, as in
				// "<X>".
				if (m_depdoctor.get(i).getLevelName()!=null) {
					map.put("DoctorLevelName", "<"+m_depdoctor.get(i).getLevelName()+">");
				}
				listItem.add(map);
			}
			SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem,R.layout.list_depdoctorlist, new String[]{"DoctorName","DoctorLevelName"}, new int[]{R.id.DoctorName,R.id.DoctorLevelName});
			m_depdoctorlist.setAdapter(listItemAdapter);
	}
	/*
	 * 获取身体部位
	 */
	public void UpdateJbBodyPart(){
		// Blocking remote call, run only from InitData's worker thread in the shown code.
		ApplicationConfig.SystemOutLog("-------------------UpdateJbBodyPart---------------------", null);
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("method", "getJbBodyPart");
		map.put("parentId","");
		
		Map<String, Object> map1 = RegAction.callMethod(map);
		
		
		// A null response leaves m_jbbodypart as it was; a response with a null result empties it.
		if(map1!=null){
			List<JbBodyPart> ljbbodypart = (List<JbBodyPart>) map1.get("result");
			
			m_jbbodypart.clear();
			
			if(ljbbodypart!=null){
				for (int i = 0; i < ljbbodypart.size(); i++) {
					ApplicationConfig.SystemOutLog("ljbbodypart",ljbbodypart.get(i).getPartName());
					// A part is added once per matching entry; a name the server sends twice is
					// kept twice, and the result follows the server's order, not that of bodypart.
					for(int j = 0;j<bodypart.length;j++){
						if(ljbbodypart.get(i).getPartName().equals(bodypart[j])){
							m_jbbodypart.add(ljbbodypart.get(i));
						}
					}
				}
			}
		}
	}
	
	/*
	 * 获取主要症状类型
	 */
	public void UpdateFzMainSymptom(BigDecimal bpid){

		ApplicationConfig.SystemOutLog("-------------------UpdateFzMainSymptom---------------------", null);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("method", "getFzSymptom");
		// Needs m_org and its org id to be set; bpid is passed on as a BigDecimal without
		// conversion.
		map.put("orgId",m_org.getOrgId().toString());
		map.put("bpId",bpid);
		
		Map<String, Object> map1 = RegAction.callMethod(map);
		
		// Same refill rule as UpdateJbBodyPart: a null response keeps old entries, while a null
		// result leaves the list empty.
		if(map1!=null){
			List<FzSymptom> lfzsymptom=(List<FzSymptom>) map1.get("result");
			ApplicationConfig.SystemOutLog("lfzsymptom", lfzsymptom);

			m_fzmainsymptom.clear();//清空主要症状组
			if(lfzsymptom!=null){
				for (int i = 0; i < lfzsymptom.size(); i++) {
					m_fzmainsymptom.add(lfzsymptom.get(i));
					ApplicationConfig.SystemOutLog("m_fzsymptom", lfzsymptom.get(i).getSyName());
				}
			}
		}
		
	}
	
	/*
	 * 获取次要症状类型
	 */
	public void UpdateFzSubSymptom(String ParentId){
		ApplicationConfig.SystemOutLog("-------------------UpdateFzSubSymptom---------------------", null);
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("method", "getFzSymptom");
		map.put("orgId",m_org.getOrgId().toString());
		// Same remote method as UpdateFzMainSymptom, keyed by parentId instead of bpId to fetch
		// the children of a chosen symptom.
		map.put("parentId",ParentId);
		
		Map<String, Object> map1 = RegAction.callMethod(map);
		
		if(map1!=null){
			List<FzSymptom> lfzsubsymptom=(List<FzSymptom>) map1.get("result");
			ApplicationConfig.SystemOutLog("lfzsubsymptom", lfzsubsymptom);
			
			m_fzfollowsymptom.clear();//清空次要症状组
			
			if(lfzsubsymptom!=null){
				for (int i = 0; i < lfzsubsymptom.size(); i++) {
					m_fzfollowsymptom.add(lfzsubsymptom.get(i));
					ApplicationConfig.SystemOutLog("m_fzsymptom", lfzsubsymptom.get(i).getSyName());
				}
			}
		}
		
	}
	
	/*
	 * 获得推荐科室
	 */
	public void UpdateDep(String syId){
		ApplicationConfig.SystemOutLog("-------------------UpdateDep---------------------", null);
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("method","getDep");
		map.put("orgId",m_org.getOrgId().toString());
		map.put("syId",syId);//症状ID
		
		ApplicationConfig.SystemOutLog("syId", syId);
		Map<String, Object> map1 = RegAction.callMethod(map);
		// A null response keeps the previous departments, so list positions stay valid for
		// UpdataDepInfo.
		if(map1!=null){
			List<Dep> ldep=(List<Dep>) map1.get("result");

			ApplicationConfig.SystemOutLog("ldep", ldep);
			m_recommenddep.clear();
			if(ldep!=null){
				for (int i = 0; i < ldep.size(); i++) {
					m_recommenddep.add(ldep.get(i));
					ApplicationConfig.SystemOutLog("m_recommenddep", ldep.get(i).getDepName());
				}
			}
		}
	}
	
	/*
	 * 更新查询得到的科室的信息
	 */
	public void UpdataDepInfo(final int depid){
		
		// depid is a position in m_recommenddep, not a department id, and must be below its size.
		ApplicationConfig.SystemOutLog("m_recommenddep.get(depid)", m_recommenddep.get(depid));
		if(m_recommenddep.get(depid)!=null){//如果科室存在，则显示科室信息
			
			TextView deptitle=(TextView)m_context.findViewById(R.id.tdeptitle);//科室名称
			if(m_recommenddep.get(depid).getDepName()==null){
				deptitle.setText("暂无");
			}else{
				deptitle.setText(m_recommenddep.get(depid).getDepName());
			}
			
			// Assigned before the thread starts, so the 5019 handler case has a view to draw into.
			tdepimg=(ImageView)m_context.findViewById(R.id.tdepimg);//科室图标
			// The dialog is shown only when the picture must be downloaded; the handler dismisses
			// it only if it is showing, so the default and cached cases need no dialog.
			if(m_recommenddep.get(depid).getDepImage()!=null&&m_context.CheckDepIsExist(m_recommenddep.get(depid).getDepId().toString())==false){
				m_context.m_dataloaddialog.show();//显示进度框
			}
			try{
				new Thread(){
					public void run() {

						try{
							// Chooses the image source in order: a missing image reference gives
							// the bundled default; a cached file named by dep id in the deppic
							// folder is read back; otherwise the picture is downloaded and saved
							// there, so the next call uses the cache.
							if(m_recommenddep.get(depid).getDepImage()==null){
								tdep_pic= BitmapFactory.decodeResource((m_context).getResources(),R.drawable.defaultdepimg);
							}else if(m_context.CheckDepIsExist(m_recommenddep.get(depid).getDepId().toString())==true){
								tdep_pic=m_context.GetPicFromFolder("/sdcard/updateXN/deppic",m_recommenddep.get(depid).getDepId().toString());
							}else{
								tdep_pic = RegUtil.getDepPic(m_recommenddep.get(depid).getDepImage());//获得科室图片
								m_context.SavePicToFolder(tdep_pic, m_recommenddep.get(depid).getDepId().toString(), "/sdcard/updateXN/deppic");
							}
						}catch (Exception e) {
							e.printStackTrace();
						}

						// Sent after the try block, so it is posted even when loading throws and
						// the dialog still closes.
						handler.sendEmptyMessage(5019);
					};
				}.start();
			}catch(Exception e){
				e.printStackTrace();
			}	
			
			// The fields below fall back to the same placeholder text when they have no value;
			// qualification always shows it, and the serial number fills the phone field.
			TextView qualificationcontent=(TextView)m_context.findViewById(R.id.tqualificationcontent);//科室资质
			qualificationcontent.setText("暂无");
			TextView phonecontent=(TextView)m_context.findViewById(R.id.tphonecontent);//科室咨询电话
			if (m_recommenddep.get(depid).getSerialNo()==null||m_recommenddep.get(depid).getSerialNo().equals("")) {
				phonecontent.setText("暂无");			
			}else{
				phonecontent.setText(m_recommenddep.get(depid).getSerialNo());			
			}
			TextView locationcontent=(TextView)m_context.findViewById(R.id.tlocationcontent);//科室地址
			if (m_recommenddep.get(depid).getDepAddr()==null||m_recommenddep.get(depid).getDepAddr().equals("")) {
				locationcontent.setText("暂无");
			}else{
				locationcontent.setText(m_recommenddep.get(depid).getDepAddr());
			}
			
			TextView depintroduction=(TextView)m_context.findViewById(R.id.tdepintroduction);//科室简介
			if (m_recommenddep.get(depid).getDepRemark()==null) {
				depintroduction.setText("科室简介:暂无简介");
			}else{
				// Concatenating the result with a String turns the rendered HTML into plain text,
				// so the markup is removed and no styling survives.
				depintroduction.setText("科室简介: "+Html.fromHtml(m_recommenddep.get(depid).getDepRemark()));
			}

		}
	
	}
	
	
	/*
	 * 更新科室推荐的医生列表
	 */
	public void UpdateDepDoctor(int depid){

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("method", "searchDoctor");
		// depid is again a position in m_recommenddep; the search sends that department's own id.
		map.put("depId", m_recommenddep.get(depid).getDepId().toString());//科室ID
		map.put("searchDuty", "Y");
		map.put("companyCode", "garvevo");//公司代码
		
		Map<String, Object> map1 = RegAction.callMethod(map);
		// A null response keeps the previous doctors; a null result empties m_depdoctor.
		if(map1!=null){
			List<Doctor> ldoctor=(List<Doctor>) map1.get("result");
			m_depdoctor.clear();
			if(ldoctor!=null){
				for (int i = 0; i < ldoctor.size(); i++) {
					m_depdoctor.add(ldoctor.get(i));
				}	
			}	
		}	
	}
	
	/**
	 *  设置onClick监听
	 *  @param id
	 */
	private void SetOnClickListener(int id) {
		View v = m_context.findViewById(id);
		// Views that are not clickable are left alone, because setOnClickListener would otherwise
		// make them clickable.
		if (v != null && v.isClickable())
			v.setOnClickListener(m_context);
	}
}
