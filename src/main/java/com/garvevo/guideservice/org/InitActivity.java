/*
 * Drives the organisation screen of OrgActivity: it builds three tabs, fills the floor-navigation
 * list, binds clicks to the activity, shows the organisation's details and pages the doctor list
 * ten at a time. The constructor runs setup in a fixed order, because the listeners need the tab
 * host and floor list that data setup creates. Worker threads call UpdateDoctorAll to append a
 * page to m_expert and set total, then post a code to the handler, which refreshes the list on the
 * UI thread. startp, total and topvisiableitempos are shared by the scroll listener, the workers
 * and the handler to track paging.
 */
package com.garvevo.guideservice.org;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.homepage.RegClientMain;
import com.garvevo.webservice.daomain.Doctor;
import com.garvevo.webservice.daomain.Org;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitActivity {
	/**
	 * Static and assigned from RegClientMain.xnorg in InitData; while it is null, UpdateOrgInfo
	 * leaves the detail fields untouched.
	 */
	public static Org m_org = null;
	public boolean m_iscollect = false;
	/**
	 * Set by UpdateDoctorAll: true when the last request returned at least one doctor, false when
	 * it returned none.
	 */
	public boolean IsFand = false;
	/**
	 * Number of matching doctors reported by the server for the latest request; the scroll
	 * listener compares it with startp to decide whether more pages exist.
	 */
	public int total = 0;
	/**
	 * Count of doctors already held in m_expert, which is also the offset of the next page to
	 * request.
	 */
	public int startp = 0;
	public int endp = 0;
	/**
	 * First visible row, refreshed on every scroll and restored as the selection after a page is
	 * appended.
	 */
	public int topvisiableitempos = 0;
	public int iselectdoctorindex = -1;
	public int expertlistvisiableitem = 0;
	public int expertlist_select = 0;
	public Bitmap org_pic = null;
	
	public ImageView orgimg = null;
	
	public ListView m_deplist = null;
	public ListView m_orgexpertlist = null;
	public ListView m_orgexperttimelist = null;
	public List<String> m_dep = null;
	public List<Doctor> m_expert = null;
	
	public ExpertListAdapter expertlistadapter;
	
	public OrgActivity m_context = null;
	public TabHost m_tabhost = null;
	
	/**
	 * Created on the thread that builds this object, so workers post codes here and toasts and
	 * dialog changes run on that thread. 5004 reports an empty search, 5005 and 5007 refresh after
	 * a page is appended, and 5006 fills the organisation fields and closes the loading dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 5004:
					Toast.makeText(m_context, "没有找到您要的医生",Toast .LENGTH_SHORT).show();
					break;
				case 5005:
					Toast.makeText(m_context, "新加载10条数据...", Toast.LENGTH_SHORT).show();
					expertlist_select = topvisiableitempos;
					InitDoctorNameListViewAddAdapter();
					if (m_context.m_dataloaddialog.isShowing())
						m_context.m_dataloaddialog.dismiss();
					break;
				case 5006:
					UpdateOrgInfo();//界面控件只能在主线程更新
					if (m_context.m_dataloaddialog.isShowing())
						m_context.m_dataloaddialog.dismiss();
					break;
				case 5007:
					Toast.makeText(m_context, "新加载" + (total - startp) + "条数据,已经是全部数据了...",
							Toast.LENGTH_SHORT).show();
					expertlist_select = topvisiableitempos;
					InitDoctorNameListViewAddAdapter();
					if (m_context.m_dataloaddialog.isShowing())
						m_context.m_dataloaddialog.dismiss();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * InitData must run first, since InitListener uses m_tabhost and m_deplist, which it creates.
	 */
	public InitActivity(OrgActivity context) {
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	public void InitData() {
		m_org = RegClientMain.xnorg;
		m_context.m_left_menu = (LinearLayout) m_context.findViewById(R.id.left_menu);
		// Both lists are created before Initdep, which adds the floor names to m_dep.
		m_expert = new ArrayList<Doctor>();
		m_dep = new ArrayList<String>();
		
		expertlistadapter = new ExpertListAdapter(m_context);
		InitTabHost();
		Initdep();
		// The dialog shown here is closed by message 5006, which fills the organisation fields.
		m_context.m_dataloaddialog.show();
		// The worker only posts 5006, so the organisation fields are filled on the UI thread after
		// the loading dialog is already showing.
		new Thread() {
			@Override
			public void run() {
				handler.sendEmptyMessage(5006);
			}
		}.start();
	}

	public void InitTabHost() {
		m_tabhost = (TabHost) m_context.findViewById(android.R.id.tabhost);
		m_tabhost.setup();
		m_tabhost.addTab(m_tabhost.newTabSpec("summary_tab").setIndicator("医院简介")
				.setContent(R.id.orgsummarylayout));
		m_tabhost.addTab(m_tabhost.newTabSpec("deplist_tab").setIndicator("楼层导航")
				.setContent(R.id.depnavigationlayout));
		m_tabhost.addTab(m_tabhost.newTabSpec("expertlist_tab").setIndicator("专家列表")
				.setContent(R.id.orgexpertlistlayout));
		// Tab indexes 0 to 2 follow the order the tabs were added above.
		m_tabhost.getTabWidget().getChildAt(0)
				.setBackgroundColor(Color.rgb(255, 255, 255));
		m_tabhost.getTabWidget().getChildAt(1)
				.setBackgroundColor(Color.rgb(255, 255, 255));
		m_tabhost.getTabWidget().getChildAt(2)
				.setBackgroundColor(Color.rgb(255, 255, 255));
		m_tabhost.getTabContentView().setBackgroundColor(
				Color.WHITE);
		TextView summary = (TextView) m_tabhost.getTabWidget().getChildAt(0)
				.findViewById(android.R.id.title);
		TextView deplist = (TextView) m_tabhost.getTabWidget().getChildAt(1)
				.findViewById(android.R.id.title);
		TextView expertlist = (TextView) m_tabhost.getTabWidget().getChildAt(2)
				.findViewById(android.R.id.title);

		summary.getLayoutParams().height = m_context.dip2px(80);
		summary.setTextSize(20);
		// Only the first tab title is blue, matching the current tab set at the end of this
		// method.
		summary.setTextColor(Color.rgb(0, 102, 204));
		deplist.getLayoutParams().height = m_context.dip2px(80);
		deplist.setTextSize(20);
		deplist.setTextColor(Color.BLACK);
		expertlist.getLayoutParams().height = m_context.dip2px(80);
		expertlist.setTextSize(20);
		expertlist.setTextColor(Color.BLACK);

		m_tabhost.setCurrentTab(0);
	}

	public void InitListener() {
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);
		SetOnClickListener(R.id.left_menu_userlogin);
		SetOnClickListener(R.id.left_menu_setting);
		SetOnClickListener(R.id.left_menu_message);
		SetOnClickListener(R.id.left_menu_register);
		SetOnClickListener(R.id.left_menu_search);
		
		SetOnClickListener(R.id.orgback);
		SetOnClickListener(R.id.orgoverviewlayout);
		SetOnClickListener(R.id.orgregnotice);
		SetOnClickListener(R.id.orgsummaryorgintroduceclosebutton);
		SetOnClickListener(R.id.orgsummaryregnoticeclosebutton);
		SetOnClickListener(R.id.depremarkfullclosebutton);
		SetOnClickListener(R.id.orgexpertsearchbutton);
		SetOnClickListener(R.id.touchview);

		m_tabhost.setOnTabChangedListener(m_context);
		ListView m_orgexpertlist = (ListView) m_context.findViewById(R.id.orgexpertlist);
		m_deplist.setOnItemClickListener(m_context);
		m_orgexpertlist.setOnItemClickListener(m_context);
		// Paging happens here: when scrolling stops on the last row, the next ten doctors are
		// fetched on a worker thread.
		m_orgexpertlist.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == (view.getCount() - 1)) {
					final EditText m_orgexpertsearchtext = (EditText) m_context
							.findViewById(R.id.orgexpertsearchtext);
					// For example, with total 25, startp 25 means every doctor is loaded, so
					// nothing is fetched.
					if (startp >= total)// 再翻数据
					{
						Toast.makeText(m_context, "已经加载了所有符合条件的医生...", Toast.LENGTH_SHORT).show();
						return;
					}
					// A short final page: with total 25 and startp 20, 30 exceeds 25, so code 5007
					// follows and its toast reports 25 - 20 = 5 new rows, since startp is read
					// before the list refresh moves it.
					if (startp + 10 > total)
					{
						m_context.m_dataloaddialog.show();
						new Thread() {
							@Override
							public void run() {
								// startp is read when the worker runs, and the current search text
								// filters the page.
								m_context.m_initactivity.UpdateDoctorAll(m_orgexpertsearchtext.getText().toString(),
									startp);
								handler.sendEmptyMessage(5007);
							}
						}.start();
					}
					else {
						m_context.m_dataloaddialog.show();
						new Thread() {
							@Override
							public void run() {
								m_context.m_initactivity.UpdateDoctorAll(m_orgexpertsearchtext.getText().toString(),
									startp);
								handler.sendEmptyMessage(5005);
							}
						}.start();
					}							
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				topvisiableitempos = firstVisibleItem;
			}
		});
		EditText searchtext = (EditText) m_context
				.findViewById(R.id.orgexpertsearchtext);
		searchtext.setOnFocusChangeListener(m_context);
	}

	public void InitAdapter() {

	}

	/**
	 * Attaches the shared adapter, selects the saved row and sets startp to the number of doctors
	 * held, so the next page starts after them.
	 */
	public void InitDoctorNameListViewAdapter() {
		m_orgexpertlist = (ListView) m_context.findViewById(R.id.orgexpertlist);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < m_expert.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ExpertName", m_expert.get(i).getStaffName());
			map.put("ExpertDep", "<" + m_expert.get(i).getOfficeName() + ">");

			// A doctor with a date list gets the can-register icon; one without gets the unchecked
			// icon.
			if (m_expert.get(i).getDateList() != null) {
				map.put("ExpertCanReg", R.drawable.regchoosedoctorcanreg);
			} else {
				map.put("ExpertCanReg", R.drawable.unchecked);
			}
			listItem.add(map);
		}
		m_orgexpertlist.setAdapter(expertlistadapter);
		m_orgexpertlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_orgexpertlist.setSelection(expertlist_select);
		startp = m_expert.size();
	}

	/**
	 * Unlike InitDoctorNameListViewAdapter, this keeps the attached adapter and only notifies it,
	 * and it runs from messages 5005 and 5007 after a page is appended.
	 */
	public void InitDoctorNameListViewAddAdapter() {
		m_orgexpertlist = (ListView) m_context.findViewById(R.id.orgexpertlist);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < m_expert.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ExpertName", m_expert.get(i).getStaffName());
			map.put("ExpertDep","<" + m_expert.get(i).getOfficeName() + ">");
			if (m_expert.get(i).getDateList() != null) {
				map.put("ExpertCanReg", R.drawable.regchoosedoctorcanreg);
			} else {
				map.put("ExpertCanReg", R.drawable.unchecked);
			}
			listItem.add(map);
		}
		expertlistadapter.notifyDataSetChanged();
		// Moving startp to the new size makes the next scroll request the following page: 10
		// doctors held gives start 10.
		startp = m_expert.size();
	}

	/**
	 * The eight floor names are fixed; SimpleAdapter binds each row's DepItem value to the DepItem
	 * view in list_deplistitem.
	 */
	private void Initdep() {
		m_deplist = (ListView) m_context.findViewById(R.id.depnavigationlist);
		String[] depname = {"门诊部", "外科楼", "内科楼", "专科楼", "整形美容楼", "康复楼","科技中心", "教学楼"};
		for (int i = 0; i < depname.length; i++) {
			m_dep.add(depname[i]);
		}

		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < m_dep.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("DepItem", m_dep.get(i));
			listItem.add(map);
		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem,
				R.layout.list_deplistitem, new String[] { "DepItem" },
				new int[] { R.id.DepItem });
		m_deplist.setAdapter(listItemAdapter);
	}

	/**
	 * Runs from message 5006 on the UI thread; each missing field shows placeholder text instead.
	 */
	private void UpdateOrgInfo() {
		if(m_org != null)
		{
			//更新医院等级
			TextView orggradecontent = (TextView)m_context.findViewById(R.id.orggradecontent);
			if(m_org.getOrgGradeName()==null)
			{
				orggradecontent.setText("暂无");
			}
			else
			{
				orggradecontent.setText(m_org.getOrgGradeName());
			}
			//医院地址			
			TextView orgaddresscontent = (TextView)m_context.findViewById(R.id.orgaddresscontent);			
			if(m_org.getAddrDetail()==null)
			{
				orgaddresscontent.setText("暂无");
			}
			else
			{
				orgaddresscontent.setText(m_org.getAddrDetail());
			}
			//联系方式			
			TextView orgcontactphonecontent = (TextView)m_context.findViewById(R.id.orgcontactphonecontent);			
			if(m_org.getContactWay()==null)
			{
				orgcontactphonecontent.setText("暂无电话");
			}
			else
			{
				orgcontactphonecontent.setText(m_org.getContactWay());
			}
			
			//传真号码
			TextView orgfaxphonecontent=(TextView)m_context.findViewById(R.id.orgfaxphonecontent);
			if(m_org.getFaxPhone()==null)
			{
				orgfaxphonecontent.setText("暂无传真");
			}
			else
			{
				orgfaxphonecontent.setText(m_org.getFaxPhone());
			}
			//医院简介
			TextView orgoverview = (TextView)m_context.findViewById(R.id.orgoverview);
			if(m_org.getOrgRemark()!=null){
				
				// The remark is decoded twice: the first pass turns escaped entities into markup
				// text, and the second renders that markup as styled text.
				orgoverview.setText("医院简介:\n"+Html.fromHtml(Html.fromHtml(m_org.getOrgRemark().toString()).toString()));
			}else{
				orgoverview.setText("医院简介:"+"暂无简介");
			}
		}
	}

	/**
	 * Called on worker threads; it appends any returned doctors to m_expert without clearing it,
	 * and the handler message posted afterwards updates the list.
	 */
	public void UpdateDoctorAll(String searchname,int startposition) {
		HashMap<String, Object> parm = new HashMap<String, Object>();
		parm.put("method", "searchDoctor");
		parm.put("orgId", m_org.getOrgId().toString());
		parm.put("searchDuty", "Y");
		// The page offset is sent as an integer, while the page size of 10 is sent as a string.
		parm.put("start", startposition);
		parm.put("count", "10");
		parm.put("companyCode", "garvevo");

		// With a null name the staffName filter is left out of the request.
		if(searchname!=null) {parm.put("staffName", searchname);}

		Map<String, Object> resultMap = RegAction.callMethod(parm);

		// A null result changes neither total nor m_expert, so the list keeps what it had.
		if (resultMap != null) {
			List<Doctor> lexpert = (List<Doctor>) resultMap.get("docList");
			total = (Integer) resultMap.get("total");

			if (lexpert != null && lexpert.size() > 0) {
				IsFand = true;
				if (lexpert != null) {
					for (int i = 0; i < lexpert.size(); i++) {
						m_expert.add(lexpert.get(i));
					}
				}
			}
			else{
				// An empty page posts 5004 for the "no doctor found" toast; the caller still posts
				// its own refresh code afterwards.
				handler.sendEmptyMessage(5004);
				IsFand = false;
			}
		}
    }

	/**
	 * A click listener is set only when the view exists in the activity's layout and is clickable;
	 * other ids are skipped.
	 */
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		if (view != null && view.isClickable())
			view.setOnClickListener(m_context);
	}
}
