/*
 * Builds the friend-editing screen's state. It looks up the form views and spinners, sends their
 * click and selection events to MyFriendsActivity, and loads a three-level area tree from the
 * server: provinces, then cities of the chosen province, then regions of the chosen city. Each
 * level is kept twice, as an Area list for lookups and as adapter rows with a leading placeholder,
 * so spinner position equals list index plus one. EventActivity updates the indices and areaNum
 * here when selections change. The handler fills the friend spinner when message 6004 arrives.
 */
package com.garvevo.healthyspace.myfriends;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.util.RegUtil;
import com.garvevo.webservice.daomain.AmsUser;
import com.garvevo.webservice.daomain.Area;
import com.garvevo.webservice.service.RegServiceImpl;
import com.garvevo.xnclient.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds the form views, routes listeners to the activity and loads the provinces, cities and
 * regions on a worker thread; the spinners are filled on the UI thread.
 */
public class InitActivity {
	/**
	 * Selected indices into AList, BList and CList, not spinner positions. updateBList and
	 * updateCList read the list entry at these indices.
	 */
	public int AIndex = 0;
	public int BIndex = 0;
	public int CIndex = 0;
	/**
	 * Id of the most recently chosen area at any level, or the selected friend's stored city.
	 * EventActivity saves it as the friend's residence.
	 */
	public BigDecimal areaNum = null;
	public EditText rel_name_ET = null;
	public EditText rel_idCard_ET = null;
	public EditText rel_mobile_ET = null;
	public EditText rel_address_ET = null;
	/**
	 * Rows of the friend spinner in order, excluding the signed-in user. Filled by message 6004.
	 */
	public List<AmsUser> userRelChooseList = new ArrayList<AmsUser>();
	public List<Area> AList = new ArrayList<Area>();
	public List<Area> BList = new ArrayList<Area>();
	public List<Area> CList = new ArrayList<Area>();
	/**
	 * Must be set before message 6004 is handled, which iterates it.
	 */
	public List<AmsUser> userRelList = null;
	public MyFriendsActivity m_context = null;
	public Spinner userRelchoose = null;
	public Spinner chooseA = null;
	public Spinner chooseB = null;
	public Spinner chooseC = null;
	public TextView rel_region_TV = null;

	public InitActivity(MyFriendsActivity context) {
		this.m_context = context;
		// InitData must run first, because InitListener calls methods on the spinner fields it
		// looks up.
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {
		m_context.m_left_menu = (LinearLayout) m_context.findViewById(R.id.left_menu);
		// Dismissed by message 6003 once the area lists have loaded.
		m_context.m_dataloaddialog.show();// 显示“正在加载”对话框
		chooseA = (Spinner) this.m_context.findViewById(R.id.myfriendsprovince);
		chooseB = (Spinner) this.m_context.findViewById(R.id.myfriendscity);
		chooseC = (Spinner) this.m_context.findViewById(R.id.myfriendsregion);
		userRelchoose = (Spinner) this.m_context.findViewById(R.id.myfriendschoose);
		rel_name_ET = (EditText) this.m_context.findViewById(R.id.myfriendsrealnamecontent);
		rel_idCard_ET = (EditText) this.m_context.findViewById(R.id.myfriendsidnumbercontent);
		rel_mobile_ET = (EditText) this.m_context.findViewById(R.id.myfriendsmobilephonecontent);
		rel_region_TV = (TextView) this.m_context.findViewById(R.id.myfriendsareacontent);
		rel_address_ET = (EditText) this.m_context.findViewById(R.id.myfriendsaddresscontent);
		// The server calls run off the UI thread. The area lists and indices are written here,
		// while the adapters are handed to the UI thread.
		new Thread(){
			public void run() {
				//获取省级地区数据
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("nodeLevel", "2");
				List<Area> AAreaList = RegServiceImpl.getReg().getAreaByParam(param);
				if(AAreaList!=null){
					List<String> listShow = new ArrayList<String>();
					listShow.add("--请选择--");
					AList.clear();
					int n = 0;
					for(Area a:AAreaList){
						if(a!=null){
							String areaName = a.getAreaName();
							listShow.add(areaName);
							AList.add(a);
							// n counts only non-null areas, so it matches the AList index. The
							// last province whose name contains the fixed text becomes the default
							// AIndex, and its cities load below.
							if(areaName.indexOf("重庆")!=-1){
								AIndex = n;
							}
							n++;
						}
					}
					//省list加载
					ArrayList<HashMap<String, Object>> listItem2 = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < listShow.size(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("SpinnerItemTitle", listShow.get(i));
						listItem2.add(map);
					}
					SimpleAdapter AlistItemAdapter = new SimpleAdapter(m_context, listItem2,
							R.layout.list_regrecordsspinneritem,
							new String[] { "SpinnerItemTitle" },
							new int[] { R.id.SpinnerItemTitle });
					//控件只能在主线程更新
					m_context.runOnUiThread(new Runnable() {
						public void run() {
							chooseA.setAdapter(AlistItemAdapter);
						}
					});
					//获取市级地区数据
					updateBList();
					//获取县级地区数据
					if(BIndex<BList.size()){
						// Guarded by the BIndex check because updateCList reads BList at BIndex.
						// Like updateBList above, it runs on this worker thread, so the city and
						// region queries also stay off the UI thread.
						updateCList();
					}
					//省list加载完毕
					handler.sendEmptyMessage(6003);
				}
			}
		}.start();
	}

	private void InitListener() {
		SetOnClickListener(R.id.left_menu_outinbutton);
		SetOnClickListener(R.id.left_menu_mainpage);
		SetOnClickListener(R.id.left_menu_userlogin);
		SetOnClickListener(R.id.left_menu_setting);
		SetOnClickListener(R.id.left_menu_message);
		SetOnClickListener(R.id.left_menu_register);
		SetOnClickListener(R.id.left_menu_search);
		SetOnClickListener(R.id.myfriendsback);
		SetOnClickListener(R.id.myfriendsareacontent);
		SetOnClickListener(R.id.myfriendsok);
		SetOnClickListener(R.id.myfriendssavechange);
		SetOnClickListener(R.id.touchview);
		// All four spinners report to the activity, which passes selections on to
		// EventActivity.onItemSelected.
		userRelchoose.setOnItemSelectedListener(m_context);
		chooseA.setOnItemSelectedListener(m_context);
		chooseB.setOnItemSelectedListener(m_context);
		chooseC.setOnItemSelectedListener(m_context);
	}

	private void InitAdapter() {

	}

	// 获取市级地区数据
	public void updateBList() {
		Map<String, Object> param = new HashMap<String, Object>();
		// Requires a non-empty AList with AIndex in range, otherwise this throws. The query runs
		// on the calling thread: the worker thread at startup, or the UI thread when a province is
		// picked.
		param.put("areAreaId", AList.get(AIndex).getAreaId().toString());
		List<Area> BAreaList = RegServiceImpl.getReg().getAreaByParam(param);
		// A null reply leaves BList and the city spinner as they were. Otherwise the list is
		// cleared and refilled.
		if(BAreaList!=null){
			List<String> listShow = new ArrayList<String>();
			listShow.add("--请选择--");
			BList.clear();
			for(Area b:BAreaList){
				if(b!=null){
					listShow.add(b.getAreaName());
					BList.add(b);
				}
			}
			//市list加载
			ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < listShow.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("SpinnerItemTitle", listShow.get(i));
				listItem.add(map);
			}
			SimpleAdapter BlistItemAdapter = new SimpleAdapter(m_context, listItem,
					R.layout.list_regrecordsspinneritem,
					new String[] { "SpinnerItemTitle" },
					new int[] { R.id.SpinnerItemTitle });
			// The spinner may be changed only on the UI thread, so the adapter is posted there.
			// This lets the method be called from either thread.
			m_context.runOnUiThread(new Runnable() {
				public void run() {
					chooseB.setAdapter(BlistItemAdapter);
				}
			});
		}
	}

	//获取县级地区数据
	public void updateCList() {
		Map<String, Object> param = new HashMap<String, Object>();
		// Same pattern as updateBList one level down. Callers must keep BIndex within BList.
		param.put("areAreaId", BList.get(BIndex).getAreaId().toString());
		List<Area> CAreaList = RegServiceImpl.getReg().getAreaByParam(param);
		if(CAreaList!=null){
			List<String> listShow = new ArrayList<String>();
			listShow.add("--请选择--");
			CList.clear();
			for(Area c:CAreaList){
				if(c!=null){
					listShow.add(c.getAreaName());
					CList.add(c);
				}
			}
			//县级加载
			ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < listShow.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("SpinnerItemTitle", listShow.get(i));
				listItem.add(map);
			}
			SimpleAdapter ClistItemAdapter = new SimpleAdapter(m_context, listItem,
					R.layout.list_regrecordsspinneritem,
					new String[] { "SpinnerItemTitle" },
					new int[] { R.id.SpinnerItemTitle });
			m_context.runOnUiThread(new Runnable() {
				public void run() {
					chooseC.setAdapter(ClistItemAdapter);
				}
			});
		}
	}
	
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		// Views missing from the layout or not clickable get no listener, so their clicks never
		// reach EventActivity.
		if(view != null && view.isClickable()){
			view.setOnClickListener(m_context);
		}
	}

	private void SetOnTouchListener(int id) {
		View view = m_context.findViewById(id);
		if(view != null && view.isClickable()){
			view.setOnTouchListener(m_context);
		}
	}
	
	/**
	 * Created as a field initializer, so it exists before the constructor starts the worker thread
	 * that posts 6003. With no Looper given, it is bound to the thread that builds this object.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//地区加载完毕
			case 6003: {
				// Closes the loading dialog shown in InitData.
				m_context.m_dataloaddialog.dismiss();
				break;
			}
			//加载亲友信息完毕
			case 6004: {
				userRelChooseList.clear();
				ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < userRelList.size(); i++) {
					AmsUser user = userRelList.get(i);
					// Skips the signed-in user's own record so that only friends appear. This
					// needs loginUser to be set.
					if(user.getUserId().equals(ApplicationConfig.loginUser.getUserId())){
						continue;
					}
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("SpinnerItemTitle", user.getNameCn());
					listItem.add(map);
					userRelChooseList.add(user);
				}
				SimpleAdapter myAdapter = new SimpleAdapter(m_context, listItem,
						R.layout.list_regrecordsspinneritem,
						new String[] { "SpinnerItemTitle" },
						new int[] { R.id.SpinnerItemTitle });
				userRelchoose.setAdapter(myAdapter);
				//默认选择该亲友
				if(userRelChooseList.size()>0){
					AmsUser user = userRelChooseList.get(0);
					m_context.m_eventactivity.relUser = user;
					rel_name_ET.setText(user.getNameCn());
					rel_idCard_ET.setText(user.getIdCard());
					rel_mobile_ET.setText(user.getMobile());
					// areaNum starts as the friend's stored city, so saving without picking an
					// area keeps that city.
					areaNum = user.getResideCity();
					if(areaNum!=null){
						String areaFullNameCn = RegUtil.getAreaFullName(areaNum);
						rel_region_TV.setText(areaFullNameCn);
					}else{
						rel_region_TV.setText("请选择地区");
					}
					rel_address_ET.setText(user.getHomeAddr());
				}
				break;
			}
			}
		}
	};
}
