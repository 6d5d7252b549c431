/*
 * Binds the step-two views for ForgetPasswordVerifyActivity. The constructor finds the widgets,
 * shows the masked mobile number of the static user and registers the activity as click listener
 * for back, send and ok. user must be set before the activity is created; the activity reads its
 * widgets and GetMobile from here.
 */
package com.garvevo.forgetpassword.verify;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvevo.xnclient.R;

import org.json.JSONObject;

/**
 * 找回密码第二步的界面初始化。user由forgetpassword/main/EventActivity在打开界面前设置（checkUserOn返回的userInfo）
 */
public class InitActivity {
	/** 要找回密码的用户 */
	public static JSONObject user = null;

	public ForgetPasswordVerifyActivity m_context = null;
	public TextView m_mobile = null;//登记的手机号（部分隐藏）
	public Button m_send = null;//获取验证码
	public EditText m_code = null;
	public EditText m_newpwd = null;
	public EditText m_newpwdagain = null;

	public InitActivity(ForgetPasswordVerifyActivity context) {
		m_context = context;
		InitData();
		InitListener();
	}

	private void InitData() {
		m_mobile = (TextView) m_context.findViewById(R.id.forgetpasswordverify_mobile);
		m_send = (Button) m_context.findViewById(R.id.forgetpasswordverify_send);
		m_code = (EditText) m_context.findViewById(R.id.forgetpasswordverify_code);
		m_newpwd = (EditText) m_context.findViewById(R.id.forgetpasswordverify_newpwd);
		m_newpwdagain = (EditText) m_context.findViewById(R.id.forgetpasswordverify_newpwdagain);
		m_mobile.setText("验证码将发送到：" + HideMobile(GetMobile()));
	}

	private void InitListener() {
		SetOnClickListener(R.id.forgetpasswordverify_back);
		SetOnClickListener(R.id.forgetpasswordverify_send);
		SetOnClickListener(R.id.forgetpasswordverify_ok);
	}


	/** 获取用户登记的手机号，没有时为空串 */
	public String GetMobile() {
		// opt gives null for a missing key and JSONObject.NULL for a JSON null; both become an
		// empty string, which SendCode rejects. This throws if user is null.
		Object mobile = user.opt("MOBILE");
		if (mobile == null || mobile == JSONObject.NULL) {
			return "";
		}
		return mobile.toString().trim();
	}

	/** 隐藏手机号中间四位，如13800001234显示为138****1234 */
	private String HideMobile(String mobile) {
		if (mobile.length() < 11) {
			return mobile;
		}
		// Keeps the first 3 and last 4 characters, so a 12-digit number loses its 5 middle digits
		// rather than 4.
		return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
	}

	private void SetOnClickListener(int id) {
		View v = m_context.findViewById(id);
		// 只有存在且可点击的控件才注册监听
		if (v != null && v.isClickable()) {
			v.setOnClickListener(m_context);
		}
	}
}
