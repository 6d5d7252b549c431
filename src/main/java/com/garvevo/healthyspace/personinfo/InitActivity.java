/*
 * Builds the personal info screen and carries its server round trips. On construction it prepares
 * a temp image file on the SD card, binds the avatar and six text fields, and fills them from
 * ApplicationConfig.loginUser. The two update methods run on worker threads, call RegAction with
 * userService.updateUser and leave their outcome in public fields. The handler, on the main
 * thread, reads those fields when 3001 (upload finished), 3002 (icon saved) or 3003 (profile
 * saved) arrives. A successful save replaces the global loginUser with the user the server
 * returned and rewrites its serialized copy under the activity's filedir.
 */
package com.garvevo.healthyspace.personinfo;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.control.CircleImageView;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.util.SerializeUtil;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;
import com.garvevo.webservice.daomain.AmsUser;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity {
	public PersonalInfoActivity m_context=null;
	public CircleImageView userimg = null;
	public EditText nickname = null;
	public EditText username = null;
	public EditText idcard = null;
	public EditText mobile = null;
	public EditText email = null;
	public EditText address = null;
	public File sdcardTempFile = null;
	public File sdcarddestDir = null;
	/**
	 * Written by EventActivity's upload thread and compared in the 3001 branch against the success
	 * label.
	 */
	public String uploadresultstr=null;
	/**
	 * Raw reply text of the last successful upload, parsed for the image url in the 3001 branch.
	 */
	public String response = null;
	public String imgUrl=null;
	/**
	 * Set by UpdateUserIcon: the result string, the server's info on failure and the returned user
	 * on success. Nothing here clears them, so each keeps the value from the last reply that
	 * parsed.
	 */
	public String updateusericonresult=null;
	public String updateusericoninfo=null;
	public JSONObject updateusericon=null;
	/**
	 * Same roles as the icon fields above, set by UpdateUserInfo and read in the 3003 branch.
	 */
	public String updateuserresult=null;
	public String updateuserinfo=null;
	public JSONObject updateuser=null;
	
	public InitActivity(PersonalInfoActivity model) {
		// Must be constructed after setContentView, because InitData and InitListener look up
		// views in the inflated layout.
		this.m_context = model;
		InitData();//初始化数据
		InitListener();//初始化监听
		InitAdapter();//初始化适配
	}
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3001:
				if (m_context.m_initactivity.uploadresultstr.equals("上传成功")) {
					CommonMethod.SystemOutLog("--------MyAsk_UpLoadToService--------", null);
					// Assumes the reply holds url":" followed by the url as its last quoted value.
					// For {"url":"\/a\/b.jpg"}, begin+6 skips url":" and end is the final quote,
					// so the substring is \/a\/b.jpg and removing the backslashes gives /a/b.jpg.
					int begin = m_context.m_initactivity.response.indexOf("url");
					int end = m_context.m_initactivity.response.lastIndexOf("\"");
					String tempstr=m_context.m_initactivity.response.substring(begin+6, end);
					CommonMethod.SystemOutLog("tempstr", tempstr);
					String laststr=tempstr.replace("\\", "");
					CommonMethod.SystemOutLog("laststr", laststr);
					m_context.m_initactivity.imgUrl=laststr;
					final Map<String,Object> TempUser=new HashMap<String, Object>();
					TempUser.put("USER_ID", ""+ApplicationConfig.loginUser.getUserId());
					TempUser.put("ICON_URL", m_context.m_initactivity.imgUrl);
					// The icon save is a blocking call, so it runs on its own thread and posts
					// 3002 only when it has finished.
					new Thread(){
						public void run() {
							m_context.m_initactivity.UpdateUserIcon(TempUser);
							m_context.m_initactivity.handler.sendEmptyMessage(3002);
						};
					}.start();
				} else {
					Toast.makeText(m_context, "修改失败", Toast.LENGTH_SHORT).show();
				}
				// This runs right after the thread above starts, so the dialog closes before the
				// icon save has finished.
				if(m_context.mProgressDialog.isShowing()){
					m_context.mProgressDialog.dismiss();
				}
				break;
				
			case 3002:
				// The constant comes first, so a null result from a missing or unparsed reply
				// takes the failure branch.
				if("success".equals(m_context.m_initactivity.updateusericonresult)){
					// The stored file is deleted, the global user is rebuilt from the returned
					// JSON, and the file is written back to the same path, which keeps the file
					// and the global in step.
					SerializeUtil.delObject(m_context.filedir+"loginUser.obj");
					ApplicationConfig.loginUser=null;
					ApplicationConfig.loginUser = CommonMethod.toBean(m_context.m_initactivity.updateusericon, AmsUser.class);
					CommonMethod.SystemOutLog("loginuser", ApplicationConfig.loginUser);
					SerializeUtil.saveObject(ApplicationConfig.loginUser, m_context.filedir+"loginUser.obj");
					if(ApplicationConfig.loginUser.getLogo() != null){
						// The avatar address is the host plus the logo path plus a width query.
						// For example, logo /a/b.jpg becomes host + /a/b.jpg?width=148.
						String url = "http://www.healthyspace.example"+ApplicationConfig.loginUser.getLogo()+"?width=148";
 						Glide.with(m_context)
 						.load(url)
 						.into(m_context.m_initactivity.userimg); 
					}else{
						m_context.m_initactivity.userimg.setImageResource(R.drawable.common_userimg);
					}
				}else{
					Toast.makeText(m_context, "头像上传失败", Toast.LENGTH_SHORT).show();
				}
				if(m_context.mProgressDialog.isShowing()){
					m_context.mProgressDialog.dismiss();
				}
				break;

			case 3003:
				// On success the screen closes. On failure the toast shows the server's info text.
				if("success".equals(m_context.m_initactivity.updateuserresult)){
					SerializeUtil.delObject(m_context.filedir+"loginUser.obj");
					ApplicationConfig.loginUser=null;
					ApplicationConfig.loginUser = CommonMethod.toBean(m_context.m_initactivity.updateuser, AmsUser.class);
					CommonMethod.SystemOutLog("loginuser", ApplicationConfig.loginUser);
					SerializeUtil.saveObject(ApplicationConfig.loginUser, m_context.filedir+"loginUser.obj");
					Toast.makeText(m_context, "修改信息成功", Toast.LENGTH_SHORT).show();
					m_context.finish();
				}else{
					Toast.makeText(m_context, m_context.m_initactivity.updateuserinfo, Toast.LENGTH_SHORT).show();
				}
				if(m_context.mProgressDialog.isShowing()){
					m_context.mProgressDialog.dismiss();
				}
				break;
				
			default:
				break;
			}
		}
	};
	
	
	private void InitData() {
		// Creates the upload folder and an empty temp file if they are missing. An IOException is
		// only printed.
		sdcarddestDir=new File("/sdcard/updateXN/uploadpic/");
		if (!sdcarddestDir.exists()) {
			CommonMethod.SystemOutLog("TestFile", "Create the file:" + sdcarddestDir);
			sdcarddestDir.getParentFile().mkdirs();
			sdcarddestDir.mkdirs();
		}
		sdcardTempFile= new File("/sdcard/updateXN/uploadpic/" ,"tmp_pic_userimage.jpg");
		if (!sdcardTempFile.exists()) {
			try {
				sdcardTempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		userimg= (CircleImageView) m_context.findViewById(R.id.personalinfo_userimg);
		nickname = (EditText) m_context.findViewById(R.id.personalinfo_nickname);
		username = (EditText) m_context.findViewById(R.id.personalinfo_username);
		idcard = (EditText) m_context.findViewById(R.id.personalinfo_idcard);
		mobile = (EditText) m_context.findViewById(R.id.personalinfo_mobile);
		email = (EditText) m_context.findViewById(R.id.personalinfo_email);
		address = (EditText) m_context.findViewById(R.id.personalinfo_address);
		// With no logged-in user, the avatar gets the default image and every field stays empty.
		if (ApplicationConfig.loginUser == null) {
			userimg.setImageResource(R.drawable.common_userimg);
			return;
		}
		if (ApplicationConfig.loginUser.getLogo() != null) {
			String url = "http://www.healthyspace.example"+ApplicationConfig.loginUser.getLogo()+"?width=148";
			// The default image is shown while the avatar loads and again if loading fails.
			Glide.with(m_context)
					.load(url)
					.error(R.drawable.common_userimg)
					.placeholder(R.drawable.common_userimg)
					.into(userimg);
		}else{
			userimg.setImageResource(R.drawable.common_userimg);
		}
		// Each field is filled only when its value is non-null. Appending "" turns the value into
		// a string.
		if (ApplicationConfig.loginUser.getNickName() != null) {
			nickname.setText(ApplicationConfig.loginUser.getNickName()+"");
		}
		if (ApplicationConfig.loginUser.getNameCn() != null) {
			username.setText(ApplicationConfig.loginUser.getNameCn()+"");
		}
		if (ApplicationConfig.loginUser.getIdCard() != null) {
			idcard.setText(ApplicationConfig.loginUser.getIdCard()+"");
		}
		if (ApplicationConfig.loginUser.getMobile() != null) {
			mobile.setText(ApplicationConfig.loginUser.getMobile()+"");
		}
		if (ApplicationConfig.loginUser.geteMail() != null) {
			email.setText(ApplicationConfig.loginUser.geteMail()+"");
		}
		if (ApplicationConfig.loginUser.getHomeAddr() != null) {
			address.setText(ApplicationConfig.loginUser.getHomeAddr()+"");
		}
	}
	
	/**
	 * All three views share the activity as their listener, which forwards every click to
	 * EventActivity.
	 */
	private void InitListener() {
		SetOnClickListener(R.id.personalinfo_back);
		SetOnClickListener(R.id.personalinfo_userinfolayout);
		SetOnClickListener(R.id.personalinfo_save);
	}
	
	private void InitAdapter() {
		
	}
	
	
	private void SetOnClickListener(int id){
		View myview = m_context.findViewById(id);
		if (myview != null && myview.isClickable()) {
			myview.setOnClickListener(m_context);
		}
	}
	
	/**
	 * Blocking network call that sends only userId and iconUrl. A null reply or a JSON parse error
	 * leaves the result fields as they were.
	 */
	public void UpdateUserIcon(Map<String, Object> user){
		String resultMap=null;
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "userService");
		param.put("method", "updateUser");
		param.put("userId",  user.get("USER_ID"));
		param.put("iconUrl",  user.get("ICON_URL"));
		resultMap=RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
    	if(resultMap!=null){
    		try {
    			JSONObject jsonObject = new JSONObject(resultMap);
    			updateusericonresult=(String) jsonObject.opt("result");
				if(updateusericonresult.equals("success")){
					CommonMethod.SystemOutLog("updateusericonresult", updateusericonresult);
					updateusericon = (JSONObject) jsonObject.opt("user");
					CommonMethod.SystemOutLog("updateusericon", updateusericon);
				}else{
					updateusericoninfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("updateusericoninfo", updateusericoninfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
	}
	
	/**
	 * Maps the upper-case keys built in EventActivity.UpdateUserInfo to the request's parameter
	 * names. It stores the result fields the same way UpdateUserIcon does.
	 */
	public void UpdateUserInfo(Map<String, Object> user){
		String resultMap=null;
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "userService");
		param.put("method", "updateUser");
		param.put("userId",  user.get("USER_ID"));
		param.put("nickName",  user.get("NICK_NAME"));
		param.put("nameCn",  user.get("NAME_CN"));
		param.put("idCard", user.get("ID_CARD"));
		param.put("mobile", user.get("MOBILE"));
		param.put("eMail",user.get("E_MAIL"));
		param.put("homeAddr",user.get("HOME_ADDR"));
		resultMap=RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
    	if(resultMap!=null){
    		try {
    			JSONObject jsonObject = new JSONObject(resultMap);
    			updateuserresult=(String) jsonObject.opt("result");
				if(updateuserresult.equals("success")){
					CommonMethod.SystemOutLog("updateuserresult", updateuserresult);
					updateuser = (JSONObject) jsonObject.opt("user");
					CommonMethod.SystemOutLog("updateuser", updateuser);
				}else{
					updateuserinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("updateuserinfo", updateuserinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
	}
}
