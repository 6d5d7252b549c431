/*
 * Loads the current patient's queue records for the queue-call screen and binds them to its list
 * view. The constructor shows the loading dialog and starts a worker thread that calls UpdateNum.
 * It then wires the screen's clickable views to the activity and binds the list, which is still
 * empty at that point. When the worker finishes, the handler dismisses the loading dialog or shows
 * an alert, then rebinds the list from m_regcall. EventActivity's refresh path reuses UpdateNum,
 * isNull and InitRegCallListAdapter.
 */
package com.garvevo.register.registercall.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.webservice.daomain.QueueRec;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitActivity {
    public RegCallActivity m_context = null;
    public ListView        m_regcalllist = null;
    public List<QueueRec> m_regcall = null;
    /**
     * These request fields are static, so all instances share them and they hold whatever was last
     * assigned. While still null, null is sent as hisId, cardNo or patientName.
     */
    public static String hisid = null;
    public static String cardno = null;
    public static String patientname = null;
    /**
     * Set by UpdateNum when no queue data came back. Cleared when the user closes the alert that
     * reports this.
     */
    public boolean isNull=false;
    public InitActivity(RegCallActivity context) {
        m_context = context;
        // InitData sets m_left_menu, which the menu animations use. The handler field is already
        // set before this runs, because field initializers run before the constructor body.
        InitData();
        InitListener();
        InitAdapter();
    }

    private void InitData() {
        m_context.m_left_menu = (LinearLayout) m_context.findViewById(R.id.left_menu);
        m_regcall = new ArrayList<QueueRec>();
        m_context.m_dataloaddialog.show();
        new Thread() {

            @Override
            public void run() {
                UpdateNum();
                handler.sendEmptyMessage(2008);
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
        SetOnClickListener(R.id.regcallback);
        SetOnClickListener(R.id.regcallflash);
        SetOnClickListener(R.id.touchview);
    }

    private void InitAdapter() {
        InitRegCallListAdapter();
    }

    public void InitRegCallListAdapter() {
        m_regcalllist = (ListView) m_context.findViewById(R.id.regcalllist);
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        // Each record becomes one row map. The first four values get a label prefix and the remark
        // is shown as is. The key array below maps them in order onto the row layout's views.
        for (int i = 0; i < m_regcall.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("RegCallDep", "科室:"+m_regcall.get(i).getDepName());
            map.put("RegCallDoc", "医生:"+m_regcall.get(i).getStaffName());
            map.put("RegCallPatientName", "病人姓名:"+m_regcall.get(i).getPatientName());
            map.put("RegCallRegNum", "就诊序号:"+m_regcall.get(i).getRegNum());
            map.put("RegCallReMark",m_regcall.get(i).getRemark());
            listItem.add(map);
        }
        SimpleAdapter listItemAdapter = new SimpleAdapter(m_context, listItem, R.layout.list_regcalllistitem,
            new String[] { "RegCallDep", "RegCallDoc", "RegCallPatientName", "RegCallRegNum", "RegCallReMark" }, new int[] { R.id.RegCallDep,
                R.id.RegCallDoc, R.id.RegCallPatientName, R.id.RegCallRegNum, R.id.RegCallReMark });
        m_regcalllist.setAdapter(listItemAdapter);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 2008:
                if (isNull) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(m_context);
                    alert.setTitle("提示");
                    alert.setMessage("您暂无排队信息");
                    alert.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (m_context.m_dataloaddialog.isShowing()) {
                                m_context.m_dataloaddialog.dismiss();
                            }
                            isNull=false;
                            dialog.cancel();
                        }
                    }).show();
                }
                else {
                    if (m_context.m_dataloaddialog.isShowing()) {
                        m_context.m_dataloaddialog.dismiss();
                    }
                }
                m_context.m_initactivity.InitRegCallListAdapter();
                m_context.HideLeftMenu();
                break;
            }
        }
    };

    public void UpdateNum() {
    	// Clears old records first, so a null response leaves the list empty.
    	m_regcall.clear();
    	HashMap<String, Object> param =new HashMap<String, Object>();
		param.put("method", "getQueueRec");
		param.put("channel", "cqxn");
		param.put("orgCode", "cqxn");
		param.put("hisId", hisid);
		param.put("cardNo", cardno);
		param.put("patientName", patientname);
		Map<String, Object> resultMap=RegAction.callMethod(param);
		ApplicationConfig.SystemOutLog("resultMap = ", resultMap);
		if (resultMap==null) {
			isNull=true;
		}else {
			m_regcall = (List<QueueRec>) resultMap.get("result");
			String info = (String) resultMap.get("info");
			// A response whose info is null, empty or exactly the no-queue message is treated as
			// empty, even when a result list is present.
			if (info==null || info.length()<1 || info.equals("") || info.equals("您暂无排队信息")) {
				isNull=true;
			}
		}
    }

    private void SetOnClickListener(int id) {
        View view = m_context.findViewById(id);
        // Views that are missing from the layout or not clickable are skipped silently.
        if (view != null && view.isClickable()) {
            view.setOnClickListener(m_context);
        }
    }

    private void SetOnTouchListener(int id) {
        View view = m_context.findViewById(id);
        if (view != null && view.isClickable()) {
            view.setOnTouchListener(m_context);
        }
    }
}
