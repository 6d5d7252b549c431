/*
 * Handles user input on the report list screen of CReportActivity. Tapping a row shows the loading
 * dialog and fetches that report's details on a worker thread through RegAction.callMethod. The
 * results land in the shared fields examResult, description and impression. A SHOWDIALOG message
 * to mHandler then dismisses the loading dialog and shows either a detail dialog or a toast. The
 * back button closes the screen.
 */
package com.garvevo.inquiryservice.reportservice.creport;

import android.app.AlertDialog;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EventActivity {

	public CReportActivity m_context = null;
	public EventActivity(CReportActivity context)
	{
		m_context = context;
	}
	public void onClick(View v) 
	{
		int id = v.getId();
		
		switch (id) 
		{
		case R.id.creport_back:
			m_context.finish();
			break;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean rv = false;
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_MENU:
			rv = true;
			break;
		// Back finishes the screen and returns false; Menu returns true and all other keys false.
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			rv = false;
			break;
		}
		return rv;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, final int position,long id) 
	{
		m_context.m_dataloaddialog.show();
		final int positionItem = position;
		new Thread(new Runnable() 
		{
            @Override
            public void run() 
            {
            	// The row position indexes m_creportlist directly, which holds because
            	// InitMainListAdapter builds the rows in the same order as that list.
            	getExamResult(m_context.m_initactivity.m_creportlist.get(positionItem).get("examNo").toString());
                // Sent whether or not the query succeeded, so the loading dialog is always
                // dismissed. The details are shown only when this query succeeded.
                mHandler.sendEmptyMessage(SHOWDIALOG);
            }
        }).start();
	}
	
	/**
     * 查询完成后关闭加载框并显示详情
     */
    public final int SHOWDIALOG = 0x01;
    /**
     * Created as this object is built, so handleMessage runs on the looper of the thread that
     * constructs EventActivity, not on the worker thread.
     */
    public Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) 
        {
            switch (msg.what) 
            {
            case SHOWDIALOG:
            	m_context.m_dataloaddialog.dismiss();
            	if ("success".equals(examResult)) {
            		showDialog();
            	} else {
            		Toast.makeText(m_context, "您暂无检查报告详情", Toast.LENGTH_SHORT).show();
            	}
                break;
            }
        };
    };
	
	/**
	 * 弹出详情窗口
	 */
	public String examResult;
	public String description;
	public String impression;
	/**
	 * Builds a plain AlertDialog, replaces its window content with creport_dialog and fills the
	 * text from description and impression as left by the last successful query; the label between
	 * them gets no value. Tapping the cancel image closes the dialog.
	 */
	public void showDialog()
	{
		final AlertDialog dlg = new AlertDialog.Builder(m_context).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.creport_dialog);
		TextView content = (TextView) window.findViewById(R.id.dialog_content);
		content.setText("临床诊断:"+description+"\n检查意见:\n诊断意见:"+impression);
		ImageView cancel = (ImageView) window.findViewById(R.id.dialog_cancel);
		cancel.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {
                dlg.cancel();
            }
        });
	}
	
	/**
	 * 获取检查结果
	 * @param examNo:检查序号
	 */
	
	@SuppressWarnings("unused")
	public void getExamResult(String examNo)
	{
		// Blocking network call, to be run only off the UI thread. The fields are updated only
		// when result is "success"; after a null reply or an exception examResult stays null.
		examResult = null;
		Log.i("tf", "examNo==="+examNo);
		// Request parameters for RegAction.callMethod, which returns the reply as a JSON string or
		// null.
		String key = "1";
		Map<String,Object> param = new HashMap<String,Object>();
		param.put("service","hisService");
		param.put("method","getExamResult");
		param.put("channel","cqxnReg");
		param.put("key",key);
		param.put("examNo", examNo);
		String examResultMap = RegAction.callMethod(param);
		if(examResultMap==null){
			Log.i("tf", "examResultMap====null");
		}else{
			Log.i("tf", "examResultMap====="+examResultMap);
        	JSONObject jb;
			try {
				jb = new JSONObject(examResultMap);
				examResult = jb.getString("result");
				if(examResult.equals("success")){
					description = jb.getString("description");
					impression = jb.getString("impression");
				}
			} catch (Exception e) {
			}
		}
		
		
	}
	
	
	
	
}
