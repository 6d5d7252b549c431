/*
 * Builds the hospital guide screen for OrgActivity: it fills the summary tab from the static
 * RegClientMain.org record, sets up three tabs and a fixed building list, and wires every listener
 * back to the activity. The expert list is paged. When the list stops scrolling at its last row, a
 * worker thread calls UpdateDoctorAll to fetch the next ten rows into expertlist. The handler then
 * appends them to expertshowlist on the UI thread and moves startp forward. total, startp,
 * expertlist and expertshowlist are shared between the worker thread and the handler, so the order
 * of those two steps must hold.
 */
package com.garvevo.orgguide;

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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.common.method.CommonMethod;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.util.HtmlUtil;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医院导航界面初始化类
 */
public class InitActivity {
    /**
     * 导航主界面context
     */
    public OrgActivity m_context = null;

    /**
     * 是否收藏
     */
    public boolean m_iscollect = false;
    public boolean IsFand = false;

    /**
     * 查询数据总数
     */
    public int total = 0;
    /**
     * 列表起始位置
     */
    public int startp = 0;
    /**
     * 列表结束位置
     */
    public int endp = 0;
    /**
     * 滚动位置
     */
    public float scrollY = 0;
    /**
     * 获取专家信息
     */
    public JSONArray expertlist = null;
    /**
     * Holds every expert loaded so far and is the array given to the adapter; expertlist holds
     * only the most recent page and is merged into this one item by item.
     */
    public JSONArray expertshowlist = null;

    public String expertresult = null;
    public String expertinfo = null;
    public int expertnumber = 0;
    /**
     * Kept current by onScroll so that a finished page load can record where the user was looking.
     */
    public int topvisiableitempos = 0; // 首个可见的iteom
    public int iselectdoctorindex = -1; // 选中的专家的iteom index
    public int expertlistvisiableitem = 0;

    /**
     * Copy of topvisiableitempos taken each time a page is appended.
     */
    public int expertlist_select = 0;

    public Bitmap org_pic = null;
    public ImageView orgimg = null;

    /**
     * 科室列表
     */
    public ListView m_deplist = null;
    /**
     * 专家列表
     */
    public ListView m_orgexpertlist = null;
    /**
     * 专家时间列表
     */
    public ListView m_orgexperttimelist = null;

    /**
     * 科室名列表
     */
    public List<String> m_dep = null;

    /**
     * Created once in InitData over expertshowlist; later pages are appended into that same array
     * and only announced with notifyDataSetChanged, never by replacing the adapter.
     */
    public ExpertListAdapter expertlistadapter;

    /**
     * tabhost控件
     */
    public TabHost m_tabhost = null;

    public String result = null;
    public String info = null;
    /**
     * Filled by UpdateNotes on success; on failure info holds the server message instead.
     */
    public JSONArray notes = null;

    /**
     * 构造函数
     *
     * @param context 功能主界面context
     */
    public InitActivity(OrgActivity context) {
        m_context = context;
        // InitData must run first: it assigns m_tabhost and m_deplist through InitTabHost and
        // InitDep, and InitListener dereferences both.
        InitData(); // 初始化数据
        InitListener(); // 初始化监听器
        InitAdapter();
    }


    /**
     * 初始化数据
     */
    public void InitData() {
        m_dep = new ArrayList<String>();

        expertshowlist = new JSONArray();
        orgimg = (ImageView) m_context.findViewById(R.id.org_img);
        // The adapter is bound to the list view later, in InitDoctorNameListViewAdapter, which
        // also sets startp to the number of rows already held.
        expertlistadapter = new ExpertListAdapter(m_context, expertshowlist);

        // RegClientMain.org must already hold the selected hospital; opt returns null for an
        // absent key, and that null is what sends each field below to its placeholder.
        if (RegClientMain.org.opt("ORG_IMG1") != null) {

            String url = "http://www.orgimages.example" + RegClientMain.org.opt("ORG_IMG1").toString();
            Glide.with(m_context)
                    .load(url)
                    .into(orgimg);

        } else {
            // Used when the record has no image path, so the view never keeps a stale picture.
            orgimg.setImageResource(R.drawable.common_orgimg);
        }

        CommonMethod.SystemOutLog("Org", RegClientMain.org);

        // 填写医院等级
        TextView orggradecontent = (TextView) m_context.findViewById(R.id.org_gradecontent);
        if (RegClientMain.org.opt("ORG_GRADE_NAME") == null) {
            orggradecontent.setText("暂无");
        } else {
            orggradecontent.setText("" + RegClientMain.org.opt("ORG_GRADE_NAME"));
        }

        // 填写医院地址
        TextView orgaddresscontent = (TextView) m_context.findViewById(R.id.org_addresscontent);
        if (RegClientMain.org.opt("ORG_ADDR") == null) {
            orgaddresscontent.setText("暂无");
        } else {
            orgaddresscontent.setText("" + RegClientMain.org.opt("ORG_ADDR"));
        }

        // 填写医院电话
        TextView orgcontactphonecontent = (TextView) m_context.findViewById(R.id.org_phonedetail);
        if (RegClientMain.org.opt("CONTACT_WAY") == null) {
            orgcontactphonecontent.setText("暂无电话");
        } else {
            orgcontactphonecontent.setText("" + RegClientMain.org.opt("CONTACT_WAY"));
        }

        // 填写医院传真
        TextView orgfaxphonecontent = (TextView) m_context.findViewById(R.id.org_faxdetail);
        if (RegClientMain.org.opt("FOX_PHONE") == null) {
            orgfaxphonecontent.setText("暂无传真");
        } else {
            orgfaxphonecontent.setText("" + RegClientMain.org.opt("FOX_PHONE"));
        }
        // 填写医院简介
        TextView orgoverview = (TextView) m_context.findViewById(R.id.org_introduction);
        if (RegClientMain.org.opt("ORG_REMARK") != null) {
            // The remark is rendered from HTML to plain text with Html.fromHtml, then passed
            // through HtmlUtil.delHTMLTag before display.
            orgoverview.setText(HtmlUtil.delHTMLTag(Html.fromHtml("" + RegClientMain.org.opt("ORG_REMARK")).toString()));
        } else {
            orgoverview.setText("暂无简介");
        }
        // 初始化tabhost
        InitTabHost();
        // Runs after the tabs are created because InitDep fills the list that lives inside the
        // second tab's content.
        InitDep();
    }

    /**
     * Creates the summary, navigation and expert tabs in that order; the child indexes 0 to 2 used
     * below depend on that order. setup() is required before addTab because the TabHost is found
     * by id.
     */
    public void InitTabHost() {
        // 得到tabhost
        m_tabhost = (TabHost) m_context.findViewById(android.R.id.tabhost);
        // tabhost初始化
        m_tabhost.setup();
        // 添加医院简介tab
        m_tabhost.addTab(m_tabhost.newTabSpec("summary_tab").setIndicator("医院简介").setContent(R.id.org_summarylayout));
        // 添加科室导航tab
        m_tabhost.addTab(m_tabhost.newTabSpec("deplist_tab").setIndicator("医院导航").setContent(R.id.org_depnavigationlayout));
        // 添加专家列表tab
        m_tabhost.addTab(m_tabhost.newTabSpec("expertlist_tab").setIndicator("专家列表").setContent(R.id.org_expertlistlayout));

        // Gives all three tab headers the same grey background; the selected one is shown only by
        // its green title colour.
        m_tabhost.getTabWidget().getChildAt(0).setBackgroundColor(Color.rgb(245, 245, 245));
        m_tabhost.getTabWidget().getChildAt(1).setBackgroundColor(Color.rgb(245, 245, 245));
        m_tabhost.getTabWidget().getChildAt(2).setBackgroundColor(Color.rgb(245, 245, 245));

        m_tabhost.getTabContentView().setBackgroundColor(0xFFFFFFFF);
        TextView summary = (TextView) m_tabhost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
        TextView deplist = (TextView) m_tabhost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
        TextView expertlist = (TextView) m_tabhost.getTabWidget().getChildAt(2).findViewById(android.R.id.title);

        summary.getLayoutParams().height = m_context.dip2px(80);
        summary.setTextSize(20);
        // Only the first title starts green, matching setCurrentTab(0) below; switching the colour
        // on tab change is left to the activity's onTabChanged.
        summary.setTextColor(Color.rgb(39, 174, 97));

        deplist.getLayoutParams().height = m_context.dip2px(80);
        deplist.setTextSize(20);
        deplist.setTextColor(Color.BLACK);

        expertlist.getLayoutParams().height = m_context.dip2px(80);
        expertlist.setTextSize(20);
        expertlist.setTextColor(Color.BLACK);

        m_tabhost.setCurrentTab(0);
    }


    /**
     * 初始化监听器
     */
    public void InitListener() {
        // 返回事件监听器
        SetOnClickListener(R.id.org_back);
        // 更多医院简介事件监听器
        SetOnClickListener(R.id.org_introductionlayout);
        // 点击拨打电话事件监听器
        SetOnClickListener(R.id.org_phonelayout);
        // 传真
        SetOnClickListener(R.id.org_faxlayout);
        // 登记须知
        SetOnClickListener(R.id.org_regnotice);
        // 更多医院简介事件监听器
        SetOnClickListener(R.id.org_introductionlayout);
        // 登记须知
        SetOnClickListener(R.id.org_regnotice);
        // 点击打电话
        SetOnClickListener(R.id.org_phonelayout);
        // 传真
        SetOnClickListener(R.id.org_faxlayout);
        // 专家搜索按钮
        SetOnClickListener(R.id.org_expertsearchbutton);

        // 设置tabhost切换事件监听器
        m_tabhost.setOnTabChangedListener(m_context);
        // 得到专家列表
        m_orgexpertlist = (ListView) m_context.findViewById(R.id.org_expertlist);
        // 科室列表选项事件监听器
        m_deplist.setOnItemClickListener(m_context);
        // 科室专家列表选项事件监听器
        m_orgexpertlist.setOnItemClickListener(m_context);
        // 专家列表滚动事件监听器
        m_orgexpertlist.setOnScrollListener(new ListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A load is triggered only when scrolling comes to rest with the last row visible,
                // so one fling produces at most one request.
                if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                        && (view.getLastVisiblePosition() == view.getCount() - 1)) {
                    final EditText m_orgexpertsearchtext = (EditText) m_context.findViewById(R.id.org_expertsearchtext);
                    // startp counts the rows already shown, so reaching total means the server has
                    // no more rows to give.
                    if (startp >= total) {// 已经加载完成了所有数据
                        Toast.makeText(m_context, "已经加载了所有符合条件的医生...", Toast.LENGTH_SHORT).show();
                    } else {
                        // Both branches fetch the same way and differ only in the message code.
                        // For example, with total 23 and startp 20, 20 + 10 > 23 gives 7001; with
                        // startp 10 it gives 7002.
                        if (startp + 10 > total) {
                            m_context.m_dataloaddialog.show();
                            new Thread() {
                                @Override
                                public void run() {
                                    // The network call runs off the UI thread; it only fills
                                    // expertlist and total, and all view work is left to the
                                    // handler.
                                    m_context.m_initactivity.UpdateDoctorAll(m_orgexpertsearchtext.getText().toString(), startp);
                                    handler.sendEmptyMessage(7001);
                                }
                            }.start();

                        } else {
                            m_context.m_dataloaddialog.show();
                            new Thread() {
                                @Override
                                public void run() {
                                    m_context.m_initactivity.UpdateDoctorAll(m_orgexpertsearchtext.getText().toString(), startp);
                                    handler.sendEmptyMessage(7002);
                                }
                            }.start();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Records the first visible row on every scroll callback.
                topvisiableitempos = firstVisibleItem;
            }
        });

        EditText searchtext = (EditText) m_context.findViewById(R.id.org_expertsearchtext);
        searchtext.setOnFocusChangeListener(m_context);

    }

    public void InitAdapter() {

    }

    /**
     * Created with the no-argument constructor during the activity's onCreate, so it is bound to
     * the main looper and its handleMessage runs on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7001:
                    // The count is computed before InitDoctorNameListViewAddAdapter advances
                    // startp. For example, total 23 and startp 20 report 3 new rows.
                    Toast.makeText(m_context, "新加载" + (total - startp) + "条数据,已经是全部数据了...", Toast.LENGTH_SHORT).show();
                    for (int i = 0; expertlist != null && i < expertlist.length(); i++) {
                        // When the fetch failed, expertlist was reset to null, so nothing is
                        // appended.
                        expertshowlist.put((JSONObject) expertlist.opt(i));
                    }
                    expertlist_select = topvisiableitempos; // 记录首个可见item的位置
                    // Notifies the adapter and then sets startp to the new row count, so the next
                    // scroll requests the following page.
                    InitDoctorNameListViewAddAdapter();
                    // Closes the dialog that the scroll listener opened before it started the
                    // worker thread.
                    m_context.m_dataloaddialog.dismiss();
                    break;
                case 7002:
                    Toast.makeText(m_context, "新加载10条数据...", Toast.LENGTH_SHORT).show();
                    for (int i = 0; expertlist != null && i < expertlist.length(); i++) {
                        expertshowlist.put((JSONObject) expertlist.opt(i));
                    }
                    expertlist_select = topvisiableitempos; // 记录首个可见item的位置
                    InitDoctorNameListViewAddAdapter();
                    m_context.m_dataloaddialog.dismiss();
                    break;
                // No shown code sends 7004; it only shows a "not found" message.
                case 7004:
                    Toast.makeText(m_context, "没有找到你要的医生", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

    /**
     * 为指定id控件设置监听器
     *
     * @param id 指定控件id
     */
    private void SetOnClickListener(int id) {
        View view = m_context.findViewById(id);
        // Ids missing from the layout, or views that are not clickable, are skipped without error.
        if (view != null && view.isClickable()) {
            view.setOnClickListener(m_context);
        }
    }


    /**
     * Blocking network call; must not run on the UI thread. Requests notes of type 1 for
     * organisation 1 and keeps either the notes array or the info message.
     */
    public void UpdateNotes() {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("service", "consultService");
        param.put("method", "getMcNotes");
        param.put("notesTypeId", "1");
        param.put("orgId", "1");
        // RegAction.callMethod returns the reply as a string; a null reply leaves result, notes
        // and info as they were.
        String resultMap = RegAction.callMethod(param);
        CommonMethod.SystemOutLog("resultMap", resultMap);
        if (resultMap != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(resultMap);
                result = (String) jsonObject.opt("result");
                if (result.equals("success")) {
                    CommonMethod.SystemOutLog("result", result);
                    notes = (JSONArray) jsonObject.opt("notes");
                    CommonMethod.SystemOutLog("notes", notes);
                } else {
                    info = (String) jsonObject.opt("info");
                    CommonMethod.SystemOutLog("info", info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载专家信息
     */
    public void UpdateDoctorAll(String searchname, int startposition) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("service", "consultService");
        param.put("method", "getDoctorList");
        // Cleared before the request so that a failed or unparsable reply leaves no page for the
        // handler to append.
        expertlist = null;
        param.put("orgId", "1");

        // The window is taken from the field startp, not from the startposition argument. For
        // example, startp 20 sends MIN_ROWS 20 and MAX_ROWS 30.
        param.put("MIN_ROWS", "" + startp);
        param.put("MAX_ROWS", "" + (startp + 10));

        // The name filter is sent only for non-empty text; otherwise all doctors of the
        // organisation are paged.
        if (!searchname.equals("") && searchname.length() >= 1) {
            param.put("staffName", searchname);
        }

        String resultMap = RegAction.callMethod(param);
        CommonMethod.SystemOutLog("resultMap", resultMap);
        if (resultMap != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(resultMap);
                expertresult = (String) jsonObject.opt("result");
                if (expertresult.equals("success")) {
                    CommonMethod.SystemOutLog("expertresult", expertresult);
                    expertlist = (JSONArray) jsonObject.opt("doctors");
                    CommonMethod.SystemOutLog("expertlist", expertlist);
                    // doctorCount is the size of the whole filtered result, not of this page; it
                    // becomes total, which bounds further paging.
                    expertnumber = (Integer) jsonObject.opt("doctorCount");
                    CommonMethod.SystemOutLog("expertnumber", expertnumber);
                    total = expertnumber;
                    CommonMethod.SystemOutLog("total", total);
                } else {
                    expertinfo = (String) jsonObject.opt("info");
                    CommonMethod.SystemOutLog("expertinfo", expertinfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 为专家列表控件设置适配器
     */
    public void InitDoctorNameListViewAdapter() {
        // Binds the adapter and sets startp to the rows already present, so the first
        // scroll-triggered fetch continues after them.
        m_orgexpertlist.setAdapter(expertlistadapter);
        startp = expertshowlist.length();

    }

    public void InitDoctorNameListViewAddAdapter() {
        expertlistadapter.notifyDataSetChanged();
        startp = expertshowlist.length();
    }

    /**
     * Builds the navigation tab from a fixed list of building names, not from server data.
     */
    private void InitDep() {
        m_deplist = (ListView) m_context.findViewById(R.id.org_depnavigationlist);
        String[] depname = {"门诊部", "外科楼", "内科楼", "专科楼", "整形美容楼", "康复楼", "科技中心", "教学楼"};
        for (int i = 0; i < depname.length; i++) {
            m_dep.add(depname[i]);
        }

        // 生成动态数组，加入数据
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < m_dep.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // Each row is a single-entry map whose DepItem key the SimpleAdapter below binds to
            // the R.id.DepItem text view.
            map.put("DepItem", m_dep.get(i));
            listItem.add(map);
        }

        // 生成适配器，DepItem与动态数组的元素一一对应
        SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem, R.layout.list_deplistitem, new String[]{"DepItem"}, new int[]{R.id.DepItem});

        // 添加并且显示
        m_deplist.setAdapter(listItemAdapter);
    }
}
