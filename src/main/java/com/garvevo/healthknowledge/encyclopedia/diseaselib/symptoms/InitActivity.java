/*
 * Loads the body-part and illness lists for the symptoms screen, caches them, and fills the
 * screen's two list views and its detail text. The constructor attaches click listeners that point
 * at the owning SymptomsActivity. It also starts a background thread that fills m_jbbodypart and
 * m_jbillness, either from the static caches or through RegAction.callMethod. The thread then
 * posts message 5012 to the handler, which builds both list adapters on the main thread and closes
 * the loading dialog. Later selections go through UpdateJbIllness, the adapter builders,
 * UpdateDetailContents and CloseOtherBox to show one text section of the chosen illness.
 */
package com.garvevo.healthknowledge.encyclopedia.diseaselib.symptoms;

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
import com.garvevo.webservice.daomain.JbBodyPart;
import com.garvevo.webservice.daomain.JbIllness;
import com.garvevo.webservice.daomain.Org;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitActivity {
	// 以身体部位作为键值
	public static Map<String, jbillnessbacklist> jbillnessmap = new HashMap<String, jbillnessbacklist>();
	/**
	 * Body-part cache keyed by the org id string; its list already begins with the synthetic
	 * all-parts entry added in UpdateJbBodyPart.
	 */
	public static Map<String, jbbodypartbacklist> jbbodypartmap = new HashMap<String, jbbodypartbacklist>();
	public static Org m_org = null;
	/**
	 * Starts at -1, before any illness row is chosen.
	 */
	public int iselectillnessindex = -1;//右侧疾病列表，选择的项
	/**
	 * Position in m_jbbodypart that LeftListAdapter paints highlighted; 0 is the synthetic
	 * all-parts row.
	 */
	public int leftlist_select = 0;
	public ListView m_symptomslistleft = null;				//症状部位 左边List
	public ListView m_symptomslistright = null;				//症状部位 右边List
	/**
	 * Filled in place by the loader thread and read directly by LeftListAdapter, so it must stay
	 * the same list object; cache hits copy elements in rather than replacing it.
	 */
	public List<JbBodyPart> m_jbbodypart = null;			//SelectData，左边list的内容
	/**
	 * Illness rows shown on the right; positions passed to UpdateDetailContents index into this
	 * list. It holds its own references, so clearing it leaves the cached lists intact.
	 */
	public List<JbIllness> m_jbillness = null;				//SelectData，右边list的内容   以身体部位作为键值
	public TextView symptomsdetailcontent = null;
	public SymptomsActivity m_context;
	/**
	 * The seven section checkboxes that CloseOtherBox keeps mutually exclusive; each id must
	 * resolve to a CheckBox in the layout.
	 */
	public int checkbox_array[] = new int[]{R.id.symptomssummary,R.id.symptomspathogen,R.id.symptomstest,R.id.symptomsdiagnosis,
			R.id.symptomsrelate,R.id.symptomscare,R.id.symptomsuse};
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5012:
				// Skips view updates when the activity is already closing by the time loading
				// ends.
				if (m_context.isFinishing()) {
					break;
				}
				// Resets to the first row so the all-parts entry is highlighted, matching the
				// unfiltered illness list just loaded.
				leftlist_select = 0;
				//设置左列表
				InitLeftListViewAdapter();
				//设置右列表
				InitRightListViewAdapter();
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			}
		}
	};
	/**
	 * Cached body-part list together with the time it was stored.
	 */
	public static class jbbodypartbacklist
	{
	    List<JbBodyPart> jbbodypartbl = new ArrayList<JbBodyPart>();
	    Date jbbodypartcreatetime;
	}
	/**
	 * Cached illness list together with the time it was stored.
	 */
	public static class jbillnessbacklist
	{
	    List<JbIllness> jbillnessbl = new ArrayList<JbIllness>();
	    Date jbillnesscreatetime;
	}
	/**
	 * Order matters: InitData needs the activity's layout already set and its loading dialog
	 * present, and it starts the background load before the listeners are attached.
	 */
	public InitActivity(SymptomsActivity context)
	{
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}
	public void InitData()
	{
		// The org must be set before loading, since both Update methods build cache keys from its
		// id.
		m_org = RegClientMain.xnorg;
		m_context.m_left_menu = (LinearLayout) m_context.findViewById(R.id.left_menu);
		
		m_jbbodypart = new ArrayList<JbBodyPart>();
		m_jbillness = new ArrayList<JbIllness>();
		symptomsdetailcontent = (TextView) m_context.findViewById(R.id.symptomsdetailcontent);
		// Shown before the thread starts; the handler dismisses it once message 5012 arrives.
		m_context.m_dataloaddialog.show();
		new Thread(){

			public void run()
			{
				// Loads body parts first, then the unfiltered illness list; both may call the
				// remote service, so they run off the main thread.
				UpdateJbBodyPart();
				UpdateJbIllnessAll();
				//设置左侧列表，默认第一页数据
				handler.sendEmptyMessage(5012);
			}
		}.start();
	}
	
	public void InitListener()
	{
		SetOnClickListener(R.id.left_menu_outinbutton);
		
		//点击左侧控件 跳转界面
		SetOnClickListener(R.id.left_menu_mainpage);
		
		//点击左侧控件 跳转界面
		SetOnClickListener(R.id.left_menu_userlogin);
		
		//点击左侧控件 跳转界面
		SetOnClickListener(R.id.left_menu_setting);
		
		//点击左侧控件 跳转界面
		SetOnClickListener(R.id.left_menu_message);
		
		//点击左侧控件 跳转界面
		SetOnClickListener(R.id.left_menu_register);
		
		//点击左侧控件 跳转界面
		SetOnClickListener(R.id.left_menu_search);
		
		//点击返回按钮
		SetOnClickListener(R.id.symptomsback);
		
		//疾病描述
		SetOnClickListener(R.id.symptomssummary);
		
		//病原学
		SetOnClickListener(R.id.symptomspathogen);
		
		//身体检查
		SetOnClickListener(R.id.symptomstest);
		
		//诊断植株
		SetOnClickListener(R.id.symptomsdiagnosis);
		
		//相关症状
		SetOnClickListener(R.id.symptomsrelate);
		
		//病人护理方案
		SetOnClickListener(R.id.symptomscare);
		
		//常用药物列表
		SetOnClickListener(R.id.symptomsuse);
		
		//点击标题显示左侧菜单隐藏左侧菜单
		SetOnClickListener(R.id.symptomstitle);
		
		//点击标题下方预留空白处隐藏左侧菜单
		SetOnClickListener(R.id.touchview);
		
		
		//左欄list點擊
		ListView m_symptomslistleft = (ListView) m_context.findViewById(R.id.symptomslistleft);
		// These locals shadow the fields, which stay null until the adapter builders run; item
		// clicks on both lists go to the activity.
		m_symptomslistleft.setOnItemClickListener(m_context);
		ListView m_symptomslistright = (ListView) m_context.findViewById(R.id.symptomslistright);
		m_symptomslistright.setOnItemClickListener(m_context);
	}
	public void InitAdapter()
	{
		
	}
	/**
	 * Called on the main thread after loading. The adapter reads m_jbbodypart through
	 * context.m_initactivity, which is assigned only after this object's constructor returns. The
	 * handler message is processed after onCreate finishes, so that field is set by then.
	 */
	public void InitLeftListViewAdapter() {
		// 找到listview
		m_symptomslistleft = (ListView) m_context.findViewById(R.id.symptomslistleft);
		// 声明一个维数可变数组ArrayList
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// 填入数据
		for (int i = 0; i < m_jbbodypart.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("LItemTitle", m_jbbodypart.get(i).getPartName());
			listItem.add(map);
		}
		// 生成适配器的Item和动态数组对应的元素
		LeftListAdapter listItemAdapter = new LeftListAdapter(m_context);
		// 添加并且显示
		m_symptomslistleft.setAdapter(listItemAdapter);
		m_symptomslistleft.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// setSelection only scrolls to the row; the highlight comes from leftlist_select in
		// LeftListAdapter.getView.
		m_symptomslistleft.setSelection(leftlist_select);
	}
	/**
	 * Rebuilds a SimpleAdapter from a snapshot of m_jbillness, so it must be called again after
	 * that list changes; each row binds the "RItemTitle" key to the view with that id.
	 */
	public void InitRightListViewAdapter() {
		// 找到listview
		m_symptomslistright = (ListView) m_context.findViewById(R.id.symptomslistright);
		// 声明一个维数可变数组ArrayList
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// 填入数据
		for (int i = 0; i < m_jbillness.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("RItemTitle", m_jbillness.get(i).getIllName());
			listItem.add(map);
		}
		// 生成适配器的Item和动态数组对应的元素
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem,
				R.layout.list_rlistitemwithimage, new String[] { "RItemTitle" }, new int[] { R.id.RItemTitle });
		// 添加并且显示
		m_symptomslistright.setAdapter(listItemAdapter);
	}
	/**
	 * jbbodypartid is a position in m_jbbodypart, not an id; that entry's bpId string is both the
	 * cache key and the request filter. For position 0 the key is "-1", the synthetic all-parts
	 * entry.
	 */
	public void UpdateJbIllness(int jbbodypartid)
	{
		// On a cache hit, copies into the existing list instead of assigning the cached one, so
		// later clear calls do not empty the cache.
		if (MapHasJBIllness(m_jbbodypart.get(jbbodypartid).getBpId().toString()))
		{
			m_jbillness.clear();
			for (int i = 0; i < jbillnessmap.get(m_jbbodypart.get(jbbodypartid).getBpId().toString()).jbillnessbl.size(); i++)
			{
				m_jbillness.add(jbillnessmap.get(m_jbbodypart.get(jbbodypartid).getBpId().toString()).jbillnessbl.get(i));
			}
			return;
		}
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("method", "getJbIllness");
		param.put("start", 0);
		// Requests at most 50 illnesses, starting from the first.
		param.put("count", 50);
		param.put("bpId", m_jbbodypart.get(jbbodypartid).getBpId().toString());
        Map<String, Object> resultMap = RegAction.callMethod(param);
        // On a failed call the previous illness rows are kept unchanged.
        if (resultMap == null )
        {
        	return;
        }
        List<JbIllness> ljbillness = (List<JbIllness>)resultMap.get("illnessList");
        // A result without "illnessList" clears the rows and caches nothing.
        m_jbillness.clear();
        if (ljbillness != null )
        {
        	for (int i = 0; i < ljbillness.size(); i++)
        	{
        		m_jbillness.add(ljbillness.get(i));
        	}
        	jbillnessbacklist jbillnessback = new jbillnessbacklist();
        	jbillnessback.jbillnessbl = ljbillness;
        	jbillnessback.jbillnesscreatetime = new Date();
        	// Stores the server's list object itself; m_jbillness holds separate references, so
        	// the two lists stay independent.
        	jbillnessmap.put(m_jbbodypart.get(jbbodypartid).getBpId().toString(), jbillnessback);
        }
	}
	/**
	 * Runs on the loader thread and is keyed by org id, so a later visit for the same org reuses
	 * the cached parts, synthetic entry included.
	 */
	public void UpdateJbBodyPart()
	{
		if (MapHasJbBodyPart(m_org.getOrgId().toString()))
		{
			m_jbbodypart.clear();
			for (int i = 0; i < jbbodypartmap.get(m_org.getOrgId().toString()).jbbodypartbl.size(); i++)
			{
				m_jbbodypart.add(jbbodypartmap.get(m_org.getOrgId().toString()).jbbodypartbl.get(i));
			}
			return;
		}
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("method", "getJbBodyPart");
		param.put("parentId", "");
		Map<String, Object> resultMap = RegAction.callMethod(param);
        if (resultMap == null )
        {
        	return;
        }
        List<JbBodyPart> ljbbodypart = (List<JbBodyPart>)resultMap.get("result");
        List<JbBodyPart> backjbbodypart = new ArrayList<JbBodyPart>();
        m_jbbodypart.clear();
        if (ljbbodypart != null )
        {
        	// Prepends a synthetic entry with bpId -1 to both the shown and cached lists. With 3
        	// parts from the server the left list has 4 rows, and row 0 is this entry.
        	JbBodyPart allpart = new JbBodyPart();
        	allpart.setPartName("全部");
        	allpart.setBpId(BigDecimal.valueOf((long)-1));
        	backjbbodypart.add(allpart);
        	m_jbbodypart.add(allpart);
        	for (int i = 0; i < ljbbodypart.size(); i++)
        	{
        		backjbbodypart.add(ljbbodypart.get(i));
        		m_jbbodypart.add(ljbbodypart.get(i));
        	}
        	jbbodypartbacklist jbbodypartback = new jbbodypartbacklist();
        	jbbodypartback.jbbodypartbl = backjbbodypart;
        	jbbodypartback.jbbodypartcreatetime = new Date();
        	jbbodypartmap.put(m_org.getOrgId().toString(), jbbodypartback);
        }
	}
	
	/**
	 * Same flow as UpdateJbIllness but without a bpId filter, cached under the org id plus
	 * "_null"; for example, org id 7 gives the key "7_null".
	 */
	public void UpdateJbIllnessAll()
	{
		if (MapHasJBIllness(m_org.getOrgId().toString() + "_null"))
		{
			m_jbillness.clear();
			for (int i = 0; i < jbillnessmap.get(m_org.getOrgId().toString() + "_null").jbillnessbl.size(); i++)
			{
				m_jbillness.add(jbillnessmap.get(m_org.getOrgId().toString() + "_null").jbillnessbl.get(i));
			}
			return;
		}
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("method", "getJbIllness");
		param.put("start", 0);
		param.put("count", 50);
        Map<String, Object> resultMap = RegAction.callMethod(param);
        if (resultMap == null )
        {
        	return;
        }
        List<JbIllness> ljbillness = (List<JbIllness>)resultMap.get("illnessList");
        m_jbillness.clear();
        if (ljbillness != null )
        {
        	for (int i = 0; i < ljbillness.size(); i++)
        	{
        		m_jbillness.add(ljbillness.get(i));
        	}
        	jbillnessbacklist jbillnessback = new jbillnessbacklist();
        	jbillnessback.jbillnessbl = ljbillness;
        	jbillnessback.jbillnesscreatetime = new Date();
        	jbillnessmap.put(m_org.getOrgId().toString() + "_null", jbillnessback);
        }
	}
	/**
	 * checkid picks one text field of the illness at postion, which must be a valid index into
	 * m_jbillness. HTML in the field is rendered through Html.fromHtml, and a null field shows a
	 * fixed placeholder. An id outside the seven cases leaves the text unchanged.
	 */
	public void UpdateDetailContents(int checkid, int postion)
	{
		switch(checkid)
		{
		case R.id.symptomssummary:
			if (m_jbillness.get(postion).getIllTxt() != null)
				symptomsdetailcontent.setText(Html.fromHtml(m_jbillness.get(postion).getIllTxt()));
			else
				symptomsdetailcontent.setText("暂无相关信息");
			break;
		case R.id.symptomspathogen:
			if (m_jbillness.get(postion).getIllPathogenyTxt() != null)
				symptomsdetailcontent.setText(Html.fromHtml(m_jbillness.get(postion).getIllPathogenyTxt()));
			else
				symptomsdetailcontent.setText("暂无相关信息");
			break;
		case R.id.symptomstest:
			if (m_jbillness.get(postion).getIllCheckTxt() != null)
				symptomsdetailcontent.setText(Html.fromHtml(m_jbillness.get(postion).getIllCheckTxt()));
			else
				symptomsdetailcontent.setText("暂无相关信息");
			break;
		case R.id.symptomsdiagnosis:
			if (m_jbillness.get(postion).getFoodTherapyTxt() != null)
				symptomsdetailcontent.setText(Html.fromHtml(m_jbillness.get(postion).getFoodTherapyTxt()));
			else
				symptomsdetailcontent.setText("暂无相关信息");
			break;
		case R.id.symptomsrelate:
			if (m_jbillness.get(postion).getIllConcurrentTxt() != null)
				symptomsdetailcontent.setText(Html.fromHtml(m_jbillness.get(postion).getIllConcurrentTxt()));
			else
				symptomsdetailcontent.setText("暂无相关信息");
			break;
		case R.id.symptomscare:
			if (m_jbillness.get(postion).getIllPremunitionTxt() != null)
				symptomsdetailcontent.setText(Html.fromHtml(m_jbillness.get(postion).getIllPremunitionTxt()));
			else
				symptomsdetailcontent.setText("暂无相关信息");
			break;
		case R.id.symptomsuse:
			if (m_jbillness.get(postion).getIllNursingTxt() != null)
				symptomsdetailcontent.setText(Html.fromHtml(m_jbillness.get(postion).getIllNursingTxt()));
			else
				symptomsdetailcontent.setText("暂无相关信息");
			break;
		}
	}
	/**
	 * True only when the key maps to a non-null, non-empty list; a cached empty result counts as
	 * missing.
	 */
	public boolean MapHasJBIllness(String key)
	{
		if (jbillnessmap == null || jbillnessmap.size() <= 0)
			return false;
		if (!jbillnessmap.containsKey(key))
		{
			return false;
		}
		if (jbillnessmap.get(key).jbillnessbl == null || jbillnessmap.get(key).jbillnessbl.size() <= 0)
		{
			return false;
		}
		return true;
	}
	/**
	 * Same test, applied to the body-part cache.
	 */
	public boolean MapHasJbBodyPart(String key)
	{
		if (jbbodypartmap == null || jbbodypartmap.size() <= 0)
			return false;
		if (!jbbodypartmap.containsKey(key))
		{
			return false;
		}
		if (jbbodypartmap.get(key).jbbodypartbl == null || jbbodypartmap.get(key).jbbodypartbl.size() <= 0)
		{
			return false;
		}
		return true;
	}
	/**
	 * Ids whose view is absent from the layout or not clickable are skipped without error; every
	 * accepted click goes to the activity's onClick.
	 */
	private void SetOnClickListener(int id)
	{
		View v = m_context.findViewById(id);
		if (v != null && v.isClickable())
		{
			v.setOnClickListener(m_context);
		}
	}
	/**
	 * Makes the section checkboxes act as a radio group: the box with this id is checked and every
	 * other box is cleared. An id not in checkbox_array clears all seven.
	 */
	public void CloseOtherBox(int id)
	{
		int i = 0;
		for (i = 0; i < checkbox_array.length; i++)
		{
			CheckBox v = (CheckBox) m_context.findViewById(checkbox_array[i]);
			if (checkbox_array[i] == id)
			{
				v.setChecked(true);
			}
			else
			{
				v.setChecked(false);
			}
		}
	}
}
