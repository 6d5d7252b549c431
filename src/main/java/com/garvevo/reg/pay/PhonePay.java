/*
 * Runs the last step of booking a doctor's appointment: it checks the payment phone number,
 * creates or updates the patient account, submits the registration and then places and polls
 * SMS-reply payment orders until a result screen opens. Network calls run on plain Threads, while
 * every dialog, prompt or navigation is posted to myHandler as a message code and runs on the UI
 * thread. Input comes from static fields of UserInfo and the pppay* fields, which this class reads
 * but never assigns. The chain runs pay_confirm → regRemote → addUser → (chooseName) → updateUser
 * → fillRegData → doMobilePay → doAdPay/doHsPay, and each later press of pay_confirm calls
 * checkPay instead.
 */
package com.garvevo.reg.pay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.healthyspace.regrecords.InitActivity;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.reg.result.RegSuccess;
import com.garvevo.reg.user.UserInfo;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.util.ValUtil;
import com.garvevo.webservice.daomain.AmsUser;
import com.garvevo.webservice.daomain.Doctor;
import com.garvevo.webservice.daomain.DutyPeriod;
import com.garvevo.webservice.daomain.McReg;
import com.garvevo.webservice.daomain.Org;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class PhonePay extends FontBaseActivity {
	/**
	 * Read by fillRegData: its hasFsd value decides whether duty-period details go into the
	 * registration. getHasFsd is called on it without a null check, so it must be set before a
	 * booking is submitted.
	 */
	public static Org pppayorg = null;
	public static Doctor pppaydoc = null;
	/**
	 * Period whose number, unique id and times are copied into the registration when pppayorg's
	 * hasFsd is "1" or "2".
	 */
	public static DutyPeriod pppaydutyperiod = null;
	/**
	 * Per-fee progress flags. "Free" is set once an order id longer than two characters exists for
	 * that fee, "Ordered" once umpay accepted the order, and "Payed" once a status query returns
	 * "C". They are static, so they outlive the activity until init() clears them.
	 */
	private static boolean hasAdFree = false;
	private static boolean hasAdFreeOrdered = false;
	private static boolean hasAdFreePayed = false;
	private static boolean hasHsFree = false;
	private static boolean hasHsFreeOrdered = false;
	private static boolean hasHsFreePayed = false;
	/**
	 * Two-payment mode, set only through initpaytype and not cleared by init(). It changes the
	 * prompt texts, which orders doMobilePay places and how checkPay moves from the first fee to
	 * the second.
	 */
	private static boolean hasNeedSecondPay = false;
	
	/**
	 * Order ids split from the addServerReg reply; a reply of "123_456" gives ad_orderId "123" and
	 * hs_orderId "456".
	 */
	private static String ad_orderId;
	private static String hs_orderId;
	/**
	 * Server-side account for the patient, either found by ckUser or created by addUser.
	 * RegSuccess receives it, and amsUserId holds its id as text for the addRelUser call.
	 */
	public static AmsUser amsUser = null;
	public static String amsUserId = null;

	/**
	 * Progress dialog that regRemote creates. Each early exit of the background chain dismisses
	 * it, and doAdPay/doHsPay dismiss it before showing their own, so it stays visible while the
	 * chain hops between threads.
	 */
	ProgressDialog pd;
	TextView payinfo;

	/**
	 * Message codes understood by myHandler. Background threads send these instead of touching
	 * views themselves.
	 */
	private final int alert = 1;
	private final int chooseName = 2;
	private final int updateUser = 3;
	private final int adPay = 5;
	private final int hsPay = 6;
	private final int regSuccess = 7;
	private final int regSuccessWait = 8;
	private final int unknownError = 9;
	private final int mobilePay = 10;
	private final int adOrder = 11;
	private final int hsOrder = 12;

	// 防止订单重复提交
	private boolean waitClick = false;
	/**
	 * Created on the thread that builds the activity, so handleMessage runs on the UI thread. That
	 * is why background work reports back through these codes.
	 */
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The title and body come from the Bundle that alert(String, String) builds.
			case alert:
				Bundle b = msg.getData();
				ApplicationConfig.baseAlert(PhonePay.this, b.getString("title"),
						b.getString("body")).show();
				break;
			case chooseName:
				chooseName();
				break;
			case updateUser:
				// 更新用户和提交挂号都是网络调用，在后台线程执行
				new Thread(new Runnable() {
					public void run() {
						try {
							updateUser();
						} catch (Exception e) {
							e.printStackTrace();
							pd.dismiss();
						}
					}
				}).start();
				break;
			// Order placement starts here on the UI thread because doAdPay and doHsPay create and
			// show a ProgressDialog.
			case mobilePay:
				doMobilePay();
				break;
			case adOrder:
				doAdPay();
				break;
			case hsOrder:
				doHsPay();
				break;
			// Reached when umpay accepts the service-fee order or its status comes back "R". It
			// asks the user to reply to the SMS, and in two-payment mode it says two replies are
			// needed before pressing next.
			case adPay:
				if(hasNeedSecondPay){
					alert("本次须回复2笔支付短信",
							"2笔短信回复完成点击下一步完成挂号！");
					payinfo.setTextColor(Color.rgb(0, 102, 204));
					payinfo.setText("本次须回复2笔支付短信, "+"2笔短信回复完成点击下一步完成挂号！");
				}else{
					alert("信息服务费支付",
							"收到短信后请回复！");
					payinfo.setTextColor(Color.rgb(0, 102, 204));
					payinfo.setText("收到短信后请回复,"+"完成信息服务费的支付！");
				}
				break;
			// The same prompt for the consultation-fee order, reached after its umpay call or an
			// "R" status.
			case hsPay:
				if(hasNeedSecondPay){
					alert("本次须回复2笔支付短信",
							"2笔短信回复完成点击下一步完成挂号！");
					payinfo.setTextColor(Color.rgb(0, 102, 204));
					payinfo.setText("本次须回复2笔支付短信, "+"2笔短信回复完成点击下一步完成挂号！");
				}else{
					alert("挂号诊疗费支付",
							"收到短信后请回复！");
					payinfo.setTextColor(Color.rgb(0, 102, 204));
					payinfo.setText("收到短信后请回复,"+"完成挂号诊疗费的支付！");
				}
				break;
			// The addRelUser request runs on its own thread and its result does not change
			// anything here. The screen closes its progress dialog, passes amsUser to RegSuccess
			// and navigates at once.
			case regSuccess:
				// 在别的界面退出了登录时没有可关联的登录用户
				if (ApplicationConfig.loginUser != null) {
					final Map<String, Object> parm = new HashMap<String, Object>();
					parm.put("method", "addRelUser");
					parm.put("userId", ApplicationConfig.loginUser.getUserId().toString());
					parm.put("relUserId", amsUserId);
					// 关联用户在后台线程执行，其结果不影响跳转
					new Thread(new Runnable() {
						@Override
						public void run() {
							Map<String, Object> resultMap = RegAction.callMethod(parm);
							if (resultMap != null) {
								String result = (String) resultMap.get("result");
								"success".equalsIgnoreCase(result);
							}
						}
					}).start();
				}
				pd.dismiss();
				RegSuccess.amsUser = PhonePay.amsUser;
				go(RegSuccess.class);
				break;
			// Same as regSuccess, except that RegSuccess receives the parameter wait=true.
			case regSuccessWait:
				if (ApplicationConfig.loginUser != null) {
					final Map<String, Object> parm2 = new HashMap<String, Object>();
					parm2.put("method", "addRelUser");
					parm2.put("userId", ApplicationConfig.loginUser.getUserId().toString());
					parm2.put("relUserId", amsUserId);
					new Thread(new Runnable() {
						@Override
						public void run() {
							Map<String, Object> resultMap2 = RegAction.callMethod(parm2);
							if (resultMap2 != null) {
								String result2 = (String) resultMap2.get("result");
								"success".equalsIgnoreCase(result2);
							}
						}
					}).start();
				}
				HashMap<String, Object> paramter = new HashMap<String, Object>();
				paramter.put("wait", true);
				pd.dismiss();
				RegSuccess.amsUser = PhonePay.amsUser;
				go(RegSuccess.class, paramter);
				break;
			// Sent when umpay does not return "success". Confirming the dialog returns to the main
			// page, which abandons the current order on screen.
			case unknownError:
				String reason = "挂号扣费失败,可能由以下原因导致:\n"
						+ "1:手机余额不足\n2:手机不是重庆移动手机\n3:手机未开通电子商务扣费\n4:网络或程序故障\n"
						+ "请电话咨询4000-000-000";
				AlertDialog.Builder alert = new AlertDialog.Builder(PhonePay.this);
				alert.setTitle("电子账单下单失败");
				alert.setMessage(reason);
				alert.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						go(RegClientMain.class);
						dialog.cancel();
					}
				});
				alert.show();
				break;
			default:
				ApplicationConfig.baseAlert(PhonePay.this, "挂号失败", "未知错误请咨询:号码").show();
				break;
			}

		}
	};

	/**
	 * Shows the payment-instruction text according to hasNeedSecondPay, then wires the navigation,
	 * payment and side-menu buttons.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_pay);

		m_left_menu = (LinearLayout) findViewById(R.id.left_menu);
		ExitApplication.getInstance().addActivity(this);

		payinfo = (TextView) findViewById(R.id.payinfo);
		if(hasNeedSecondPay){
			payinfo.setText("本次支付将需要回复2笔短信进行支付，" + "2笔短信回复完成后点击下一步完成挂号。"
					+ "本单只保留15分钟，过期请重新预订。");
		}else{
			payinfo.setText("本单只保留15分钟，过期请重新预订。");
		}
		
		// Tapping the overlay view hides the side menu only while that overlay is visible.
		View touchview = (View) findViewById(R.id.touchview);
		touchview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View touchview = findViewById(R.id.touchview);
				if (touchview.getVisibility() == View.VISIBLE)
					HideLeftMenu();
			}
		});

		// The header back view and the reg_goback button behave the same way: each asks for
		// confirmation before calling back().
		View back = (View) findViewById(R.id.regchooseback);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog.Builder confirm = new AlertDialog.Builder(
						PhonePay.this);
				confirm.setTitle("提示");
				confirm.setMessage("确定要放弃当前订单？");
				confirm.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								back();
							}
						});
				confirm.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				confirm.show();
			}
		});

		Button reg_goback = (Button) findViewById(R.id.reg_goback);
		reg_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder confirm = new AlertDialog.Builder(
						PhonePay.this);
				confirm.setTitle("提示");
				confirm.setMessage("确定要放弃当前订单？");
				confirm.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								back();
							}
						});
				confirm.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				confirm.show();
			}
		});

		// The first valid press submits the booking. Once any order has been accepted, later
		// presses only query payment status.
		Button pay_confirm = (Button) findViewById(R.id.pay_confirm);
		pay_confirm.setOnClickListener(new View.OnClickListener() {
			// One Toast is reused for every validation message, so a new message replaces the old
			// one instead of queueing behind it.
			Toast t = Toast.makeText(PhonePay.this, "", Toast.LENGTH_SHORT);

			@Override
			public void onClick(View v) {
				// 已经下单则检查支付状态
				if (hasAdFreeOrdered || hasHsFreeOrdered) {
					ApplicationConfig.SystemOutLog("判断是否已经下单了~~~~~~~~~~~~~~~~~~~~", null);
					// 查询支付状态是网络调用，在后台线程执行
					new Thread(new Runnable() {
						public void run() {
							checkPay();
						}
					}).start();
					// Returns before the phone checks, so a press after ordering never resubmits
					// the booking.
					return;
				}

				EditText payphone_edit = (EditText) findViewById(R.id.payphone);
				String payphone = payphone_edit.getText().toString().trim();
				// The checks run in order: empty, then mobile-number format, then the carrier
				// check. Each failure stops the press and refocuses the field.
				if (TextUtils.isEmpty(payphone)) {
					t.setText("付费电话号码不能为空！");
					t.show();
					payphone_edit.requestFocus();
					return;
				}
				if (!ValUtil.isMobile(payphone)) {
					t.setText("付费电话号码输入有误！");
					t.show();
					payphone_edit.requestFocus();
					return;
				}
				if (!ValUtil.isCMCC(payphone)) {
					t.setText("目前只提供重庆移动手机支付！");
					t.show();
					payphone_edit.requestFocus();
					return;
				}

				// The cooldown is checked only after validation passes, so mistyped numbers do not
				// lock the button. A second valid press within 30000 ms (30 s) is rejected; the
				// Timer thread clears the flag afterwards.
				if (waitClick) {
					t.setText("请勿频繁点击！");
					t.show();
					return;
				}

				waitClick = true;
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						waitClick = false;
					}
				}, 30000);

				// The field is locked and its value stored on UserInfo.regUser, where updateUser
				// later copies it into the account.
				payphone_edit.setEnabled(false);
				UserInfo.regUser.setPayPhone(payphone);
				regRemote();
			}
		});

		ImageView outinbutton = (ImageView) findViewById(R.id.left_menu_outinbutton);
		// Toggles the side menu; ileft_menu_animationstate 1 means the slide-in animation was last
		// played.
		outinbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ileft_menu_animationstate != 1) {
					m_left_menu.startAnimation(m_leftin);
					ileft_menu_animationstate = 1;
					LeftMenuButtonState(1);
				} else {
					m_left_menu.startAnimation(m_leftout);
					ileft_menu_animationstate = 0;
					LeftMenuButtonState(0);
				}
			}
		});

		ImageButton mainpage = (ImageButton) findViewById(R.id.left_menu_mainpage);
		mainpage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				go(RegClientMain.class);
				HideLeftMenu();
			}
		});

		final ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
		// The button's tag holds the login label while logged out. If the tag matches it, this
		// opens login; otherwise it confirms logout, clears loginUser and chooseInfoMap, resets
		// the icon and finishes this screen.
		userlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
				if (getResources().getText(R.string.left_menu_userlogin)
						.toString().equalsIgnoreCase(
								userlogin.getTag().toString())) {
					go(UserLoginActivity.class);
					HideLeftMenu();
				} else {
					AlertDialog.Builder alert = new AlertDialog.Builder(
							PhonePay.this);
					alert.setTitle("提示");
					alert.setMessage("确定要退出登陆吗？");
					alert.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									go(RegClientMain.class);
									ApplicationConfig.loginUser = null;
									InitActivity.chooseInfoMap = null;
									userlogin
											.setImageResource(R.drawable.left_menu_userlogin);
									userlogin
											.setTag(getResources().getText(
													R.string.left_menu_userlogin)
													.toString());
									Toast.makeText(PhonePay.this, "用户登出成功！",
											Toast.LENGTH_SHORT);
									finish();
								}
							});
					alert.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
					alert.show();
				}
			}
		});

		ImageButton setting = (ImageButton) findViewById(R.id.left_menu_setting);
		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				go(SystemSetActivity.class);
				HideLeftMenu();
			}
		});

		ImageButton message = (ImageButton) findViewById(R.id.left_menu_message);
		message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				go(SystemMessageActivity.class);
				HideLeftMenu();
			}
		});

		ImageButton register = (ImageButton) findViewById(R.id.left_menu_register);
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				go(RegisterChoose.class);
				HideLeftMenu();
			}
		});

		ImageButton search = (ImageButton) findViewById(R.id.left_menu_search);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				go(SearchActivity.class);
				HideLeftMenu();
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Refreshes the login button, then fills the booking summary from UserInfo on every resume.
	 * The time line depends on hasFsd: "0" prints the whole schedule, "1" the date with a
	 * start~end range, and "2" the date, start time and queue number.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 设置登陆按钮显示
		if (ApplicationConfig.loginUser == null) {
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin)
					.toString());
		} else {
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(
					R.string.left_menu_userlogout).toString());
		}
		ImageView picView = (ImageView) findViewById(R.id.doctor_pic);
		picView.setImageBitmap(UserInfo.doc_pic);
		TextView orgView = (TextView) findViewById(R.id.doctor_org);
		orgView.setText(UserInfo.doctor.getOrgName());
		TextView nameView = (TextView) findViewById(R.id.doctor_name);
		nameView.setText(UserInfo.doctor.getStaffName() + "<"
				+ UserInfo.doctor.getLevelName() + ">");
		TextView depView = (TextView) findViewById(R.id.doctor_dep);
		depView.setText(UserInfo.doctor.getOfficeName());
		if (UserInfo.org.getHasFsd().equals("0")) {
			TextView timeView = (TextView) findViewById(R.id.doctor_time);
			timeView.setText(UserInfo.workSchedule.toString());
		} else if (UserInfo.org.getHasFsd().equals("1")) {
			TextView timeView = (TextView) findViewById(R.id.doctor_time);
			timeView.setText(UserInfo.workSchedule.getWeekDay_Date() + " "
					+ UserInfo.workSchedule.getWeekDay_Name() + " "
					+ RegUtil.formatDateHourTime(UserInfo.dutyperiod.getStartTime())
					+ " ~ "
					+ RegUtil.formatDateHourTime(UserInfo.dutyperiod.getEndTime()));
		} else if (UserInfo.org.getHasFsd().equals("2")) {
			TextView timeView = (TextView) findViewById(R.id.doctor_time);
			timeView.setText(UserInfo.workSchedule.getWeekDay_Date() + " "
					+ UserInfo.workSchedule.getWeekDay_Name() + " "
					+ RegUtil.formatDateHourTime(UserInfo.dutyperiod.getStartTime()) + " "
					+ UserInfo.dutyperiod.getRegNum().toString() + "号");
		}

		TextView feeHsView = (TextView) findViewById(R.id.fee_hs);
		feeHsView.setText("实收:挂号诊疗费:" + UserInfo.fee_hs + "元");
		TextView feeAdView = (TextView) findViewById(R.id.fee_ad);
		feeAdView.setText("信息服务费:" + UserInfo.fee_ad + "元");
		TextView feeTotalView = (TextView) findViewById(R.id.fee_total);
		// The parentheses make this a numeric sum before string concatenation, so fees of 5 and 1
		// show 6 rather than "51".
		feeTotalView.setText("\t合计:" + (UserInfo.fee_hs + UserInfo.fee_ad) + "元");

		TextView username = (TextView) findViewById(R.id.username);
		username.setText(UserInfo.regUser.getNameCn());
		TextView idcard = (TextView) findViewById(R.id.idcard);
		idcard.setText(UserInfo.regUser.getIdCard());
		TextView callphone = (TextView) findViewById(R.id.callphone);
		callphone.setText(UserInfo.regUser.getMobile());

	}

	/**
	 * Menu toggles the side menu. Back asks before finish(), and unlike the on-screen back buttons
	 * it does not call back(). Other keys return false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			if (ileft_menu_animationstate != 1) {
				m_left_menu.startAnimation(m_leftin);
				ileft_menu_animationstate = 1;
				LeftMenuButtonState(1);
			} else {
				m_left_menu.startAnimation(m_leftout);
				ileft_menu_animationstate = 0;
				LeftMenuButtonState(0);
			}
			result = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			AlertDialog.Builder confirm = new AlertDialog.Builder(this);
			confirm.setTitle("提示");
			confirm.setMessage("确定要放弃当前订单？");
			confirm.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							HideLeftMenu();
						}
					});
			confirm.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			confirm.show();
			result = true;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Clears order ids, fee flags and the account so the next booking starts fresh.
	 * hasNeedSecondPay and the pppay* fields are left as they are.
	 */
	public static void init() {
		ad_orderId = "";
		hs_orderId = "";
		hasAdFree = false;
		hasAdFreeOrdered = false;
		hasAdFreePayed = false;
		hasHsFree = false;
		hasHsFreeOrdered = false;
		hasHsFreePayed = false;
		amsUser = null;
		amsUserId = null;
	}

	/**
	 * Shows a non-cancelable spinner, then checks the slot on a background thread. A null
	 * remaining count passes, while 0 or less stops, as does an existing booking (checkReg above
	 * 0) or a duty limit that is null or "N". Each stop shows an alert and dismisses pd.
	 */
	private void regRemote() {
		pd = new ProgressDialog(this);
		pd.setTitle("正在为您挂号");
		pd.setMessage("请稍等...");
		pd.setIndeterminate(true);
		pd.setCancelable(false);
		pd.show();

		Thread myThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BigDecimal regRemain = UserInfo.workSchedule
							.getReg_Num_Remain();
					if (regRemain != null && regRemain.intValue() <= 0) {
						alert("预约已满", "该号已经预约满了！");
						pd.dismiss();
						return;
					}

					// 判断该用户是否已经预约过该号
					String idCard = UserInfo.regUser.getIdCard();
					String dutyId = UserInfo.workSchedule.getDutyId()
							.toString();
					int resultI = RegAction.checkReg(idCard, dutyId);
					if (resultI > 0) {
						alert("挂号重复", "您已经预约过该号了！");
						pd.dismiss();
						return;
					}
					// 判断该号是否暂停预约
					String dutyLimit = UserInfo.workSchedule.getDutyLimit();
					if (dutyLimit == null || "N".equals(dutyLimit)) {
						alert("暂停预约！", "该号已经暂停预约了！");
						pd.dismiss();
						return;
					}
					addUser();
				} catch (Exception e) {
					e.printStackTrace();
					pd.dismiss();
				}
			}
		});
		myThread.start();
	}

	/**
	 * Looks up the patient with ckUser. A new patient gets an account of type 1 with isActive "0",
	 * status "C", the upper-cased ID card as logon and a random 6-digit password, and fillRegData
	 * then runs on this same background thread. For an existing account, a trimmed status of "B"
	 * or "X" (any case) stops the booking. A name mismatch goes to chooseName; otherwise
	 * updateUser starts through the handler.
	 */
	private void addUser() {
		amsUser = RegAction.ckUser(UserInfo.regUser);
		if (amsUser == null) {
			UserInfo.regUser.setUserTypeId(new BigDecimal(1));
			UserInfo.regUser.setIsActive("0");
			UserInfo.regUser.setStatus("C");
			UserInfo.regUser.setLogonAcct(UserInfo.regUser.getIdCard()
					.toUpperCase());
			UserInfo.regUser.setLogonPwd(RegUtil.randomNum(6));
			// 添加用户
			amsUser = RegAction.addUser(UserInfo.regUser);
			if (amsUser == null) {
				alert("添加用户失败", "添加用户失败了，请重试！");
				pd.dismiss();
				return;
			}
			fillRegData();
		} else {
			// 该用户存在 但可能是被平台屏蔽了
			String status = amsUser.getStatus();
			if (status != null && "B".equalsIgnoreCase(status.trim())) {
				alert("黑名单用户", "您已被系统列为黑名单用户。若有疑问，请联系客服！电话:4000-000-000");
				pd.dismiss();
				return;
			}
			if (status != null && "X".equalsIgnoreCase(status.trim())) {
				alert("系统消息", "您今天的预约次数已满，请明天再试。");
				pd.dismiss();
				return;
			}

			// 该用户存在 更新用户信息
			if (!amsUser.getNameCn().equals(UserInfo.regUser.getNameCn())) {
				// 用户名称 有争议 需要手动选择
				myHandler.sendEmptyMessage(chooseName);
				return;
			}
			// 名称没有争议直接挂号
			myHandler.sendEmptyMessage(updateUser);
		}
	}

	/**
	 * Row 0 of the list is the explanation text, rows 1 and 2 are the stored and the entered name.
	 * Tapping row 0 keeps the dialog open through holdDialog. Tapping a name writes it to amsUser
	 * and continues with updateUser, and since the dialog cannot be cancelled, the booking waits
	 * on this choice.
	 */
	private void chooseName() {
		String message = "当前身份证" + amsUser.getIdCard()
				+ "已经注册过\n注册用户名为: " + amsUser.getNameCn() + "\n但是您当前输入的用户名为: "
				+ UserInfo.regUser.getNameCn() + "\n请您确认最终挂号的用户名: ";
		ArrayList<String> usernamelist = new ArrayList<String>();
		usernamelist.add(message);
		usernamelist.add(amsUser.getNameCn());
		usernamelist.add(UserInfo.regUser.getNameCn());
		ArrayAdapter<String> userNameAdapter = new ArrayAdapter<String>(this,
				R.layout.textradiomultline, usernamelist);
		ListView usernamelistview = (ListView) findViewById(R.id.usernamelist);
		usernamelistview.setAdapter(userNameAdapter);
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("信息提示");
		alert.setAdapter(userNameAdapter,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							ApplicationConfig.holdDialog(dialog);
						} else {
							String chooseName = usernamelist.get(which)
									.toString();
							amsUser.setNameCn(chooseName);
							myHandler.sendEmptyMessage(updateUser);
							dialog.dismiss();// 选中项后消失对话框
						}
					}
				});
		alert.setCancelable(false);
		alert.show();
	}

	/**
	 * Copies the mobile, home address and payment phone from the form onto the existing account,
	 * saves it, then builds the registration. It runs on the thread started by the updateUser
	 * message.
	 */
	private void updateUser() {
		amsUser.setMobile(UserInfo.regUser.getMobile());
		amsUser.setHomeAddr(UserInfo.regUser.getHomeAddr());
		amsUser.setPayPhone(UserInfo.regUser.getPayPhone());
		RegAction.updateUser(amsUser);
		// 填写挂号数据 并添加到挂号记录中
		fillRegData();
	}

	/**
	 * Runs on a background thread and needs a logged-in user as the operator. It builds the
	 * registration from amsUser, the doctor and the schedule and submits it. A reply whose "_"
	 * sits after index 0 counts as success; any other reply is matched against known codes.
	 */
	@SuppressLint("SimpleDateFormat")
	private void fillRegData() {
		if (ApplicationConfig.loginUser == null) {
			alert("挂号失败", "请先登录！");
			pd.dismiss();
			return;
		}
		McReg mcreg = new McReg();
		mcreg.setUserId(new BigDecimal(amsUser.getUserId().toString()));
		mcreg.setOpUserId(ApplicationConfig.loginUser.getUserId());
		mcreg.setUserName(amsUser.getNameCn());
		mcreg.setWarrantNum(amsUser.getIdCard());
		mcreg.setCallPhone(amsUser.getMobile());
		// A missing warrant type, or one without an id, defaults to type id 1.
		if (UserInfo.regUser.getWarrantType() == null
				|| (UserInfo.regUser.getWarrantType().getWarrantTypeId() == null)) {
			mcreg.setWarrantTypeId(new BigDecimal(1));
		} else {
			mcreg.setWarrantTypeId(UserInfo.regUser.getWarrantType()
					.getWarrantTypeId());
		}
		mcreg.setCardNum(UserInfo.regUser.getWarrantNum());
		mcreg.setOrgId(UserInfo.doctor.getOrgId());
		mcreg.setOrgName(UserInfo.doctor.getOrgName());
		mcreg.setDepId(UserInfo.doctor.getDepId());
		mcreg.setDepName(UserInfo.doctor.getOfficeName());
		mcreg.setStaffId(UserInfo.doctor.getStaffId());
		mcreg.setStaffName(UserInfo.doctor.getStaffName());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		// The schedule date must parse as yyyy-MM-dd, e.g. "2000-01-31". A parse failure ends the
		// booking before anything is sent.
		try {
			date = sdf.parse(UserInfo.workSchedule.getWeekDay_Date());
		} catch (ParseException e) {
			e.printStackTrace();
			alert("挂号失败", "排班安排日期异常，请重试！");
			pd.dismiss();
			return;
		}
		mcreg.setOrderTime(date);
		// 设置排班id
		mcreg.setDutyId(UserInfo.workSchedule.getDutyId().toString());
		mcreg.setDutyGradeRelId(UserInfo.workSchedule.getUuid());
		mcreg.setPeriodId(UserInfo.workSchedule.getPeriod_Id());
		mcreg.setPeriodName(UserInfo.workSchedule.getPeriod_Name());
		mcreg.setStatus("3");
		mcreg.setIsUsed("U");
		mcreg.setRegUniqueId(UUID.randomUUID().toString());

		// 排班
		if (pppayorg.getHasFsd().equals("0")) {
			// do nothing
		} else if (pppayorg.getHasFsd().equals("1")) {
			mcreg.setRegNumber(pppaydutyperiod.getRegNum());
			mcreg.setDsb("0");
			mcreg.setPeriodUniqueId(pppaydutyperiod.getPeriodUniqueId());
			mcreg.setPeriodRegTime(pppaydutyperiod.getRegTime());
			mcreg.setPeriodStartTime(pppaydutyperiod.getStartTime());
			mcreg.setPeriodEndTime(pppaydutyperiod.getEndTime());
		} else if (pppayorg.getHasFsd().equals("2")) {
			mcreg.setRegNumber(pppaydutyperiod.getRegNum());
			mcreg.setDsb("0");
			mcreg.setPeriodUniqueId(pppaydutyperiod.getPeriodUniqueId());
			mcreg.setPeriodRegTime(pppaydutyperiod.getRegTime());
			mcreg.setPeriodStartTime(pppaydutyperiod.getStartTime());
			mcreg.setPeriodEndTime(pppaydutyperiod.getEndTime());
		}

		UserInfo.org.isInputCard();

		boolean isFree = false;
		String payWayCode;
		// A combined fee of zero or less books for free with status "5" and isUsed "0". Any
		// positive total books with status "3" and isUsed "U" and continues to the payment orders.
		if (UserInfo.fee_ad + UserInfo.fee_hs <= 0) {
			payWayCode = "free";
			isFree = true;
			mcreg.setStatus("5");
			mcreg.setIsUsed("0");
		} else {
			payWayCode = "ldys";
			mcreg.setStatus("3");
			mcreg.setIsUsed("U");
		}

		amsUserId = amsUser.getUserId().toString();
		// 开始调用预约的接口
		String regStatus = RegAction.addServerReg(amsUser, mcreg, "CQXNCLIENT",
				payWayCode, "garvevo");
		if (regStatus == null) {
			alert("挂号失败", "创建挂号记录失败了，原因未知。请重试！");
			pd.dismiss();
			return;
		}
		regStatus = regStatus.trim();
		int n = regStatus.indexOf("_");
		// The check is n > 0 rather than n >= 0, so a reply that starts with "_" falls through to
		// the unknown-failure alert.
		if (n > 0) {
			// 成功 进行各种成功调用
			if (isFree) {
				// 关联用户
				if (ApplicationConfig.loginUser != null
						&& !(ApplicationConfig.loginUser.getUserId().toString())
								.equals(amsUserId)) {
					Map<String, Object> parm = new HashMap<String, Object>();
					parm.put("method", "addRelUser");
					parm.put("userId", ApplicationConfig.loginUser.getUserId().toString());
					parm.put("relUserId", amsUserId);
					Map<String, Object> resultMap = RegAction.callMethod(parm);
					if (resultMap != null) {
						String result = (String) resultMap.get("result");
						"success".equalsIgnoreCase(result);
					}
				}
				myHandler.sendEmptyMessage(regSuccess);
			} else {
				// 支付的逻辑
				ad_orderId = "";
				hs_orderId = "";
				// split drops trailing empty strings, so "123_" yields only ad_orderId "123" and
				// leaves hs_orderId empty.
				String[] orderIds = regStatus.split("_");
				if (orderIds != null && orderIds.length > 0) {
					ad_orderId = orderIds[0];
					if (orderIds.length > 1)
						hs_orderId = orderIds[1];
				}

				// 下单要弹出进度框，须在UI线程（新用户时本方法在后台线程运行）
				myHandler.sendEmptyMessage(mobilePay);
			}
		} else if ("W".equals(regStatus)) {
			myHandler.sendEmptyMessage(regSuccessWait);
		} else if ("0".equals(regStatus)) {
			alert("挂号失败", "创建挂号记录异常，请重试！");
		} else if ("2".equals(regStatus)) {
			alert("挂号失败", "该号已经预约满了，请明天再试！");
		} else if ("3".equals(regStatus)) {
			alert("挂号失败", "无此排班安排！");
		} else if ("companyCodeError".equalsIgnoreCase(regStatus)) {
			alert("挂号失败", "机构编码错误！");
		} else if ("cardNumError".equalsIgnoreCase(regStatus)) {
			alert("挂号失败", "证件号验证错误！");
		} else {
			alert("挂号失败", "创建挂号记录失败了，原因未知。请重试！");
		}
		// Reached by every branch, including after posting mobilePay. doAdPay and doHsPay also
		// dismiss this dialog if it is still showing.
		pd.dismiss();
	}

	// 手机支付下单
	private void doMobilePay() {
		if(hasNeedSecondPay){
			ApplicationConfig.SystemOutLog("开始下单~~~~~~~~~~~~~~~~~~~~", null);
			if (ad_orderId != null && ad_orderId.length() > 2) {
				hasAdFree = true;
			}
			ApplicationConfig.SystemOutLog("两笔下单~~~~~~~~~~~~~~~~~~~~", null);
			if (hasAdFree) {
				ApplicationConfig.SystemOutLog("支付AD下单~~~~~~~~~~~~~~~~~~~~", null);
				doAdPay();
			}
		}else{
			ApplicationConfig.SystemOutLog("开始下单~~~~~~~~~~~~~~~~~~~~", null);
			if (ad_orderId != null && ad_orderId.length() > 2) {
				hasAdFree = true;
			}
			if (hs_orderId != null && hs_orderId.length() > 2) {
				hasHsFree = true;
			}
			if (hasAdFree) {
				ApplicationConfig.SystemOutLog("支付AD下单~~~~~~~~~~~~~~~~~~~~", null);
				doAdPay();
			} else if (hasHsFree) {
				ApplicationConfig.SystemOutLog("支付HS下单~~~~~~~~~~~~~~~~~~~~", null);
				doHsPay();
			}
		}
	}

	// 支付信息服务费
	private void doAdPay() {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setTitle("系统处理中");
		pd.setMessage("请稍等...");
		pd.setIndeterminate(true);
		pd.setCancelable(false);
		if (this.pd.isShowing()) {
			this.pd.dismiss();
		}
		pd.show();

		Thread myThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String result = RegAction.umpay(ad_orderId);
					if ("success".equals(result)) {
						hasAdFreeOrdered = true;
						myHandler.sendEmptyMessage(adPay);
					} else {
						myHandler.sendEmptyMessage(unknownError);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					pd.dismiss();
				}
			}
		});
		myThread.start();
	}

	// 支付诊疗费
	private void doHsPay() {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setTitle("系统处理中");
		pd.setMessage("请稍等...");
		pd.setIndeterminate(true);
		pd.setCancelable(false);
		if (this.pd.isShowing()) {
			this.pd.dismiss();
		}
		pd.show();

		Thread myThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String result = RegAction.umpay(hs_orderId);
					if ("success".equals(result)) {
						hasHsFreeOrdered = true;
						myHandler.sendEmptyMessage(hsPay);
					} else {
						myHandler.sendEmptyMessage(unknownError);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					pd.dismiss();
				}
			}
		});
		myThread.start();
	}

	/**
	 * Runs on the thread started by pay_confirm and handles one unpaid fee per pass. A status of
	 * "C" marks that fee paid and calls checkPay again to move to the next fee. For example, with
	 * both fees paid, "C" for the service fee, then "C" for the consultation fee, reaches the
	 * final "paid" alert. A null status asks for a retry.
	 */
	private void checkPay() {
		if(hasNeedSecondPay){
			ApplicationConfig.SystemOutLog("进入两次~~~~~~~~~~~~~~~~~~~~~~~~~~", null);
			ApplicationConfig.SystemOutLog("AdFree", hasAdFree);
			ApplicationConfig.SystemOutLog("AdFreePayed", hasAdFreePayed);
			ApplicationConfig.SystemOutLog("AdFreeOrdered", hasAdFreeOrdered);
			ApplicationConfig.SystemOutLog("HsFree", hasHsFree);
			ApplicationConfig.SystemOutLog("HsFreePayed", hasHsFreePayed);
			ApplicationConfig.SystemOutLog("HsFreeOrdered", hasHsFreeOrdered);

			// 判断是否支付了服务费
			if (hasAdFree && (!hasAdFreePayed)) {
				ApplicationConfig.SystemOutLog("进入AdFree~~~~~~~~~~~~~~~~~~~~~~~~~~", null);
				if (hasAdFreeOrdered) {
					ApplicationConfig.SystemOutLog("进入AdFreeOrdered~~~~~~~~~~~~~~~~~~~~~~~~~~", null);
					String result = RegAction.umpayStatus(ad_orderId);
					if (result == null) {
						alert("系统错误", "请重试！");
						return;
					}
					result = result.trim();
					ApplicationConfig.SystemOutLog("adresult = ", result);
					if ("C".equals(result)) {
						ApplicationConfig.SystemOutLog("adC~~~~~~~~~~~~~~~~~~~~~~~~~~", null);
						// In two-payment mode the consultation order is treated as already placed,
						// because the user was told to reply to both SMS messages. The recursive
						// pass then polls hs_orderId directly.
						hasHsFree = true;
						hasHsFreeOrdered = true;
						hasAdFreePayed = true;
						checkPay();
					} else if ("R".equals(result)) {
						ApplicationConfig.SystemOutLog("adR~~~~~~~~~~~~~~~~~~~~~~~~~~", null);
						myHandler.sendEmptyMessage(adPay);
					} else if ("0".equals(result)) {
						ApplicationConfig.SystemOutLog("ad0~~~~~~~~~~~~~~~~~~~~~~~~~~", null);
						alert("支付成功", "信息服务费支付成功！");
						myHandler.sendEmptyMessage(regSuccess);
					} else if ("W".equals(result)) {
						ApplicationConfig.SystemOutLog("adW~~~~~~~~~~~~~~~~~~~~~~~~~~", null);
						alert("支付成功", "信息服务费支付成功，等待！");
						myHandler.sendEmptyMessage(regSuccessWait);
					} else if ("E".equals(result)) {
						alert("支付超时或失败", "支付超时或失败！");
					}
				}
				// 判断是否支付了诊疗费
			} else if (hasHsFree && (!hasHsFreePayed)) {
				ApplicationConfig.SystemOutLog("进入HsFree~~~~~~~~~~~~~~~~~~~~~~~~~~", null);
				if (hasHsFreeOrdered) {
					ApplicationConfig.SystemOutLog("进入hasHsFreeOrdered~~~~~~~~~~~~~~~~~~~~~~~~~~", null);
					String result = RegAction.umpayStatus(hs_orderId);
					if (result == null) {
						alert("系统错误", "请重试！");
						return;
					}
					result = result.trim();
					ApplicationConfig.SystemOutLog("hsresult = ", result);
					if ("C".equals(result)) {
						ApplicationConfig.SystemOutLog("hsC~~~~~~~~~~~~~~~~~~~~~~~~~~", null);
						hasHsFreePayed = true;
						checkPay();
					} else if ("R".equals(result)) {
						ApplicationConfig.SystemOutLog("hsR~~~~~~~~~~~~~~~~~~~~~~~~~~", null);
						myHandler.sendEmptyMessage(hsPay);
					} else if ("0".equals(result)) {
						ApplicationConfig.SystemOutLog("hs0~~~~~~~~~~~~~~~~~~~~~~~~~~", null);
						myHandler.sendEmptyMessage(regSuccess);
					} else if ("W".equals(result)) {
						ApplicationConfig.SystemOutLog("hsw~~~~~~~~~~~~~~~~~~~~~~~~~~", null);
						alert("支付成功", "挂号完成，等待！");
						myHandler.sendEmptyMessage(regSuccessWait);
					} else if ("E".equals(result)) {
						alert("支付超时或失败", "支付超时或失败！");
					}
				} else {
					// In two-payment mode an unplaced consultation order only shows the reply
					// prompt again.
					myHandler.sendEmptyMessage(hsPay);
				}
			} else {
				alert("支付成功", "挂号完成！");
			}
		}else{
			// 判断是否支付了服务费
			if (hasAdFree && (!hasAdFreePayed)) {
				if (hasAdFreeOrdered) {
					String result = RegAction.umpayStatus(ad_orderId);
					if (result == null) {
						alert("系统错误", "请重试！");
						return;
					}
					result = result.trim();
					ApplicationConfig.SystemOutLog("adresult = ", result);
					if ("C".equals(result)) {
						hasAdFreePayed = true;
						checkPay();
	
					} else if ("R".equals(result)) {
						myHandler.sendEmptyMessage(adPay);
					} else if ("0".equals(result)) {
						myHandler.sendEmptyMessage(regSuccess);
					} else if ("W".equals(result)) {
						alert("支付成功", "信息服务费支付成功，等待！");
						myHandler.sendEmptyMessage(regSuccessWait);
					} else if ("E".equals(result)) {
						alert("支付超时或失败", "支付超时或失败！");
					}
				} else {
					// In single mode an unplaced order is placed now, through the UI thread
					// because placing it shows a dialog.
					myHandler.sendEmptyMessage(adOrder);
				}
				// 判断是否支付了诊疗费
			} else if (hasHsFree && (!hasHsFreePayed)) {
				if (hasHsFreeOrdered) {
					String result = RegAction.umpayStatus(hs_orderId);
					if (result == null) {
						alert("系统错误", "请重试！");
						return;
					}
					result = result.trim();
					ApplicationConfig.SystemOutLog("hsresult = ", result);
					if ("C".equals(result)) {
						hasHsFreePayed = true;
						checkPay();
					} else if ("R".equals(result)) {
						myHandler.sendEmptyMessage(hsPay);
					} else if ("0".equals(result)) {
						myHandler.sendEmptyMessage(regSuccess);
					} else if ("W".equals(result)) {
						alert("支付成功", "挂号完成，等待！");
						myHandler.sendEmptyMessage(regSuccessWait);
					} else if ("E".equals(result)) {
						alert("支付超时或失败", "支付超时或失败！");
					}
				} else {
					myHandler.sendEmptyMessage(hsOrder);
				}
			} else {
				alert("支付成功", "挂号完成！");
			}
		}

	}

	/**
	 * Packs title and body into a Bundle and posts it, so any background thread in this class can
	 * show an alert.
	 */
	private void alert(String title, String body) {
		Message m = new Message();
		m.what = alert;
		Bundle b = new Bundle();
		b.putString("title", title);
		b.putString("body", body);
		m.setData(b);
		myHandler.sendMessage(m);
	}
	
	/**
	 * Selects two-payment mode. onCreate reads this flag to pick its instruction text, so it must
	 * be set before the activity is created.
	 */
	public static void initpaytype(boolean hasneed){
		if(hasneed){
			hasNeedSecondPay = true;
		}else{
			hasNeedSecondPay = false;
		}
	}
}
