/*
 * Sets up the register-call entry screen once its layout is loaded. It fills the organization
 * spinner from m_orgstr and makes RegCallMainActivity the click listener for the back and OK
 * buttons, which pass those clicks on to EventActivity.
 */
package com.garvevo.inquiryservice.registercall.main;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.HashMap;

public class InitActivity {
	
	public RegCallMainActivity m_context = null;
	
	public Spinner m_choose = null;
	public Spinner m_orgcontent = null;
	public String[] m_orgstr = {"示例诊所"};
	
	public InitActivity(RegCallMainActivity context)
	{
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}
	
	private void InitData()
	{
		m_orgcontent = (Spinner) m_context.findViewById(R.id.regcallmain_orgcontent);
		
		InitSpinnerOrg();
	}
	
	private void InitListener()
	{
		SetOnClickListener(R.id.regcallmain_back);
		SetOnClickListener(R.id.regcallmain_ok);
	}
	
	private void InitAdapter()
	{
		
	}
	
//初始化就诊机构信息的spinner
public void InitSpinnerOrg()
{
	ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	// One map per organization name, under the key "orgitem"; the SimpleAdapter binds that key to
	// the R.id.orgitem view of each row.
	for(int i=0;i< m_orgstr.length;i++)
	{
		HashMap<String, Object> orgmap = new HashMap<String, Object>();
		orgmap.put("orgitem", m_orgstr[i]);
		listItem.add(orgmap);
	}
	SimpleAdapter orglistItemAdapter = new SimpleAdapter(m_context,listItem,//数据源
			R.layout.list_regcallorgspinneritem,//ListItem的XML实现
			new String[] {"orgitem"},  	
			new int[] {R.id.orgitem});
	m_orgcontent.setAdapter(orglistItemAdapter);	
}
	
	private void SetOnClickListener(int id)
	{
        View v = m_context.findViewById(id);   
        // A view that is missing or not clickable gets no listener, so its clicks never reach the
        // activity.
        if (v != null && v.isClickable()) 
        {   
            v.setOnClickListener(m_context);   
        }         
	}
}
