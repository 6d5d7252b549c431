/*
 * Wires up the disease screen of a DiseaseActivity. It finds views, registers the activity as
 * click and item-click listener, and fills three lists: divisions, the departments of one
 * division, and the illnesses of one department, each fetched through RegAction.callMethod.
 * Construction starts a background thread that loads divisions and then the first division's
 * departments, then posts message 5015 so the handler binds the left and right lists and hides the
 * loading dialog. Each fetch first checks a static cache keyed by id string and shared by all
 * instances, so earlier non-empty results are reused. Illness detail text is chosen by the checked
 * tab and rendered as HTML.
 */
package com.garvevo.healthknowledge.encyclopedia.diseaselib.disease;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garvevo.homepage.RegClientMain;
import com.garvevo.webservice.daomain.JbIllness;
import com.garvevo.webservice.daomain.Org;
import com.garvevo.webservice.daomain.StandardDep;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitActivity
{
	/**
	 * Static caches keyed by parent id string (department id, division id, organisation id). They
	 * live as long as the class and are shared by every instance. An entry holding a null or empty
	 * list counts as absent.
	 */
	static public Map<String,jbillnessbacklist> jbillnessmap =  new HashMap<String,jbillnessbacklist>();
	static public Map<String,departmentbacklist> departmentmap =  new HashMap<String,departmentbacklist>();
	static public Map<String,divisionbacklist> divisionmap =  new HashMap<String,divisionbacklist>();
	/**
	 * Set from RegClientMain.xnorg in InitData; its id string is the cache key for the division
	 * list.
	 */
	static public Org m_org = null;
	
	public int iselectillnessindex = -1;
	/**
	 * Position highlighted by LeftListAdapter and scrolled to by InitLeftListViewAdapter; the
	 * handler resets it to 0 when the first load finishes.
	 */
	public int leftlist_select = 0;
	
	public TextView diseasedetailcontent = null;
	
	public ListView m_orgdeplistleft = null;
	public ListView m_orgdeplistright = null;
	public ListView m_jbillnesslist = null;

	/**
	 * Working lists that the adapters and the detail view read. The Update methods clear and
	 * refill these same objects in place rather than replacing them.
	 */
	public List<StandardDep> m_division =null;
	public List<StandardDep> m_department = null;
	public List<JbIllness> m_jbillness = null;
	public DiseaseActivity m_context = null;
	
	/**
	 * Field initializers, including handler, run before this body, so the loader thread started by
	 * InitData always has a handler to post to.
	 */
	public InitActivity(DiseaseActivity context)
	{
		m_context = context;

		InitData();
		InitListener();
		InitAdapter();
	}
	
	public void InitData()
	{
		m_org = RegClientMain.xnorg;
		m_context.m_left_menu = (LinearLayout)m_context.findViewById(R.id.left_menu);
		m_division =new ArrayList<StandardDep>();
		m_department = new ArrayList<StandardDep>();
		m_jbillness = new ArrayList<JbIllness>();

		diseasedetailcontent = ((TextView)m_context.findViewById(R.id.diseasedetailcontent));
		
		//获取数据
		m_context.m_dataloaddialog.show();
		// The network calls run on this thread; views are touched only later, through handler.
		new Thread()
		{
	        @Override
	        public void run()
	        {
	        	UpdateDivision();
	        	//无分类数据时不加载科室
	        	if(m_division.size()>0)
	        	{
					// Position 0 loads the first division's departments, which matches
					// leftlist_select being reset to 0 when 5015 arrives.
					UpdateDepartment(0);
	        	}
				//更新UI
				handler.sendEmptyMessage(5015);
	        }
		}.start();
	}
	
	/**
	 * Registers the activity for clicks on the menu, back, tab, title and touch views, and for
	 * item clicks on the three lists.
	 */
	public void InitListener()
	{
		//分页栏按钮
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);
		SetOnClickListener(R.id.left_menu_userlogin);
		SetOnClickListener(R.id.left_menu_setting);
		SetOnClickListener(R.id.left_menu_message);
		SetOnClickListener(R.id.left_menu_register);
		SetOnClickListener(R.id.left_menu_search);
		
		SetOnClickListener(R.id.diseaseback);
		
		SetOnClickListener(R.id.diseasesummary);
		SetOnClickListener(R.id.diseasepathogen);
		SetOnClickListener(R.id.diseasetest);
		SetOnClickListener(R.id.diseasediagnosis);
		SetOnClickListener(R.id.diseaserelate);
		SetOnClickListener(R.id.diseasecare);
		SetOnClickListener(R.id.diseaseuse);
		
		SetOnClickListener(R.id.diseasetitle);
		SetOnClickListener(R.id.touchview);
		
		//科室与疾病列表
		ListView m_orgdeplistleft = (ListView) m_context.findViewById(R.id.diseaselistleft);
		m_orgdeplistleft.setOnItemClickListener(m_context);
		
		ListView m_orgdeplistright = (ListView) m_context.findViewById(R.id.diseaselistright);
		m_orgdeplistright.setOnItemClickListener(m_context);
		
		ListView m_depdoctorlist = (ListView) m_context.findViewById(R.id.diseaselist);
		m_depdoctorlist.setOnItemClickListener(m_context);
	}
	
	public void InitAdapter()
	{
			
	}
	
	//更新左视图
	public void InitLeftListViewAdapter()
	{
		// LeftListAdapter reads m_division directly, so the rows follow that list's current
		// contents; setSelection scrolls to leftlist_select.
		m_orgdeplistleft = (ListView) m_context.findViewById(R.id.diseaselistleft);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < m_division.size(); i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("LItemTitle", (String)m_division.get(i).getStandardName());
			listItem.add(map);
		}
		LeftListAdapter listItemAdapter = new LeftListAdapter(m_context);
		m_orgdeplistleft.setAdapter(listItemAdapter);
		m_orgdeplistleft.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_orgdeplistleft.setSelection(leftlist_select);
	}
	
	//更新右视图
	public void InitRightListViewAdapter()
	{
		m_orgdeplistright = (ListView) m_context.findViewById(R.id.diseaselistright);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < m_department.size(); i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("RItemTitle", (String)m_department.get(i).getStandardName());
			listItem.add(map);
		}
		// SimpleAdapter gets the names copied into listItem here, so later changes to m_department
		// show only after this method runs again.
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem,
				R.layout.list_rlistitemwithimage, 
				new String[]{"RItemTitle"},            
				new int[]{R.id.RItemTitle}
		);
		m_orgdeplistright.setAdapter(listItemAdapter);
	}
	
	//更新中间主视图
	public void InitmIllnessListAdapter()
	{
		// Rebuilds the illness list from m_jbillness; call it after UpdateJbIllness so the rows
		// match the list that UpdateDetailContents indexes.
		m_jbillnesslist = (ListView) m_context.findViewById(R.id.diseaselist);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < m_jbillness.size(); i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("IllnessName", (String)m_jbillness.get(i).getIllName());
			listItem.add(map);
		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem,
				R.layout.list_illlist, 
				new String[]{"IllnessName"},            
				new int[]{R.id.IllnessName}
		);
		m_jbillnesslist.setAdapter(listItemAdapter);
	}
	
	/**
	 * divisionid is a position in m_division, not an id. That division's StandardId string keys
	 * the cache and is sent as parentId; for example, position 2 with StandardId 17 looks up key
	 * "17". On a cache hit the cached entries are copied into m_department. On a fetch the
	 * returned list object itself is cached. A null resultMap leaves m_department unchanged, and a
	 * null list empties it without caching.
	 */
	public void UpdateDepartment(int divisionid)
	{
		//若map存在则从map中更新
		if(MapHasDepartment(m_division.get(divisionid).getStandardId().toString()))
		{
			m_department.clear();
			for(int i = 0; i < departmentmap.get(m_division.get(divisionid).getStandardId().toString()).departmentbl.size(); i++)
			{
				m_department.add(departmentmap.get(m_division.get(divisionid).getStandardId().toString()).departmentbl.get(i));
			}
			return;
		}
		//请求http获取
		//准备参数
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("method", "getStandardDep");
		param.put("parentId", m_division.get(divisionid).getStandardId().toString());
		
		Map<String, Object> resultMap = RegAction.callMethod(param);
		if (resultMap != null)
		{
			@SuppressWarnings("unchecked")
			List<StandardDep> ldepartment = (List<StandardDep>)resultMap.get("result");
			m_department.clear();
			
			if(ldepartment!=null)
			{
				for(int i = 0; i < ldepartment.size(); i++)
				{
					m_department.add(ldepartment.get(i));
				}
				//写入map

				departmentbacklist departmentback = new departmentbacklist();
				departmentback.departmentbl = ldepartment;
				departmentback.departmentcreatetime = new Date();
				departmentmap.put(m_division.get(divisionid).getStandardId().toString(), departmentback);
			}
		}
	}
	
	/**
	 * Same pattern as UpdateDepartment, keyed by the organisation id and sent with an empty
	 * parentId. The cache gets its own copy, backdivision, separate from m_division.
	 */
	public void UpdateDivision()
	{
		//若map存在则从map中更新
		if(MapHasDivision(m_org.getOrgId().toString()))
		{
			m_division.clear();
			for(int i = 0; i < divisionmap.get(m_org.getOrgId().toString()).divisionbl.size(); i++)
			{
				m_division.add(divisionmap.get(m_org.getOrgId().toString()).divisionbl.get(i));
			}
			return;
		}
		//请求http获取
		//准备参数
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("method", "getStandardDep");
		param.put("parentId","");
		
		Map<String, Object> resultMap = RegAction.callMethod(param);
		if (resultMap != null)
		{
			@SuppressWarnings("unchecked")
			List<StandardDep> ldivision = (List<StandardDep>)resultMap.get("result");
			List<StandardDep> backdivision = new ArrayList<StandardDep>();
			m_division.clear();
			
			if(ldivision!=null)
			{
				for(int i = 0; i < ldivision.size(); i++)
				{
					backdivision.add(ldivision.get(i));
					m_division.add(ldivision.get(i));
				}
				//写入map
				divisionbacklist divisionback = new divisionbacklist();
				divisionback.divisionbl = backdivision;
				divisionback.divisioncreatetime = new Date();
				divisionmap.put(m_org.getOrgId().toString(), divisionback);
			}
		}
	}
	
	/**
	 * depid is a position in m_department. The request asks for up to 999 illnesses starting at 0,
	 * and the reply list is read under "illnessList", not "result".
	 */
	public void UpdateJbIllness(int depid)
	{
		//若map存在则从map中更新
		if(MapHasJBIllness(m_department.get(depid).getStandardId().toString()))
		{
			m_jbillness.clear();
			for(int i = 0; i < jbillnessmap.get(m_department.get(depid).getStandardId().toString()).jbillnessbl.size(); i++)
			{
				m_jbillness.add(jbillnessmap.get(m_department.get(depid).getStandardId().toString()).jbillnessbl.get(i));
			}
			return;
		}
		//请求http获取
		//准备参数
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("method", "getJbIllness");
		param.put("start",0);
		param.put("count",999);
		param.put("standardId", m_department.get(depid).getStandardId().toString());
		
		Map<String, Object> resultMap = RegAction.callMethod(param);
		if (resultMap != null)
		{
			@SuppressWarnings("unchecked")
			List<JbIllness> ljbillness = (List<JbIllness>)resultMap.get("illnessList");
			m_jbillness.clear();
			
			if(ljbillness!=null)
			{
				for(int i = 0; i < ljbillness.size(); i++)
				{
					m_jbillness.add(ljbillness.get(i));
				}
				//写入map
				jbillnessbacklist jbillnessback = new jbillnessbacklist();
				jbillnessback.jbillnessbl = ljbillness;
				jbillnessback.jbillnesscreatetime = new Date();
				jbillnessmap.put(m_department.get(depid).getStandardId().toString(), jbillnessback);
			}
		}
	}
	
	/**
	 * checkid is the id of the checked tab and postion is a position in m_jbillness. Each case
	 * renders one text field of that illness as HTML, or a fixed placeholder message when the
	 * field is null. Any other id leaves the text unchanged.
	 */
	public void UpdateDetailContents(int checkid,int postion)
	{
		switch(checkid)
		{
		case R.id.diseasesummary:
			if(m_jbillness.get(postion).getIllTxt()!=null)
			{
				diseasedetailcontent.setText(Html.fromHtml(m_jbillness.get(postion).getIllTxt()));
			}
			else
			{
				diseasedetailcontent.setText("暂无相关信息");
			}
			break;
		case R.id.diseasepathogen:
			if(m_jbillness.get(postion).getIllPathogenyTxt()!=null)
			{
				diseasedetailcontent.setText(Html.fromHtml(m_jbillness.get(postion).getIllPathogenyTxt()));
			}
			else
			{
				diseasedetailcontent.setText("暂无相关信息");
			}
			break;
		case R.id.diseasetest:
			if(m_jbillness.get(postion).getIllCheckTxt()!=null)
			{
				diseasedetailcontent.setText(Html.fromHtml(m_jbillness.get(postion).getIllCheckTxt()));
			}
			else
			{
				diseasedetailcontent.setText("暂无相关信息");
			}
			break;
		case R.id.diseasediagnosis:
			if(m_jbillness.get(postion).getFoodTherapyTxt()!=null)
			{
				diseasedetailcontent.setText(Html.fromHtml(m_jbillness.get(postion).getFoodTherapyTxt()));
			}
			else
			{
				diseasedetailcontent.setText("暂无相关信息");
			}
			break;
		case R.id.diseaserelate:
			if(m_jbillness.get(postion).getIllConcurrentTxt()!=null)
			{
				diseasedetailcontent.setText(Html.fromHtml(m_jbillness.get(postion).getIllConcurrentTxt()));
			}
			else
			{
				diseasedetailcontent.setText("暂无相关信息");
			}
			break;
		case R.id.diseasecare:
			if(m_jbillness.get(postion).getIllPremunitionTxt()!=null)
			{
				diseasedetailcontent.setText(Html.fromHtml(m_jbillness.get(postion).getIllPremunitionTxt()));
			}
			else
			{
				diseasedetailcontent.setText("暂无相关信息");
			}
			break;
		case R.id.diseaseuse:
			if(m_jbillness.get(postion).getIllNursingTxt()!=null)
			{
				diseasedetailcontent.setText(Html.fromHtml(m_jbillness.get(postion).getIllNursingTxt()));
			}
			else
			{
				diseasedetailcontent.setText("暂无相关信息");
			}
			break;
		}
	}
	
	/**
	 * True only when the map holds a non-null, non-empty list for key, so an empty cached result
	 * leads to a new request.
	 */
	public boolean MapHasJBIllness(String key)
	{
		if(jbillnessmap==null||jbillnessmap.size()<=0)
		{
			return false;
		}
		if(!jbillnessmap.containsKey(key))
		{
			return false;
		}
		if(jbillnessmap.get(key).jbillnessbl==null||jbillnessmap.get(key).jbillnessbl.size()<=0)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Same three checks as MapHasJBIllness, applied to the department cache.
	 */
	public boolean MapHasDepartment(String key)
	{
		if(departmentmap==null||departmentmap.size()<=0)
		{
			return false;
		}
		if(!departmentmap.containsKey(key))
		{
			return false;
		}
		if(departmentmap.get(key).departmentbl==null||departmentmap.get(key).departmentbl.size()<=0)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Same three checks, applied to the division cache.
	 */
	public boolean MapHasDivision(String key)
	{
		if(divisionmap==null||divisionmap.size()<=0)
		{
			return false;
		}
		if(!divisionmap.containsKey(key))
		{
			return false;
		}
		if(divisionmap.get(key).divisionbl==null||divisionmap.get(key).divisionbl.size()<=0)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * A view that is missing or not clickable gets no listener, and no error is raised.
	 */
	private void SetOnClickListener(int id)
	{
		View view = m_context.findViewById(id);
		if(view!=null&&view.isClickable())
		{
			view.setOnClickListener(m_context);
		}
	}
	
	//单选CheckBox
	public int[] checkbox_array = {R.id.diseasesummary,R.id.diseasepathogen,R.id.diseasetest,R.id.diseasediagnosis,R.id.diseaserelate,R.id.diseasecare,R.id.diseaseuse};
	/**
	 * Makes the seven tabs behave as a radio group: only the box whose id equals id is checked. An
	 * id not in checkbox_array unchecks all seven.
	 */
	public void CloseOtherBox(int id)
	{
		for(int i=0;i<checkbox_array.length;i++)
		{
			CheckBox view = (CheckBox)m_context.findViewById(checkbox_array[i]);
			if(checkbox_array[i]==id)
			{
				view.setChecked(true);
			}
			else
			{
				view.setChecked(false);
			}
		}
	}
	
	////////////////////////////////////内部类////////////////////////////////////////////
	public static class jbillnessbacklist
	{
		/**
		 * Time the entry was stored, set when an Update method caches a fetched list.
		 */
		Date jbillnesscreatetime;
		List<JbIllness> jbillnessbl = new ArrayList<JbIllness>();
	}
	
	public static class departmentbacklist
	{
		Date departmentcreatetime;
		List<StandardDep> departmentbl = new ArrayList<StandardDep>();
	}
	
	public static class divisionbacklist
	{
		Date divisioncreatetime;
		List<StandardDep> divisionbl = new ArrayList<StandardDep>();
	}
	
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * handleMessage runs there and may update views. The loader thread posts 5015 when it ends,
	 * even if nothing was fetched.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
	    @Override
	    public void handleMessage(Message msg)
	    {
	    	switch (msg.what)
	        {
	        case 5015:	//显示分类与科室列表
	        	leftlist_select = 0;
	        	InitLeftListViewAdapter();
	        	InitRightListViewAdapter();
				// The isShowing check skips dismissing a dialog that is no longer shown.
				if(m_context.m_dataloaddialog.isShowing())
				{
					m_context.m_dataloaddialog.dismiss();
				}
	            break;		
	        default:
	        	break;
	        }
	    }
	};
}
