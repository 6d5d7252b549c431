/*
 * Drives the data side of the triage screen for TriageActivity. It looks up the screen's views and
 * routes clicks and list taps back to the activity. It fetches triage data by passing
 * service/method maps to RegAction.callMethod and parsing the JSON reply into public result, info
 * and list fields. The body part fetch runs on a worker thread and reports through the handler,
 * which filters the parts and fills the body list. The symptom, department and doctor fetches run
 * in the caller's thread, and each Init...Adapter method turns the matching list field into a
 * ListView adapter, so its fetch must run first.
 */
package com.garvevo.triage;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.common.method.CommonMethod;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain helper rather than an Activity: it holds references to TriageActivity's views and the
 * latest server replies, and reaches the screen only through m_context.
 */
public class InitActivity {
	
	public static int enternum = 0;
	
	/**
	 * Set once in the constructor; every view lookup, toast, dialog and click listener in this
	 * class goes through it.
	 */
	public TriageActivity m_context = null;
	public MyAdapter myadapter = null;//分诊预判中的智能导诊专用适配器
    //隐藏人体图-列表视图子布局按钮相关变量
	public RadioGroup buttonlayout = null;//隐藏人体图-列表视图子布局按钮
    public RadioButton body = null;//隐藏人体图-人体图按钮
    public RadioButton bodylist = null;//隐藏人体图-列表按钮
    
    public int bodypage = 0;//记录隐藏人体图页数
    
    public Bitmap tdep_pic = null;//智能导诊科室推荐-科室logo
    
    public ImageView tdepimg = null;//智能导诊科室推荐-科室logo
    
    /**
     * Whitelist for the body list: a server part is kept only if its PART_NAME equals one of these
     * strings exactly.
     */
    public String[] bodypart = {"头部", "口腔", "面部", "颈部", "胸部", "腹部", "生殖器、肛门", "脊柱与四肢", "全身", "其他"};
    
    public ListView m_triagebodylist = null;
    public ListView m_triagesubbodylist = null;
    public ListView m_triagesublist = null;
    public ListView m_triagedeplist = null;
    public ListView m_tdepdoctorlist = null;
    public ListView m_depdoctorlist = null;
    public TextView m_subbodylisttitle = null;
    public TextView m_triagedeptitle = null;
    
    /**
     * Each fetch fills a triple of fields: the reply's result text, its info text when result is
     * not success, and its list when result is success.
     */
    public String jbbodypartresult = null;
    public String jbbodypartinfo = null;
    public JSONArray jbbodypartlist = null;
    public String fzsymptommainresult = null;
    public String fzsymptommaininfo = null;
    public JSONArray fzsymptommainlist = null;
    public String fzsymptomfollowresult = null;
    public String fzsymptomfollowinfo = null;
    public JSONArray fzsymptomfollowlist = null;
    public String recommenddepresult = null;
    public String recommenddepinfo = null;
    public JSONArray recommenddeplist = null;
    public String depdocresult = null;
    public String depdocinfo = null;
    public JSONArray depdoclist = null;
    
    /**
     * Created with the no-argument constructor while the constructor runs inside onCreate, so it
     * is bound to the main looper and handleMessage may touch views.
     */
    @SuppressLint("HandlerLeak") 
    private Handler handler = new Handler()
    {
    	@Override
    	public void handleMessage(Message msg)
    	{
    		switch(msg.what)
    		{
	    		// Expects tdepimg and tdep_pic to be assigned before 3001 is sent; tdepimg is not
	    		// looked up anywhere in this class.
	    		case 3001://更新科室logo
	    		{
	    			tdepimg.setImageBitmap(tdep_pic);
	    			
	    			//加载对话框隐藏
	    			if(m_context.m_dataloaddialog.isShowing())
	    			{
	    				m_context.m_dataloaddialog.dismiss();
	    			}
	    		}break;
	    		// Sent by the worker thread in InitData only after UpdateJbBodyPart returns, so
	    		// the jb fields are settled when read here. If the reply was null or could not be
	    		// parsed, jbbodypartresult keeps its earlier value (null on the first run) and the
	    		// toast branch runs with jbbodypartinfo.
	    		case 3002://更新基本部位
	    		{
	    			if("success".equals(jbbodypartresult))
	    			{
	    				if(jbbodypartlist != null && jbbodypartlist.length() > 0)
	    				{
	    					for(int i = 0;i < jbbodypartlist.length();i++)
	    					{
	    						JSONObject obj = (JSONObject) jbbodypartlist.opt(i);
	    						CommonMethod.SystemOutLog("ljbbodypart", "" + obj.opt("PART_NAME"));
	    						
	    						// The outer loop follows the server order, so kept parts appear in
	    						// the order the server lists them, and a name the server sends
	    						// twice is kept twice. Example: names ["胸部", "X", "头部"] give the
	    						// rows 胸部 and 头部.
	    						for(int j = 0;j < bodypart.length;j++)
	    						{
	    							if((obj.opt("PART_NAME") + "").equals(bodypart[j]))
        							{
	    								// m_jbbodyshowpart is created only in InitData and never
	    								// cleared, so entries accumulate across 3002 messages.
	    								m_jbbodyshowpart.put(obj);
        							}
	    						}
	    					}
	    					
	    					// The adapter is built from m_jbbodyshowpart, not jbbodypartlist, so
	    					// only whitelisted parts appear.
	    					InitBodyListViewAdapter();//更新人体系适配器-采用部位顺序显示
	    				}
	    			}
        			else
        			{
        				Toast.makeText(m_context, jbbodypartinfo, Toast.LENGTH_SHORT).show();
        			}
	    			
	    			//加载对话框隐藏
	    			if(m_context.m_dataloaddialog.isShowing())
	    			{
	    				m_context.m_dataloaddialog.dismiss();
	    			}
	    		}break;
    		}
    	}
    };
	
	/**
	 * Order matters: InitData assigns buttonlayout and the list fields that InitListener then
	 * attaches listeners to, so calling InitListener first would dereference null fields.
	 */
	public InitActivity(TriageActivity c)
	{
		this.m_context = c;
		
		InitData();
		InitListener();
		InitAdapter();
	}
	
	/**
	 * Called once from the constructor; the activity's content view must already be set so that
	 * findViewById can resolve these ids.
	 */
	public void InitData()
	{
		((RelativeLayout) m_context.findViewById(R.id.triage_bodyimgzlayout)).setBackgroundResource(R.drawable.triage_bodymanz);//默认身体正面显示
		
		buttonlayout = (RadioGroup) m_context.findViewById(R.id.triage_bodybuttonlayout);
		body = (RadioButton) m_context.findViewById(R.id.triage_bodybutton);
		bodylist = (RadioButton) m_context.findViewById(R.id.triage_bodylistbutton);
		
		m_triagebodylist = (ListView) m_context.findViewById(R.id.triage_bodylist);
		m_triagesubbodylist = (ListView) m_context.findViewById(R.id.triage_subbodylist);
		m_triagesublist = (ListView) m_context.findViewById(R.id.triage_sublist);
		m_triagedeplist = (ListView) m_context.findViewById(R.id.triage_deplist);
        m_subbodylisttitle = (TextView) m_context.findViewById(R.id.triage_subbodylisttitle);//智能分诊症状列表标题
        m_triagedeptitle = (TextView) m_context.findViewById(R.id.triage_deptitle);//智能导诊科室列表
        m_triagedeptitle.setText(R.string.triage_deptitle);//科室列表默认标题信息
        
        // Must exist before the worker thread starts, because handler case 3002 appends to it.
        m_jbbodyshowpart = new JSONArray();
        
        //加载对话框显示
		m_context.m_dataloaddialog.show();
		
		//开启获取基本部位线程
		new Thread()
		{
			@Override
			public void run() 
			{
				UpdateJbBodyPart();
				
				handler.sendEmptyMessage(3002);
			}
		}.start();
	}
	
	/**
	 * Clicks from each id go to the activity, which hands them to EventActivity;
	 * SetOnClickListener skips ids that are absent from the layout or not clickable.
	 */
	public void InitListener()
	{
		SetOnClickListener(R.id.triage_back);//设置返回按钮的监听器
        SetOnClickListener(R.id.triage_bodyhead);//设置头部按钮的监听器
        SetOnClickListener(R.id.triage_bodymouth);//设置口腔按钮的监听器
        SetOnClickListener(R.id.triage_bodyface);//设置面部按钮的监听器
        SetOnClickListener(R.id.triage_bodyneck);//设置颈部按钮的监听器
        SetOnClickListener(R.id.triage_bodychest);//设置胸部按钮的监听器
        SetOnClickListener(R.id.triage_bodyabdomen);//设置腹部按钮的监听器
        SetOnClickListener(R.id.triage_bodyleg);//设置下肢按钮的监听器
        SetOnClickListener(R.id.triage_bodyleftlimb);//设置左侧上肢按钮的监听器
        SetOnClickListener(R.id.triage_bodyrightlimb);//设置右侧上肢按钮的监听器
        SetOnClickListener(R.id.triage_bodyvertebration);//设置脊柱按钮的监听器
        SetOnClickListener(R.id.triage_bodyanus);//设置会阴按钮的监听器
        SetOnClickListener(R.id.triage_bodyprocreation);//设置生殖按钮的监听器
        SetOnClickListener(R.id.triage_bodyimgtran);//设置人体图正反面切换按钮的监听器
        SetOnClickListener(R.id.triage_nextbutton);//导诊页面下一步按钮
        SetOnClickListener(R.id.triage_tdepintroductionlayout);//智能导诊科室介绍
        SetOnClickListener(R.id.triage_tdeptitle);//智能导诊科室标题
        
        //开关按钮的监听器
        buttonlayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
        {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				//根据按钮是否被按下来处理
				if(checkedId == R.id.triage_bodybutton)
				{
					//人体图按钮
					body.setTextColor(Color.WHITE);
					bodylist.setTextColor(Color.rgb(39, 174, 97));
					body.setChecked(true);
					bodylist.setChecked(false);
					
					m_context.LayoutShowOrHide(R.id.triage_bodyimglayout, true);
					m_context.LayoutShowOrHide(R.id.triage_bodyimgtran, true);
					m_context.LayoutShowOrHide(R.id.triage_bodylistlayout, false);
				}
				else
				{
					//列表按钮
					body.setTextColor(Color.rgb(39, 174, 97));
					bodylist.setTextColor(Color.WHITE);
					body.setChecked(false);
					bodylist.setChecked(true);
					
					m_context.LayoutShowOrHide(R.id.triage_bodyimglayout, false);
					m_context.LayoutShowOrHide(R.id.triage_bodyimgtran, false);
					m_context.LayoutShowOrHide(R.id.triage_bodylistlayout, true);
				}
			}
		});
        
        //列表监听器
        m_triagebodylist.setOnItemClickListener(m_context);
        m_triagesubbodylist.setOnItemClickListener(m_context);
        m_triagesublist.setOnItemClickListener(m_context);
        m_triagedeplist.setOnItemClickListener(m_context);
        //初始化科室医生预判医生列表
        m_tdepdoctorlist = (ListView) m_context.findViewById(R.id.triage_tdepdoctorlist);
        m_tdepdoctorlist.setOnItemClickListener(m_context);
	}
	
	public void InitAdapter()
	{
		
	}
	
	//更新人体系适配器
	public JSONArray m_jbbodyshowpart = null;//需要显示的人体系
	
	/**
	 * Builds one row per entry of m_jbbodyshowpart, mapping PART_NAME to the bodyname view of
	 * list_bodylist; an empty array gives an empty list. The ListView is looked up again rather
	 * than taken from the field.
	 */
	public void InitBodyListViewAdapter()
	{
		m_triagebodylist = (ListView) m_context.findViewById(R.id.triage_bodylist);
		
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>(); 
		
		for(int i = 0;i < m_jbbodyshowpart.length();i++)
		{
			JSONObject obj = (JSONObject) m_jbbodyshowpart.opt(i);
			
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("bodyname", "" + obj.opt("PART_NAME"));
			listItem.add(map);
		}
		
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem, R.layout.list_bodylist,
			new String[]{"bodyname"},
			new int[]{R.id.bodyname}
		);
		
		m_triagebodylist.setAdapter(listItemAdapter);
	}
	
	/**
	 * Needs fzsymptommainlist from a successful UpdateFzMainSymptom, and must run on the main
	 * thread because it sets an adapter. Rows reuse list_bodylist and its bodyname key, and
	 * SY_NAME is stored as is, so SimpleAdapter shows its toString text.
	 */
	public void InitMainSymptomsListViewAdapter()
	{
		m_triagesubbodylist = (ListView) m_context.findViewById(R.id.triage_subbodylist);
		
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>(); 
		
		for(int i = 0;i < fzsymptommainlist.length();i++)
		{
			JSONObject obj = (JSONObject) fzsymptommainlist.opt(i);
			
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("bodyname", obj.opt("SY_NAME"));
			listItem.add(map);
		}
		
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem, R.layout.list_bodylist,
			new String[]{"bodyname"},
			new int[]{R.id.bodyname}
		);
		
		m_triagesubbodylist.setAdapter(listItemAdapter);
	}
	
	/**
	 * Needs fzsymptomfollowlist from a successful UpdateFzSubSymptom. With no follow-up symptoms,
	 * the whole sublist layout is hidden and the ListView keeps whatever adapter it had. Otherwise
	 * the layout is shown and a new MyAdapter, whose rows use the key tv, replaces myadapter.
	 */
	public void InitSubSymptomsListViewAdapter()
	{
		m_triagesublist = (ListView) m_context.findViewById(R.id.triage_sublist);
		
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>(); 
		
		if(fzsymptomfollowlist.length() < 1)//判断次级症状是否为空
		{
			m_context.LayoutShowOrHide(R.id.triage_sublistlayout, false);
		}
		else
		{
			m_context.LayoutShowOrHide(R.id.triage_sublistlayout, true);
			
			for(int i = 0;i < fzsymptomfollowlist.length();i++)
			{
				JSONObject obj = (JSONObject) fzsymptomfollowlist.opt(i);
				
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("tv", "" + obj.opt("SY_NAME"));
				listItem.add(map);
			}
			
	    	myadapter = new MyAdapter(listItem, m_context);  
	    	m_triagesublist.setAdapter(myadapter);  
		}
	}
	
	/**
	 * Needs recommenddeplist from UpdateDep. Row i shows entry i of recommenddeplist, the same
	 * index that UpdataDepInfo and UpdateDepDoctor take as depid.
	 */
	public void InitDepListViewAdapter()
	{
		m_triagedeplist = (ListView) m_context.findViewById(R.id.triage_deplist);
		
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>(); 
		
		for(int i = 0;i < recommenddeplist.length();i++)
		{
			JSONObject obj = (JSONObject) recommenddeplist.opt(i);
			
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("depsyname", "" + obj.opt("DEP_NAME"));
			listItem.add(map);
		}
		
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem, R.layout.list_depsylist,
			new String[]{"depsyname"},
			new int[]{R.id.depsyname}
		);
		
		m_triagedeplist.setAdapter(listItemAdapter);
	}
	
	/**
	 * Needs depdoclist from a successful UpdateDepDoctor; one row per doctor, with STAFF_NAME
	 * stored as is.
	 */
	public void InitDepDoctorListAdapter()
	{
		m_depdoctorlist = (ListView) m_context.findViewById(R.id.triage_tdepdoctorlist);
		
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>(); 
		
		for(int i = 0;i < depdoclist.length();i++)
		{
			JSONObject obj = (JSONObject) depdoclist.opt(i);
			
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("DoctorName", obj.opt("STAFF_NAME"));
			
			// A doctor without STAFF_TYPE_NAME gets no DoctorLevelName entry, and SimpleAdapter
			// then shows empty text in that view; with a type name T, the view shows <T>.
			if(obj.opt("STAFF_TYPE_NAME") != null)
			{
				map.put("DoctorLevelName", "<" + obj.opt("STAFF_TYPE_NAME") + ">");
			}
			
			listItem.add(map);
		}
		
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem, R.layout.list_depdoctorlist,
			new String[]{"DoctorName", "DoctorLevelName"},
			new int[]{R.id.DoctorName, R.id.DoctorLevelName}
		);
		
		m_depdoctorlist.setAdapter(listItemAdapter);
	}
	
	/**
	 * Blocking call, run from the worker thread started in InitData. A null reply leaves every jb
	 * field unchanged; a success reply sets jbbodypartlist, and any other result sets
	 * jbbodypartinfo.
	 */
	public void UpdateJbBodyPart()
	{
		CommonMethod.SystemOutLog("-------------------UpdateJbBodyPart---------------------", null);
		
		String resultMap = null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("service", 		    "regService");
		map.put("method", 		    "getJbBodyPart");//方法名
		resultMap = RegAction.callMethod(map);
		
		CommonMethod.SystemOutLog("resultMap", resultMap);
		
		if(resultMap != null)
		{
			JSONObject resultMapJson;
            try 
            {
				resultMapJson = new JSONObject(resultMap);
				
				jbbodypartresult = (String) resultMapJson.opt("result");
				
				if(jbbodypartresult.equals("success"))
				{
					CommonMethod.SystemOutLog("jbbodypartresult", jbbodypartresult);
					jbbodypartlist = (JSONArray) resultMapJson.opt("jbBodyPartList");//获取基本部位列表
					CommonMethod.SystemOutLog("jbbodypartlist", jbbodypartlist);
				}
				else
				{
					jbbodypartinfo = (String) resultMapJson.opt("info");
					CommonMethod.SystemOutLog("jbbodypartinfo", jbbodypartinfo);
				}
			} 
            catch (JSONException e) 
            {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Fetches the main symptoms of body part bpid with orgId fixed at "1". The three fz main
	 * fields are cleared first, so after a null or unparsable reply they are all null rather than
	 * holding the previous part's symptoms.
	 */
	public void UpdateFzMainSymptom(String bpid)
	{
		fzsymptommainresult = null;
		fzsymptommainlist = null;
		fzsymptommaininfo = null;
		
		CommonMethod.SystemOutLog("-------------------UpdateFzMainSymptom---------------------", null);
		
		String resultMap = null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("service", 		    "regService");
		map.put("method", 		    "getFzSymptom");//方法名
		map.put("orgId",		    "1");//机构ID
		map.put("bpId", 	        bpid);//部位
		resultMap = RegAction.callMethod(map);
		
		CommonMethod.SystemOutLog("resultMap", resultMap);
		
		if(resultMap != null)
		{
			JSONObject resultMapJson;
            try 
            {
				resultMapJson = new JSONObject(resultMap);
				
				fzsymptommainresult = (String) resultMapJson.opt("result");
				
				if(fzsymptommainresult.equals("success"))
				{
					CommonMethod.SystemOutLog("fzsymptommainresult", fzsymptommainresult);
					fzsymptommainlist = (JSONArray) resultMapJson.opt("fzSymptomList");//症状列表
					CommonMethod.SystemOutLog("fzsymptommainlist", fzsymptommainlist);
				}
				else
				{
					fzsymptommaininfo = (String) resultMapJson.opt("info");
					CommonMethod.SystemOutLog("fzsymptommaininfo", fzsymptommaininfo);
				}
			} 
            catch (JSONException e) 
            {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Calls the same getFzSymptom method as UpdateFzMainSymptom, but sends parentId with the list
	 * of marked symptoms instead of bpId. The reply goes into the follow fields, which are cleared
	 * first in the same way.
	 */
	public void UpdateFzSubSymptom(List<String> symptomlist)
	{
		fzsymptomfollowresult = null;
		fzsymptomfollowinfo = null;
		fzsymptomfollowlist = null;
		
		CommonMethod.SystemOutLog("-------------------UpdateFzSubSymptom---------------------", null);
		
		String resultMap = null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("service", 		    "regService");
		map.put("method", 		    "getFzSymptom");//方法名
		map.put("orgId", 	        "1");//机构ID
		map.put("parentId",         symptomlist);//标记的症状列表
		resultMap = RegAction.callMethod(map);
		
		CommonMethod.SystemOutLog("resultMap", resultMap);
		
		if(resultMap != null)
		{
			JSONObject resultMapJson;
            try 
            {
				resultMapJson = new JSONObject(resultMap);
				
				fzsymptomfollowresult = (String) resultMapJson.opt("result");
				
				if(fzsymptomfollowresult.equals("success"))
				{
					CommonMethod.SystemOutLog("fzsymptomfollowresult", fzsymptomfollowresult);
					fzsymptomfollowlist = (JSONArray) resultMapJson.opt("fzSymptomList");//症状列表
					CommonMethod.SystemOutLog("fzsymptomfollowlist", fzsymptomfollowlist);
				}
				else
				{
					fzsymptomfollowinfo = (String) resultMapJson.opt("info");
					CommonMethod.SystemOutLog("fzsymptomfollowinfo", fzsymptomfollowinfo);
				}
			} 
            catch (JSONException e) 
            {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Unlike the fz fetches, the recommend fields are not cleared first, so after a null or
	 * unparsable reply recommenddeplist still holds the previous departments.
	 */
	public void UpdateDep(List<String> symptomlist)
	{
		CommonMethod.SystemOutLog("-------------------UpdateDep---------------------", null);
		
		String resultMap = null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("service", 		    "regService");
		map.put("method", 		    "getDep");//方法名
		map.put("orgId", 	        "1");//机构ID
		map.put("syId",             symptomlist);//标记的症状列表
		
		CommonMethod.SystemOutLog("syId", symptomlist);
		
		resultMap = RegAction.callMethod(map);
		
		CommonMethod.SystemOutLog("resultMap", resultMap);
		
		if(resultMap != null)
		{
			JSONObject resultMapJson;
            try 
            {
				resultMapJson = new JSONObject(resultMap);
				
				recommenddepresult = (String) resultMapJson.opt("result");
				
				if(recommenddepresult.equals("success"))
				{
					CommonMethod.SystemOutLog("recommenddepresult", recommenddepresult);
					recommenddeplist = (JSONArray) resultMapJson.opt("depList");
					CommonMethod.SystemOutLog("recommenddeplist", recommenddeplist);
				}
				else
				{
					recommenddepinfo = (String) resultMapJson.opt("info");
					CommonMethod.SystemOutLog("recommenddepinfo", recommenddepinfo);
				}
			} 
            catch (JSONException e) 
            {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Fills the department detail views from entry depid of recommenddeplist, which must not be
	 * null. An out-of-range depid makes opt return null, and then nothing changes.
	 */
	public void UpdataDepInfo(int depid)
	{
		CommonMethod.SystemOutLog("m_recommenddep.get(depid)", recommenddeplist.opt(depid));
		
		if(recommenddeplist.opt(depid) != null)
		{
			JSONObject obj = (JSONObject) recommenddeplist.opt(depid);
			
			TextView deptitle = (TextView) m_context.findViewById(R.id.triage_tdeptitle);
			if(obj.opt("DEP_NAME") == null)
			{
				deptitle.setText("暂无");
			}
			else
			{
				deptitle.setText("" + obj.opt("DEP_NAME"));
			}
			
			TextView qualificationcontent = (TextView) m_context.findViewById(R.id.triage_tqualificationcontent);
			// The qualification view always gets the placeholder text; no field of the entry is
			// read for it.
			qualificationcontent.setText("暂无");
			
			TextView phonecontent = (TextView) m_context.findViewById(R.id.triage_tphonecontent);
			
			// A missing key and an empty string both show the placeholder, because "" + value
			// turns the value into text before the comparison.
			if(obj.opt("SERIAL_NO") == null || (obj.opt("SERIAL_NO") + "").equals(""))
			{
			    phonecontent.setText("暂无");
			}
			else
			{
				phonecontent.setText("" + obj.opt("SERIAL_NO"));
			}
			
			TextView locationcontent = (TextView) m_context.findViewById(R.id.triage_tlocationcontent);
			
			if(obj.opt("DEP_ADDR") == null || (obj.opt("DEP_ADDR") + "").equals(""))
			{
				locationcontent.setText("暂无");
			}
			else
			{
				locationcontent.setText("" + obj.opt("DEP_ADDR"));
			}
			
			TextView depintroduction = (TextView) m_context.findViewById(R.id.triage_tdepintroduction);
			// The remark is parsed as HTML, so markup in DEP_REMARK is rendered rather than shown
			// as tags; only a missing key gives the no-introduction text.
			if(obj.opt("DEP_REMARK") == null)
			{
				depintroduction.setText("暂无简介");
			}
			else
			{
				String schedule = "" + obj.opt("DEP_REMARK");
				depintroduction.setText(Html.fromHtml(schedule));
			}
		}
	}
	
	/**
	 * Fetches the doctors of the department at index depid through consultService. depid must
	 * index an existing entry of recommenddeplist, whose DEP_ID is sent as text. As in UpdateDep,
	 * the depdoc fields are not cleared first.
	 */
	public void UpdateDepDoctor(int depid)
	{
		String resultMap = null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("service", 		    "consultService");
		map.put("method", 		    "getDoctorList");//方法名
		map.put("staffDepId", 	    (((JSONObject) recommenddeplist.opt(depid)).opt("DEP_ID") + ""));
		resultMap = RegAction.callMethod(map);
		
		CommonMethod.SystemOutLog("resultMap", resultMap);
		
		if(resultMap != null)
		{
			JSONObject resultMapJson;
            try 
            {
				resultMapJson = new JSONObject(resultMap);
				
				depdocresult = (String) resultMapJson.opt("result");
				
				if(depdocresult.equals("success"))
				{
					CommonMethod.SystemOutLog("depdocresult", depdocresult);
					depdoclist = (JSONArray) resultMapJson.opt("doctors");
					CommonMethod.SystemOutLog("depdoclist", depdoclist);
				}
				else
				{
					depdocinfo = (String) resultMapJson.opt("info");
					CommonMethod.SystemOutLog("depdocinfo", depdocinfo);
				}
			} 
            catch (JSONException e) 
            {
				e.printStackTrace();
			}
		}
	}
	  
    /**
     * 设置监听器的方法,需要注意可以为空的View
     * @param id
     */
    private void SetOnClickListener(int id)
    {
    	// findViewById returns null for an id absent from the current layout, so such ids are
    	// skipped. Views that are not clickable also get no listener, so a view must be clickable
    	// in the layout to receive these clicks.
    	View v = m_context.findViewById(id);
    	if(v != null)
    	{
    		if(v.isClickable())
    		{
    			v.setOnClickListener(m_context);
    		}
    	}
    }
}
