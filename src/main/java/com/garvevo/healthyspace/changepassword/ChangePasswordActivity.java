/*
 * Lets a logged-in user change their login password. The three fields are checked on the UI thread
 * first. A worker thread then confirms the old password through RegAction.ckUser and, only if that
 * passes, saves the new one through RegAction.callMethod. The outcome reaches the UI thread
 * through handler as message 0 (show changeinfo) or 1 (update the cached login user and close).
 * changeinfo is written by the worker and read by the handler, so the worker must set it before it
 * sends message 0.
 */
package com.garvevo.healthyspace.changepassword;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.util.SerializeUtil;
import com.garvevo.webservice.daomain.AmsUser;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改登录密码：输入原密码和两次新密码，原密码由服务器核对后保存新密码
 */
public class ChangePasswordActivity extends FontBaseActivity implements View.OnClickListener {
	/**
	 * Bound in onCreate and only read in ChangePassword; the text is always trimmed before it is
	 * used.
	 */
	public EditText m_oldpwd = null;
	public EditText m_newpwd = null;
	public EditText m_newpwdagain = null;

	/** 修改失败时的提示 */
	public String changeinfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepassword);
		m_oldpwd = (EditText) findViewById(R.id.changepassword_oldpwd);
		m_newpwd = (EditText) findViewById(R.id.changepassword_newpwd);
		m_newpwdagain = (EditText) findViewById(R.id.changepassword_newpwdagain);
		findViewById(R.id.changepassword_back).setOnClickListener(this);
		findViewById(R.id.changepassword_ok).setOnClickListener(this);
		// Registers this screen with the ExitApplication singleton alongside the app's other
		// activities.
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changepassword_back:
			finish();
			break;
		case R.id.changepassword_ok:
			ChangePassword();
			break;
		default:
			break;
		}
	}

	/**
	 * 检查输入后在子线程中核对原密码并保存新密码，结果由handler处理
	 */
	private void ChangePassword() {
		// Must come first: the account and user id are read from loginUser further down and would
		// throw on null.
		if (ApplicationConfig.loginUser == null) {
			Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
			go(UserLoginActivity.class);
			return;
		}
		// Trimming means surrounding spaces never become part of a password, e.g. " abcdef " is
		// checked and saved as "abcdef".
		final String oldpwd = m_oldpwd.getText().toString().trim();
		final String newpwd = m_newpwd.getText().toString().trim();
		String newpwdagain = m_newpwdagain.getText().toString().trim();
		if (oldpwd.length() < 1) {
			Toast.makeText(this, "原密码不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (newpwd.length() < 1) {
			Toast.makeText(this, "新密码不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Counts characters after trimming: "abcde" (5) is refused, "abcdef" (6) passes, and 21
		// characters are refused. The empty check above runs first so an empty field gets its own
		// message.
		if (newpwd.length() < 6 || newpwd.length() > 20) {
			Toast.makeText(this, "密码长度应为6-20个字符！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!newpwd.equals(newpwdagain)) {
			Toast.makeText(this, "两次输入的新密码不一致！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Read on the UI thread and captured as finals, so the worker never touches loginUser; the
		// empty-string concatenation turns the user id into text whatever its type.
		final String acct = ApplicationConfig.loginUser.getLogonAcct();
		final String userid = "" + ApplicationConfig.loginUser.getUserId();
		// Dismissed in handleMessage, which both outcomes reach.
		m_dataloaddialog.show();
		new Thread() {
			@Override
			public void run() {
				// The update is only attempted after the old password is accepted. On success the
				// assignment leaves changeinfo null; otherwise it holds the failure text shown by
				// case 0.
				if (!CheckOldPassword(acct, oldpwd)) {
					handler.sendEmptyMessage(0);
				} else if ((changeinfo = UpdatePassword(userid, newpwd)) == null) {
					Message msg = new Message();
					msg.what = 1;
					// Carries the new password so the handler can store it in the cached user
					// without reading the fields again.
					msg.obj = newpwd;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	/**
	 * 在子线程中运行：登录账号和原密码交服务器核对（同登录）
	 */
	public boolean CheckOldPassword(String acct, String oldpwd) {
		// Builds the same account-plus-password user the login check takes; any null reply from
		// ckUser is reported as a wrong old password.
		AmsUser user = new AmsUser();
		user.setLogonAcct(acct);
		user.setLogonPwd(oldpwd);
		if (RegAction.ckUser(user) == null) {
			changeinfo = "原密码错误！";
			return false;
		}
		return true;
	}

	/**
	 * 在子线程中运行：保存新密码，成功返回null，失败返回提示
	 */
	public static String UpdatePassword(String userid, String newpwd) {
		// Names the server service and method and sends only the user id and the new password.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "userService");
		param.put("method", "updateUser");
		param.put("userId", userid);
		param.put("logonPwd", newpwd);
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				// Comparing from the literal avoids a null dereference when the reply has no
				// "result" key, because opt returns null for a missing key.
				if ("success".equals(jsonObject.opt("result"))) {
					return null;
				}
				// A reply without an "info" key yields the text "null" here, because opt returns
				// null and concatenation prints it.
				return "" + jsonObject.opt("info");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Reached when the call returns null or its text is not valid JSON.
		return "数据读取失败了!";
	}

	/**
	 * 0：失败，提示changeinfo；1：成功，更新并保存当前登录用户的密码后关闭界面
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Runs on the thread that built the activity, because this Handler is created with no
		// Looper argument during construction.
		@Override
		public void handleMessage(Message msg) {
			if (m_dataloaddialog.isShowing()) {
				m_dataloaddialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				Toast.makeText(ChangePasswordActivity.this, changeinfo, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// Keeps the cached user and its file loginUser.obj in step with the server;
				// AccountTest shows the home screen reads this file back on a fresh start.
				ApplicationConfig.loginUser.setLogonPwd((String) msg.obj);
				SerializeUtil.saveObject(ApplicationConfig.loginUser, filedir + "loginUser.obj");
				Toast.makeText(ChangePasswordActivity.this, "密码修改成功！", Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Back closes the screen, Menu is swallowed, and every other key is reported unhandled without
	 * calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		case KeyEvent.KEYCODE_MENU:
			return true;
		default:
			return false;
		}
	}
}
