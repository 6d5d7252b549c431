/*
 * Runs the screen that confirms and pays for one doctor registration, using the patient, doctor,
 * schedule and fees held in UserInfo's static fields. onResume fills the views from that state.
 * The confirm button starts regRemote on a background thread, which runs pre-checks and then goes
 * through addUser (with chooseName and updateUser when needed) to fillRegData, which submits the
 * registration. Background steps reach the UI only through myHandler messages or posted runnables.
 * A paid registration goes on to generateTradeNo and UmpayActivity, whose result comes back in
 * onActivityResult; a second path, doAdPay, doHsPay and checkPay, is driven by static order flags
 * that init resets.
 */
package com.garvevo.reg.cardpay;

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
import com.umpay.creditcard.android.UmpayActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Much of the state is static, so it outlives any one instance of this activity and is shared with
 * whatever code sets or reads these public fields.
 */
public class CardPayActivity extends FontBaseActivity {
	/**
	 * The account found or created by addUser; chooseName, updateUser and fillRegData read and
	 * change it, and it is copied to RegSuccess.amsUser just before each navigation to RegSuccess.
	 */
	public static AmsUser amsUser = null;
	/**
	 * Passed to startActivityForResult when UmpayActivity is opened; onActivityResult's parameter
	 * has the same name, which is why that method compares against CardPayActivity.requestCode.
	 */
	public static final int requestCode = 888;  //支付请求码
	/**
	 * fillRegData reads its hasFsd value to decide whether to fill period data, and
	 * generateTradeNo reads its org code; this class never assigns it, so it must be set before
	 * either runs.
	 */
	public static Org cardpayorg = null;
	public static Doctor cardpaydoc = null;
	/**
	 * Source of the period fields that fillRegData copies for hasFsd "1" or "2"; also only read
	 * here.
	 */
	public static DutyPeriod cardpaydutyperiod = null;
	
	//缴费账单
	private static String ad_orderId;
	/**
	 * Order ids that doAdPay, doHsPay and checkPay pass to RegAction; this class only ever sets
	 * them to the empty string, in init.
	 */
	private static String hs_orderId;
	/**
	 * Three flags per fee item: hasXFree marks the item as present, hasXFreeOrdered is set once
	 * RegAction.umpay returns "success", and hasXFreePayed is set once umpayStatus reports "C".
	 * The confirm button goes to checkPay as soon as either Ordered flag is true.
	 */
	private static boolean hasAdFree = false;
	private static boolean hasAdFreeOrdered = false;
	private static boolean hasAdFreePayed = false;
	private static boolean hasHsFree = false;
	private static boolean hasHsFreeOrdered = false;
	private static boolean hasHsFreePayed = false;
	
	//记录amsUserId
	public static String amsUserId=null;
	
	/**
	 * The progress dialog created by regRemote; whichever step ends the chain dismisses it, and
	 * doAdPay and doHsPay close it if still showing before opening their own.
	 */
	ProgressDialog pd;
	 
	 /**
	  * Holds the trimmed status from addServerReg for the paid path. The local regStatus is
	  * reassigned by trim, so the inner thread that calls generateTradeNo cannot capture it and
	  * reads this field.
	  */
	 public String regStatusTemp=null;
	    
	 /**
	  * Message codes for myHandler. The local AlertDialog.Builder named alert in some scopes hides
	  * this field, so those scopes write CardPayActivity.this.alert.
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
	  * The no-argument Handler binds to the looper of the thread that builds the activity, the
	  * main thread, so background threads use it to show dialogs and navigate.
	  */
	 @SuppressLint("HandlerLeak")
	 private Handler myHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case alert:
					// The bundle keys match those written by alert() and sendMessage().
					Bundle b = msg.getData();
					ApplicationConfig.baseAlert(CardPayActivity.this, b.getString("title"),
							b.getString("body")).show();
					break;
				case chooseName:
					chooseName();
					break;
				// Sent by addUser from a background thread and by the chooseName dialog on the UI
				// thread; a new thread is started because updateUser and fillRegData call
				// RegAction.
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
				// The addRelUser call links the logged-in user to amsUserId; its result is ignored
				// and navigation does not wait for it. loginUser must still be non-null here,
				// because getUserId is called on it.
				case regSuccess:
					//增加绑定用户（后台线程，其结果不影响跳转）
					final Map<String, Object> parm = new HashMap<String, Object>();
					parm.put("method", "addRelUser");
					parm.put("userId", ApplicationConfig.loginUser.getUserId().toString());
					parm.put("relUserId", amsUserId);
					new Thread(new Runnable() {
						public void run() {
							Map<String, Object> resultMap = RegAction.callMethod(parm);
							if(resultMap != null){
								String result = (String) resultMap.get("result");
								if("success".equalsIgnoreCase(result)){
									//不做操作
								}
							}
						}
					}).start();
					pd.dismiss();
					RegSuccess.amsUser = amsUser;
					go(RegSuccess.class);
					break;
				// Same as regSuccess, except that RegSuccess is opened with "wait" set to true in
				// the parameter map.
				case regSuccessWait:
					//增加绑定用户（后台线程，其结果不影响跳转）
					final Map<String, Object> parm2 = new HashMap<String, Object>();
					parm2.put("method", "addRelUser");
					parm2.put("userId", ApplicationConfig.loginUser.getUserId().toString());
					parm2.put("relUserId", amsUserId);
					new Thread(new Runnable() {
						public void run() {
							Map<String, Object> resultMap2 = RegAction.callMethod(parm2);
							if(resultMap2 != null){
								String result = (String) resultMap2.get("result");
								if("success".equalsIgnoreCase(result)){
									//不做操作
								}
							}
						}
					}).start();
					HashMap<String,Object> paramter = new HashMap<String,Object>();
					paramter.put("wait", true);
					pd.dismiss();
					RegSuccess.amsUser = amsUser;
					go(RegSuccess.class,paramter);
					break;
				// Sent by doAdPay and doHsPay when RegAction.umpay returns anything other than
				// "success"; the dialog's only button goes back to the main page.
				case unknownError:
					String reason = "挂号扣费失败,可能由以下原因导致:\n1:手机余额不足\n" +
							"2:手机不是重庆移动手机\n3:手机未开通电子商务扣费\n4:网络或程序故障\n请电话咨询4000-000-000";
					AlertDialog.Builder alert = new AlertDialog.Builder(CardPayActivity.this);
					alert.setTitle("电子账单下单失败");
					alert.setMessage(reason);
					alert.setNegativeButton("确定",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							go(RegClientMain.class);
							dialog.cancel();
						}
					});
					alert.show();
					break;
				// Any message code without a case of its own falls through to this generic failure
				// alert.
				default:
					ApplicationConfig.baseAlert(CardPayActivity.this, "挂号失败", "未知错误请咨询:号码").show();
					break;
				}
			}
		};
	 
@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_pay);
        // m_left_menu and the other left-menu members used below are not declared in this class,
        // so they come from FontBaseActivity.
        m_left_menu = (LinearLayout)findViewById(R.id.left_menu);
		
        //添加Activity方式
  		ExitApplication.getInstance().addActivity(this);		
  		
  		//触摸隐藏左菜单
        View touchview = (View)findViewById(R.id.touchview);
        // Taps on the overlay only close the menu when the overlay is visible, so taps while it is
        // hidden do nothing.
        touchview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			View touchview = (View)findViewById(R.id.touchview);			
				if(touchview.getVisibility() == View.VISIBLE){
					HideLeftMenu();
				}		
			}
		});   

        //设置返回图标
        View cardpayback = (View)findViewById(R.id.cardpayback);
        cardpayback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});
        
        //设置返回按钮
        Button cardpaygoback = (Button)findViewById(R.id.cardpaygoback);
        // Leaving through this button needs a confirmation, while the back icon above calls back()
        // directly.
        cardpaygoback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(CardPayActivity.this);
				alert.setTitle("提示");
				alert.setMessage("确定要放弃当前订单？");
				alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {			
					public void onClick(DialogInterface dialog, int which) {
						back();
					}
				});
				alert.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				alert.show();
				
			}
		});       
        
        
        //调用第三方接口，选择支付
        Button cardpayconfirm = (Button)findViewById(R.id.cardpayconfirm);
        // With no order placed yet the tap starts a new registration; once either static Ordered
        // flag is set, later taps poll or continue payment through checkPay instead. The flags
        // stay set until init is called.
        cardpayconfirm.setOnClickListener(new View.OnClickListener() {
        	Toast t = Toast.makeText(CardPayActivity.this, "", Toast.LENGTH_SHORT);
			public void onClick(View v) { 
				if(hasAdFreeOrdered || hasHsFreeOrdered){
					checkPay();
				}else{
					regRemote();
				}
			}
		}); 
        
      //初始化左菜单按钮  
		ImageView outinbutton = (ImageView)findViewById(R.id.left_menu_outinbutton);
		outinbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {			
				// State 1 means the menu is shown; each tap plays the opposite animation, flips
				// the state and updates the button image to match.
				if(ileft_menu_animationstate!=1){
					m_left_menu.startAnimation(m_leftin);
					ileft_menu_animationstate = 1;
					LeftMenuButtonState(1);
				}
				else{
					m_left_menu.startAnimation(m_leftout);
					ileft_menu_animationstate = 0;
					LeftMenuButtonState(0);
				}
			}
		});
		
		ImageButton mainpage = (ImageButton)findViewById(R.id.left_menu_mainpage);
		mainpage.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				
				go(RegClientMain.class);
				HideLeftMenu();
			}
		});
		
		ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
		userlogin.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				
				ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
				// The button's tag holds the label text set in onResume or at logout. When it
				// equals the login label nobody is logged in, so the tap opens the login screen;
				// otherwise it asks to log out.
				if(getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString())){
					go(UserLoginActivity.class);
					HideLeftMenu();
				}else{
					AlertDialog.Builder alert = new AlertDialog.Builder(CardPayActivity.this);
					alert.setTitle("提示");
					alert.setMessage("确定要退出登陆吗？");
					alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {			
						public void onClick(DialogInterface dialog, int which) {
							// Logging out clears loginUser and InitActivity.chooseInfoMap, resets
							// the button to its login state and finishes this screen.
							go(RegClientMain.class);		
							ApplicationConfig.loginUser = null;
							InitActivity.chooseInfoMap = null;
							ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
							userlogin.setImageResource(R.drawable.left_menu_userlogin);
							userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
							Toast.makeText(CardPayActivity.this, "用户登出成功！", Toast.LENGTH_SHORT).show();
							finish();
						}
					});
					alert.setNegativeButton("取消",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					alert.show();
				}
			}
		});
		
		ImageButton setting = (ImageButton)findViewById(R.id.left_menu_setting);
		setting.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {			
				go(SystemSetActivity.class);
				HideLeftMenu();
			}
		});	
		
		ImageButton message = (ImageButton)findViewById(R.id.left_menu_message);
		message.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {			
				go(SystemMessageActivity.class);
				HideLeftMenu();
			}
		});	
		
		ImageButton register = (ImageButton)findViewById(R.id.left_menu_register);
		register.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {			
				go(RegisterChoose.class);
				HideLeftMenu();
			}
		});
				
		ImageButton search = (ImageButton)findViewById(R.id.left_menu_search);
		search.setOnClickListener(new View.OnClickListener() {			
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
	 * Runs each time the screen becomes visible, so the login button and every field reflect the
	 * current static state. UserInfo.doctor, org, workSchedule, dutyperiod (for hasFsd "1" or "2")
	 * and regUser must all be non-null.
	 */
	@Override 
    protected void onResume() {
        super.onResume();
        
		if(ApplicationConfig.loginUser == null){
			ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		}else{
			ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
		}
		
		ImageView picView = (ImageView)findViewById(R.id.cardpaydoctor_pic);
		picView.setImageBitmap(UserInfo.doc_pic);
		
		TextView orgView = (TextView)findViewById(R.id.cardpaydoctor_org);
		orgView.setText(UserInfo.doctor.getOrgName());
		
		TextView nameView = (TextView)findViewById(R.id.cardpaydoctor_name);
		nameView.setText(UserInfo.doctor.getStaffName()+"<"+UserInfo.doctor.getLevelName()+">");
		
		
		TextView depView = (TextView)findViewById(R.id.cardpaydoctor_dep);
		depView.setText(UserInfo.doctor.getOfficeName());
			
	
			  // hasFsd picks the time text: "0" shows workSchedule.toString(), "1" adds the
			  // period's start and end times, and "2" adds the start time plus the period's number
			  // followed by 号. Any other value leaves the view's text unchanged, and a null value
			  // throws.
			  if(UserInfo.org.getHasFsd().equals("0")){
				  TextView timeView = (TextView)findViewById(R.id.cardpaydoctor_time);
			        timeView.setText(UserInfo.workSchedule.toString());  
			      }
			  else if(UserInfo.org.getHasFsd().equals("1")){
				  TextView timeView = (TextView)findViewById(R.id.cardpaydoctor_time);
				  timeView.setText(UserInfo.workSchedule.getWeekDay_Date()+" "+UserInfo.workSchedule.getWeekDay_Name()+" "+RegUtil.formatDateHourTime(UserInfo.dutyperiod.getStartTime())+" ~ "+RegUtil.formatDateHourTime(UserInfo.dutyperiod.getEndTime()));
			  }
			  else if(UserInfo.org.getHasFsd().equals("2")){
				  TextView timeView = (TextView)findViewById(R.id.cardpaydoctor_time); 
		        timeView.setText(UserInfo.workSchedule.getWeekDay_Date()+" "+UserInfo.workSchedule.getWeekDay_Name()+" "+RegUtil.formatDateHourTime(UserInfo.dutyperiod.getStartTime())+" "+UserInfo.dutyperiod.getRegNum().toString()+"号");  
			  }
			  
			  TextView feeHsView = (TextView)findViewById(R.id.cardpayfee_hs);
			  feeHsView.setText("实收:挂号诊疗费:"+UserInfo.fee_hs+"元");
			  TextView feeAdView = (TextView)findViewById(R.id.cardpayfee_ad);
			  feeAdView.setText("信息服务费:"+UserInfo.fee_ad+"元");
			  TextView feeTotalView = (TextView)findViewById(R.id.cardpayfee_total);
			  // The parentheses make the two fees add as numbers before joining the string: 5.0
			  // and 1.0 give 合计:6.0元, where without them the text would be 5.01.0.
			  feeTotalView.setText("\t合计:"+(UserInfo.fee_hs+UserInfo.fee_ad)+"元");
			  
			  TextView username = (TextView)findViewById(R.id.cardpayusername);
			  username.setText(UserInfo.regUser.getNameCn());
			  TextView idcard = (TextView)findViewById(R.id.cardpayidcard);
			  idcard.setText(UserInfo.regUser.getIdCard());
			  TextView callphone = (TextView)findViewById(R.id.cardpaycallphone);
			  callphone.setText(UserInfo.regUser.getMobile());
			  
		
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ApplicationConfig.SystemOutLog("requestCode", requestCode);
		ApplicationConfig.SystemOutLog("resultCode", resultCode);
		ApplicationConfig.SystemOutLog("data", data);
		// Only request 888 with result code 88888 is handled. Inside it, only umpResultCode "0000"
		// moves on, and data must be non-null. Any other request or result code shows the failure
		// toast.
		if (CardPayActivity.requestCode == requestCode && resultCode == 88888) {
			ApplicationConfig.SystemOutLog("resultCode", resultCode);
			ApplicationConfig.SystemOutLog("umpResultMessage", data.getStringExtra("umpResultMessage"));
			ApplicationConfig.SystemOutLog("umpResultCode", data.getStringExtra("umpResultCode"));//0000:成功, 其他失败
			ApplicationConfig.SystemOutLog("orderId", data.getStringExtra("orderId"));
			
			super.onActivityResult(requestCode, resultCode, data);
			
			if(data.getStringExtra("umpResultCode").equals("0000")){
				// pd was already dismissed before UmpayActivity opened, so this path only binds
				// the users and navigates.
				final Map<String, Object> parm = new HashMap<String, Object>();
				parm.put("method", "addRelUser");
				parm.put("userId", ApplicationConfig.loginUser.getUserId().toString());
				parm.put("relUserId", amsUserId);
				// 关联用户在后台线程执行，其结果不影响跳转
				new Thread(new Runnable() {
					public void run() {
						Map<String, Object> resultMap = RegAction.callMethod(parm);
						if(resultMap != null){
							String result = (String) resultMap.get("result");
							if("success".equalsIgnoreCase(result)){
								//不做操作
							}
						}
					}
				}).start();
				RegSuccess.amsUser = amsUser;
				go(RegSuccess.class);
			}
		}else{
			Toast.makeText(CardPayActivity.this, "支付失败",Toast.LENGTH_LONG).show();
		}
	}
	
	@Override 
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			if(ileft_menu_animationstate!=1){
				m_left_menu.startAnimation(m_leftin);
				ileft_menu_animationstate = 1;
				LeftMenuButtonState(1);
			}
			else{
				m_left_menu.startAnimation(m_leftout);
				ileft_menu_animationstate = 0;
				LeftMenuButtonState(0);
			}
			result = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			 // Back finishes this screen directly, with no order-abandon prompt.
			 finish();
			 HideLeftMenu();
			 result = true;
			 break;
		default:
			break;
		}
		return result;
    }

	/**
	 * Static order state and the account survive after the activity closes. Without this reset a
	 * new instance would still see the previous Ordered flags, and its confirm button would go to
	 * checkPay instead of regRemote.
	 */
	public static void init(){
		ad_orderId = "";
		hs_orderId = "";
		hasAdFree = false;
		hasAdFreeOrdered = false;
		hasAdFreePayed = false;
		hasHsFree = false;
		hasHsFreeOrdered = false;
		hasHsFreePayed = false;
		amsUser = null;
		amsUserId=null;
	}
	
	/**
	 * The dialog cannot be cancelled, so the user waits until some step dismisses it. On the
	 * thread the checks run in order, and each failure posts an alert, dismisses pd and stops. A
	 * null remaining count skips the first check, while 0 or below means full. checkReg above 0
	 * means this ID card already holds this duty. A null or "N" duty limit means booking is
	 * paused. Exceptions are printed and only dismiss pd.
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
					BigDecimal regRemain = UserInfo.workSchedule.getReg_Num_Remain();
					if (regRemain != null && regRemain.intValue() <= 0) {
						alert("预约已满", "该号已经预约满了！");
						pd.dismiss();
						return;
					}
					// check开始
					String idCard = UserInfo.regUser.getIdCard();
					String dutyId = UserInfo.workSchedule.getDutyId().toString();
					int resultI = RegAction.checkReg(idCard, dutyId);
					if (resultI > 0) {
						alert("挂号重复", "您已经预约过该号了！");
						pd.dismiss();
						return;
					}

					// 是否暂停预约
					String dutyLimit = UserInfo.workSchedule.getDutyLimit();
					if (dutyLimit == null || "N".equals(dutyLimit)) {
						alert("暂停预约！", "该号已经暂停预约了！");
						pd.dismiss();
						return;
					}

					// Still on the background thread; addUser decides whether the flow continues
					// here or is handed to the UI thread.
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
	 * ckUser looks up an existing account for the entered patient. If there is none, a new one is
	 * created and goes straight to fillRegData on this thread, skipping updateUser. An existing
	 * account is checked for status "B" or "X", compared after trimming and ignoring case, and
	 * then routed by name.
	 */
	private void addUser() {
		amsUser = RegAction.ckUser(UserInfo.regUser);
		if (amsUser == null) {
			// 添加用户
			UserInfo.regUser.setUserTypeId(new BigDecimal(1));// 普通用户
			UserInfo.regUser.setIsActive("0");
			UserInfo.regUser.setStatus("C");// 用户状态
			/**
			 * 用户名为身份证号
			 */
			UserInfo.regUser.setLogonAcct(UserInfo.regUser.getIdCard().toUpperCase());
			/**
			 * 密码------随机的6位数字，用户可通过找回密码取得
			 */
			UserInfo.regUser.setLogonPwd(RegUtil.randomNum(6));
			amsUser = RegAction.addUser(UserInfo.regUser);
			// A null result from RegAction.addUser is the only failure signal checked for account
			// creation.
			if (amsUser == null) {
				alert("添加用户失败", "添加用户失败了，请重试！");
				pd.dismiss();
				return;
			} else {
				fillRegData();
				return;
			}
		} else {
			// 判断黑名单
			String status = amsUser.getStatus();
			if (status != null && "B".equalsIgnoreCase(status.trim())) {
				alert("黑名单用户", "您已被系统列为黑名单用户。若有疑问，请联系客服！电话:4000-000-000");
				pd.dismiss();
				return;
			} else if (status != null && "X".equalsIgnoreCase(status.trim())) {

				alert("系统消息", "您今天的预约次数已满，请明天再试。");
				pd.dismiss();
				return;
			}
			// Both names must be non-null for equals. A mismatch asks the user to pick a name on
			// the UI thread; a match goes straight to updateUser.
			if (!amsUser.getNameCn().equals(UserInfo.regUser.getNameCn())) {
				myHandler.sendEmptyMessage(chooseName);
			} else {
				myHandler.sendEmptyMessage(updateUser);
				return;
			}
		}
	}

	/**
	 * Builds three rows: row 0 is the explanation text, row 1 the registered name and row 2 the
	 * entered name. The same adapter is also set on the layout's usernamelist view. The dialog
	 * cannot be cancelled, so the user has to pick a row.
	 */
	private void chooseName() {
		String message = "当前身份证" + amsUser.getIdCard() + "已经注册过\n注册用户名为: " + amsUser.getNameCn() + "\n" + "但是您当前输入的用户名为: " + UserInfo.regUser.getNameCn() + "\n请您确认最终挂号的用户名: ";
		ArrayList<String> usernamelist = new ArrayList<String>();
		usernamelist.add(message);
		usernamelist.add(amsUser.getNameCn());
		usernamelist.add(UserInfo.regUser.getNameCn());
		ArrayAdapter<String> userNameAdapter = new ArrayAdapter<String>(CardPayActivity.this, R.layout.textradiomultline, usernamelist);
		ListView usernamelistview = (ListView) findViewById(R.id.usernamelist);
		usernamelistview.setAdapter(userNameAdapter);
		AlertDialog.Builder alert = new AlertDialog.Builder(CardPayActivity.this);
		alert.setTitle("信息提示");
		alert.setAdapter(userNameAdapter, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Tapping the explanation row hands the dialog to ApplicationConfig.holdDialog
				// instead of choosing a name.
				if (which == 0) {
					ApplicationConfig.holdDialog(dialog);
				} else {
					// The chosen row's text replaces the account name, then updateUser continues
					// the chain off the UI thread.
					String chooseName = usernamelist.get(which).toString();
					amsUser.setNameCn(chooseName);
					myHandler.sendEmptyMessage(updateUser);
					dialog.dismiss();
				}
			}
		});
		alert.setCancelable(false);
		alert.show();
	}

	/**
	 * Copies the freshly entered mobile, home address and pay phone onto the existing account. The
	 * result of RegAction.updateUser is not checked before fillRegData runs.
	 */
	private void updateUser() {
		amsUser.setMobile(UserInfo.regUser.getMobile());
		amsUser.setHomeAddr(UserInfo.regUser.getHomeAddr());
		amsUser.setPayPhone(UserInfo.regUser.getPayPhone());
		RegAction.updateUser(amsUser);
		fillRegData();
	}

	/**
	 * Requires a logged-in operator; otherwise it alerts and stops. It builds one McReg from the
	 * account, the operator, the doctor and the schedule, and every failure branch posts an alert
	 * and dismisses pd.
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
		// Missing warrant type data falls back to type 1.
		if (UserInfo.regUser.getWarrantType() != null && UserInfo.regUser.getWarrantType().getWarrantTypeId() != null) {
			// 添加用户证件类型
			mcreg.setWarrantTypeId(UserInfo.regUser.getWarrantType().getWarrantTypeId());
		} else {
			mcreg.setWarrantTypeId(new BigDecimal(1));
		}
		mcreg.setCardNum(UserInfo.regUser.getWarrantNum());
		mcreg.setOrgId(UserInfo.doctor.getOrgId());
		mcreg.setOrgName(UserInfo.doctor.getOrgName());
		mcreg.setDepId(UserInfo.doctor.getDepId());
		mcreg.setDepName(UserInfo.doctor.getOfficeName());
		mcreg.setStaffId(UserInfo.doctor.getStaffId());
		mcreg.setStaffName(UserInfo.doctor.getStaffName());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			// The schedule date must be in the form yyyy-MM-dd; a parse failure stops the
			// registration with an alert.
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
		mcreg.setStatus("3");
		mcreg.setIsUsed("U");
		mcreg.setRegUniqueId(UUID.randomUUID().toString());
		// 分时段机构填写时段数据
		if (!cardpayorg.getHasFsd().equals("0")) {
			if (cardpayorg.getHasFsd().equals("1")) {
				mcreg.setRegNumber(cardpaydutyperiod.getRegNum());
				mcreg.setDsb("0");
				mcreg.setPeriodUniqueId(cardpaydutyperiod.getPeriodUniqueId());
				mcreg.setPeriodRegTime(cardpaydutyperiod.getRegTime());
				mcreg.setPeriodStartTime(cardpaydutyperiod.getStartTime());
				mcreg.setPeriodEndTime(cardpaydutyperiod.getEndTime());
			} else if (cardpayorg.getHasFsd().equals("2")) {
				mcreg.setRegNumber(cardpaydutyperiod.getRegNum());
				mcreg.setDsb("0");
				mcreg.setPeriodUniqueId(cardpaydutyperiod.getPeriodUniqueId());
				mcreg.setPeriodRegTime(cardpaydutyperiod.getRegTime());
				mcreg.setPeriodStartTime(cardpaydutyperiod.getStartTime());
				mcreg.setPeriodEndTime(cardpaydutyperiod.getEndTime());
			}
		}
		UserInfo.org.isInputCard();
		// 判断是否需要支付
		String payWayCode;
		boolean isFree;
		// A total fee of zero or less counts as free: status "5", isUsed "0" and pay way "free".
		// Otherwise the values set above, "3" and "U", are kept with pay way "umpay_credit". For
		// example, fees of 0 and 0 take the free branch.
		if (UserInfo.fee_ad + UserInfo.fee_hs <= 0) {
			// 免费挂号
			isFree = true;
			payWayCode = "free";
			mcreg.setStatus("5");
			mcreg.setIsUsed("0");
		} else {
			// 收费挂号
			isFree = false;
			payWayCode = "umpay_credit";
			mcreg.setStatus("3");
			mcreg.setIsUsed("U");
		}
		// Stored statically so the later addRelUser calls in myHandler and onActivityResult can
		// read it after this method returns.
		amsUserId=amsUser.getUserId().toString();
		String sellerType = "CQXNCLIENT";
		String organizationCode = "garvevo";
		System.out.println();
		// The trimmed reply is read as follows: "W" means success pending; "0", "2", "3",
		// companyCodeError and cardNumError are specific failures; null or empty means an unknown
		// failure. Any other non-empty value counts as success and is later passed as the order id
		// to generateTradeNo.
		String regStatus = RegAction.addServerReg(amsUser, mcreg, sellerType, payWayCode, organizationCode);
		System.out.println("regStatus = "+regStatus);
		if (regStatus != null) {
			regStatus = regStatus.trim();
			regStatusTemp=regStatus;
			System.out.println("regStatusTemp = "+regStatusTemp);
			if ("W".equals(regStatus)) {
				myHandler.sendEmptyMessage(regSuccessWait);
			} else if ("0".equals(regStatus)) {
				alert("挂号失败", "创建挂号记录异常，请重试！");
			} else if ("2".equals(regStatus)) {
				alert("挂号失败", "该号已经预约满了，请明天再试！");
			} else if ("3".equals(regStatus)) {
				alert("挂号失败", "无此排班安排！");
			}else if("companyCodeError".equalsIgnoreCase(regStatus)){
				alert("挂号失败", "机构编码错误！");
			}else if("cardNumError".equalsIgnoreCase(regStatus)){
				alert("挂号失败", "证件号验证错误！");
			} else if (regStatus.length() > 0) {
				// This runs on a background thread, so the free path binds synchronously. It skips
				// binding when the operator is the patient, then lets myHandler navigate.
				if (isFree) {
					// 增加绑定用户
					if (ApplicationConfig.loginUser != null && !ApplicationConfig.loginUser.getUserId().toString().equals(amsUserId)) {
						Map<String, Object> parm = new HashMap<String, Object>();
						parm.put("method", "addRelUser");
						parm.put("userId", ApplicationConfig.loginUser.getUserId().toString());
						parm.put("relUserId", amsUserId);
						Map<String, Object> resultMap = RegAction.callMethod(parm);
						if (resultMap != null) {
							String result = (String) resultMap.get("result");
							if ("success".equalsIgnoreCase(result)) {
								// 不做操作
							}
						}
					}
					myHandler.sendEmptyMessage(regSuccess);
				} else {
					// 对话框须在UI线程创建（新用户时本方法在后台线程运行）
					myHandler.post(new Runnable() {
						public void run() {
							AlertDialog.Builder alert = new AlertDialog.Builder(CardPayActivity.this);
							alert.setTitle("提示");
							alert.setMessage("信用卡支付，当天不能退号。若不同意，请取消本次挂号。");
							alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {			
								public void onClick(DialogInterface dialog, int which) {
									ApplicationConfig.SystemOutLog("CardPay2", 2);
									// 生成交易号要访问网络，在后台线程进行；支付界面在UI线程打开
									new Thread() {
										public void run() {
											// The amount passed is the total in yuan;
											// generateTradeNo converts it to fen. mcreg is
											// captured because it is an effectively final local.
											Map<String, String> map = generateTradeNo(regStatusTemp,UserInfo.fee_ad + UserInfo.fee_hs,  mcreg.getRegUniqueId());
											String result = map.get("result");
											if (result!=null && result.equalsIgnoreCase("success")){
												final String tradeNoResult = map.get("tradeNo");
												ApplicationConfig.SystemOutLog("tradeNo", tradeNoResult);
												if (tradeNoResult!=null) {
													ApplicationConfig.SystemOutLog("调用李华接口生成tradeNo=>",tradeNoResult);
													myHandler.post(new Runnable() {
														public void run() {
															// Dismissing pd here again is harmless, since it was
															// already closed before the terms dialog appeared.
															pd.dismiss();
															Intent intent = new Intent();
															intent.putExtra("tradeNo", tradeNoResult);
															intent.putExtra("payType", 1);
															intent.setClass(CardPayActivity.this, UmpayActivity.class);		
															// Here requestCode is the static field 888, which
															// onActivityResult checks together with result code
															// 88888.
															startActivityForResult(intent, requestCode);
														}
													});
												}
											}else{
												ApplicationConfig.SystemOutLog("调用李华接口生成tradeNo=>失败！！！",null);
												// The local builder named alert hides the int field,
												// so the message code is reached through
												// CardPayActivity.this.
												sendMessage(CardPayActivity.this.alert, "接口失败", "调用联动优势支付接口生成支付码失败！");
											}
										}
									}.start();
								}
							});
							alert.setNegativeButton("取消",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
							alert.show();
						}
					});
				}
			} else {
				alert("挂号失败", "创建挂号记录失败了，原因未知。请重试！");
			}
			pd.dismiss();
			return;
		} else {
			alert("挂号失败", "创建挂号记录失败了，原因未知。请重试！");
			pd.dismiss();
		}
	}
	
	/**
	 * Same as alert() but with an explicit message code; it returns Handler.sendMessage's result,
	 * which is false when the message could not be queued.
	 */
	private boolean sendMessage(int what, String title, String body) {
		Message m = new Message();
		m.what = what;
		Bundle b = new Bundle();
		b.putString("title", title);
		b.putString("body", body);
		m.setData(b);
		return myHandler.sendMessage(m);
	}
	
	/**
	 * 调用联动接口生成tradeNo交易流水号
	 * @param orderId 订单编号
	 * @param amount  金额
	 * @param regUniqueId 流水号
	 * @return  result 及生成的交易编号 tradeNo
	 */
	private Map<String,String> generateTradeNo(String orderId, Double amount, String regUniqueId){
		// Makes a blocking HTTP GET, so it must run off the UI thread. It returns result "success"
		// with tradeNo on success, and result "fail" on every other outcome, including any
		// exception.
		Map<String,String> map = new HashMap<String, String>();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd",Locale.CHINA);
		try {
			// An override set through the umpay.url property is followed directly by "?orderId=",
			// so it must not already contain a query string.
			String umpayUrl = System.getProperty("umpay.url", "http://203.0.113.10:2028/ams/pages/ldys/xyk_umpay_direct.jsp");//设置umpay.url可指定直连地址
			umpayUrl += "?orderId="+orderId;
			umpayUrl += "&merDate="+format.format(new Date());
			// The yuan total becomes whole fen by multiplying by 100 and truncating: 12.5 becomes
			// 1250.
			umpayUrl += "&amount="+Double.valueOf(amount*100).intValue();
			umpayUrl += "&transSrcType="+"REG";
			umpayUrl += "&transSrc="+regUniqueId;
			umpayUrl += "&orgCode="+cardpayorg.getOrgCode();
			umpayUrl += "&notifyUrl="+"http://203.0.113.10:2028/ams/pages/ldys/xyk_umpay_notify.jsp";
			ApplicationConfig.SystemOutLog("umpayUrl", umpayUrl);
			URL resourceUrl = new URL(umpayUrl);
			URLConnection conn = resourceUrl.openConnection();
			HttpURLConnection httpConnection = (HttpURLConnection) conn;
			// getResponseCode opens the connection; any status other than 200 skips reading and
			// returns fail.
			int responseCode = httpConnection.getResponseCode();
			ApplicationConfig.SystemOutLog("responseCode", responseCode);
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream in = httpConnection.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(in,"UTF-8"));
				while (true) {
					String jsonString = reader.readLine();
					if (jsonString == null) {
						break;
					}
					ApplicationConfig.SystemOutLog("jsonString", jsonString);
					// The first line containing "success" is split on commas, and field 1 trimmed
					// becomes the trade number: "success, AB12" gives "AB12". A line with no comma
					// throws, which the catch turns into fail.
					if (jsonString.contains("success")) {
						ApplicationConfig.SystemOutLog("下订单成功", null);
						String tradeNo = jsonString.split(",")[1].trim();
						map.put("result", "success");
						map.put("tradeNo", tradeNo);
						return map;
					}
				}
				in.close();
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		map.put("result", "fail");
		return map;
	}
	
	/**
	 * The local pd hides the field, so this.pd is the registration dialog and must be non-null
	 * here. On success hasAdFreeOrdered is set, so the next confirm tap goes to checkPay. The
	 * local dialog is dismissed in finally whether the call succeeds, fails or throws.
	 */
	private void doAdPay(){
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setTitle("系统处理中");
		pd.setMessage("请稍等...");
		pd.setIndeterminate(true);
		pd.setCancelable(false);
		if(this.pd.isShowing()){
			this.pd.dismiss();
		}
		pd.show();
		Thread myThread = new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					String result = RegAction.umpay(ad_orderId);
					if ("success".equals(result)){
						hasAdFreeOrdered = true;
						myHandler.sendEmptyMessage(adPay);
					}else{
						myHandler.sendEmptyMessage(unknownError);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally{
					pd.dismiss();
				}
			}
		});
		myThread.start();
		
	}
	
	/**
	 * Mirror of doAdPay for hs_orderId, setting hasHsFreeOrdered on success.
	 */
	private void doHsPay(){
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setTitle("系统处理中");
		pd.setMessage("请稍等...");
		pd.setIndeterminate(true);
		pd.setCancelable(false);
		if(this.pd.isShowing()){
			this.pd.dismiss();
		}
		pd.show();
		Thread myThread = new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					String result = RegAction.umpay(hs_orderId);
					if ("success".equals(result)){
						hasHsFreeOrdered = true;
						myHandler.sendEmptyMessage(hsPay);
					}else{
						myHandler.sendEmptyMessage(unknownError);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally{
					pd.dismiss();
				}
			}
		});
		myThread.start();
		
	}
	
	/**
	 * Handles the ad fee before the hs fee: an item not yet ordered is ordered via doAdPay or
	 * doHsPay, and an ordered item is polled with umpayStatus. "C" marks the item paid and
	 * recurses to the next item, so the recursion stops after at most three calls. "R", "0", "W"
	 * and "E" each send one message or alert, and any other status does nothing. Example: ad
	 * returns "C", hs returns "0", which sets hasAdFreePayed, recurses into the hs branch and
	 * sends regSuccess.
	 */
	private void checkPay(){
		String result;
		if (hasAdFree && !hasAdFreePayed){
			if (hasAdFreeOrdered) {
				result = RegAction.umpayStatus(ad_orderId);
				if (result == null) {
					alert("系统错误", "请重试！");
					return;
				}
				result = result.trim();
				if ("C".equals(result)) {
					// 交易完成
					hasAdFreePayed = true;
					// 继续检查下一项
					checkPay();
					return;
				} else if ("R".equals(result)) {
					myHandler.sendEmptyMessage(adPay);
					return;
				} else if ("0".equals(result)) {
					alert("支付成功", "信息服务费支付成功！");
					myHandler.sendEmptyMessage(regSuccess);
					return;
				} else if ("W".equals(result)) {
					alert("支付成功", "信息服务费支付成功，等待！");
					myHandler.sendEmptyMessage(regSuccessWait);
					return;
				} else if ("E".equals(result)) {
					alert("支付超时或失败", "支付超时或失败！");
					return;
				}
			}else {
				doAdPay();
				return;
			}
		} else if (hasHsFree && !hasHsFreePayed){
			if (hasHsFreeOrdered) {
				result = RegAction.umpayStatus(hs_orderId);
				if (result == null) {
					alert("系统错误", "请重试！");
					return;
				}
				result = result.trim();
				if ("C".equals(result)) {
					// 交易完成
					hasHsFreePayed = true;
					// 继续检查下一项
					checkPay();
					return;
				} else if ("R".equals(result)) {
					myHandler.sendEmptyMessage(hsPay);
					return;
				} else if ("0".equals(result)) {
					alert("支付成功", "挂号完成！");
					myHandler.sendEmptyMessage(regSuccess);
					return;
				} else if ("W".equals(result)) {
					alert("支付成功", "挂号完成，等待！");
					myHandler.sendEmptyMessage(regSuccessWait);
					return;
				} else if ("E".equals(result)) {
					alert("支付超时或失败", "支付超时或失败！");
					return;
				}
			}else {
				doHsPay();
				return;
			}
		}else{
			alert("支付成功", "挂号完成！");
			return;
		}
	}
	
	/**
	 * Wraps the title and body in a message so the handler builds the dialog on the UI thread,
	 * which lets background steps report errors.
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
