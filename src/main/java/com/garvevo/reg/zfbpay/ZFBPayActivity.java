/*
 * Runs the confirm-and-pay screen for one appointment. onResume fills the views from the static
 * UserInfo selection and shows the fee breakdown. The confirm button starts a chain: regRemote
 * checks slots, duplicates and the booking limit; addUser finds or creates the patient account; an
 * optional name choice and updateUser run through myHandler; fillRegData submits the record and
 * either finishes a free booking or starts ExternalPartner for payment. onActivityResult then
 * reads the payment reply. Worker threads reach the UI only through myHandler, and the static
 * fields keep order and account state until init clears them.
 */
package com.garvevo.reg.zfbpay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.alipay_sdk.ExternalPartner;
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
import java.util.UUID;

public class ZFBPayActivity extends FontBaseActivity {

	/**
	 * fillRegData reads these. zfbpayorg and zfbpaydutyperiod must be set before confirming:
	 * fillRegData calls getHasFsd() on zfbpayorg with no null check, and it reads zfbpaydutyperiod
	 * whenever that code is "1" or "2".
	 */
	public static Org zfbpayorg=null;
	public static Doctor zfbpaydoc=null;
	public static DutyPeriod zfbpaydutyperiod=null;
	
	// 广告费状态
	private static String ad_orderId;
	/**
	 * Information-fee flags. hasAdFree marks the fee as due, hasAdFreeOrdered means
	 * RegAction.umpay returned success for ad_orderId, and hasAdFreePayed means umpayStatus
	 * reported C. checkPay tests them in that order.
	 */
	private static boolean hasAdFree = false;
	private static boolean hasAdFreeOrdered = false;
	private static boolean hasAdFreePayed = false;
	
	// 医院费状态
	private static String hs_orderId;
	/**
	 * Hospital-fee flags, used by checkPay and doHsPay with hs_orderId in the same way as the
	 * information-fee flags above.
	 */
	private static boolean hasHsFree = false;
	private static boolean hasHsFreeOrdered = false;
	private static boolean hasHsFreePayed = false;
	
	/**
	 * Set by fillRegData from the account the record is submitted for. Every later addRelUser call
	 * sends it as relUserId.
	 */
	public static String amsUserId = null;
	
	public static AmsUser amsUser;
	
	/**
	 * Dialog
	 */
	ProgressDialog pd;
	
	/**
	 * Trimmed reply of addServerReg. When payment is needed it is handed to
	 * ExternalPartner.out_trade_num as the order number.
	 */
	public String regStatusTemp = null;
	
	/**
	 * Request code for ExternalPartner. onActivityResult parses the payment reply only when the
	 * returned request code equals this value.
	 */
	public static final int requestPalCode = 999;
	/**
	 * 	Handler 消息类型
	 */
	private final int alert = 1;
	private final int chooseName = 2;
	private final int updateUser = 3;
	
	private final int adPay = 5;
	private final int hsPay = 6;
	
	private final int regSuccess = 7;
	private final int regSuccessWait = 8;
	private final int unknownError = 9;
	
	/**
	 * Runs on the main thread that created the activity. Worker threads post here for anything
	 * that shows a dialog or starts an activity, and msg.what picks the action from the constants
	 * above.
	 */
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case alert:
				// alert() packs the title and body into the message Bundle under these two keys.
				Bundle b = msg.getData();
				ApplicationConfig.baseAlert(ZFBPayActivity.this, b.getString("title"),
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
							// pd is the dialog regRemote opened. Dismissing it here keeps a failed
							// update from leaving the spinner on screen.
							pd.dismiss();
						}
					}
				}).start();
				break;
			
			// Sent after a free registration or when checkPay sees status 0. It links the booked
			// account to the logged-in user on a separate thread, then opens RegSuccess without
			// waiting for that call's result.
			case regSuccess:
				final Map<String, Object> parm = new HashMap<String, Object>();
				parm.put("method", "addRelUser");
				parm.put("userId", ApplicationConfig.loginUser.getUserId().toString());
				parm.put("relUserId", amsUserId); 
				// 关联用户在后台线程执行，其结果不影响跳转
				new Thread(new Runnable() {
					public void run() {
						Map<String, Object> resultMap = RegAction.callMethod(parm);
						if (resultMap != null) {
							String result = (String) resultMap.get("result");
							boolean success = "success".equalsIgnoreCase(result);
						}
					}
				}).start();
				pd.dismiss();
				// RegSuccess reads the account from its static field, so the field is set before
				// the activity starts.
				RegSuccess.amsUser = amsUser;
				go(RegSuccess.class);
				break;
			
			// Same as regSuccess, except it passes wait=true to RegSuccess. Sent when addServerReg
			// or umpayStatus replies W.
			case regSuccessWait:
				final Map<String, Object> parm2 = new HashMap<String, Object>();
				parm2.put("method", "addRelUser");
				parm2.put("userId", ApplicationConfig.loginUser.getUserId().toString());
				parm2.put("relUserId", amsUserId); 
				new Thread(new Runnable() {
					public void run() {
						Map<String, Object> resultMap2 = RegAction.callMethod(parm2);
						if (resultMap2 != null) {
							String result = (String) resultMap2.get("result");
							boolean success = "success".equalsIgnoreCase(result);
						}
					}
				}).start();
				HashMap<String, Object> paramter = new HashMap<String, Object>();
				paramter.put("wait", true);
				pd.dismiss();
				RegSuccess.amsUser = amsUser;
				go(RegSuccess.class,paramter);
				break;
			// Sent when RegAction.umpay does not return success. The dialog's only button returns
			// to the home screen.
			case unknownError:
				String reason = "挂号扣费失败,可能由以下原因导致:\n1:手机余额不足\n2:手机不是重庆移动手机\n3:手机未开通电子商务扣费\n4:网络或程序故障\n请电话咨询400-000-0000";
				AlertDialog.Builder alert = new AlertDialog.Builder(
						ZFBPayActivity.this);
				alert.setTitle("电子账单下单失败");
				alert.setMessage(reason);
				alert.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								go(RegClientMain.class);
								dialog.cancel();
							}
						});
				alert.show();
				break;

			default:
				ApplicationConfig.baseAlert(ZFBPayActivity.this, "挂号失败", "未知错误请咨询:号码")
						.show();
				break;
			}
		}
	};
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zfb_pay);
		
		m_left_menu = (LinearLayout)findViewById(R.id.left_menu);
		
		ExitApplication.getInstance().addActivity(this);
		/**
		 * 隐藏左侧菜单
		 */
		View touchview = (View)findViewById(R.id.touchview);
		touchview.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) {
				View touchview = (View)findViewById(R.id.touchview);
				// 0 is View.VISIBLE, so the menu is hidden only while the touch overlay is
				// showing.
				if(touchview.getVisibility() == 0)
				{
					HideLeftMenu();
				}
			}
		});
		
		/**
		 * 返回
		 */
		View zfbback = findViewById(R.id.zfbpayback);
		zfbback.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});
		
		/**
		 * 取消订单
		 */
		Button zfbgoback = (Button) findViewById(R.id.zfbpaygoback);
		zfbgoback.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder alert2 = new AlertDialog.Builder(
						ZFBPayActivity.this);
				alert2.setTitle("提示");
				alert2.setMessage("确定要放弃当前订单？");
				alert2.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								back();
							}
						});
				alert2.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				alert2.show();
			}
		});
		
		/**
		 * 确认付款
		 */
		Button zfbconfirm = (Button) findViewById(R.id.zfbpayconfirm);
		zfbconfirm.setOnClickListener(new OnClickListener() {
			
			Toast t = Toast.makeText(
					ZFBPayActivity.this, "", 0);
			
			public void onClick(View v) {
				// Once either fee has an order placed, the button only checks payment; otherwise
				// it starts a fresh registration through regRemote.
				if(hasAdFreeOrdered||hasHsFreeOrdered )
				{
					checkPay();
				}else
				{
					regRemote();
				}
			}
		});
		
		/**
		 * 页面底部动画按钮
		 *初始化左侧菜单
		 */
		ImageView outinbutton = (ImageView)findViewById(R.id.left_menu_outinbutton);
		outinbutton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) {
				// ileft_menu_animationstate is 1 while the menu is out. Each tap flips it between
				// 1 and 0, plays the matching animation and updates the button through
				// LeftMenuButtonState.
				if(ileft_menu_animationstate != 1)
				{
					m_left_menu.startAnimation(m_leftin);
					ileft_menu_animationstate = 1;
					LeftMenuButtonState(1);
				}
				else
				{
					m_left_menu.startAnimation(m_leftout);
					ileft_menu_animationstate = 0;
					LeftMenuButtonState(0);
				}
			}
		});
		
		/**
		 * 按钮：主菜单
		 */
		ImageButton mainpage = (ImageButton)findViewById(R.id.left_menu_mainpage);
		mainpage.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) {
				go(RegClientMain.class);
				HideLeftMenu();
			}	
		});
		/**
		 * 按钮：用户登陆
		 * 用户未登陆：显示登陆页面
		 * 用户登陆：弹出对话信息框，询问确定退出登陆
		 */
		ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
		userlogin.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) {
				ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
				// The tag holds the login text while no user is logged in; onResume and the logout
				// branch below set it. A match opens the login screen, and anything else offers
				// logout.
				if(getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString()))
				{
					go(UserLoginActivity.class);
					HideLeftMenu();
				}
				else
				{
					AlertDialog.Builder alert = new AlertDialog.Builder(
							ZFBPayActivity.this);
					alert.setTitle("提示");
					alert.setMessage("确定要退出登陆吗？");
					alert.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									go(RegClientMain.class);
									// Clears the shared login user and the saved choice map before
									// finishing, so screens that read ApplicationConfig.loginUser
									// see no user.
									ApplicationConfig.loginUser = null;
									InitActivity.chooseInfoMap=null;

									userlogin.setImageResource(R.drawable.left_menu_userlogin);
									userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
									
									Toast.makeText(ZFBPayActivity.this, "用户登出成功！", Toast.LENGTH_SHORT).show();
									
									finish();
								}
							});
					alert.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
					alert.show();
				}
			}	
		});		
		
		/**
		 * 按钮：设置
		 */
		ImageButton setting = (ImageButton)findViewById(R.id.left_menu_setting);
		setting.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				go(SystemSetActivity.class);
				HideLeftMenu();
			}
		});
		
		/**
		 * 按钮：系统消息
		 */
		ImageButton message = (ImageButton)findViewById(R.id.left_menu_message);
		message.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				go(SystemMessageActivity.class);
				HideLeftMenu();
			}
		});	
		
		/**
		 * 按钮：挂号选择
		 */
		ImageButton register = (ImageButton)findViewById(R.id.left_menu_register);
		register.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				go(RegisterChoose.class);
				HideLeftMenu();
			}
		});	
		
		/**
		 * 按钮：搜索
		 */
		ImageButton search = (ImageButton)findViewById(R.id.left_menu_search);
		search.setOnClickListener(new OnClickListener() {
			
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
	
	/*
	 * 页面恢复时刷新登录按钮及订单信息
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Sets the login button's image and tag from the login state. The tag string is what the
		// button's click handler compares.
		if(ApplicationConfig.loginUser==null)
		{
			ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		}
		else
		{
			ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
		}
		
		ImageView picView = (ImageView)findViewById(R.id.zfbpaydoctor_pic);
		picView.setImageBitmap(UserInfo.doc_pic);
		
		TextView orgView = (TextView)findViewById(R.id.zfbpaydoctor_org);
		orgView.setText(UserInfo.doctor.getOrgName());

		TextView nameView = (TextView)findViewById(R.id.zfbpaydoctor_name);
		nameView.setText(UserInfo.doctor.getStaffName() + "<" + UserInfo.doctor.getLevelName() + ">");
		
		TextView depView = (TextView)findViewById(R.id.zfbpaydoctor_dep);
		depView.setText(UserInfo.doctor.getOfficeName());
		
		// getHasFsd picks the time text. 0 shows the schedule's own text, 1 adds the period's
		// start and end times, and 2 adds the start time and the period number followed by 号. Any
		// other value leaves the view as laid out.
		if (UserInfo.org.getHasFsd().equals("0")) {
			TextView timeView = (TextView)findViewById(R.id.zfbpaydoctor_time);
			timeView.setText(UserInfo.workSchedule.toString());
		} else if (UserInfo.org.getHasFsd().equals("1")) {
			TextView timeView = (TextView)findViewById(R.id.zfbpaydoctor_time);
			timeView.setText(UserInfo.workSchedule.getWeekDay_Date()+ " " + UserInfo.workSchedule.getWeekDay_Name() + " "  
					+ RegUtil.formatDateHourTime(UserInfo.dutyperiod.getStartTime())+ " ~ " 
					+ RegUtil.formatDateHourTime(UserInfo.dutyperiod.getEndTime()));
		} else if(UserInfo.org.getHasFsd().equals("2")) {
			TextView timeView = (TextView)findViewById(R.id.zfbpaydoctor_time);
			timeView.setText(UserInfo.workSchedule.getWeekDay_Date()+ " " + UserInfo.workSchedule.getWeekDay_Name() + " "  
					+ RegUtil.formatDateHourTime(UserInfo.dutyperiod.getStartTime())+ " " 
					+UserInfo.dutyperiod.getRegNum().toString()+"号");
		}
		
		TextView feeHsView = (TextView)findViewById(R.id.zfbpayfee_hs);
		feeHsView.setText("实收:挂号诊疗费:" + UserInfo.fee_hs + "元    ");
		
		TextView feeAdView = (TextView)findViewById(R.id.zfbpayfee_ad);
		feeAdView.setText("信息服务费:" + UserInfo.fee_ad + "元");
		
		TextView feezfb = (TextView)findViewById(R.id.zfbpayfee_zfb);
		// The handling fee is fee_hs/0.975 - fee_hs, rounded to cents. For fee_hs 10: 10/0.975 =
		// 10.2564, minus 10 is 0.2564, times 100 rounds to 26, which gives 0.26.
		feezfb.setText("支付宝手续费:" + String.valueOf(Math.round((UserInfo.fee_hs/0.975-UserInfo.fee_hs)*100.0)/100.0) + "元");
		
		TextView feeTotalView = (TextView)findViewById(R.id.zfbpayfee_total);
		// The total reuses the same rounded handling fee so it matches the line above. With fee_hs
		// 10 and fee_ad 1 it sums 10 + 1 + 0.26 = 11.26.
		feeTotalView.setText("合计:" + (UserInfo.fee_hs + UserInfo.fee_ad + Math.round((UserInfo.fee_hs/0.975-UserInfo.fee_hs)*100.0)/100.0) + "元         ");
		
		TextView username = (TextView)findViewById(R.id.zfbpayusername);
		username.setText(UserInfo.regUser.getNameCn());
		
		TextView idcard = (TextView)findViewById(R.id.zfbpayidcard);
		idcard.setText(UserInfo.regUser.getIdCard());
		
		TextView callphone = (TextView)findViewById(R.id.zfbpaycallphone);
		callphone.setText(UserInfo.regUser.getMobile());
		
	}
	
	
	/**
	 * 处理支付页面返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ApplicationConfig.SystemOutLog("requestCode",requestCode);
		ApplicationConfig.SystemOutLog("resultCode",resultCode);
		ApplicationConfig.SystemOutLog("data",data);
		// Only a matching request code with resultCode 0 reaches the parsing. Any other
		// combination shows the failure toast.
		if (requestPalCode == requestCode && resultCode == 0) {

			if (ExternalPartner.backresult != null) {

				/*
				 * 此处收到支付返回的结果，进行相对应的支付成功操作
				 */

				int indexrsnumb = ExternalPartner.backresult.indexOf("{");
				// The status code is the text between the first { and the first }. Only a code of
				// exactly 9000 goes on to the success check.
				int indexrsnume = ExternalPartner.backresult.indexOf("}");
				ApplicationConfig.SystemOutLog("num",ExternalPartner.backresult.substring(indexrsnumb + 1, indexrsnume));
				if (ExternalPartner.backresult.substring(indexrsnumb + 1, indexrsnume).equals("9000")) {

					int indexsuccessb = ExternalPartner.backresult.indexOf("success=");
					ApplicationConfig.SystemOutLog("indexsuccessb",indexsuccessb);
					int indexsuccesse = ExternalPartner.backresult.indexOf("sign");
					ApplicationConfig.SystemOutLog("indexsuccesse",indexsuccesse);
					ApplicationConfig.SystemOutLog("success",ExternalPartner.backresult.substring(indexsuccessb + 9,indexsuccesse - 2));
					// +9 skips the eight characters of success= plus one more, and -2 drops the
					// two characters before sign. For ...success="true"&sign=... the slice is
					// true.
					if (ExternalPartner.backresult.substring(indexsuccessb + 9,indexsuccesse - 2).equals("true")) {
						
						final Map<String, Object> parm = new HashMap<String, Object>();
						
						parm.put("method", "addRelUser");
						parm.put("userId", ApplicationConfig.loginUser.getUserId().toString());
						parm.put("relUserId", amsUserId); 
						
						// 关联用户在后台线程执行，其结果不影响跳转
						new Thread(new Runnable() {
							public void run() {
								Map<String, Object> resultMap = RegAction.callMethod(parm);
								if (resultMap != null) {
									String result = (String) resultMap.get("result");
									boolean success = "success".equalsIgnoreCase(result);
								}
							}
						}).start();
						
						RegSuccess.amsUser = amsUser;
						
						// 跳转支付成功页面
						ExternalPartner.backresult = null;
						// backresult was cleared just above, so the next payment reply starts from
						// null, as fillRegData also ensures before launching.
						go(RegSuccess.class);
					} 
				}

			}

		}else{

			Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
		}

	}
	
	
	/**
	 * 快捷键处理事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and hides the menu. Menu toggles the side menu the same way as
		// the arrow button. Other keys return false without calling the superclass.
		boolean result = false;
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			{
				finish();
				HideLeftMenu();
				result = true;
			}
			break;
			case KeyEvent.KEYCODE_MENU:
			{
				if(ileft_menu_animationstate != 1)
				{
					m_left_menu.startAnimation(m_leftin);
					ileft_menu_animationstate = 1;
					LeftMenuButtonState(1);
				}
				else
				{
					m_left_menu.startAnimation(m_leftout);
					ileft_menu_animationstate = 0;
					LeftMenuButtonState(0);
				}
				result = true;
			}
			break;
		}
		return result;
	}
	
	
	/**
	 * 初始化
	 */
	public static void init() {
		// Resets every static order and account field. These fields outlive any one activity
		// instance, so without a reset, ordered flags left from an earlier order would send the
		// confirm button to checkPay instead of regRemote.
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

	
	// 预约
	private void regRemote() {
		
		// addUser, fillRegData and the handler all dismiss this shared pd on their exit paths. It
		// is not cancelable, so the user waits until one of them closes it.
		pd = new ProgressDialog(this);
		pd.setTitle("正在为您挂号");
		pd.setMessage("请稍等...");
		pd.setIndeterminate(true);
		pd.setCancelable(false);
		pd.show();

		Thread myThread = new Thread(new Runnable() {
			public void run() {
				try {
					// 余号
					BigDecimal regRemain = UserInfo.workSchedule.getReg_Num_Remain();
					// A null remaining count does not block booking; only a count of zero or less
					// does.
					if (regRemain != null &&regRemain.intValue() <= 0) {
						alert("预约已满", "该号已经预约满了！");
						pd.dismiss();
						return;
					}

					// 重复挂号
					// 按身份证号和排班ID判断
					String idCard = UserInfo.regUser.getIdCard();
					String dutyId = UserInfo.workSchedule.getDutyId().toString();
					// checkReg counts existing registrations for this ID card and duty; any
					// positive value counts as a duplicate.
					int resultI = RegAction.checkReg(idCard, dutyId);
					if (resultI > 0) {
						alert("挂号重复", "您已经预约过该号了！");
						pd.dismiss();
						return;
					}

					// 停号
					String dutyLimit = UserInfo.workSchedule.getDutyLimit();
					// A missing limit or N means booking is paused for this duty.
					if (dutyLimit == null || "N".equals(dutyLimit)) {
						alert("暂停预约！", "该号已经暂停预约了！");
						pd.dismiss();
						return;
					}

					// addUser carries on in this worker thread, and pd stays open for the rest of
					// the chain.
					addUser();
					return;
				} catch (Exception e) {
					e.printStackTrace();
					pd.dismiss();
				}
			}
		});
		myThread.start();

	}

	// 获取用户，如不存在，注册
	private void addUser() {
		// ckUser looks up an existing account for the entered patient. On null, a new account is
		// created with type 1, inactive flag 0, status C, the upper-cased ID card as login and a
		// random six-digit password.
		amsUser = RegAction.ckUser(UserInfo.regUser);
		if (amsUser == null) {
			UserInfo.regUser.setUserTypeId(new BigDecimal(1));
			UserInfo.regUser.setIsActive("0");
			UserInfo.regUser.setStatus("C");
			UserInfo.regUser.setLogonAcct(UserInfo.regUser.getIdCard().toUpperCase());
			// 默认密码为随机的6位数字，用户可通过找回密码取得
			UserInfo.regUser.setLogonPwd(RegUtil.randomNum(6));
			
			// If creating the account also returns null, the chain stops here with an alert.
			amsUser = RegAction.addUser(UserInfo.regUser);
			if (amsUser == null) {
				alert("添加用户失败", "添加用户失败了，请重试！");
				pd.dismiss();
			} else {
				fillRegData();
			}
		} else {
			
			String status = amsUser.getStatus();
			// Status B and X stop the chain with their alerts. The comparison ignores case and
			// surrounding spaces.
			if (status != null && "B".equalsIgnoreCase(status.trim())) {
				alert("黑名单用户","您已被系统列为黑名单用户。若有疑问，请联系客服！电话:400-000-0000");
				pd.dismiss();
			} else if (status != null && "X".equalsIgnoreCase(status.trim())) {
				alert("系统消息","您今天的预约次数已满，请明天再试。");
				pd.dismiss();
			} else {
				// 用户输入判读
				// 用户名是否一致
				if (!amsUser.getNameCn().equals(UserInfo.regUser.getNameCn())) {
					// 姓名不一致时，选择用户名
					myHandler.sendEmptyMessage(chooseName);
				} else {
					// When the names match, the handler starts updateUser on a new worker thread,
					// and fillRegData follows from there.
					myHandler.sendEmptyMessage(updateUser);
				}
			}
		}
	}

	// 选择用户名
	private void chooseName() {
		// Builds a three-row list: row 0 is this explanation, rows 1 and 2 are the stored name and
		// the entered name.
		String message = "当前身份证" + amsUser.getIdCard() + "已经注册过"
				+ "\n注册用户名为: " + amsUser.getNameCn()
				+ "\n但是您当前输入的用户名为: " + UserInfo.regUser.getNameCn()
				+ "\n请您确认最终挂号的用户名: ";
		final ArrayList<String> usernamelist = new ArrayList<String>();
		usernamelist.add(message);
		usernamelist.add(amsUser.getNameCn());
		usernamelist.add(UserInfo.regUser.getNameCn());
		ArrayAdapter<String> userNameAdapter = new ArrayAdapter<String>(this,
				R.layout.textradiomultline, usernamelist);
		ListView usernamelistview = (ListView) findViewById(R.id.usernamelist);
		
		usernamelistview.setAdapter(userNameAdapter);
		AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);
		alert.setTitle("信息提示");
		alert.setAdapter(userNameAdapter,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Tapping the explanation row keeps the dialog open through holdDialog. A
						// name row stores that name on amsUser and continues with updateUser.
						if (which == 0) {
							ApplicationConfig.holdDialog(dialog);
						} else {
							String chooseName = usernamelist.get(which).toString();
							amsUser.setNameCn(chooseName);
							myHandler.sendEmptyMessage(updateUser);
							dialog.dismiss();
						}
					}
				});

		// Not cancelable, because closing the dialog without a choice would leave pd showing and
		// the chain stalled.
		alert.setCancelable(false);
		alert.show();
	}

	/**
	 * 更新用户注册信息到用户表
	 * 更新联系电话，家庭地址，以及扣款手机
	 */
	private void updateUser() {
		// Copies the mobile, home address and pay phone entered on the form onto the account,
		// saves it, then builds and submits the registration. It runs on the thread the updateUser
		// message starts.
		amsUser.setMobile(UserInfo.regUser.getMobile());
		amsUser.setHomeAddr(UserInfo.regUser.getHomeAddr());
		amsUser.setPayPhone(UserInfo.regUser.getPayPhone());
		RegAction.updateUser(amsUser);
		fillRegData();
	}

	// 组装挂号数据
	@SuppressLint("SimpleDateFormat")
	private void fillRegData() {
		// Needs a logged-in operator, whose user ID is stored below as OpUserId.
		if (ApplicationConfig.loginUser == null) {
			alert("挂号失败", "请先登录！");
			pd.dismiss();
			return;
		}

		// 挂号记录
		McReg mcreg = new McReg();
		// Patient identity comes from the stored account, after any name choice and update, not
		// from the entered form.
		mcreg.setUserId(new BigDecimal(amsUser.getUserId().toString())); 
		mcreg.setOpUserId(ApplicationConfig.loginUser.getUserId());
		mcreg.setUserName(amsUser.getNameCn()); // 用户名
		mcreg.setWarrantNum(amsUser.getIdCard()); 
		mcreg.setCallPhone(amsUser.getMobile()); 
		

		// 就诊人证件类型，未填写时默认为1
		if (UserInfo.regUser.getWarrantType() == null || UserInfo.regUser.getWarrantType().getWarrantTypeId() == null) {
			mcreg.setWarrantTypeId(new BigDecimal(1));
		} else {
			mcreg.setWarrantTypeId(UserInfo.regUser.getWarrantType().getWarrantTypeId());
		}

		mcreg.setCardNum(UserInfo.regUser.getWarrantNum());

		mcreg.setOrgId(UserInfo.doctor.getOrgId()); 
		mcreg.setOrgName(UserInfo.doctor.getOrgName()); 
		mcreg.setDepId(UserInfo.doctor.getDepId()); 
		mcreg.setDepName(UserInfo.doctor.getOfficeName()); 
		mcreg.setStaffId(UserInfo.doctor.getStaffId()); 
		mcreg.setStaffName(UserInfo.doctor.getStaffName()); 

		// The schedule date must be yyyy-MM-dd text. A parse failure ends the chain with an alert.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		try {
			date = sdf.parse(UserInfo.workSchedule.getWeekDay_Date());
		} catch (ParseException e) {
			e.printStackTrace();
			alert("挂号失败", "排班安排日期异常，请重试！");
			pd.dismiss();
			return;
		}
		mcreg.setOrderTime(date); 

		mcreg.setDutyId(UserInfo.workSchedule.getDutyId().toString()); 
		mcreg.setDutyGradeRelId(UserInfo.workSchedule.getUuid()); 
		mcreg.setPeriodId(UserInfo.workSchedule.getPeriod_Id()); 
		mcreg.setPeriodName(UserInfo.workSchedule.getPeriod_Name()); 

		// Status 3 and U are defaults; the free check below sets both again.
		mcreg.setStatus("3");
		mcreg.setIsUsed("U");

		// 预约UUID
		mcreg.setRegUniqueId(UUID.randomUUID().toString());

		// For hasFsd 1 and 2, the number, period ID and times come from zfbpaydutyperiod with Dsb
		// 0. hasFsd 0 leaves these fields unset.
		if (!zfbpayorg.getHasFsd().equals("0"))// 分时段机构，填写号序及时段信息
		{
			if (zfbpayorg.getHasFsd().equals("1"))
			{

				ApplicationConfig.SystemOutLog("RegNumber",zfbpaydutyperiod.getRegNum());
				mcreg.setRegNumber(zfbpaydutyperiod.getRegNum()); 

				ApplicationConfig.SystemOutLog("Dsb",0);
				mcreg.setDsb("0");
				
				ApplicationConfig.SystemOutLog("PeriodUniqueId",zfbpaydutyperiod.getPeriodUniqueId());
				mcreg.setPeriodUniqueId(zfbpaydutyperiod.getPeriodUniqueId());
				
				ApplicationConfig.SystemOutLog("StartTime",zfbpaydutyperiod.getStartTime());
				mcreg.setPeriodStartTime(zfbpaydutyperiod.getStartTime());
				
				mcreg.setPeriodRegTime(zfbpaydutyperiod.getRegTime());
				
				ApplicationConfig.SystemOutLog("EndTime",zfbpaydutyperiod.getEndTime());
				mcreg.setPeriodEndTime(zfbpaydutyperiod.getEndTime());
			} else if (zfbpayorg.getHasFsd().equals("2"))
			{
				ApplicationConfig.SystemOutLog("RegNumber",zfbpaydutyperiod.getRegNum().toString());
				mcreg.setRegNumber(zfbpaydutyperiod.getRegNum()); 

				ApplicationConfig.SystemOutLog("Dsb",0);
				mcreg.setDsb("0");
				
				ApplicationConfig.SystemOutLog("PeriodUniqueId",zfbpaydutyperiod.getPeriodUniqueId());
				mcreg.setPeriodUniqueId(zfbpaydutyperiod.getPeriodUniqueId());
				
				ApplicationConfig.SystemOutLog("StartTime",zfbpaydutyperiod.getStartTime());
				mcreg.setPeriodRegTime(zfbpaydutyperiod.getRegTime());
				mcreg.setPeriodStartTime(zfbpaydutyperiod.getStartTime());
				
				ApplicationConfig.SystemOutLog("EndTime",zfbpaydutyperiod.getEndTime());
				mcreg.setPeriodEndTime(zfbpaydutyperiod.getEndTime());
			}
		}

		UserInfo.org.isInputCard();
		boolean isFree = false;
		String payWayCode;
		// A booking is free only when both fees sum to zero or less. It then gets status 5, isUsed
		// 0 and pay way free; otherwise it gets 3, U and zfb.
		if(UserInfo.fee_ad+UserInfo.fee_hs<=0){
			isFree = true;
		}
		if(isFree){
			payWayCode = "free";
			mcreg.setStatus("5");
			mcreg.setIsUsed("0");
		}else{
			payWayCode = "zfb";
			mcreg.setStatus("3");
			mcreg.setIsUsed("U");
		}
		
		amsUserId = amsUser.getUserId().toString();
		// Submits the record. The fixed replies handled below are W, 0, 2, 3 and two error words;
		// any other non-empty reply goes on as the order string.
		String regStatus = RegAction.addServerReg(amsUser, mcreg, "CQXNCLIENT",payWayCode,"garvevo");
		
		if (regStatus != null) {
			regStatus = regStatus.trim();
			regStatusTemp = regStatus;

			// 往服务器提交挂号信息，返回数据为0或者其他字符串
			if ("W".equals(regStatus)) {
				// 挂号结果待确认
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
				// Any other non-empty reply is taken as the new order's number.
				if (regStatus.length() > 0) {
					if (isFree) {
						// When the logged-in user booked for a different account, the relation to
						// that account is added on this thread before regSuccess is sent.
						if (ApplicationConfig.loginUser != null && !ApplicationConfig.loginUser.getUserId().toString().equals(amsUserId)) {
							Map<String, Object> parm = new HashMap<String, Object>();
							parm.put("method", "addRelUser");
							parm.put("userId", ApplicationConfig.loginUser.getUserId().toString());
							parm.put("relUserId", amsUserId); 
							Map<String, Object> resultMap = RegAction
									.callMethod(parm);
							if (resultMap != null) {
								String result = (String) resultMap.get("result");
								boolean success = "success".equalsIgnoreCase(result);
							}
						}
						myHandler.sendEmptyMessage(regSuccess);
					} else {
						ApplicationConfig.SystemOutLog("PalPay2",0);
					   Intent intent = new Intent();
	                   intent.setClass(this, ExternalPartner.class);
	                   ExternalPartner.Product product = new ExternalPartner.Product();
	                   product.subject = "医院挂号费";
	                   product.body = "医院挂号费";
	                   // The price sent is fee_hs/0.975 + fee_ad, rounded to cents. With fee_hs 10
	                   // and fee_ad 1: 10.2564 + 1 = 11.2564, rounded to 11.26, the same total
	                   // onResume shows.
	                   product.price = "一口价:" + String.valueOf(Math.round((UserInfo.fee_hs/0.975+UserInfo.fee_ad)*100.0)/100.0);
	                   ApplicationConfig.SystemOutLog("一口价: " ,Math.round((UserInfo.fee_hs/0.975+UserInfo.fee_ad)*100.0)/100.0);
	                   
	                   // ExternalPartner gets the order number, product list and reply through
	                   // static fields, so backresult and sProducts are reset before the single
	                   // product is added.
	                   ExternalPartner.out_trade_num = regStatusTemp;
	                   
	                   ExternalPartner.backresult = null;
	                   ExternalPartner.sProducts.clear();
	                   ExternalPartner.sProducts.add(product);
	                   startActivityForResult(intent, requestPalCode); // 完成付款或取消付款后在 onActivityResult() 中处理
					}
				} else {
					alert("挂号失败", "创建挂号记录失败了，原因未知。请重试！");
				}
			}
			// Dismissed for every reply, including W and the payment launch, since the outcome
			// goes on through the handler or onActivityResult.
			pd.dismiss();
		} else {
			alert("挂号失败", "创建挂号记录失败了，原因未知。请重试！");
			pd.dismiss();
		}
	}

	/**
	 * 支付广告费
	 */
	private void doAdPay() {

		// A local dialog replaces the field pd, which is dismissed first if it is showing. this.pd
		// must already exist, so regRemote has to have created it.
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
			public void run() {
				try {
					// umpay places the order for ad_orderId. Success sets hasAdFreeOrdered, so the
					// next confirm goes to checkPay; any other reply sends unknownError. The local
					// dialog closes in finally on every path.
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

	/**
	 * 支付医院费
	 */
	private void doHsPay() {

		// Same steps as doAdPay, for hs_orderId, setting hasHsFreeOrdered on success.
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

	// 检查是否付费
	private void checkPay() {

		// Settles the information fee before the hospital fee. A due, unpaid fee is ordered first
		// through doAdPay or doHsPay, then checked with umpayStatus on later calls. C marks it
		// paid and recurses to the next fee, R re-sends the pay message, 0 and W finish the
		// registration, and E only alerts. With no fee due, as after init, only the completion
		// alert shows.
		if (hasAdFree && !hasAdFreePayed) {

			if (hasAdFreeOrdered) {
				// 检查广告费支付状态
				String result = RegAction.umpayStatus(ad_orderId);
				if (result == null) {
					alert("系统错误", "请重试！");
				} else {
					result = result.trim();
					if ("C".equals(result)) { // 广告费支付成功
						hasAdFreePayed = true;
						checkPay();
					} else if ("R".equals(result)) { // 广告费支付处理中
						myHandler.sendEmptyMessage(adPay);
					} else if ("0".equals(result)) { // 挂号成功
						alert("支付成功", "信息服务费支付成功！");
						myHandler.sendEmptyMessage(regSuccess);
					} else if ("W".equals(result)) { // 挂号待确认
						alert("支付成功", "信息服务费支付成功，等待！");
						myHandler.sendEmptyMessage(regSuccessWait);
					} else if ("E".equals(result)) {
						alert("支付超时或失败", "支付超时或失败！");
					}
				}
			} else {
				// 支付广告费
				doAdPay();
			}

		} else if (hasHsFree && !hasHsFreePayed) {

			if (hasHsFreeOrdered) {
				// 检查医院费支付状态
				String result = RegAction.umpayStatus(hs_orderId);
				if (result == null) {
					alert("系统错误", "请重试！");
					return;
				}

				// Replies are trimmed before comparison. A code not listed below leads to no
				// action.
				result = result.trim();
				if ("C".equals(result)) { // 医院费支付成功
					hasHsFreePayed = true;
					checkPay();
				} else if ("R".equals(result)) { // 医院费支付处理中
					myHandler.sendEmptyMessage(hsPay);
				} else if ("0".equals(result)) { // 挂号成功
					alert("支付成功", "挂号完成！");
					myHandler.sendEmptyMessage(regSuccess);
				} else if ("W".equals(result)) { // 挂号待确认
					alert("支付成功", "挂号完成，等待！");
					myHandler.sendEmptyMessage(regSuccessWait);
				} else if ("E".equals(result)) {
					alert("支付超时或失败", "支付超时或失败！");
				}
			} else {
				// 支付医院费
				doHsPay();
			}

		} else {
			// 付款完成 支付成功
			alert("支付成功", "挂号完成！");
		}

	}

	/**
	 * Safe to call from worker threads because it only posts a message. The handler shows the
	 * dialog on the main thread.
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
	
}
