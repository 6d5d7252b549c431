/*
 * Collects the patient details for booking one appointment slot, shows the chosen doctor, slot and
 * fees, and hands the booking to the payment screen. The caller must fill the static doctor,
 * workSchedule, dutyperiod and org fields before this activity resumes. onResume checks the login,
 * then starts two worker threads: one loads relatives and hospital settings and posts message 13,
 * the other loads the doctor photo and posts message 2. Message 13 fills the relative spinner and
 * applies the hospital flags; when card input is enabled, a third thread loads card types and
 * posts message 12. Submit validates the form into the static regUser, copies fees and booking
 * objects into InitActivity statics and passes PayWayActivity to go.
 */
package com.garvevo.reg.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.control.ElasticScrollView;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.reg.payway.InitActivity;
import com.garvevo.reg.payway.PayWayActivity;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.util.ValUtil;
import com.garvevo.webservice.daomain.AmsUser;
import com.garvevo.webservice.daomain.Doctor;
import com.garvevo.webservice.daomain.DutyPeriod;
import com.garvevo.webservice.daomain.Org;
import com.garvevo.webservice.daomain.OrgConfig;
import com.garvevo.webservice.daomain.PriceStandard;
import com.garvevo.webservice.daomain.WarrantType;
import com.garvevo.webservice.daomain.WorkSchedule;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfo extends FontBaseActivity {
	/**
	 * Counts resumes with no logged-in user. The first such resume sends the user to the login
	 * screen and sets this to 1; the next one goes to the main page and resets it to 0, so the
	 * user does not land on the login screen again in a loop.
	 */
	private int onResumeTimes = 0;
	/**
	 * Shared booking record that outlives this activity. Submit writes the name, the upper-cased
	 * id card, the mobile, the address (only while that row is visible) and the card number into
	 * it; the card-type spinner writes the warrant type.
	 */
	public final static AmsUser regUser = new AmsUser();
	public static AmsUser re111 = null ;
	/**
	 * fee_* are set by calFee and yfee_* by calYFee. Both methods assign them only when the doctor
	 * has a fee list, so otherwise the values from an earlier booking stay.
	 */
	public static double fee_hs ;
	public static double fee_ad ;
	public static double fee_site ;
	public static double yfee_hs ;
	public static double yfee_ad ;
	/**
	 * Duty id of the slot whose data was last loaded. onResume reloads only when workSchedule
	 * carries a different duty id, so coming back from the payment screen does not refetch or
	 * clear the form.
	 */
	private BigDecimal dutyId = null ;
	public static Doctor doctor = null ;
	public static WorkSchedule workSchedule = null ;
	public static DutyPeriod dutyperiod = null ;
	public static Org org = null ;
	/**
	 * Written by the relatives worker thread and read by message 13 on the main thread. The
	 * message is sent only after both lists are assigned.
	 */
	List<AmsUser> userRelList = null ;
	List<OrgConfig> orgConfigs = null ;
	public List<WarrantType> warrantTypes = null ;
	/**
	 * Set by the photo thread and put on picView by message 2.
	 */
	public static Bitmap doc_pic = null;
	public EditText username_edit = null ;
	public EditText idcard_edit =  null ;
	public EditText callphone_edit = null ;
	public EditText address_edit = null ;
	public EditText other_card_edit = null ;
	public ImageView picView = null ;
	public Spinner userRelchoose =  null ;
	/**
	 * These values match handler cases 1 and 2.
	 */
	private final int alert = 1 ;
	private final int showDocPic = 2 ;
	/**
	 * Parallel to the relative spinner rows, so a spinner position indexes straight into it.
	 * Message 13 puts the logged-in user first and a blank AmsUser last.
	 */
	public List<AmsUser> userRelChooseList = new ArrayList<AmsUser>() ;
	public AmsUser chooseUser = null ;  //选择的
	public WarrantType chooseType = null ;  //选择的证件类型
	LinearLayout address_layout ;
	LinearLayout other_card_layout ;
	LinearLayout other_card_type_layout ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or those calls find no views.
		this.setContentView(R.layout.user_info);
		//得到菜单切换左菜单实例
		m_left_menu=(LinearLayout)findViewById(R.id.left_menu);
		//增加左侧菜单，并且初始化动画
		LeftMenuInitAnimtion();
		picView = (ImageView)findViewById(R.id.doctor_pic);
		other_card_type_layout = (LinearLayout)findViewById(R.id.other_card_type_layout);
		other_card_layout = (LinearLayout)findViewById(R.id.other_card_layout);
		address_layout = (LinearLayout)findViewById(R.id.address_layout);
		username_edit = (EditText)findViewById(R.id.username);
		idcard_edit = (EditText)findViewById(R.id.idcard);
		callphone_edit = (EditText)findViewById(R.id.callphone);
		address_edit = (EditText)findViewById(R.id.address);
		other_card_edit = (EditText)findViewById(R.id.other_card);
		// Taps on this overlay view close the left menu, but only while the overlay is visible.
		View touchview = findViewById(R.id.touchview);  //改变点击的时候
		touchview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				View touchview = findViewById(R.id.touchview);
				if (touchview.getVisibility() == View.VISIBLE){
					HideLeftMenu();
				}
			}
		});
		//得到spinner并对他进行操作
		userRelchoose = (Spinner) findViewById(R.id.myfriendschoose);
		// Copies name, id card, mobile and home address of the picked list entry into the four
		// edit boxes. Picking the last, "新亲友" row loads the fields of a fresh AmsUser.
		userRelchoose.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				chooseUser = userRelChooseList.get(position);
				username_edit.setText(chooseUser.getNameCn());
				idcard_edit.setText(chooseUser.getIdCard());
				callphone_edit.setText(chooseUser.getMobile());
				address_edit.setText(chooseUser.getHomeAddr());
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		View  back = findViewById(R.id.regchooseback);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish() ;
			}
		});
		// Behaves the same as the back arrow: it only finishes the activity.
		Button release = (Button)findViewById(R.id.reg_release);
		release.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish() ;
			}
		});
		Button submit = (Button)findViewById(R.id.reg_submit);
		
		submit.setOnClickListener(new View.OnClickListener() {
			// One toast is reused for every check, so a repeated click replaces the text instead
			// of queuing more toasts.
			final Toast t = Toast.makeText(UserInfo.this, "", Toast.LENGTH_SHORT) ;
			@Override
			public void onClick(View v) {
				// The checks run in form order: name, id card, mobile, then address. The first
				// failure shows its message, focuses that field and returns. Fields that passed
				// earlier are already written into regUser, so a failed submit can leave regUser
				// partly updated.
				String username = username_edit.getText().toString().trim() ;
				if(TextUtils.isEmpty(username)){
					t.setText("就诊人不能为空！");
					t.show() ;
					username_edit.requestFocus() ;
					return ;
				}
				if(!ValUtil.checkChinese(username.trim())){
					t.setText("就诊人姓名必须为中文！");
					t.show() ;
					username_edit.requestFocus() ;
					return ;
				}
				regUser.setNameCn(username);
				String idcard = idcard_edit.getText().toString().trim() ;
				if(TextUtils.isEmpty(idcard)){
					t.setText("身份证号码不能为空！");
					t.show() ;
					idcard_edit.requestFocus() ;
					return ;
				}
				if(!ValUtil.isIdCard(idcard)){
					t.setText("身份证号码输入有误！");
					t.show() ;
					idcard_edit.requestFocus() ;
					return ;
				}
				// For these two org codes the id card must also pass ValUtil.isChild, so only a
				// minor can be booked there.
				if("cyet".equalsIgnoreCase(org.getOrgCode()) || "sxzx1".equalsIgnoreCase(org.getOrgCode())){
					if(!ValUtil.isChild(idcard)){
						t.setText("您输入的身份证已超过18岁！婴儿或小孩的身份证号您可查看其户口本！");
						t.show() ;
						idcard_edit.requestFocus() ;
						return ;
					}
				}
				// Upper-casing stores a lowercase check character such as x as X.
				regUser.setIdCard(idcard.toUpperCase());
				String callphone = callphone_edit.getText().toString().trim() ;
				if(TextUtils.isEmpty(callphone)){
					t.setText("电话号码不能为空！");
					t.show() ;
					callphone_edit.requestFocus() ;
					return ;
				}
				if(!ValUtil.isMobile(callphone)){
					t.setText("电话号码输入有误！");
					t.show() ;
					callphone_edit.requestFocus() ;
					return ;
				}
				regUser.setMobile(callphone);
				String address = address_edit.getText().toString().trim() ;
				// Message 13 shows or hides the address row from the hospital's addAddress
				// setting. While the row is hidden, the address is neither checked nor written.
				int address_visibility = address_layout.getVisibility();
				if(address_visibility == View.VISIBLE){  //显示，输入有效或是否的地址信息
					if(TextUtils.isEmpty(address)){
						t.setText("联系地址不能为空！");
						t.show() ;
						address_edit.requestFocus() ;
						// The address row sits near the bottom of the form, so the view scrolls
						// down by its own height to bring the row into view with the message.
						ElasticScrollView mm = (ElasticScrollView)findViewById(R.id.userinfoscrollview);
						mm.scrollTo(0, mm.getHeight());
						return ;
					}
					regUser.setHomeAddr(address);
				}
				// The card number is stored even when it is empty or its row is hidden.
				String otherCardNum = other_card_edit.getText().toString().trim() ;
				regUser.setWarrantNum(otherCardNum);
				
				// The payment screen reads the booking from these InitActivity statics. fee_site
				// is not copied.
				InitActivity.pyfee_hs = fee_hs;  //挂号费对象
				InitActivity.pyfee_ad = fee_ad ; //手续费对象
				InitActivity.pyorg = org ;  //机构对象
				InitActivity.pydoc = doctor ; //doctor对象
				InitActivity.pyworkSchedule = workSchedule ;  //排班对象
				InitActivity.pydutyperiod = dutyperiod ;  //时间段对象
				go(PayWayActivity.class);
			}
		});
		// A value of 1 in ileft_menu_animationstate means the menu is shown. Each click plays the
		// opposite animation and flips the state; the menu key does the same.
		ImageView outinbutton = (ImageView)findViewById(R.id.left_menu_outinbutton);
		outinbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//隐藏显示左菜单
				if (ileft_menu_animationstate != 1){
					m_left_menu.startAnimation(m_leftin);
					ileft_menu_animationstate = 1 ;
					LeftMenuButtonState(1);
				}else{
					m_left_menu.startAnimation(m_leftout);
					ileft_menu_animationstate = 0 ;
					LeftMenuButtonState(0);
					
				}
			}
		});
		
		ImageButton mainpage = (ImageButton)findViewById(R.id.left_menu_mainpage);
		mainpage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				go(RegClientMain.class);
				HideLeftMenu() ;
			}
		});
		
		final ImageButton userlogin = (ImageButton)findViewById(R.id.left_menu_userlogin);
		userlogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final ImageButton ud = (ImageButton)findViewById(R.id.left_menu_userlogin);
				// The button's tag, set in onResume, decides its role. When the tag equals the
				// login label, a click opens the login screen; otherwise it asks to log out.
				if(getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(ud.getTag().toString())){
					go(UserLoginActivity.class);
					HideLeftMenu();
				}else{
					AlertDialog.Builder alert = new AlertDialog.Builder(UserInfo.this);  
			        alert.setTitle("提示");  
			        alert.setMessage("确定要退出登陆吗？");  
			        // Confirming the logout clears the logged-in user and the saved record
			        // choices, resets the button to the login image and tag, and closes this
			        // screen. A toast duration of 0 is Toast.LENGTH_SHORT.
			        alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
			            public void onClick(DialogInterface dialog, int which) {  
			            	go(RegClientMain.class);
			            	ApplicationConfig.loginUser = null ;
			            	//清空之前的信息
			            	com.garvevo.healthyspace.regrecords.InitActivity.chooseInfoMap = null ;
			        		ud.setImageResource(R.drawable.left_menu_userlogin);
							ud.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
			            	Toast.makeText(UserInfo.this, "用户登出成功！", 0).show() ;
			            	finish() ;
			            } 
			        });  
			        alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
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
			
			@Override
			public void onClick(View v) {
				go(SystemSetActivity.class);
				HideLeftMenu() ;
			}
		});
		ImageButton message = (ImageButton)findViewById(R.id.left_menu_message);
		message.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				go(SystemMessageActivity.class);
				HideLeftMenu() ;
			}
		});
		ImageButton register = (ImageButton)findViewById(R.id.left_menu_register);
		register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				go(RegisterChoose.class);
				HideLeftMenu() ;
			}
		});
		
		ImageButton search = (ImageButton)findViewById(R.id.left_menu_search);
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				go(SearchActivity.class);
				HideLeftMenu() ;
			}
		});
		
	}



	
	/**
	 * 刷新界面
	 */
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler(){
			// The handler is built while the activity is constructed on the main thread, so
			// handleMessage runs there and may update views. The worker threads only assign fields
			// and post codes.
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				case 1: 
					// Expects "title" and "body" strings in the message Bundle.
					Bundle b = msg.getData();
					String title = b.getString("title");
					String body = b.getString("body");
					ApplicationConfig.baseAlert(UserInfo.this, title, body).show() ;
					break;
				case 2: 
					picView.setImageBitmap(doc_pic);
					break;
				// Codes 3 to 5 are accepted and ignored, so they do not reach the default error
				// alert.
				case 3:
					break;
				case 4: 
					break;
				case 5: 
					break;
				case 12 : //证件号转换
					if(warrantTypes != null){
						// warrantTypesToChoose and listItem_type are built side by side, so a
						// spinner position picks the matching WarrantType.
						final List<WarrantType> warrantTypesToChoose = new ArrayList<WarrantType>();
						ArrayList<HashMap<String, Object>> listItem_type = new ArrayList<HashMap<String, Object>>(); 
						Spinner cardTypeChoose = (Spinner) findViewById(R.id.other_card_type);
						// The listener is attached before the adapter. When row 0 is selected, the
						// placeholder, which has only a name, is written to regUser.
						cardTypeChoose.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
							public void onItemSelected(AdapterView<?> parent, View view,
									int position, long id) {
								chooseType = warrantTypesToChoose.get(position) ;
								regUser.setWarrantType(chooseType);
							}
							public void onNothingSelected(AdapterView<?> parent) {}
						});
						//循环对象放入spinner
						WarrantType qxz = new WarrantType() ;
						qxz.setWarrantTypeName("请选择");
						HashMap<String, Object> map4 = new HashMap<String, Object>(); 
			            map4.put("SpinnerItemTitle", qxz.getWarrantTypeName()); 
			            listItem_type.add(map4); 
			            warrantTypesToChoose.add(qxz);
						for(WarrantType warrantType : warrantTypes){
							// Types coded "sfz" are left out. Example: types [sfz, A, B] give the
							// rows 请选择, A, B.
							if(!warrantType.getWarrantTypeCode().equals("sfz")){
								HashMap<String, Object> map5 = new HashMap<String, Object>(); 
					            map5.put("SpinnerItemTitle", warrantType.getWarrantTypeName()); 
					            listItem_type.add(map5); 
					            warrantTypesToChoose.add(warrantType);
							}
						}
						SimpleAdapter myAdapter2 = new SimpleAdapter(UserInfo.this, listItem_type, 
								R.layout.list_regrecordsspinneritem, 
					new String[] { "SpinnerItemTitle" }, new int[] { R.id.SpinnerItemTitle } );
						cardTypeChoose.setAdapter(myAdapter2);
						//显示证件号输入框
						other_card_type_layout.setVisibility(View.VISIBLE);
						other_card_layout.setVisibility(View.VISIBLE);
					}
					// The loading dialog closes here even when warrantTypes is null, because
					// message 13 left it open whenever card input is on.
					m_dataloaddialog.dismiss() ;
					break;
				case 13 : //亲友用户信息
					//家人用户类型 使用spinner显示
					ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>(); 
					// The list is rebuilt each time a new slot loads, so it is cleared first.
					userRelChooseList.clear() ;
					HashMap<String, Object> map1 = new HashMap<String, Object>(); 
		            map1.put("SpinnerItemTitle", ApplicationConfig.loginUser.getNameCn()); 
		            listItem.add(map1); 
		            userRelChooseList.add(ApplicationConfig.loginUser);
					//循环对象放入spinner
					if(userRelList != null) for(AmsUser user : userRelList){
						if(user!=null && !user.getUserId().equals(ApplicationConfig.loginUser.getUserId())){
							HashMap<String, Object> map = new HashMap<String, Object>(); 
				            map.put("SpinnerItemTitle", user.getNameCn()); 
				            listItem.add(map); 
				            userRelChooseList.add(user);
						}
					}
					HashMap<String, Object> map00 = new HashMap<String, Object>(); 
		            map00.put("SpinnerItemTitle", "新亲友"); 
		            listItem.add(map00); 
		            userRelChooseList.add(new AmsUser());
					SimpleAdapter myAdapter  = new SimpleAdapter(UserInfo.this, listItem, 
							R.layout.list_regrecordsspinneritem, 
				new String[] { "SpinnerItemTitle" }, new int[] { R.id.SpinnerItemTitle } );
					userRelchoose.setAdapter(myAdapter);
					//医院属性
					List<OrgConfig> configs = orgConfigs;
					if(configs != null){
						org.setOrgConfigs(configs);
						for (OrgConfig config : configs) {
							if(config.getConfigType() != null && config.getConfigValue() != null){
								if("inputCard".equalsIgnoreCase(config.getConfigType())){
									if("Y".equalsIgnoreCase(config.getConfigValue())){
										org.setInputCard(true);
									}
								}
								if("addAddress".equalsIgnoreCase(config.getConfigType())){
									if("Y".equalsIgnoreCase(config.getConfigValue())){
										org.setAddAddress(true);
									}
								}
								if("childHospital".equalsIgnoreCase(config.getConfigType())){
									if("Y".equalsIgnoreCase(config.getConfigValue())){
										org.setChildHospital(true);
									}
								}
							}
						}
						if(org.isInputCard()){
							// The card types are fetched off the main thread and come back as
							// message 12.
							new Thread(new Runnable(){
								@Override
								public void run() {
									warrantTypes = RegAction.getWarrantType() ;
									myHandler.sendEmptyMessage(12);
								}
							}).start() ;
						}else{
							other_card_type_layout.setVisibility(View.GONE);
							other_card_layout.setVisibility(View.GONE);
						}
						if(org.isAddAddress()){
							address_layout.setVisibility(View.VISIBLE);
						}else{
							address_layout.setVisibility(View.GONE);
						}
					}
					// With the card row the dialog closes in message 12, once the spinner is built.
					if(configs == null || !org.isInputCard()) m_dataloaddialog.dismiss() ;
					break;
				// Any other code shows a generic booking-failure alert.
				default:
					ApplicationConfig.baseAlert(UserInfo.this, "挂号失败", "未知错误请咨询:号码").show() ;
					break;
				}
			}
	};
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 切入后台停止时候停止活动
	 */
	protected void onPause() {
		super.onPause();
	}
	/**
	 * 重新回到程序时候继续活动
	 */
	protected void onResume() {
		// The login button's image and tag are reset on every resume, because a login or logout
		// can happen on another screen.
		super.onResume();
		//判断当前用户是否为登陆状态
		if(ApplicationConfig.loginUser == null){
			final ImageButton ud = (ImageButton)findViewById(R.id.left_menu_userlogin);
			ud.setImageResource(R.drawable.left_menu_userlogin);  //请登录
			ud.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		}else{
			final ImageButton ud = (ImageButton)findViewById(R.id.left_menu_userlogin);
			ud.setImageResource(R.drawable.left_menu_userlogout);  //请登出
			ud.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
		}
		if(ApplicationConfig.loginUser == null){
			if(onResumeTimes < 1){
				//没登录
				go(UserLoginActivity.class);
				onResumeTimes++ ;
			}else{
				go(RegClientMain.class);
				onResumeTimes = 0 ;
			}
			
		}else{
			//登陆后如果参数没有则返回
			if(doctor == null){
				Toast.makeText(this, "医生不能为空", 0).show() ;
				back();
			}else if(workSchedule == null){
				Toast.makeText(this, "排班信息不能为空", 0).show() ;
				back();
			}else if(org == null){
				Toast.makeText(this, "医院不能为空", 0).show() ;
				back();
			}else if(dutyId == null || !dutyId.equals(workSchedule.getDutyId())){
				dutyId = workSchedule.getDutyId();
				// The card number is cleared for the new slot. The other fields keep their text
				// until a relative is picked.
				other_card_edit.setText("");
				//显示进度条
				m_dataloaddialog.show() ;
				//亲友用户信息
				new Thread(new Runnable(){
					@Override
					public void run() {
						Map<String, Object> param = new HashMap<String, Object>();
						param.put("method", "getRelUser");
						param.put("userId", ApplicationConfig.loginUser.getUserId().toString());
						Map<String, Object> resultMap = RegAction.callMethod(param);
						userRelList = null ;
						if(resultMap != null){
							userRelList = (List<AmsUser>)resultMap.get("result") ;
							if(userRelList != null){
								userRelList.size() ;
							}
						}
						//医院属性
						orgConfigs = RegAction.getOrgConfig(org.getOrgId() + "");
						myHandler.sendEmptyMessage(13);
					}
				}).start() ;
				
				// With no staff icon, the default drawable is used. Otherwise the photo is read
				// from /sdcard/updateXN/docpic under the staff id when a file exists there, or
				// downloaded and then saved there. It is shown only if the bitmap is non-null with
				// a positive width, and any exception is logged and skipped.
				new Thread(new Runnable(){
					@Override
					public void run() {
						try{
							if(doctor.getStaffIcon() == null){
								doc_pic = BitmapFactory.decodeResource(getResources(), R.drawable.defaultdoctorimg);
							}else{
								//先判断磁盘中是否已经存的有相同医生的图片
								if(CheckDocIsExist(doctor.getStaffId().toString())){
									doc_pic = GetPicFromFolder("/sdcard/updateXN/docpic",doctor.getStaffId().toString());
								}else{
									doc_pic = RegUtil.getDocPic(doctor.getStaffIcon());
									SavePicToFolder(doc_pic,doctor.getStaffId().toString(),"/sdcard/updateXN/docpic");
								}
							}
							if(doc_pic != null && doc_pic.getWidth() > 0){
								myHandler.sendEmptyMessage(showDocPic) ;
							}
						}catch(Exception e){
							e.printStackTrace() ;
						}
					}
				}).start() ;
				
				
	
				//医院
				TextView orgView = (TextView)findViewById(R.id.doctor_org) ;
				orgView.setText(doctor.getOrgName()) ;
				//namelable
				TextView nameView = (TextView)findViewById(R.id.doctor_name) ;
				nameView.setText(doctor.getStaffName() + "<"+doctor.getLevelName()+">") ;
				//科室
				TextView depView = (TextView)findViewById(R.id.doctor_dep) ;
				depView.setText(doctor.getOfficeName()) ;
				//就诊时间
				//1,xx时间段；0,xx诊；2,几号
				if(org.getHasFsd().equals("0")){
					TextView timeView = (TextView)findViewById(R.id.doctor_time) ;
					timeView.setText(workSchedule.toString()) ;
				}else if(org.getHasFsd().equals("1")){
					TextView timeView = (TextView)findViewById(R.id.doctor_time) ;
					timeView.setText(workSchedule.getWeekDay_Date() + " "+workSchedule.getWeekDay_Name()+" "+ RegUtil.formatDateHourTime(dutyperiod.getStartTime()) + " ~ "+ RegUtil.formatDateHourTime(dutyperiod.getEndTime()) ) ;
				}else if(org.getHasFsd().equals("2")){
					TextView timeView = (TextView)findViewById(R.id.doctor_time) ;
					timeView.setText(workSchedule.getWeekDay_Date() + " "+workSchedule.getWeekDay_Name()+" "+ RegUtil.formatDateHourTime(dutyperiod.getStartTime()) +" "+ dutyperiod.getRegNum().toString() + "号") ;
				}
				calYFee() ;
				//挂号费
				TextView yfeeHsView = (TextView) findViewById(R.id.yfee_hs) ;
				yfeeHsView.setText("挂号诊疗费:" +yfee_hs + "元" );
				//信息服务费
				TextView yfeeAdView = (TextView) findViewById(R.id.yfee_ad) ;
				yfeeAdView.setText("信息服务费:" +yfee_ad + "元" );
				//总费合计
				TextView yfeeTotalView = (TextView) findViewById(R.id.yfee_total) ;
				// The total is a double sum. Example: 5.0 and 1.0 show as "合计:6.0元".
				yfeeTotalView.setText("合计:" +(yfee_hs+yfee_ad) + "元" );
				
				//现场费用/预约费用
				calFee() ;
				//挂号费
				TextView feeHsView = (TextView) findViewById(R.id.fee_hs) ;
				feeHsView.setText("挂号诊疗费:" +fee_hs + "元" );
				//信息服务费
				TextView feeAdView = (TextView) findViewById(R.id.fee_ad) ;
				feeAdView.setText("信息服务费:" +fee_ad + "元" );
				//总费合计
				TextView feeTotalView = (TextView) findViewById(R.id.fee_total) ;
				feeTotalView.setText("合计:" +(fee_hs+fee_ad) + "元" );
				//费用说明
				TextView feedeclare = (TextView) findViewById(R.id.feedeclare) ;
				// A positive fee_site means part of the price is paid at the hospital, so the note
				// says only the service fee is charged now. Otherwise the note says the full fee
				// is included. Both notes are red.
				if (fee_site > 0) {
					feedeclare.setTextColor(Color.RED);
					feedeclare.setText("说明:本次支付只收取信息服务费，您还需到医院支付挂号诊疗费。");
				}else{
					feedeclare.setTextColor(Color.RED);
					feedeclare.setText("说明:本次支付包括全部挂号费用，您可以直接到医院领取挂号单。");
				}
			}
			
		}
		
		
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	
    protected void onStop() {
		super.onStop();
	}
	
	/** 
	 * 返回键关闭页面，菜单键显示隐藏左菜单
	 */  
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false ;
		switch (keyCode){
		// Returns true only for back and menu, so other keys are not consumed.
		case KeyEvent.KEYCODE_BACK:
			// Back finishes the activity and also hides the left menu.
			finish() ;
			HideLeftMenu() ;
			result = true ;
			break;
		case KeyEvent.KEYCODE_MENU:
			//显示隐藏左菜单
			if (ileft_menu_animationstate != 1){
				m_left_menu.startAnimation(m_leftin);
				ileft_menu_animationstate = 1 ;
				LeftMenuButtonState(1);
			}else{
				m_left_menu.startAnimation(m_leftout);
				ileft_menu_animationstate = 0 ;
				LeftMenuButtonState(0);
				
			}
			result = true ;
			break;
		}
		return result ;
	}
	
	/**
	 * 计算预约费用
	 */	
	private void calYFee(){
		// Adds each price with isSystem "Y" to the service fee and every other price to the
		// registration fee. Example: [{Y, 1.0}, {N, 5.0}] gives yfee_hs 5.0 and yfee_ad 1.0.
		double hs_price = 0 ;
		double ad_price = 0 ;
		if(doctor.getFeeList() != null){
			for(PriceStandard ps : doctor.getFeeList()){
				if("Y".equals(ps.getIsSystem())){
					ad_price += ps.getPriceAmount() ;
				}else{
					hs_price += ps.getPriceAmount() ;
				}
			}
			yfee_hs = hs_price ;
			yfee_ad = ad_price ;
		}
	}
	
	/**
	 * 计算现场费用
	 */	
	private void calFee(){
		// System prices ("Y") go to fee_ad. Other prices go to fee_hs when the doctor's recoup way
		// is "1" and to fee_site otherwise. Example: [{Y, 1.0}, {N, 5.0}] with recoup way "2"
		// gives fee_hs 0.0, fee_ad 1.0 and fee_site 5.0; with recoup way "1" it gives fee_hs 5.0
		// and fee_site 0.0.
		double hs_price = 0 ;
		double ad_price = 0 ;
		double site_price = 0 ;
		if(doctor.getFeeList() != null){
			for(PriceStandard ps : doctor.getFeeList()){
				if("Y".equals(ps.getIsSystem())){
					ad_price += ps.getPriceAmount() ;
				}else{
					if("1".equals(doctor.getRecoupWay())){
						hs_price += ps.getPriceAmount() ;
					}else{
						site_price += ps.getPriceAmount() ;
					}
				}
			}
			fee_hs = hs_price ;
			fee_ad = ad_price ;
			fee_site = site_price ;
		}
		
	}
	
}
