/*
 * Shows the screen that confirms a finished registration: it fills in the chosen doctor, the visit
 * time, the patient and the fees, and wires up a slide-in left menu whose buttons lead to other
 * screens. onCreate sets the static InitActivity.IsRegSuccess flag, calls PhonePay.init() and
 * attaches every listener once. onResume reads shared static state (UserInfo's doctor, org,
 * schedule, period and fee fields, ApplicationConfig.loginUser and amsUser) on each resume, so the
 * earlier screens must fill all of it before this one starts. The login button's tag records
 * whether the menu offers log-in or log-out, and both onResume and the logout dialog keep it
 * current.
 */
package com.garvevo.reg.result;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.healthyspace.regrecords.RegRecordsActivity;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.reg.pay.PhonePay;
import com.garvevo.reg.user.UserInfo;
import com.garvevo.register.registerchoose.InitActivity;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.webservice.daomain.AmsUser;
import com.garvevo.xnclient.R;

/**
 * 挂号成功
 */
public class RegSuccess extends FontBaseActivity{

	/**
	 * Message code that handleMessage matches against msg.what; alert() stamps it on every message
	 * it sends.
	 */
	private final int alert=1;
	
	/**
	 * Static, so the earlier page assigns it before starting this screen; onResume calls
	 * getNameCn() and getIdCard() on it and would throw if it were still null.
	 */
	public static AmsUser amsUser;//前一页面传递过来的参数
	
	/** 
	 * 定义Handler对象 
	 */ 
	@SuppressLint("HandlerLeak")
	private Handler myHandler=new Handler(){  
	       		          
	       /** 
	        * 接收并处理消息 
	        */ 
	       @Override  
	       public void handleMessage(Message msg) {  
	          // The no-argument Handler binds to the Looper of the thread that builds the activity
	          // (the main thread), so alerts raised through alert() show their dialog on that
	          // thread.
	          super.handleMessage(msg);  
	              switch(msg.what){  
	                 case alert:
	                     //接收msg传递过来的参数  
	                     Bundle b = msg.getData();  
	                     // Title and body come from the Bundle keys that alert() writes; a missing
	                     // key gives null text.
	                     ApplicationConfig.baseAlert(RegSuccess.this, b.getString("title"), b.getString("body")).show();
	                 break;   
	                 default:
	                     // Any message whose what is not alert shows fixed title and body text
	                     // instead.
	                     ApplicationConfig.baseAlert(RegSuccess.this, "挂号", "号码").show();
	                 break;                  
	             }  
	     }  
	}; 
       
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//定义显示内容
    	setContentView(R.layout.reg_success);
    	
		ExitApplication.getInstance().addActivity(this);		
		
    		
		// The flag is set before the layout lookups and listener wiring that follow.
		InitActivity.IsRegSuccess=true;//标记预约成功
		
		PhonePay.init();
		
    	//1.从UI中获取left menu
        m_left_menu = (LinearLayout) findViewById(R.id.left_menu);
        //2.左侧菜单界面，初始化动画
        LeftMenuInitAnimtion();
        //3.点击触摸层时隐藏左侧菜单
        final View touchview = findViewById(R.id.touchview);
        // The overlay only hides the menu when it is visible, so clicks that reach it while it is
        // hidden do nothing.
        touchview.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				View touchview = findViewById(R.id.touchview);
 				if(touchview.getVisibility()==View.VISIBLE){
 					HideLeftMenu();
 				}
 			}
 		});
        
        Button go_home = (Button)findViewById(R.id.go_home);
        go_home.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	go(RegClientMain.class);
                    	HideLeftMenu();
                    }
                }
            );
        
        Button reg_record = (Button)findViewById(R.id.reg_record);
        reg_record.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	go(RegRecordsActivity.class);
                    	HideLeftMenu();
                    }
                }
            );
        
        //up和down标签的按钮
        ImageView outinbutton = (ImageView) findViewById(R.id.left_menu_outinbutton);
        // State 1 means the menu is in. A click then plays m_leftout and stores 0. Any other value
        // plays m_leftin and stores 1. The MENU key in onKeyDown repeats this toggle, so the two
        // must be changed together.
        outinbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(ileft_menu_animationstate!=1){
	                m_left_menu.startAnimation(m_leftin);
	                ileft_menu_animationstate=1;
					//更改左侧菜单下拉按钮状态
	                LeftMenuButtonState(1);
            	}else{
            		m_left_menu.startAnimation(m_leftout);
            		ileft_menu_animationstate=0;
            		LeftMenuButtonState(0);
            	}
            }
        });
        
		//首页
		ImageButton mainpage =(ImageButton) findViewById(R.id.left_menu_mainpage);
		mainpage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转
				go(RegClientMain.class);
				HideLeftMenu();
			}
		});
        	//用户登陆
        	final ImageButton userlogin =(ImageButton) findViewById(R.id.left_menu_userlogin);
        	userlogin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final ImageButton userlogin =(ImageButton) findViewById(R.id.left_menu_userlogin);
					//判断按钮状态
					if(getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString())){
						//跳转到登陆界面
						go(UserLoginActivity.class);
						HideLeftMenu();
					}else{
						//判断是否退出登录
						AlertDialog.Builder alert = new AlertDialog.Builder(RegSuccess.this);
						alert.setTitle("提示");
						alert.setMessage("确定要退出登陆吗？");
						// On confirm, go(RegClientMain.class) is called first. Then the shared
						// login and the stored patient choices are cleared, the button is reset to
						// its log-in image and tag, a toast is shown, and this screen finishes.
						alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								//跳转刷新首页
								go(RegClientMain.class);
								//注销当前用户
								ApplicationConfig.loginUser=null;
								//清除原来登录用户的常用就医人信息
								com.garvevo.healthyspace.regrecords.InitActivity.chooseInfoMap=null;
								//更改用户登录按钮状态
								userlogin.setImageResource(R.drawable.left_menu_userlogin);
								// Resetting the tag sends the next click down the login branch
								// above.
								userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
								//给用户提示
								Toast.makeText(RegSuccess.this, "用户登出成功！", Toast.LENGTH_SHORT).show();
								//退出当前界面
								finish();
							}
						});
						alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) { 
								// Cancel only closes the dialog; login state is left unchanged.
								dialog.cancel();
							}
						});
						alert.show();
					}
				}
			});
        	//系统设置
        	ImageButton setting = (ImageButton) findViewById(R.id.left_menu_setting);
        	setting.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
					//跳转
        			go(SystemSetActivity.class);
        			HideLeftMenu();
        		}
        	});
        	//系统消息
        	ImageButton message = (ImageButton) findViewById(R.id.left_menu_message);
        	message.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			//跳转
        			go(SystemMessageActivity.class);
        			HideLeftMenu();
        		}
        	});
        	//用户注册
        	ImageButton register = (ImageButton) findViewById(R.id.left_menu_register);
        	register.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			//跳转
        			go(RegisterChoose.class);
        			HideLeftMenu();
        		}
        	});
        	//系统搜索
        	ImageButton search = (ImageButton) findViewById(R.id.left_menu_search);
        	search.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			//跳转
        			go(SearchActivity.class);
        			HideLeftMenu();
        		}
        	});
	}
	
	/**
	 * 生命周期的方法
	 */
	@Override
    protected void onResume() {
        // The login button is rebuilt on every resume, because loginUser can change on other
        // screens while this one is stopped.
        super.onResume();
        //判断按钮状态
		if(ApplicationConfig.loginUser==null){
			//更改用户登录按钮状态
			ImageButton userlogin =(ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		}else{
			//更改用户登录按钮状态
			ImageButton userlogin =(ImageButton) findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
		}
		
		 //填充：选中的医生信息
         ImageView picView=(ImageView)findViewById(R.id.doctor_pic);
         // UserInfo.doctor, org, workSchedule and, for modes 1 and 2, dutyperiod must be non-null
         // here, or these calls throw.
         picView.setImageBitmap(UserInfo.doc_pic);         
         TextView orgView=(TextView)findViewById(R.id.doctor_org);
         orgView.setText(UserInfo.doctor.getOrgName());
         TextView nameView=(TextView)findViewById(R.id.doctor_name);
         nameView.setText(UserInfo.doctor.getStaffName()+"<"+UserInfo.doctor.getLevelName()+">");
         TextView depView=(TextView)findViewById(R.id.doctor_dep);
         depView.setText(UserInfo.doctor.getOfficeName());
         // The time line depends on the org's HasFsd string. "0" prints workSchedule.toString().
         // "1" prints date, weekday and a start ~ end range. "2" prints date, weekday, start and
         // the registration number, so a regNum of 12 ends in "12号". Any other value leaves the
         // layout's text, and a null HasFsd throws.
         if(UserInfo.org.getHasFsd().equals("0")){
        	 TextView timeView=(TextView)findViewById(R.id.doctor_time);
        	 timeView.setText(UserInfo.workSchedule.toString());
         }else if(UserInfo.org.getHasFsd().equals("1")){
        	 TextView timeView=(TextView)findViewById(R.id.doctor_time);
        	 timeView.setText(UserInfo.workSchedule.getWeekDay_Date()+" "
     				+UserInfo.workSchedule.getWeekDay_Name()+" "
     				+RegUtil.formatDateHourTime(UserInfo.dutyperiod.getStartTime())+" ~ "
     				+RegUtil.formatDateHourTime(UserInfo.dutyperiod.getEndTime()));
         }else if(UserInfo.org.getHasFsd().equals("2")){
        	 TextView timeView=(TextView)findViewById(R.id.doctor_time);
        	 timeView.setText(UserInfo.workSchedule.getWeekDay_Date()+" "
     				+UserInfo.workSchedule.getWeekDay_Name()+" "
     				+RegUtil.formatDateHourTime(UserInfo.dutyperiod.getStartTime())+" "
     				+UserInfo.dutyperiod.getRegNum().toString()+"号");
         }
         
         // paramter is inherited, not declared here. Only a Boolean true under "wait" swaps in the
         // await-confirmation message; an absent or false value keeps the layout text, and a
         // non-Boolean value would throw ClassCastException.
         if(paramter!=null){
	        Object obj= paramter.get("wait");
	        if(obj!=null&&(Boolean)obj){
	        	((TextView)findViewById(R.id.success_info)).setText("恭喜！您已成功完成预约操作。能否挂号成功，请等待医院的确认短信，谢谢！");
	        }
         }
         
         //填充：支付信息
         TextView username = (TextView)findViewById(R.id.username);
         username.setText("就诊人:"+amsUser.getNameCn());
         TextView idcard = (TextView)findViewById(R.id.idcard);
         idcard.setText("身份证:"+amsUser.getIdCard());
         TextView totalfee = (TextView)findViewById(R.id.totalfee);
         // The parentheses make fee_ad and fee_hs combine before joining the label, so numeric
         // fees of 5 and 10 show 15 rather than 510.
         totalfee.setText("总费用:"+(UserInfo.fee_ad+UserInfo.fee_hs)+"元");   
         TextView feedeclare= (TextView)findViewById(R.id.feedeclare);
         // A positive fee_site means part of the cost is still owed at the hospital, shown in red.
         // Zero or less shows the all-paid message in green.
         if(UserInfo.fee_site>0){//如果还需到医院支付
        	 feedeclare.setTextColor(Color.RED);
        	 feedeclare.setText("本次支付只收取信息服务费，您还需到医院支付挂号诊疗费。");
         }else{
        	 feedeclare.setTextColor(Color.GREEN);
        	 feedeclare.setText("本次支付包括全部挂号费用，您可以直接到医院领取挂号单。");
         }
	}
	
	/**
	 * 生命周期的方法
	 */
	@Override
    protected void onStop() {
		// Only delegates to the superclass; no state is saved when the screen stops.
		super.onStop();
	}
	
    /**
     * 重写KeyDown事件，处理返回键和菜单键，只有这两个键被消费
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK does not call super, so the default back handling never runs; it calls
        // go(RegClientMain.class) and hides the menu. MENU toggles the menu exactly as the pull
        // button does. Both return true to consume the key.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            //返回事件--返回首页
	    	go(RegClientMain.class);
	    	HideLeftMenu();
            return true;
        case KeyEvent.KEYCODE_MENU:
            //菜单事件
            if(ileft_menu_animationstate!=1){
                m_left_menu.startAnimation(m_leftin);
                ileft_menu_animationstate=1;
				//更改左侧菜单下拉按钮状态
                LeftMenuButtonState(1);
        	}else{
        		m_left_menu.startAnimation(m_leftout);
        		ileft_menu_animationstate=0;
        		LeftMenuButtonState(0);
        	}
        	return true;
        }
        // Returning false here means keys not handled above are not consumed, so they keep their
        // default handling.
        return false;
    }
    
    /** 
     * 发送消息的方法 
     *  
     * @param title 标题
     * @param body 内容
     */  
    private void alert(String title,String body){  
           //定义一个Message对象，  
           Message m = new Message();  
           //定义Message中参数参数，  
           m.what = alert;  
           //生成 Bundle对象，并添加参数  
           Bundle b = new Bundle();
           // These keys must match the ones handleMessage reads. Sending through myHandler lets
           // the dialog be raised from any thread.
           b.putString("title", title);
           b.putString("body", body);
           //添加Bundle到Message中  
           m.setData(b);
           //发送Message到Handler中  
           myHandler.sendMessage(m);                
    } 
	
}
