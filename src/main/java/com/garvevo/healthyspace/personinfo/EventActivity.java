/*
 * Handles input for the personal info screen. The back view and back key close it, the save view
 * validates and sends the form, and the avatar row opens the photo picker. Saving reads
 * InitActivity's text fields, packs them into a map, calls InitActivity.UpdateUserInfo on a new
 * thread and then posts 3003 to InitActivity's handler. Uploading compresses the picked image and
 * posts it as multipart form data. It then stores the outcome in InitActivity's uploadresultstr
 * and response before posting 3001, so the handler may read those fields only after that message.
 */
package com.garvevo.healthyspace.personinfo;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garvevo.AppContext;
import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.lib.appbase.RunUtils;
import com.garvevo.lib.utils.LubanImageCompress;
import com.garvevo.util.ValUtil;
import com.garvevo.xnclient.R;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class EventActivity {

	public PersonalInfoActivity m_context=null;
	/**
	 * Fixed file name sent in the multipart header for every upload, whatever the picked file is
	 * called.
	 */
	private String newName = "image.jpg";
	/**
	 * Default upload endpoint, used unless the upload.url system property is set.
	 */
	private String actionUrl = "http://www.healthyspace.example/ystresource/img_upload_json.jsp?dirtype=user" ;// server's address
	
	public EventActivity(PersonalInfoActivity model) {
		this.m_context=model;
	}

	public void onClick(View v){
		int temp= v.getId();
		switch (temp) {
		case R.id.personalinfo_back:
			m_context.finish();
			break;
		case R.id.personalinfo_save:
			UpdateUserInfo();
			break;
		case R.id.personalinfo_userinfolayout:
			m_context.mPhotoPicker.showPickImage();
			break;
		default:	
			break;
		}
	}
	
	/**
	 * Checks the fields in form order and stops at the first failure with a toast. Nickname and
	 * email are never checked, so they may be sent empty.
	 */
	public void UpdateUserInfo(){
		//昵称
		final String nickname = m_context.m_initactivity.nickname.getText().toString().trim();
		//姓名
		final String username = m_context.m_initactivity.username.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			Toast.makeText(m_context, "姓名不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}else if(username.length()>4){
			Toast.makeText(m_context, "中文姓名不能超过4个字符长度！", Toast.LENGTH_SHORT).show();
			return;
		}
		//身份证号
		final String idcard = m_context.m_initactivity.idcard.getText().toString().trim();
		if (TextUtils.isEmpty(idcard)) {
			Toast.makeText(m_context, "身份证号不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}else{
			if (!ValUtil.isIdCard(idcard)) {
				Toast.makeText(m_context, "身份证号有误！", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		//联系电话
		final String mobile = m_context.m_initactivity.mobile.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			Toast.makeText(m_context, "联系电话不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}else{
			if (!ValUtil.isMobile(mobile)) {
				Toast.makeText(m_context, "电话号码输入有误！", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		//邮箱
		final String email = m_context.m_initactivity.email.getText().toString().trim();
		//家庭住址
		final String address = m_context.m_initactivity.address.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			Toast.makeText(m_context, "家庭住址不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		// These keys are the ones InitActivity.UpdateUserInfo reads back when it builds its
		// request.
		final Map<String,Object> TempUser=new HashMap<String, Object>();
		TempUser.put("USER_ID", ""+ApplicationConfig.loginUser.getUserId());
		TempUser.put("NICK_NAME", nickname);
		TempUser.put("NAME_CN", username);
		TempUser.put("ID_CARD", idcard);
		TempUser.put("MOBILE", mobile);
		TempUser.put("E_MAIL", email);
		TempUser.put("HOME_ADDR", address);
		// The blocking request runs off the main thread. 3003 is sent only after UpdateUserInfo
		// has returned, so the handler sees the result fields that call wrote.
		new Thread(){
			public void run() {
				m_context.m_initactivity.UpdateUserInfo(TempUser);
				m_context.m_initactivity.handler.sendEmptyMessage(3003);
			};
		}.start();
	}
	
	// 上传文件
	public void UpLoadPicToServer(final File file){
		// Shown before the work starts. The handler's 3001 branch dismisses it on both success and
		// failure.
		m_context.mProgressDialog.show();
		RunUtils.runThread(new Runnable() {
			@Override
			public void run() {
				// Runs outside the try block below. The compressed copy, not the picked file, is
				// what gets sent.
				File tempFile=LubanImageCompress.get(AppContext.getContext()).load(file).putGear(3).launch();
				String end = "\r\n";
				String twoHyphens = "--";
				String boundary = "*****";
				try {
					// Setting the upload.url system property sends uploads to another address.
					URL url = new URL(System.getProperty("upload.url", actionUrl));//设置upload.url可指定上传地址
					HttpURLConnection con = (HttpURLConnection) url.openConnection();
					con.setDoInput(true);
					con.setDoOutput(true);
					con.setUseCaches(false);
					con.setRequestMethod("POST");
					con.setRequestProperty("Connection", "Keep-Alive");
					con.setRequestProperty("Charset", "UTF-8");
					con.setRequestProperty("Content-Type","multipart/form-data;" + "boundary=" + boundary);
					DataOutputStream ds = new DataOutputStream(con.getOutputStream());
					// Writes one part: the opening boundary, a Content-Disposition line naming
					// field file1 and the fixed file name, a blank line, then the raw bytes. The
					// closing boundary carries two trailing hyphens.
					ds.writeBytes(twoHyphens + boundary + end);
					ds.writeBytes("Content-Disposition: form-data; "
							+ "name=\"file1\";" + "filename=\"" + newName + "\"" + end);
					ds.writeBytes(end);
					FileInputStream fStream = new FileInputStream(tempFile);
					// 设置每次写入2048bytes
					int bufferSize = 2048;
					byte[] buffer = new byte[bufferSize];
					// read returns -1 at end of file. Only the bytes actually read are written, so
					// a last chunk of, say, 500 bytes writes 500 and not 2048.
					int length = -1;
					// 从文件读取数据至缓冲区
					while ((length = fStream.read(buffer)) != -1) {
						// 将资料写入DataOutputStream中
						ds.write(buffer, 0, length);
					}
					ds.writeBytes(end);
					ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
					/* close streams */
					fStream.close();
					// The body must be fully flushed before getInputStream, which completes the
					// request and waits for the reply.
					ds.flush();
					// 从返回的输入流读取响应信息
					InputStream is = con.getInputStream();
					//将输入流转化为字符串
					StringBuffer b = new StringBuffer();   
					// Each byte is appended as one char with no charset decoding. The 3001 branch
					// later cuts the image url out of this text.
					for (int ch; (ch = is.read()) != -1;) {   
					b.append((char) ch);   
					} 
					//给handler传递上传成功的消息
					m_context.m_initactivity.uploadresultstr="上传成功";
					m_context.m_initactivity.response=b.toString();
					CommonMethod.SystemOutLog("-------上传成功--------", null);
					CommonMethod.SystemOutLog("response", b.toString());
					ds.close();
					m_context.m_initactivity.handler.sendEmptyMessage(3001);
				} catch (Exception e) {
					CommonMethod.SystemOutLog("-------上传失败---------", null);
					m_context.m_initactivity.uploadresultstr="上传失败";
					m_context.m_initactivity.handler.sendEmptyMessage(3001);
				}
			}
		});
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		return;
	}

	public void onTouch(View v, MotionEvent event) {
		return;
	}

	/**
	 * Back closes the screen without saving.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			return true;
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			return true;
		}
		return false;
	}
}
