/*
 * Loads the division and department lists of the first aid library screen, holds them, and binds
 * them to its two ListViews. The constructor starts a background thread that fills m_division,
 * with a synthetic all entry first, and fills m_department for the whole organisation. That thread
 * then posts 2001 to a main-thread Handler, which builds both adapters. Web service results are
 * cached in static maps keyed by org id or dep id and shared by every instance. Each Update method
 * copies from the cache when MapHasDepartment or MapHasDivision reports a non-empty entry.
 */
package com.garvevo.healthknowledge.encyclopedia.firstaidlib;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.garvevo.homepage.RegClientMain;
import com.garvevo.webservice.daomain.Dep;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitActivity {

	public FirstAidLibActivity m_context = null;
	public int leftlist_select = 0;
	public int iselectdepartmentindex = -1;
	/**
	 * Static, so cached lists survive leaving and reopening the screen; divisionmap is keyed by
	 * org id.
	 */
	public static Map<String,divisionbacklist> divisionmap = new HashMap<String,divisionbacklist>();
	/**
	 * Keys are a division's dep id, or the org id plus "_null" for the whole organisation.
	 */
	public static Map<String,departmentbacklist> departmentmap = new HashMap<String,departmentbacklist>();
	
	public static class divisionbacklist
	{
		Date divisioncreatetime;
		List<Dep> divisionbl = new ArrayList<Dep>();
	}
	
	public static class departmentbacklist
	{
		Date departmentcreatetime;
		List<Dep> departmentbl = new ArrayList<Dep>();
	}
	public ListView m_leftlist = null;
	public ListView m_rightlist = null;
	public List<Dep> m_division = null;
	public List<Dep> m_department = null;
	public InitActivity(FirstAidLibActivity context)
	{
		super();
		this.m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}
	
	private void InitData()
	{
		m_context.m_left_menu = (LinearLayout)m_context.findViewById(R.id.left_menu);
		m_division = new ArrayList<Dep>();
		m_department = new ArrayList<Dep>();
		
		// The dialog stays open until the Handler handles 2001.
		this.m_context.m_dataloaddialog.show();
		new Thread(){
			@Override
			public void run()
			{
				UpdateDivision();
				UpdateDepartmentAll();
				handler.sendEmptyMessage(2001);
			}
		}.start();
	}
	
	private void InitListener()
	{
		SetOnClickListener(R.id.left_menu_mainpage);
		SetOnClickListener(R.id.left_menu_userlogin);
		SetOnClickListener(R.id.left_menu_setting);
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_message);
		SetOnClickListener(R.id.left_menu_register);
		SetOnClickListener(R.id.left_menu_search);
		SetOnClickListener(R.id.firstaidlibback);
		SetOnClickListener(R.id.touchview);
		m_leftlist = (ListView)m_context.findViewById(R.id.firstaidlibleftlist);
		m_leftlist.setOnItemClickListener(m_context);
		
		m_rightlist = (ListView)m_context.findViewById(R.id.firstaidlibrightlist);
		m_rightlist.setOnItemClickListener(m_context);
	}
	private void InitAdapter()
	{
        
	}
	private void SetOnClickListener(int id)
    {
        View view = m_context.findViewById(id);
        // Views missing from the layout or not clickable get no listener, so their clicks never
        // reach EventActivity.
        if(view != null)
        {
        	if(view.isClickable())  
        	{
        		view.setOnClickListener(m_context);
        	}
        }
    }

	public void InitRightListViewAdapter()
	{
		m_rightlist = (ListView) m_context.findViewById(R.id.firstaidlibrightlist);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// Each row map holds the Dep object itself under RItemTitle, so the row text is whatever
		// Dep's toString returns.
		for (int i = 0; i < m_department.size(); i++) 
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("RItemTitle", m_department.get(i));
			listItem.add(map);
		}
		SimpleAdapter listItemAdapter=new SimpleAdapter(
				m_context, 
				listItem,
				R.layout.list_rlistitemwithimage, 
				new String[] {"RItemTitle"}, 
				new int[] {R.id.RItemTitle});
		m_rightlist.setAdapter(listItemAdapter);		
	}
	
	public void InitLeftListViewAdapter()
	{
		m_leftlist = (ListView) m_context.findViewById(R.id.firstaidlibleftlist);
		// A fresh adapter reads m_division and leftlist_select directly, so both must be set
		// before this call.
		LeftListAdapter listItemAdapter = new LeftListAdapter(m_context);
		m_leftlist.setAdapter(listItemAdapter);
		m_leftlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_leftlist.setSelection(leftlist_select);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case 2001:
				InitLeftListViewAdapter();
				InitRightListViewAdapter();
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
	
	/**
	 * Synchronized on this instance so two tap threads cannot clear and refill m_department at the
	 * same time.
	 */
	public synchronized void UpdateDepartmentAll()
	{
		if(MapHasDepartment(RegClientMain.xnorg.getOrgId().toString()+"_"+"null"))
		{
			// Copies entries rather than sharing the list, so a later clear() of m_department
			// never empties the cached list.
			m_department.clear();
			for(int i=0;i<departmentmap.get(RegClientMain.xnorg.getOrgId().toString()+"_"+"null").departmentbl.size();i++)
			{
				m_department.add(departmentmap.get(RegClientMain.xnorg.getOrgId().toString()+"_"+"null").departmentbl.get(i));
			}
		}
		else
		{
			List<Dep> ldepartment = null;
			try {
				ldepartment = RegAction.getChildDepByOrgId(RegClientMain.xnorg.getOrgId().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			m_department.clear();
			if(ldepartment!=null)
			{
				for(int j=0;j<ldepartment.size();j++)
				{
					m_department.add(ldepartment.get(j));
				}
				departmentbacklist departmentback = new departmentbacklist();
				departmentback.departmentbl = ldepartment;
				departmentback.departmentcreatetime = new Date();
				departmentmap.put(RegClientMain.xnorg.getOrgId().toString()+"_"+"null", departmentback);
			}
		}		
	}
	
	/**
	 * divisionid is a position in m_division, not a dep id. Position 0 is the synthetic entry, and
	 * EventActivity sends it to UpdateDepartmentAll instead.
	 */
	public synchronized void UpdateDepartment(int divisionid)
	{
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
			if(ldepartment!=null)
			{
				for(int j=0;j<ldepartment.size();j++)
				{
					m_department.add(ldepartment.get(j));
				}
				departmentbacklist departmentback = new departmentbacklist();
				departmentback.departmentbl = ldepartment;
				departmentback.departmentcreatetime = new Date();
				departmentmap.put(m_division.get(divisionid).getDepId().toString(), departmentback);
			}
	    }
	}
	
	public synchronized void UpdateDivision()
	{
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
			// A null result leaves m_division empty, with no synthetic entry and no cache entry,
			// so the left list shows no rows.
			if(ldivision!=null)
			{
				// Prepended entry with dep id -1 that stands for the whole organisation. It takes
				// left row 0, which EventActivity maps to UpdateDepartmentAll.
				Dep alldep = new Dep();
				alldep.setDepName("全部");
				alldep.setDepId(new BigDecimal(-1));
				backdivision.add(alldep);
				m_division.add(alldep);
				for(int i=0;i<ldivision.size();i++)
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
	
	public boolean MapHasDepartment(String key)
	{
		// An entry holding an empty list counts as missing, so an empty web service result is
		// fetched again on every call.
		if(departmentmap!=null 
				&& departmentmap.size()>0
				&& departmentmap.containsKey(key)
				&& departmentmap.get(key).departmentbl!=null
				&& departmentmap.get(key).departmentbl.size()>0)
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
		if(divisionmap!=null 
				&& divisionmap.size()>0
				&& divisionmap.containsKey(key)
				&& divisionmap.get(key).divisionbl!=null
				&& divisionmap.get(key).divisionbl.size()>0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
}
