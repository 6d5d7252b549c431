/*
 * Drives the forgot-password lookup. A click on OK reads the typed account, shows the loading
 * dialog and starts a worker thread that calls UpdateUserInfo. That method queries userService
 * checkUserOn through RegAction and stores the parsed reply in three shared fields. The thread
 * then posts ForgetPassword_UpdateRegUser to myHandler, whose handleMessage reads those fields,
 * hands a found user to the verify screen or shows a toast, and closes the dialog. The message is
 * sent only after UpdateUserInfo returns, so the handler always sees the finished result.
 */
package com.garvevo.forgetpassword.main;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garvevo.common.method.CommonMethod;
import com.garvevo.common.value.ConstDefault.HandlerMessage;
import com.garvevo.forgetpassword.verify.ForgetPasswordVerifyActivity;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventActivity {

	//向父类传递当前类名
	public ForgetPasswordActivity m_context =null;
	

	//判断是否有此用户丢失
	public String checkuserresult=null;
	//判断是否有此用户丢失的信息说明
	public String checkuserinfo=null;
	//判断是否有此用户丢失的用户信息
	public JSONObject checkuser=null;
	
	public EventActivity(ForgetPasswordActivity context)
	{
		this.m_context=context;
		
	}

	public  void onClick(View view ){
		int id=view.getId();
		switch(id){
		case R.id.forgetpassword_ok:
			EditText et_idcard = (EditText) m_context.findViewById(R.id.forgetpassword_choosenum);
			// Trimmed so surrounding spaces do not reach the lookup; final because the anonymous
			// Thread reads it.
			final String choose=et_idcard.getText().toString().trim();
			m_context.m_dataloaddialog.show();
			new Thread(){
				public void run() {
					
					
					UpdateUserInfo(choose);
					myHandler.sendEmptyMessage(HandlerMessage.ForgetPassword_UpdateRegUser);

				};
			}.start();
			break;
		case R.id.forgetpassword_back:
			m_context.finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 查询用户
	 */
	@SuppressLint({"HandlerLeak", "CutPasteId"})
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case HandlerMessage.ForgetPassword_UpdateRegUser:
				// Any result other than success, including none at all, only closes the dialog
				// below.
				if(checkuserresult!=null&&checkuserresult.equals("success")){
					if(checkuser!=null&&checkuser.length()>0&&!checkuser.equals("")){
			    		// Set before go so the verify screen can read the user when it starts.
			    		com.garvevo.forgetpassword.verify.InitActivity.user=checkuser;
			    		m_context.go(ForgetPasswordVerifyActivity.class);
    				}else{
						// Duration 0 is Toast.LENGTH_SHORT.
						Toast.makeText(m_context, "该用户不存在", 0).show();
					}
				}
				if(m_context.m_dataloaddialog.isShowing()){
					m_context.m_dataloaddialog.dismiss();
		    	}
				
				break;
			default:
				break;
			}

		};
	};
	
	/**
	 * 方法名称：UpdateUserInfo   <br/>
	 * 方法说明：根据登录账号取得用户信息    <br/>
	 */
	public void UpdateUserInfo(String acct) {
		// Reset first so a failed attempt cannot reuse the result of an earlier one.
		checkuserresult=null;
		checkuserinfo=null;
		checkuser=null;
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "userService");
		param.put("method", "checkUserOn");
		// 用户名
		param.put("logonAcct", acct);
		param.put("userTypeId","1");
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if(resultMap!=null){
			try {
			JSONObject jsonObject = new JSONObject(resultMap);
			checkuserresult=(String) jsonObject.opt("result");
			if(checkuserresult.equals("success")){
				CommonMethod.SystemOutLog("checkuserresult", checkuserresult);
				// Guards against both a missing key and an explicit JSON null.
				if(jsonObject.opt("userInfo")!=null&&jsonObject.opt("userInfo")!=JSONObject.NULL){
					checkuser=(JSONObject) jsonObject.opt("userInfo");
					CommonMethod.SystemOutLog("checkuser", checkuser);
				}
			}else{
				checkuserinfo=(String) jsonObject.opt("info");
				CommonMethod.SystemOutLog("checkuserinfo", checkuserinfo);
			}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Back finishes the activity and returns false. Menu returns true, and every other key false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			ret = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			ret = false;
			break;

		default:
			break;
		}
		return ret;

	}
}
