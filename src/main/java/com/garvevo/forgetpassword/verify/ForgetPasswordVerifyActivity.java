/*
 * Second step of password recovery. InitActivity binds the views for the user chosen in step one
 * and routes clicks here. SendCode texts a random code from a worker thread; the handler stores it
 * in randomCode only after sending succeeds, then starts a 60 second countdown that keeps the send
 * button disabled. ResetPassword checks the typed code and passwords against randomCode and saves
 * the new password on a worker thread. Every background result reaches the UI through handler
 * codes 1 to 5, and a successful reset closes both this screen and step one.
 */
package com.garvevo.forgetpassword.verify;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.forgetpassword.main.ForgetPasswordActivity;
import com.garvevo.healthyspace.changepassword.ChangePasswordActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.Timer;
import java.util.TimerTask;


/**
 * 找回密码第二步：向用户登记的手机发送验证码，验证通过后设置新密码。没有EventActivity，点击由本界面处理
 */
public class ForgetPasswordVerifyActivity extends FontBaseActivity implements View.OnClickListener {
	public InitActivity m_initactivity = null;

	/** 已发送的验证码，未发送时为null */
	public String randomCode = null;
	/** 失败时的提示 */
	public String resultinfo = null;
	private Timer timer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpasswordverify);
		// InitActivity needs the layout in place, so it must come after setContentView.
		m_initactivity = new InitActivity(this);
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no more ticks are posted after the screen is gone.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgetpasswordverify_back:
			finish();
			break;
		case R.id.forgetpasswordverify_send:
			SendCode();
			break;
		case R.id.forgetpasswordverify_ok:
			ResetPassword();
			break;
		default:
			break;
		}
	}

	/**
	 * 生成6位验证码，在子线程中发短信到登记的手机；按钮60秒内不能再点
	 */
	private void SendCode() {
		final String mobile = m_initactivity.GetMobile();
		if (mobile.length() < 1) {
			Toast.makeText(this, "该账号没有登记手机号码，请致电客服找回密码！", Toast.LENGTH_SHORT).show();
			return;
		}
		final String code = RegUtil.randomNum(6);
		// Disabled before the thread starts, so repeated taps cannot send several codes; it is
		// enabled again after a failed send or when the countdown ends.
		m_initactivity.m_send.setEnabled(false);
		m_dataloaddialog.show();
		new Thread() {
			@Override
			public void run() {
				String result = RegAction.sendMsg(mobile, "您找回密码的手机验证码为:" + code);
				Message msg = new Message();
				msg.what = 1;
				// Only the reply "1" counts as sent; anything else, including null, is reported as
				// a failure.
				msg.obj = "1".equals(result) ? code : null;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/** 验证码发送后倒计时，结束后恢复按钮 */
	private void StartCountDown() {
		timer = new Timer();
		// The first tick comes one second after scheduling and then one every second. Starting at
		// 60, the button shows 59秒 down to 1秒, and the 60th tick sends 3 and cancels the task.
		timer.schedule(new TimerTask() {
			int num = 60;

			@Override
			public void run() {
				num--;
				Message msg = new Message();
				msg.what = num > 0 ? 2 : 3;
				msg.arg1 = num;
				// The task runs on the Timer thread, so button changes go through the handler.
				handler.sendMessage(msg);
				if (num <= 0) {
					cancel();
				}
			}
		}, 1000, 1000);
	}

	/**
	 * 核对验证码和两次新密码，在子线程中保存新密码
	 */
	private void ResetPassword() {
		String code = m_initactivity.m_code.getText().toString().trim();
		final String newpwd = m_initactivity.m_newpwd.getText().toString().trim();
		String newpwdagain = m_initactivity.m_newpwdagain.getText().toString().trim();
		// The checks run in order and stop at the first failure; e.g. a matching code with the new
		// password "abc12" stops at the length check.
		if (randomCode == null) {
			Toast.makeText(this, "请先获取验证码！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (code.length() < 1) {
			Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!code.equals(randomCode)) {
			Toast.makeText(this, "验证码错误！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (newpwd.length() < 1) {
			Toast.makeText(this, "新密码不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Length is measured after trim, so surrounding spaces are neither counted nor saved.
		if (newpwd.length() < 6 || newpwd.length() > 20) {
			Toast.makeText(this, "密码长度应为6-20个字符！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!newpwd.equals(newpwdagain)) {
			Toast.makeText(this, "两次输入的新密码不一致！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Concatenation turns a missing USER_ID into the string "null".
		final String userid = "" + InitActivity.user.opt("USER_ID");
		m_dataloaddialog.show();
		new Thread() {
			@Override
			public void run() {
				// A null return means success; otherwise the returned text is the message shown by
				// case 5.
				resultinfo = ChangePasswordActivity.UpdatePassword(userid, newpwd);
				handler.sendEmptyMessage(resultinfo == null ? 4 : 5);
			}
		}.start();
	}

	/**
	 * 1：验证码发送结果；2：倒计时；3：倒计时结束；4：密码重置成功；5：密码重置失败
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (m_dataloaddialog.isShowing()) {
					m_dataloaddialog.dismiss();
				}
				if (msg.obj != null) {
					// Each successful send replaces the code, so only the latest one is accepted.
					randomCode = (String) msg.obj;
					Toast.makeText(ForgetPasswordVerifyActivity.this, "验证码已发送到您的手机，请注意查收!", Toast.LENGTH_SHORT).show();
					StartCountDown();
				} else {
					Toast.makeText(ForgetPasswordVerifyActivity.this, "短信发送失败了，请重试!", Toast.LENGTH_SHORT).show();
					m_initactivity.m_send.setEnabled(true);
				}
				break;
			case 2:
				m_initactivity.m_send.setText(msg.arg1 + "秒");
				break;
			case 3:
				m_initactivity.m_send.setText("获取验证码");
				m_initactivity.m_send.setEnabled(true);
				break;
			case 4:
				if (m_dataloaddialog.isShowing()) {
					m_dataloaddialog.dismiss();
				}
				Toast.makeText(ForgetPasswordVerifyActivity.this, "密码重置成功，请用新密码登录！", Toast.LENGTH_SHORT).show();
				// 找回密码第一步一并关闭，回到登录界面
				if (ForgetPasswordActivity.instance != null) {
					ForgetPasswordActivity.instance.finish();
				}
				finish();
				break;
			case 5:
				if (m_dataloaddialog.isShowing()) {
					m_dataloaddialog.dismiss();
				}
				Toast.makeText(ForgetPasswordVerifyActivity.this, resultinfo, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		case KeyEvent.KEYCODE_MENU:
			// Menu is swallowed; other keys return false without calling super.
			return true;
		default:
			return false;
		}
	}
}
