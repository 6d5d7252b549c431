/*
 * Sets up the consultation-records screen for a CounseRecordsActivity. The constructor binds views
 * from the activity's layout and registers the activity as listener for the menu buttons, the list
 * and both spinners. It also starts a background thread that fetches the user's consultations
 * through RegAction. When the fetch finishes, the thread posts a message to the handler, which
 * builds the list adapter and dismisses the loading dialog on the handler's thread. The spinner
 * methods rebuild the department and doctor pickers from remote calls, keeping a display-name list
 * beside a parallel list of the fetched objects.
 */
package com.garvevo.healthyspace.counserecords;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.util.RegUtil;
import com.garvevo.webservice.daomain.Consult;
import com.garvevo.webservice.daomain.ConsultDep;
import com.garvevo.webservice.daomain.Staff;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitActivity   {
	
	// 咨询记录加载完成的消息
	private static final int COUNSERECORD_LOAD_DATA = 6007;
	
	public CounseRecordsActivity m_context = null;
	
	public ListView m_counselistview = null; 
	public List<Consult> m_counselist = null;
	/**
	 * Departments fetched by the spinner methods; entry i is shown at position i+1 of m_deplist,
	 * because position 0 holds the placeholder.
	 */
	public List<ConsultDep> m_depbacklist = null;
	/**
	 * Staff fetched by InitSpinnerDoc, offset by one from m_doclist in the same way as the
	 * department lists.
	 */
	public List<Staff> m_docbacklist = null;
	
	public List<String> m_deplist = null;
	public List<String> m_doclist = null;
	
	/**
	 * Selection positions that InitSpinner applies after it rebuilds the adapters.
	 */
	public int depindex = 0;
	public int docindex = 0;
	public int listindex = 0;
	
	public Spinner depcontent = null;
	public Spinner doccontent = null;
	
	/**
	 * 构造方法
	 * @param context
	 */
	 public InitActivity(CounseRecordsActivity context){
		 
		 m_context = context ;
		 // InitData must run before InitListener, which attaches listeners to the list view and
		 // spinners that InitData looks up. The handler field is already set at this point because
		 // field initialisers run before the constructor body, so the loader thread can post to
		 // it.
		 InitData();
		 InitListener();
		 InitAdapter();
	 }
	 
	 
	private void InitData() {
		
		m_context.m_left_menu = (LinearLayout)m_context.findViewById(R.id.left_menu);
		
		m_counselistview = (ListView)m_context.findViewById(R.id.counserecordslist);
		m_counselist = new ArrayList<Consult>();
		
		depcontent = (Spinner)m_context.findViewById(R.id.counserecordsdepcontent); 
		doccontent = (Spinner)m_context.findViewById(R.id.counserecordsdoccontent); 
		m_deplist = new ArrayList<String>();
		m_doclist = new ArrayList<String>();
		m_depbacklist = new ArrayList<ConsultDep>();
		m_docbacklist = new ArrayList<Staff>();
		
		// The dialog is shown before the thread starts and is dismissed by the handler once the
		// load message arrives.
		m_context.m_dataloaddialog.show();
        new Thread(){
        	public void run() { 	
        		 // The remote call runs off the constructing thread while the view work is left to
        		 // the handler, and the message is sent only after m_counselist has been refilled.
        		 UpdateCounseItem();
        		 handler.sendEmptyMessage(COUNSERECORD_LOAD_DATA);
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
		SetOnClickListener(R.id.counserecordsback);
		SetOnClickListener(R.id.counserecordsmoreasklayout);	
		SetOnClickListener(R.id.counserecordsok);	
		SetOnClickListener(R.id.evaluateok);
		SetOnClickListener(R.id.touchview);
		// The activity itself receives list item clicks and spinner selections.
		m_counselistview.setOnItemClickListener(m_context);
		depcontent.setOnItemSelectedListener(m_context);
		doccontent.setOnItemSelectedListener(m_context);
	}

	private void InitAdapter() {

	}
	
	@SuppressWarnings("deprecation")
	public void InitCounseItemAdpter() {
		// 注册显示记录的适配器
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// An empty result still reaches the code below, so the list gets an empty adapter after
		// the toast.
		if(m_counselist.size()<1){
			Toast.makeText(m_context, "没有咨询记录", Toast.LENGTH_SHORT).show();
		}
		for (int i = 0; i < m_counselist.size(); i++) {
			// Null records are skipped, so list positions can differ from m_counselist indexes
			// when nulls are present.
			if(m_counselist.get(i)!=null){
				HashMap<String, Object> map = new HashMap<String, Object>();
				
				map.put("date", RegUtil.formatDate(m_counselist.get(i).getConsultTime()));
				// Status codes 1, 2 and 3 map to not-replied, replied and evaluated labels. Any
				// other code puts no state key, and SimpleAdapter then binds empty text to the
				// state view.
				if("1".equals(m_counselist.get(i).getStatus().toString())){
					map.put("state", "未回复");
				}else if("2".equals(m_counselist.get(i).getStatus().toString())){
					map.put("state", "已回复");
				}else if("3".equals(m_counselist.get(i).getStatus().toString())){
					map.put("state", "已评价");
				}
				map.put("title", m_counselist.get(i).getConsultTitle());
				listItem.add(map);
			}
		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(m_context,listItem,
				R.layout.list_counseitem,
				new String[] { "date", "state","title" },
				new int[] {
						R.id.counseritemdate, R.id.counseritemstate, R.id.counseritemcontent });
		m_counselistview.setAdapter(listItemAdapter);
		m_counselistview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}
		
	public void UpdateCounseItem() {

		Map<String, Object> param = new HashMap<String, Object>();

		// 指定方法
		param.put("method", "getConsultByMap");
		// Needs a logged-in user; the request asks for a window beginning at offset 0 with a count
		// of 20.
		param.put("userId",ApplicationConfig.loginUser.getUserId());
		param.put("start", 0);
		param.put("count", 20);

		Map<String, Object> resultMap = RegAction.callMethod(param);
		// A null response leaves m_counselist as it was. Otherwise the list is cleared and
		// replaced, including any null entries, which the adapter later skips.
		if (resultMap != null) {
			List<Consult> lcounselist = (List<Consult>) resultMap.get("consultList");
			m_counselist.clear();
			if (lcounselist != null) {
				for (int i = 0; i < lcounselist.size(); i++) {
					m_counselist.add(lcounselist.get(i));
				}
			}
		} 
	}
	
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
	
		// Ids absent from the current layout, or views that are not clickable, are skipped without
		// error.
		if (view != null && view.isClickable() == true) {
			view.setOnClickListener(m_context);
		}
	}
	
	private void SetOnTouchListener(int id) {
		View view = m_context.findViewById(id);

		if (view != null && view.isClickable() == true) {
			view.setOnTouchListener(m_context);
		}
	}

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Runs on the looper of the thread that constructed this object, since the Handler is
            // created without an explicit looper.
            switch (msg.what)
            {       
            case COUNSERECORD_LOAD_DATA:
            	InitCounseItemAdpter();
            	// The isShowing check avoids dismissing a dialog that is already closed.
            	if(m_context.m_dataloaddialog.isShowing()){
            		m_context.m_dataloaddialog.dismiss();
              	}
              	break;
       
            default:
            	break;
            }
        }     
    };

	@SuppressLint("HandlerLeak")
	public void InitSpinner() {

		   	m_context.m_initactivity.depindex=0;
		   	m_context.m_initactivity.docindex=0;
		   	// Both display lists restart with a placeholder at position 0, so department spinner
		   	// position p>0 corresponds to m_depbacklist.get(p-1). For example, three fetched
		   	// departments give four rows, and row 3 is the third department.
		   	m_deplist.clear();
		   	m_depbacklist.clear();
			m_doclist.clear();
			m_docbacklist.clear();
			
			m_deplist.add("--请选择科室--");
			m_doclist.add("--请选择医生--");
			
			HashMap<String, Object> param = new HashMap<String, Object>();
			// 指定方法
			param.put("method", "getConsultDep");
			param.put("orgId",RegClientMain.xnorg.getOrgId().toString());
			Map<String, Object> resultMap = RegAction.callMethod(param);
			// If the call returns null, neither spinner adapter is replaced.
			if (resultMap != null) {
				List<ConsultDep> tempdep = (List<ConsultDep>) resultMap
						.get("result");
				if (tempdep != null) {
					for (int i = 0; i < tempdep.size(); i++) {
						if(tempdep.get(i)!=null){
							m_depbacklist.add(tempdep.get(i));
							m_deplist.add(tempdep.get(i).getCdepName());
					    }
					}
				}

				ArrayList<HashMap<String, Object>> deplistItem = new ArrayList<HashMap<String, Object>>();
				ArrayList<HashMap<String, Object>> doclistItem = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < m_deplist.size(); i++) {
					HashMap<String, Object> orgmap = new HashMap<String, Object>();
					orgmap.put("SpinnerItemTitle", m_deplist.get(i));
					deplistItem.add(orgmap);
				}
				SimpleAdapter deplistItemAdapter = new SimpleAdapter(m_context,deplistItem,
						R.layout.list_regrecordsspinneritem,
						new String[] { "SpinnerItemTitle" },
						new int[] { R.id.SpinnerItemTitle });
				depcontent.setAdapter(deplistItemAdapter);
				depcontent.setSelection(depindex);
				
				// The doctor spinner gets only the placeholder here; its staff rows are filled by
				// InitSpinnerDoc.
				HashMap<String, Object> docmap = new HashMap<String, Object>();
				docmap.put("SpinnerItemTitle", m_doclist.get(0));
				doclistItem.add(docmap);
				SimpleAdapter doclistItemAdapter = new SimpleAdapter(m_context,doclistItem,
						R.layout.list_regrecordsspinneritem,
						new String[] { "SpinnerItemTitle" },
						new int[] { R.id.SpinnerItemTitle });
				doccontent.setAdapter(doclistItemAdapter);
				doccontent.setSelection(docindex);
			}

	}
	
	@SuppressLint("HandlerLeak")
	public void InitSpinnerDep(String id) {

		   	m_depbacklist.clear();
			m_deplist.clear();
			// An id of -1 rebuilds the spinner with only the placeholder and makes no remote call.
			// Any other id triggers a fetch for the organisation in RegClientMain.xnorg, and the
			// id itself is not sent.
			if("-1".equals(id)){
				m_deplist.add("--请选择科室--");
			}else{
				m_deplist.add("--请选择科室--");
				
			HashMap<String, Object> param = new HashMap<String, Object>();
			// 指定方法
			param.put("method", "getConsultDep");
			param.put("orgId",RegClientMain.xnorg.getOrgId().toString());
			Map<String, Object> resultMap = RegAction.callMethod(param);
			if (resultMap != null) {
				List<ConsultDep> tempdep = (List<ConsultDep>) resultMap
						.get("result");
				if (tempdep != null) {
					for (int i = 0; i < tempdep.size(); i++) {
						if(tempdep.get(i)!=null){
							m_depbacklist.add(tempdep.get(i));
							m_deplist.add(tempdep.get(i).getCdepName());
					    }
					}
				}
			}else{
				// Returning here skips the adapter rebuild, so the spinner keeps its previous
				// rows.
				return;
			}
			}				
				ArrayList<HashMap<String, Object>> deplistItem = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < m_deplist.size(); i++) {
					HashMap<String, Object> depmap = new HashMap<String, Object>();
					depmap.put("SpinnerItemTitle", m_deplist.get(i));
					deplistItem.add(depmap);
				}
				SimpleAdapter deplistItemAdapter = new SimpleAdapter(m_context,deplistItem,
						R.layout.list_regrecordsspinneritem,
						new String[] { "SpinnerItemTitle" },
						new int[] { R.id.SpinnerItemTitle });
				depcontent.setAdapter(deplistItemAdapter);
				// Selection goes back to the placeholder after every rebuild.
				depcontent.setSelection(0);
	}
	
	@SuppressLint("HandlerLeak")
	public void InitSpinnerDoc(String id) {

		   	m_docbacklist.clear();
			m_doclist.clear();
			// As with departments, -1 yields only the placeholder; any other id is sent as cdepId
			// with the getStaff method.
			if("-1".equals(id)){
				m_doclist.add("--请选择医生--");
			}else{
				m_doclist.add("--请选择医生--");
				
			HashMap<String, Object> param = new HashMap<String, Object>();
			// 指定方法
			param.put("method", "getStaff");
			param.put("cdepId", id);
			Map<String, Object> resultMap = RegAction.callMethod(param);
			if (resultMap != null) {
				List<Staff> tempdoc = (List<Staff>) resultMap.get("result");
				if (tempdoc != null) {
					for (int i = 0; i < tempdoc.size(); i++) {
						if(tempdoc.get(i)!=null){
							m_docbacklist.add(tempdoc.get(i));
							m_doclist.add(tempdoc.get(i).getStaffName());
					    }
					}
				}
			}else{
				// This early return also leaves the doctor layout's visibility unchanged.
				return;
			}
			}				
				ArrayList<HashMap<String, Object>> doclistItem = new ArrayList<HashMap<String, Object>>();
			// The doctor row is shown only when at least one staff member was added. Two staff
			// give a list of size 3 and a visible spinner. None leaves size 1, hides the layout
			// and keeps the spinner's old adapter.
			if(m_doclist.size()>1){
				LinearLayout counserecordsdoclayout = (LinearLayout)m_context.findViewById(R.id.counserecordsdoclayout);
				counserecordsdoclayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < m_doclist.size(); i++) {
					HashMap<String, Object> docmap = new HashMap<String, Object>();
					docmap.put("SpinnerItemTitle", m_doclist.get(i));
					doclistItem.add(docmap);
				}
				SimpleAdapter doclistItemAdapter = new SimpleAdapter(m_context,doclistItem,
						R.layout.list_regrecordsspinneritem,
						new String[] { "SpinnerItemTitle" },
						new int[] { R.id.SpinnerItemTitle });
				doccontent.setAdapter(doclistItemAdapter);
				doccontent.setSelection(0);
			}else{
				LinearLayout counserecordsdoclayout = (LinearLayout)m_context.findViewById(R.id.counserecordsdoclayout);
				counserecordsdoclayout.setVisibility(View.GONE);
			}
	}
	
}
