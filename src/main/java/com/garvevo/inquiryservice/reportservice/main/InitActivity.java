/*
 * Sets up the CheckingActivity screen. It finds the report-type spinner and fills it with two
 * labels through a SimpleAdapter. It then registers the activity itself as the click listener for
 * the back, confirm and scan buttons. The constructor looks views up straight away, so the layout
 * must already be set on the activity. The main EventActivity later reads m_checkingtype to choose
 * which report screen to open.
 */
package com.garvevo.inquiryservice.reportservice.main;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.HashMap;

public class InitActivity 
{
	public CheckingActivity m_context=null;
	/**
	 * Read by the main EventActivity; its selected position decides the target report screen.
	 */
	public Spinner m_checkingtype=null;
	/**
	 * Order matters: index 0 leads to ReportActivity and index 1 to CReportActivity.
	 */
	public String[] m_checkingtypestr={"检验报告","检查报告"};
	public InitActivity(CheckingActivity context)
	{
		m_context=context;
		InitData();
		InitListener();
		InitAdapter();
	}
	private void InitData()
	{
		m_checkingtype=(Spinner)m_context.findViewById(R.id.checking_typecontent);
		InitSpinnerType();
	}
	private void InitListener()
	{
		SetOnClickListener(R.id.checking_back);
		SetOnClickListener(R.id.checking_ok);
		SetOnClickListener(R.id.checking_code);
	}
	private void InitAdapter()
	{
		
	}
	public void InitSpinnerType()
	{
		ArrayList<HashMap<String, Object>> listItem=new ArrayList<HashMap<String,Object>>();  
		// Each label goes into a one-entry map under "checkingitem", which the adapter binds to
		// R.id.checkingitem in each spinner row.
		for(int i=0;i<m_checkingtypestr.length;i++)
		{
			HashMap<String,Object> typemap=new HashMap<String,Object>();
       	 	typemap.put("checkingitem", m_checkingtypestr[i]);
       	 	listItem.add(typemap);
		}
       	 SimpleAdapter typelistItemAdapter=new SimpleAdapter(m_context, listItem, R.layout.list_checkingspinneritem,          
     		     new String[]{"checkingitem"},           
     		    new int[]{R.id.checkingitem});
       	m_checkingtype.setAdapter(typelistItemAdapter);
	}
	private void SetOnClickListener(int id)
	{
		View v=m_context.findViewById(id);
		// Views that are missing or not clickable get no listener; the listener is always the
		// activity itself.
		if(v!=null&&v.isClickable())
		{
			v.setOnClickListener(m_context);
		}
	}
}
