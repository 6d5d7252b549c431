/*
 * Holds the department screen's views, adapters and data, and loads the data in two steps through
 * RegAction web calls. The constructor starts a thread that fetches the top-level divisions.
 * Message 2010 then shows them and, if there are any, starts a second fetch for the first
 * division's departments. Its message 2011 shows those departments and closes the loading dialog.
 * The worker threads write the public result, info and list fields. The Handler reads those fields
 * once the message arrives, and the adapters and EventActivity read the same fields.
 */
package com.garvevo.register.depinfo;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.garvevo.common.method.CommonMethod;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity {
	public DepInfoActivity m_context = null;
	public ImageView m_orgimg = null;
	public ImageView m_orgconcern = null;
	public ListView m_divisionlistview = null;
	public ListView m_departmentlistview = null;
	/**
	 * Index of the highlighted division. It starts at 0 to match the first division, whose
	 * departments are loaded first.
	 */
	public int currentpos = 0;
	
	
	public boolean m_iscollect = false;
	public DivisionListAdapter dladater = null;//组织
	public String divisionresult = null;
	public String divisioninfo = null;
	public JSONArray divisionList = null; 
	
	public DepartmentListAdapter depladater = null;//部门
	public String departmentresult = null;
	public String departmentinfo = null;
	public JSONArray departmentList = null;
	public InitActivity(DepInfoActivity context) {
		m_context = context;
		
		InitData();
		InitListener();
		InitAdapter();
		
	}
	
	private void InitData() {
		
		dladater = new DivisionListAdapter(m_context);
		depladater = new DepartmentListAdapter(m_context);
		
		m_divisionlistview = (ListView) m_context.findViewById(R.id.regdepinfo_divisionlistview);
		m_departmentlistview = (ListView) m_context.findViewById(R.id.regdepinfo_departmentlistview);
		
		
		// Each branch of message 2010 either dismisses this dialog or leads to message 2011, which
		// always dismisses it.
		m_context.m_dataloaddialog.show();
		new Thread(){
			@Override
			public void run() {
				UpdateDivision();
				handler.sendEmptyMessage(2010);
			}
		}.start();
		
	}

	private void InitListener() {
		
		SetOnClickListener(R.id.regdepinfo_back);
		m_divisionlistview.setOnItemClickListener(m_context);
		m_departmentlistview.setOnItemClickListener(m_context);
		
	}
	
	private void InitAdapter() {
		
	}
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		if (view != null && view.isClickable()) {
			view.setOnClickListener(m_context);
		}
	}
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 2010:
					// divisionresult stays null if the call returned null or the JSON could not be
					// parsed. Those cases fall to the toast branch.
					if(divisionresult != null && divisionresult.equals("success"))
					{
						if(divisionList != null && divisionList.length() >0)
						{
							InitDivisionAdapter();
							new Thread(){
								@Override
								public void run() {
									// By default the departments of division 0 are loaded,
									// matching the initial currentpos.
									UpdateDepartment(((JSONObject)divisionList.opt(0)).opt("DEP_ID")+"");
									handler.sendEmptyMessage(2011);
								}
							}.start();
						}
						else
						{
							if(m_context.m_dataloaddialog.isShowing())
							{
								m_context.m_dataloaddialog.dismiss();
							}
						}
					}
					else
					{
						Toast.makeText(m_context, divisioninfo, 0).show();
						
						if(m_context.m_dataloaddialog.isShowing())
						{
							m_context.m_dataloaddialog.dismiss();
						}
					}
				
				break;
				case 2011:
					if(departmentresult != null && departmentresult.equals("success"))
					{
						InitDepartmentAdapter();
					}
					else
					{
						// On failure an empty array replaces the old list, so the department list
						// shows no rows instead of the previous division's departments.
						departmentList = new JSONArray();
						InitDepartmentAdapter();
						Toast.makeText(m_context, departmentinfo, 0).show();
					}
					
					if(m_context.m_dataloaddialog.isShowing())
					{
						m_context.m_dataloaddialog.dismiss();
					}
				break;
			}
		}
	};
	
	
	/**
	 * Makes a blocking network call, which is why it is only called from worker threads. On
	 * success it replaces divisionList with the response's depList; otherwise it stores the
	 * server's info text for the toast.
	 */
	public void UpdateDivision() {

	
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "regService");
		param.put("method", "getDep");
		param.put("orgId", "1");
		param.put("parentIdIsNull", "Y");
		param.put("hasDep", "Y");
		param.put("status", "C");
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap",resultMap);
		if (resultMap != null) 
		{
			JSONObject jsonObject;
			try 
			{
				jsonObject = new JSONObject(resultMap);
				this.divisionresult = (String) jsonObject.opt("result");
				if (this.divisionresult.equals("success")) 
				{
					CommonMethod.SystemOutLog("divisionresult",this.divisionresult);
					this.divisionList = (JSONArray) jsonObject.opt("depList");
					CommonMethod.SystemOutLog("divisionList",this.divisionList);
					
				} else {
					this.divisioninfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("divisioninfo",this.divisioninfo);
				}
		
			} catch (JSONException e) 
			{
				e.printStackTrace();
			}	
		}
	}
	public void UpdateDepartment(String parentid) {
		// Cleared first so that a null response or a parse failure reaches the 2011 handler as a
		// failure, instead of reusing the previous load's result.
		this.departmentresult = null;
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "regService");
		param.put("method", "getDep");
		param.put("orgId", "1");
		param.put("parentId", parentid);
		param.put("hasStaff", "Y");
		param.put("status", "C");
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap",resultMap);
		if (resultMap != null) 
		{
			JSONObject jsonObject;
			try 
			{
				jsonObject = new JSONObject(resultMap);
				this.departmentresult = (String) jsonObject.opt("result");
				if (this.departmentresult.equals("success")) 
				{
					CommonMethod.SystemOutLog("departmentresult",this.departmentresult);
					this.departmentList = (JSONArray) jsonObject.opt("depList");
					CommonMethod.SystemOutLog("departmentList",this.departmentList);
					
				} else {
					this.departmentinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("departmentinfo",this.departmentinfo);
				}
		
			} catch (JSONException e) 
			{
				e.printStackTrace();
			}	
		}
	
	}
	
	public void InitDivisionAdapter() {
		// Setting the adapter again after each load makes the list read the shared array again and
		// redraw.
		m_divisionlistview.setAdapter(dladater);
		m_divisionlistview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}
	
	public void InitDepartmentAdapter() {
		m_departmentlistview.setAdapter(depladater);
		m_departmentlistview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}


}
