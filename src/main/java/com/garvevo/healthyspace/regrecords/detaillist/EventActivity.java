/*
 * Runs the detail page's clicks, keys and the cancel-registration flow. A refund click asks for
 * confirmation. On confirm, the loading dialog shows and a worker thread calls UpdateCancelReg,
 * then posts 3020 to the handler. On a "success" result, the handler starts a second thread that
 * calls UpdateSms and posts 3021. The handler finishes the activity once the SMS call succeeds,
 * and on any failure it shows the server's text and dismisses the dialog. Replies pass from the
 * worker threads to the handler through the public result, info, mobile, content, smsresult and
 * smsinfo fields, which each request fills before its message is posted.
 */
package com.garvevo.healthyspace.regrecords.detaillist;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.garvevo.common.method.CommonMethod;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventActivity {
	public RegDetailActivity m_context = null;
	/**
	 * Filled by UpdateCancelReg from the cancel reply and read by the handler's 3020 case; mobile
	 * and content then feed the SMS request.
	 */
	public String result = null;
	public String info = null;
	public String mobile = null;
	public String content = null;
	/**
	 * Filled by UpdateSms and read by the handler's 3021 case.
	 */
	public String smsresult = null;
	public String smsinfo = null;
	public String smscontent = null;
	

	public EventActivity(RegDetailActivity context) {
		m_context = context;
	}

	/**
	 * Only the back and refund ids react; InitActivity registers the activity as their listener
	 * and RegDetailActivity forwards each click here.
	 */
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
			case R.id.regdetail_back:
				m_context.finish();break;
			case R.id.regdetail_refund:
				CommonMethod.SystemOutLog("-----\u9000\u53f7-----", null);
				
				/** Ask for confirmation before cancelling the registration **/
				AlertDialog.Builder hzuserdialog = new AlertDialog.Builder(m_context);
				hzuserdialog.setTitle("\u786e\u8ba4\u9000\u53f7?");
				hzuserdialog.setMessage("\u60a8\u786e\u5b9a\u8981\u9000\u53f7\u5417?");
				hzuserdialog.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which)
					{
						// The dialog stays up across both server calls; it is dismissed on a
						// failure, and on success the activity finishes instead.
						m_context.m_dataloaddialog.show();
						new Thread()
		    			{
		    				public void run() {
		    					UpdateCancelReg();
		    					// Posted only after UpdateCancelReg returns, so the handler reads
		    					// result and info after they are set; the network call stays off
		    					// the UI thread.
		    					handler.sendEmptyMessage(3020);
		    				}
		    			}.start();
					}
				});
				hzuserdialog.setNegativeButton("\u53d6\u6d88",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				});
				hzuserdialog.show();
		
				break;
			default:break;
		}
		
		
	}
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				/** Registration cancelled: on success update the SMS record **/
				case 3020:
					CommonMethod.SystemOutLog("-----RegDetail_UpdateCancelReg-----", null);
					if(result != null && result.equals("success"))
					{
						Toast.makeText(m_context, "\u9000\u53f7\u6210\u529f", Toast.LENGTH_SHORT).show();
							new Thread()
			    			{
			    				public void run() {
			    					UpdateSms();
			    					handler.sendEmptyMessage(3021);
			    				}
			    			}.start();
					}
					else
					{
						// info is set only when a reply parsed and was not success; after a null
						// or unparsable reply it keeps its earlier value, null at first.
						Toast.makeText(m_context, info, Toast.LENGTH_SHORT).show();
						if(m_context.m_dataloaddialog.isShowing())
						{
							m_context.m_dataloaddialog.dismiss();
						}
					}
					break;
					
				/** SMS record updated **/
				case 3021:
					CommonMethod.SystemOutLog("-----RegDetail_UpdateCancelReg-----", null);
					if(smsresult != null &&smsresult.equals("success"))
					{
						m_context.finish();
					}
					else
					{
						Toast.makeText(m_context, smsinfo, Toast.LENGTH_SHORT).show();
						if(m_context.m_dataloaddialog.isShowing())
						{
							m_context.m_dataloaddialog.dismiss();
						}
					}
					break;
					
				default:break;
			}
		}
	};
	
	/**
	 * Cancels the current registration on the server.
	 */
	public void UpdateCancelReg()
	{
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("service", "regService");
		args.put("method","cancelReg");
		
		InitActivity m_initactivity = m_context.m_initactivity;
		// The id comes from the static record InitActivity displays; prefixing "" turns a missing
		// key into the text "null".
		args.put("regUniqueId", "" + InitActivity.m_regrecord.opt("REG_UNIQUE_ID"));
		// Blocks until the server answers; a null reply leaves result and info as they were.
		String resultMap = RegAction.callMethod(args);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if(resultMap != null)
		{
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				// The cast expects "result" to be a JSON string or absent; opt returns null for a
				// missing key.
				result = (String) jsonObject.opt("result");
				if("success".equals(result))
				{
					CommonMethod.SystemOutLog("result", result);
					mobile = (String) jsonObject.opt("mobile");
					CommonMethod.SystemOutLog("mobile", mobile);
					content = (String) jsonObject.opt("content");
				}else{
					info = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("info", info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	public void UpdateSms()
	{
		Map<String, Object> smsargs = new HashMap<String, Object>();
		smsargs.put("service", "smsService");
		smsargs.put("method", "inputSms");
		smsargs.put("USERNAME", "YOUR_SMS_USERNAME");
		smsargs.put("PASSWORD", "YOUR_SMS_PASSWORD");
		// mobile and content come from the preceding successful cancel reply, so this must run
		// after UpdateCancelReg.
		smsargs.put("TELEPHONE", mobile);
		smsargs.put("CONTENT", content);
		smsargs.put("RE_SOURCE", "CQXNCLIENT");

		String resultMap = RegAction.callMethod(smsargs);
		if(resultMap != null)
		{
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				smsresult = (String) jsonObject.opt("result");
				if("success".equals(smsresult))
				{
					CommonMethod.SystemOutLog("smsresult", smsresult);
				}else{
					// The failure text is read from "message" here, unlike "info" in the cancel
					// reply.
					smsinfo = (String) jsonObject.opt("message");
					CommonMethod.SystemOutLog("smsinfo", smsinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu and back are consumed here; every other key returns false and is passed on.
		boolean result = true;
		switch (keyCode) 
		{
			case KeyEvent.KEYCODE_MENU:
				break;
			case KeyEvent.KEYCODE_BACK:
				m_context.finish();
				break;
			default:
				result = false;
				break;
		}
		return result;
	}
}
