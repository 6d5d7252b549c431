/*
 * Handles taps and keys for the password-reset screen: left-menu navigation and toggling,
 * requesting a verification code, and resetting the password. Requesting a code starts a 30-second
 * countdown and a worker thread that looks up the account, checks the typed mobile against the
 * stored one, and texts a random six-digit code. resetPassWord later compares the typed code with
 * it. The timer and worker threads only post messages to myHandler, which updates the button,
 * shows toasts or closes the screen. findUser, randomCode and callPhone carry state from the
 * lookup thread to the reset step, so a reset can proceed only after a lookup has set randomCode.
 */
package com.garvevo.healthyspace.resetpassword;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.healthyspace.changepassword.ChangePasswordActivity;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.util.ValUtil;
import com.garvevo.webservice.daomain.AmsUser;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * EventActivity 找回密码界面事件处理类
 */
public class EventActivity {
	/**
	 * Set by the lookup thread from the "result" entry of the reply. The reset thread reads it for
	 * the user id.
	 */
	private AmsUser findUser = null;
	/**
	 * Null until a lookup matches both account and mobile. It is cleared at the start of every
	 * non-empty lookup reply, so a code sent for an earlier account cannot be used.
	 */
	private String randomCode;// 随机码
	/**
	 * Stored mobile of the matched user. The new password is texted to this number.
	 */
	private String callPhone;// 登陆的手机号码

	public ResetPasswordActivity m_context = null;

	public EventActivity(ResetPasswordActivity context) {
		m_context = context;
	}

	/**
	 * onTouch(View view, MotionEvent event)
	 * 
	 * @param view
	 * @param event
	 * @return:void
	 */
	public void onTouch(View view, MotionEvent event) {

	}

	/**
	 * onClick(View view)监听点击事件
	 * 
	 * @param view
	 * @return:void
	 */
	public void onClick(View view) {
		// A tap on the overlay view only hides the menu, and only when the overlay is visible. All
		// other ids go through the switch.
		int id = view.getId();
		View touchview = m_context.findViewById(R.id.touchview);
		if (id == R.id.touchview) {
			if (touchview.getVisibility() == View.VISIBLE) {
				m_context.HideLeftMenu();
			}
		} else {
			switch (id) {
			case R.id.left_menu_mainpage: {
				m_context.go(RegClientMain.class);
				m_context.HideLeftMenu();
				break;
			}
			case R.id.left_menu_search: {
				m_context.go(SearchActivity.class);
				m_context.HideLeftMenu();
				break;
			}
			case R.id.left_menu_register: {
				m_context.go(RegisterChoose.class);
				m_context.HideLeftMenu();
				break;
			}
			case R.id.left_menu_message: {
				m_context.go(SystemMessageActivity.class);
				m_context.HideLeftMenu();
				break;
			}
			case R.id.left_menu_userlogin: {
				ImageButton userlogin = (ImageButton) m_context.findViewById(R.id.left_menu_userlogin);
				String tag = m_context.getResources().getText(R.string.left_menu_userlogin).toString();
				// A tag equal to the login label means nobody is logged in, so the login screen
				// opens. Any other tag is treated as a logged-in state and triggers a logout.
				if (tag.equalsIgnoreCase(userlogin.getTag().toString())) {
					m_context.go(UserLoginActivity.class);
				} else {
					RegUtil.logout(m_context);
				}
				m_context.HideLeftMenu();
				break;
			}
			case R.id.left_menu_setting: {
				m_context.go(SystemSetActivity.class);
				m_context.HideLeftMenu();
				break;
			}
			case R.id.left_menu_outinbutton: {
				// State 1 means the menu is shown, so any other value slides it in. The menu key
				// in onKeyDown uses the same toggle.
				if (m_context.ileft_menu_animationstate != 1) {
					m_context.m_left_menu.startAnimation(m_context.m_leftin);
					m_context.ileft_menu_animationstate = 1;
					m_context.LeftMenuButtonState(1);
				} else {
					m_context.m_left_menu.startAnimation(m_context.m_leftout);
					m_context.ileft_menu_animationstate = 0;
					m_context.LeftMenuButtonState(0);
				}
				break;
			}
			case R.id.resetpasswordback: {// 回退
				m_context.finish();
				m_context.HideLeftMenu();
				break;
			}
			case R.id.resetpasswordverification: {// 获取验证码
				Toast t = Toast.makeText(m_context, "", Toast.LENGTH_SHORT);
				EditText et_account = (EditText) m_context.findViewById(R.id.resetpasswordaccountcontent);
				final String account = et_account.getText().toString().trim();
				if (ValUtil.isEmpty(account)) {
					t.setText("用户账户不能为空!");
					t.show();
					break;
				} else {
					EditText et_mobile = (EditText) m_context.findViewById(R.id.resetpasswordmobilecontent);
					final String mobile = et_mobile.getText().toString().trim();
					if (!ValUtil.isMobile(mobile)) {
						t.setText("用户手机号码输入有误!");
						t.show();
						break;
					} else {
						TextView verifyView = (TextView) m_context.findViewById(R.id.resetpasswordverification);
						String tag = verifyView.getTag().toString();
						// Tag "FS" marks the button as idle. Switching it to "WAIT" makes taps
						// during the countdown do nothing, until handler case 1 restores "FS".
						if ("FS".equalsIgnoreCase(tag)) {
							verifyView.setTag("WAIT");
							// 获取验证码
							final Timer timer = new Timer();
							// First tick comes after 1000 ms, then one every 1000 ms. num shows
							// 29, 28 … 1. On the 30th tick num reaches 0, so the timer is
							// cancelled and message 1 re-enables the button.
							timer.schedule(new TimerTask() {
								int num = 30;

								public void run() {
									num--;
									// 更新界面
									Message msg = new Message();
									Bundle data = new Bundle();
									data.putInt("num", num);
									msg.setData(data);
									msg.what = 0;
									// The bundle message is built on every tick but sent only
									// while num is above zero.
									if (num <= 0) {
										timer.cancel();
										myHandler.sendEmptyMessage(1);
									} else {
										myHandler.sendMessage(msg);
									}
								}
							}, 1000, 1000);

							// 在子线程中根据输入的账户找到用户，把随机码发送到此注册信息的手机上进行核查，提示交给界面显示
							new Thread() {
								public void run() {
									Map<String, Object> parm = new HashMap<String, Object>();
									parm.put("method", "getAmsUserByLogonAcct");
									parm.put("logonAcct", account);
									// A null reply produces no message at all. An empty map
									// produces the read-failure toast.
									Map<String, Object> resultMap = RegAction.callMethod(parm);
									if (resultMap != null) {
										if (resultMap != null && resultMap.size() > 0) {
											// 旧的随机码只对之前查到的用户有效
											randomCode = null;
											findUser = (AmsUser) resultMap.get("result");
											if (findUser == null) {
												myHandler.obtainMessage(2, "输入的用户不存在!").sendToTarget();
											} else {
												String findMobile = findUser.getMobile();
												// The comparison is exact on the trimmed input. A
												// user with no stored mobile always gets the
												// mismatch toast.
												if (!mobile.equals(findMobile)) {
													myHandler.obtainMessage(2, "输入手机号码与登记的不一致，如有疑问请致电4000-000-000").sendToTarget();
												} else {
													callPhone = findMobile;
													randomCode = RegUtil.randomNum(6);
													// 发送手机短信
													String shortMessage = "您医事通找回密码的手机随机码为:" + randomCode;
													String result = RegAction.sendMsg(findMobile, shortMessage);
													// Only the reply "1", ignoring case, counts as a
													// sent text.
													if ("1".equalsIgnoreCase(result)) {
														myHandler.obtainMessage(2, "随机码已发送到您的手机，请注意查收!").sendToTarget();
													} else {
														myHandler.obtainMessage(2, "短信发送失败了，请重试!").sendToTarget();
													}
												}
											}
										} else {
											myHandler.obtainMessage(2, "数据读取失败了!").sendToTarget();
										}
									}
								}
							}.start();
						}
					}
				}
				break;
			}
			case R.id.resetpasswordbutton: {// 重置密码
				resetPassWord();
				break;
			}
			default:
				break;
			}
		}

	}

	/**
	 * 按键处理：返回键关闭界面，菜单键切换左侧菜单
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu and back return true to consume the event. Every other key returns false.
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU: {
			if (m_context.ileft_menu_animationstate != 1) {
				m_context.m_left_menu.startAnimation(m_context.m_leftin);
				m_context.ileft_menu_animationstate = 1;
				m_context.LeftMenuButtonState(1);
			} else {
				m_context.m_left_menu.startAnimation(m_context.m_leftout);
				m_context.ileft_menu_animationstate = 0;
				m_context.LeftMenuButtonState(0);
			}
			result = true;
			break;
		}
		case KeyEvent.KEYCODE_BACK: {
			m_context.finish();
			m_context.HideLeftMenu();
			result = true;
			break;
		}
		default:
			break;
		}
		return result;
	}

	/**
	 * 界面更新
	 */
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		// Created with no looper argument, the handler runs on the thread that built this object.
		// The timer and worker threads reach the views through it. Codes: 0 updates the countdown,
		// 1 resets the button, 2 shows a toast, 3 shows a toast and closes the screen.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {
				TextView verifyView = (TextView) m_context.findViewById(R.id.resetpasswordverification);
				int num = msg.getData().getInt("num");
				// For example, num 12 is shown as "12秒".
				verifyView.setText(new StringBuilder(String.valueOf(num)).append("秒").toString());
				break;
			}
			case 1: {
				TextView verifyView = (TextView) m_context.findViewById(R.id.resetpasswordverification);
				verifyView.setTag("FS");
				verifyView.setText("发送");
				break;
			}
			case 2: {// 子线程的提示
				Toast.makeText(m_context, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			case 3: {// 新密码已发出，关闭界面
				Toast.makeText(m_context, (String) msg.obj, Toast.LENGTH_SHORT).show();
				m_context.finish();
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Compares the typed code, untrimmed, with randomCode. On a match, it makes a six-digit
	 * password on a worker thread, saves it for findUser, and texts it to callPhone.
	 */
	public void resetPassWord() {
		Toast t = Toast.makeText(m_context, "", Toast.LENGTH_SHORT);
		EditText ET_randomNum = (EditText) m_context.findViewById(R.id.resetpasswordverificationecontent);
		String randomNum = ET_randomNum.getText().toString();
		// Empty input gets its own toast. If no lookup has matched, randomCode is null and any
		// non-empty input fails the equality check.
		if (randomNum != null && randomNum.length() > 0) {
			// 判断随机码是否一致
			if (!randomNum.equals(randomCode)) {
				t.setText("随机码错误！");
				t.show();
			} else {
				// 在子线程中把密码重置为新的随机密码，再把新密码发送到登记的手机
				final String newPwd = RegUtil.randomNum(6);
				new Thread() {
					public void run() {
						// A non-null return is treated as an error text and shown. Null means the
						// update succeeded and the text message step follows.
						String info = ChangePasswordActivity.UpdatePassword("" + findUser.getUserId(), newPwd);
						if (info != null) {
							myHandler.obtainMessage(2, info).sendToTarget();
							return;
						}
						String resultStr = "您的新密码为:" + newPwd + ",请登录后修改并妥善保管！";
						String result = RegAction.sendMsg(callPhone, resultStr);
						if ("1".equalsIgnoreCase(result)) {
							// Code 3 closes the screen after the toast. A failed text uses code 2,
							// so the screen stays open.
							myHandler.obtainMessage(3, "密码已发送到您的手机，请注意查收!").sendToTarget();
						} else {
							myHandler.obtainMessage(2, "短信发送失败了，请重试!").sendToTarget();
						}
					}
				}.start();
			}
		} else {
			t.setText("随机码不能为空！");
			t.show();
		}
	}
}
