/*
 * Shows the chosen doctor, time slot, fees and patient for one registration, submits it to the
 * server, and sends paid orders to the ExternalPartner payment activity. Confirm starts regRemote
 * on a worker thread. It checks remaining slots, duplicates and schedule state, finds or creates
 * the server user (addUser, with chooseName and updateUser when needed), then builds and sends the
 * McReg record in fillRegData. Worker threads reach the UI only through myHandler, using alert()
 * or a what-code, and the ProgressDialog field pd is shared by all these steps and dismissed on
 * each exit path. Order and payment state lives in static fields that outlive the activity until
 * init() clears them; onActivityResult reads the payment outcome and moves on to RegSuccess.
 */
package com.garvevo.reg.freepay;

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

public class FreePayActivity extends FontBaseActivity {
    /**
     * Request code for the ExternalPartner launch in fillRegData; onActivityResult parses the
     * payment result only when it gets this code back.
     */
    public static final int requestPalCode = 999;
    /**
     * Static inputs read by fillRegData: freepayorg's getHasFsd picks which period fields go into
     * McReg, and freepaydutyperiod supplies them. Both must be set before a registration reaches
     * fillRegData, because neither is null-checked there.
     */
    public static Org freepayorg = null;
    public static Doctor freepaydoc = null;
    public static DutyPeriod freepaydutyperiod = null;
    /**
     * what-codes for myHandler; each one selects a case in handleMessage, and alert also carries a
     * title and body in its data Bundle.
     */
    private final int alert = 1;// 提示信息
    private final int chooseName = 2; // 选择用户
    private final int updateUser = 3;
    private final int adPay = 5;
    private final int hsPay = 6;
    private final int regSuccess = 7;
    private final int regSuccessWait = 8;
    private final int unknownError = 9;
    /**
     * Per-order payment state kept in static fields, so it survives when this activity is
     * recreated. It is reset only by init(). The ordered flags decide whether confirm starts a
     * registration or checks payment.
     */
    private static String ad_orderId;
    private static String hs_orderId;
    /**
     * checkPay handles the ad fee before the hs fee, using the has/ordered/payed flags. A fee is
     * skipped once its payed flag is true.
     */
    private static boolean hasAdFree = false;
    private static boolean hasAdFreeOrdered = false;
    private static boolean hasAdFreePayed = false;
    private static boolean hasHsFree = false;
    private static boolean hasHsFreeOrdered = false;
    private static boolean hasHsFreePayed = false;
    /**
     * Server id of the registered user. fillRegData sets it just before calling addServerReg, and
     * the addRelUser calls later use it as relUserId.
     */
    public static String amsUserId = null;

    /**
     * Server-side user for this registration. addUser gets it from ckUser or addUser, and
     * RegSuccess receives it on success.
     */
    public static AmsUser amsUser = null; // 挂号用户

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_pay);
        m_left_menu = (LinearLayout) findViewById(R.id.left_menu);
        // 把该Activity存入ExitApplication
        ExitApplication.getInstance().addActivity(this);
        // 触碰屏幕后
        View touchview = findViewById(R.id.touchview);
        // A tap on the overlay closes the left menu only while the overlay is visible; taps while
        // it is hidden do nothing.
        touchview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View touchview = findViewById(R.id.touchview);
                if (touchview.getVisibility() == View.VISIBLE) {
                    // 隐藏左菜单栏
                    HideLeftMenu();
                }
            }
        });
        // 单击返回按钮
        View freeback = findViewById(R.id.freepayback);
        freeback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FreePayActivity.this.back();
            }

        });

        // 单击放弃当前订单按钮
        Button freegoback = (Button) findViewById(R.id.freepaygoback);
        // Abandoning the order calls back() only after the user confirms; Cancel just closes the
        // dialog.
        freegoback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(
                        FreePayActivity.this);
                alert.setTitle("提示");
                alert.setMessage("确定要放弃当前订单？");
                alert.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                FreePayActivity.this.back();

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
        });

        // 单击确定按钮：未下单时挂号，否则检查支付状态
        Button freeconfirm = (Button) findViewById(R.id.freepayconfirm);
        // Neither ordered flag set means no payment order exists yet, so confirm starts a new
        // registration. Otherwise it only checks the state of the existing payment.
        freeconfirm.setOnClickListener(new View.OnClickListener() {
            Toast t = Toast.makeText(FreePayActivity.this, "", Toast.LENGTH_SHORT);

            @Override
            public void onClick(View v) {
                // Both flags are static, so an order left from an earlier visit sends confirm to
                // checkPay until init() runs.
                if (!hasAdFreeOrdered && !hasHsFreeOrdered) {
                    regRemote();
                } else {
                    checkPay();
                }

            }
        });

        // 向左菜单栏滑动按钮
        ImageView outinbutton = (ImageView) findViewById(R.id.left_menu_outinbutton);
        // ileft_menu_animationstate records whether the menu is open (1) or closed (other values),
        // so each tap plays the opposite animation and flips the state.
        outinbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FreePayActivity.this.ileft_menu_animationstate != 1) {
                    FreePayActivity.this.m_left_menu
                            .startAnimation(FreePayActivity.this.m_leftin);
                    FreePayActivity.this.ileft_menu_animationstate = 1;
                    FreePayActivity.this.LeftMenuButtonState(1);
                } else {
                    FreePayActivity.this.m_left_menu
                            .startAnimation(FreePayActivity.this.m_leftout);
                    FreePayActivity.this.ileft_menu_animationstate = 0;
                    FreePayActivity.this.LeftMenuButtonState(0);
                }
            }
        });

        // 通过左菜单栏中“首页”按钮，返回到主功能模块页面mainpage
        ImageButton mainpage = (ImageButton) findViewById(R.id.left_menu_mainpage);
        mainpage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FreePayActivity.this.go(RegClientMain.class);
                FreePayActivity.this.HideLeftMenu();
            }
        });

        // 通过左菜单栏中“用户登录”按钮，跳至用户登录页面
        ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
        userlogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The button's tag, set in onResume, tells login from logout. The click compares
                // it with the login string resource, so the tag must be set before the first
                // click.
                ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
                // 按钮上文本如果是用户登录
                if (FreePayActivity.this.getResources().getText(
                        R.string.left_menu_userlogin).toString().equalsIgnoreCase(
                        userlogin.getTag().toString())) {
                    FreePayActivity.this.go(UserLoginActivity.class);
                    FreePayActivity.this.HideLeftMenu();
                }
                // 否则按钮文字为:用户登出
                else {
                    // 用户登出：确认后跳转到首页，并将按钮恢复为登录
                    AlertDialog.Builder alert = new AlertDialog.Builder(
                            FreePayActivity.this);
                    alert.setTitle("提示");
                    alert.setMessage("确定要退出登录吗？");
                    alert.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    FreePayActivity.this
                                            .go(RegClientMain.class);
                                    // Logging out clears the shared login user and the cached
                                    // InitActivity choices. The button is then reset to login
                                    // before this activity finishes.
                                    ApplicationConfig.loginUser = null;
                                    InitActivity.chooseInfoMap = null;
                                    userlogin
                                            .setImageResource(R.drawable.left_menu_userlogin);
                                    userlogin.setTag(FreePayActivity.this
                                            .getResources().getText(
                                                    R.string.left_menu_userlogin)
                                            .toString());
                                    Toast.makeText(FreePayActivity.this,
                                            "用户登出成功！", Toast.LENGTH_SHORT).show();
                                    FreePayActivity.this.finish();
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

        // 通过左菜单栏中“系统设置”按钮，进入系统设置activity--SystemSetActivity.class
        ImageButton setting = (ImageButton) findViewById(R.id.left_menu_setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FreePayActivity.this.go(SystemSetActivity.class);
                FreePayActivity.this.HideLeftMenu();
            }
        });

        // 通过左菜单栏中”系统消息“按钮，进入系统消息activity
        ImageButton message = (ImageButton) findViewById(R.id.left_menu_message);
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FreePayActivity.this.go(SystemMessageActivity.class);
                FreePayActivity.this.HideLeftMenu();
            }
        });

        // 通过左菜单栏中”新增用户“按钮，进入用户注册activity--RegisterChoose.class
        ImageButton register = (ImageButton) findViewById(R.id.left_menu_register);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FreePayActivity.this.go(RegisterChoose.class);
                FreePayActivity.this.HideLeftMenu();
            }
        });

        // 通过左菜单栏中“查询信息”按钮，进入查询activitySearchActivity.class
        ImageButton search = (ImageButton) findViewById(R.id.left_menu_search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FreePayActivity.this.go(SearchActivity.class);
                FreePayActivity.this.HideLeftMenu();
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * 获取当前界面位置的时候 1. 获取登录用户，并显示判定当前显示的登录（登出）按钮
     */
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the login/logout tag always matches
        // ApplicationConfig.loginUser. The click handler in onCreate relies on that.
        if (ApplicationConfig.loginUser == null) {
            // 当没有用户登陆的时候，系统将按钮显示为登录
            ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
            userlogin.setImageResource(R.drawable.left_menu_userlogin);
            userlogin.setTag(this.getResources().getText(R.string.left_menu_userlogin).toString());
        } else {
            // 当已经有用户登陆的时候，系统将按钮显示为登出
            ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
            userlogin.setImageResource(R.drawable.left_menu_userlogout);
            userlogin.setTag(FreePayActivity.this.getResources().getText(R.string.left_menu_userlogout).toString());
        }
        // The fields below read UserInfo.doctor, org, workSchedule, dutyperiod and regUser without
        // null checks. Each must be filled in before this screen resumes.
        ImageView picView = (ImageView) findViewById(R.id.freepaydoctor_pic);
        picView.setImageBitmap(UserInfo.doc_pic);
        TextView orgView = (TextView) findViewById(R.id.freepaydoctor_org);
        orgView.setText(UserInfo.doctor.getOrgName()); // 机构名称
        TextView nameView = (TextView) findViewById(R.id.freepaydoctor_name);
        // 专家名称
        nameView.setText((UserInfo.doctor.getStaffName()) + "<"
                + UserInfo.doctor.getLevelName() + ">");
        TextView depView = (TextView) findViewById(R.id.freepaydoctor_dep); // 科室
        depView.setText(UserInfo.doctor.getOfficeName());
        // getHasFsd selects the time text: "0" shows workSchedule.toString(), "1" shows date,
        // weekday and start~end times, and "2" shows date, weekday, start time and queue number.
        // Any other value leaves the text unchanged.
        if (UserInfo.org.getHasFsd().equals("0")) {
            TextView timeView = (TextView) findViewById(R.id.freepaydoctor_time);
            timeView.setText(UserInfo.workSchedule.toString());
        } else if (UserInfo.org.getHasFsd().equals("1")) {
            TextView timeView = (TextView) findViewById(R.id.freepaydoctor_time);
            timeView.setText((UserInfo.workSchedule.getWeekDay_Date()) + " "
                    + (UserInfo.workSchedule.getWeekDay_Name()) + " "
                    + RegUtil.formatDateHourTime(UserInfo.dutyperiod.getStartTime())
                    + " ~ " + RegUtil.formatDateHourTime(UserInfo.dutyperiod.getEndTime()));
        } else if (UserInfo.org.getHasFsd().equals("2")) {
            TextView timeView = (TextView) findViewById(R.id.freepaydoctor_time);
            timeView.setText((UserInfo.workSchedule.getWeekDay_Date()) + " "
                    + (UserInfo.workSchedule.getWeekDay_Name()) + " "
                    + RegUtil.formatDateHourTime(UserInfo.dutyperiod.getStartTime()) + " "
                    + UserInfo.dutyperiod.getRegNum().toString() + "号");
        }
        // 实收：费用
        TextView feeHsView = (TextView) findViewById(R.id.freepayfee_hs);
        feeHsView.setText("实收:挂号诊疗费:" + UserInfo.fee_hs + "元    ");
        // 信息服务费
        TextView feeAdView = (TextView) findViewById(R.id.freepayfee_ad);
        feeAdView.setText("信息服务费:" + UserInfo.fee_ad + "元");
        // 支付宝手续费
        TextView feefree = (TextView) findViewById(R.id.freepayfee_free);
        // The fee is fee_hs/0.975 − fee_hs, rounded to 2 decimals with Math.round(x*100)/100.0.
        // For example, fee_hs=10 gives 10.2564−10=0.2564, then 25.64, which rounds to 26, so 0.26.
        feefree.setText("支付宝手续费:" +
                String.valueOf(Math.round(((UserInfo.fee_hs / 0.975 - UserInfo.fee_hs)) * 100) / 100.0) + "元");
        // 合计
        TextView feeTotalView = (TextView) findViewById(R.id.freepayfee_total);
        // The total adds both fees to the same rounded handling fee. With fee_hs=10 and fee_ad=1
        // it is 10+1+0.26=11.26, which matches the price sent in fillRegData.
        feeTotalView.setText("合计:" + (UserInfo.fee_hs + UserInfo.fee_ad +
                Math.round(((UserInfo.fee_hs / 0.975 - UserInfo.fee_hs)) * 100) / 100.0) + "元         ");

        TextView username = (TextView) findViewById(R.id.freepayusername);
        username.setText(UserInfo.regUser.getNameCn());
        TextView idcard = (TextView) findViewById(R.id.freepayidcard);
        idcard.setText(UserInfo.regUser.getIdCard());
        TextView callphone = (TextView) findViewById(R.id.freepaycallphone);
        callphone.setText(UserInfo.regUser.getMobile());

    }

    /**
     * 处理从支付宝返回的支付结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ApplicationConfig.SystemOutLog("requestCode", requestCode);
        ApplicationConfig.SystemOutLog("resultCode", resultCode);
        ApplicationConfig.SystemOutLog("data", data);

        // Only a result for requestPalCode with resultCode 0 is parsed. Any other combination
        // shows a failure toast.
        if (FreePayActivity.requestPalCode == requestCode
                && resultCode == 0) {
            if ( null != ExternalPartner.backresult) {
                // The status sits between the first "{" and the first "}" of backresult. Both must
                // be present, with "{" first, or substring throws.
                int indexrsnumb = ExternalPartner.backresult.indexOf("{");
                int indexrsnume = ExternalPartner.backresult.indexOf("}");
                ApplicationConfig.SystemOutLog("num", ExternalPartner.backresult.substring(indexrsnumb + 1, indexrsnume));

                // Only the exact text "9000" between the braces goes on to the success check.
                // Anything else ends quietly, with no toast.
                if (ExternalPartner.backresult.substring(indexrsnumb + 1, indexrsnume).equals("9000")) {
                    // The +9 skips the 8 characters of "success=" plus one more, and the end is
                    // two characters before "sign". So a fragment like success="true"&sign gives
                    // true.
                    int indexsuccessb = ExternalPartner.backresult.indexOf("success=");
                    ApplicationConfig.SystemOutLog("indexsuccessb", indexsuccessb);
                    int indexsuccesse = ExternalPartner.backresult.indexOf("sign");
                    ApplicationConfig.SystemOutLog("indexsuccesse", indexsuccesse);

                    ApplicationConfig.SystemOutLog("success", ExternalPartner.backresult.substring(indexsuccessb + 9, indexsuccesse - 2));

                    // Only a success value of exactly "true" completes the registration. Any other
                    // value leaves the screen as it is.
                    if (ExternalPartner.backresult.substring(indexsuccessb + 9, indexsuccesse - 2).equals("true")) {
                        /**
                         * 支付宝挂号支付成功
                         * 1.关联代挂用户和当前登录用户
                         * 2.跳转到挂号成功界面
                         */
                        final String relUserId = amsUserId;
                        // Linking runs only when someone is logged in, on a worker thread, and its
                        // result does not affect navigation. Both ids are captured as finals
                        // before the thread starts.
                        if (ApplicationConfig.loginUser != null) {
                            final String loginUserId = ApplicationConfig.loginUser.getUserId().toString();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, Object> parm = new HashMap<String, Object>();
                                    parm.put("method", "addRelUser");
                                    parm.put("userId", loginUserId);
                                    parm.put("relUserId", relUserId);
                                    Map<String, Object> resultMap = RegAction.callMethod(parm);
                                    if (resultMap != null) {
                                        String result = (String) resultMap.get("result");
                                        "success".equalsIgnoreCase(result);
                                    }
                                }
                            }).start();
                        }

                        // RegSuccess reads its user from this static, so it must be set before
                        // go() is called.
                        RegSuccess.amsUser = FreePayActivity.amsUser;

                        // Clearing backresult stops a later result from being parsed as this
                        // payment again.
                        ExternalPartner.backresult = null;
                        FreePayActivity.this.go(RegSuccess.class);

                    }
                }
            }
        } else {
        	// Reached for any other request code or result code.
        	Toast.makeText(this, "支付失败", 1).show();
        }
    }

    /**
     * 当手机物理按键按下时触发的事件
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Menu are consumed (true). Any other key returns false and is left to the
        // system.
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // finish() is called first; hiding the menu afterwards only resets its state on
                // the closing activity.
                this.finish();

                // 隐藏左菜单栏

                HideLeftMenu();
                result = true;
                break;
            // The Menu key opens and closes the left menu in the same way as the slide button in
            // onCreate.
            case KeyEvent.KEYCODE_MENU:// 系统Menu菜单键
                // 如果菜单没有显示就显示出来，否则就隐藏
                if (this.ileft_menu_animationstate != 1) {
                    this.m_left_menu.startAnimation(this.m_leftin);
                    this.ileft_menu_animationstate = 1;
                    this.LeftMenuButtonState(1);
                } else {
                    this.m_left_menu.startAnimation(this.m_leftout);
                    this.ileft_menu_animationstate = 0;
                    this.LeftMenuButtonState(0);
                }
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Resets every static order and payment field. Until it runs, a new visit keeps the previous
     * order's flags, order ids and user.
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
     * Progress dialog shared by regRemote, addUser, updateUser, fillRegData and the handler. Each
     * path that ends the process calls dismiss on it, and doAdPay and doHsPay check isShowing on
     * it.
     */
    ProgressDialog pd;

    /**
     * Runs the pre-registration checks on a new thread, so RegAction network calls stay off the UI
     * thread. The dialog is not cancelable, so it stays up until a step dismisses it.
     */
    private void regRemote() {
        pd = new ProgressDialog(FreePayActivity.this);
        pd.setTitle("正在为您挂号");
        pd.setMessage("请稍等...");
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        pd.show();
        // Any exception from the checks, or from addUser and fillRegData on this thread, is caught
        // here. The catch only logs it and dismisses pd, so the user gets no alert for these
        // failures.
        Thread myThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 校验剩余可预约号数
                    BigDecimal regRemain = UserInfo.workSchedule.getReg_Num_Remain();
                    if (regRemain != null && regRemain.intValue() <= 0) {
                        alert("预约已满", "该号已经预约满了！");
                        pd.dismiss();
                    } else {
                        String idCard = UserInfo.regUser.getIdCard();
                        String dutyId = UserInfo.workSchedule.getDutyId().toString();
                        // Any positive result from checkReg is treated as an existing booking for
                        // this id card and duty.
                        int resultI = RegAction.checkReg(idCard, dutyId);
                        if (resultI > 0) {
                            alert("挂号重复", "您已经预约过该号了！");
                            pd.dismiss();
                        } else {
                        	
                            // 校验排班状态
                            String dutyLimit = UserInfo.workSchedule.getDutyLimit();
                            // A null dutyLimit and "N" both block booking, so the schedule must
                            // explicitly carry some other value to go on.
                            if (dutyLimit == null || "N".equals(dutyLimit)) {
                                alert("暂停预约！", "该号已经暂停预约了！");
                                pd.dismiss();
                            } else {
                                // 添加用户
                                addUser();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pd.dismiss();
                }
            }
        });
        myThread.start();
    }

    private void addUser() {
        // 检查用户
        amsUser = RegAction.ckUser(UserInfo.regUser);
        // ckUser returns null when no server user matches, and a new account is then created from
        // the form data.
        if (amsUser == null) {
            // 添加用户
            UserInfo.regUser.setUserTypeId(new BigDecimal(1));
            UserInfo.regUser.setIsActive("0");
            UserInfo.regUser.setStatus("C");
            // 登陆账号
            UserInfo.regUser.setLogonAcct(UserInfo.regUser.getIdCard().toUpperCase());
            // 登陆密码为随机的6位数字，用户可通过找回密码取得
            UserInfo.regUser.setLogonPwd(RegUtil.randomNum(6));
            // subSequence(12, 17) needs an id card of at least 17 characters. A shorter value
            // throws, and regRemote's catch handles it.
            ApplicationConfig.SystemOutLog("id", UserInfo.regUser.getIdCard().subSequence(12, 17).toString());

            amsUser = RegAction.addUser(UserInfo.regUser);
            if (amsUser == null) {
                alert("添加用户失败", "添加用户失败了，请重试！");
                pd.dismiss();
            } else {
                fillRegData();
            }
        } else {
            // Status is trimmed and compared case-insensitively. "B" and "X" both stop the flow
            // with an alert, and null passes.
            String status = amsUser.getStatus();
            // 校验用户状态
            // 当前用户为黑名单用户
            if (status != null && "B".equalsIgnoreCase(status.trim())) {
                alert("黑名单用户", "您已被系统列为黑名单用户。若有疑问，请联系客服！电话:4000-000-000");
                pd.dismiss();
            } else if (status != null && "X".equalsIgnoreCase(status.trim())) {
                alert("系统消息", "您今天的预约次数已满，请明天再试。");
                pd.dismiss();
            } else {
                // 校验用户名是否一致，不一致的时候提示选择用户名
                if (!amsUser.getNameCn().equals(UserInfo.regUser.getNameCn())) {
                    // chooseName and updateUser are posted to myHandler. chooseName must show a
                    // dialog on the UI thread, and updateUser's case then starts its own worker
                    // thread.
                    myHandler.sendEmptyMessage(chooseName);
                } else {
                    myHandler.sendEmptyMessage(updateUser);
                }
            }
        }
    }

    /**
     * 选择用户名
     */
    private void chooseName() {
        // The prompt becomes list item 0, and the two names become items 1 and 2, so the tapped
        // index maps directly to usernamelist.
        String message = "当前身份证" + amsUser.getIdCard() + "已经注册过\n" + "注册用户名为: "
                + amsUser.getNameCn() + "\n但是您当前输入的用户名为: "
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

        alert.setAdapter(userNameAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 第一项是提示文字，点击时保持对话框不关闭
                if (which == 0) {
                    // Tapping the prompt row keeps the dialog open through holdDialog. Only a name
                    // row closes it.
                    ApplicationConfig.holdDialog(dialog);
                } else {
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
     * Copies mobile, home address and pay phone from the form onto the server user and saves it.
     * The server name is kept unless chooseName replaced it. This runs on the worker thread
     * started by myHandler's updateUser case.
     */
    private void updateUser() {
        amsUser.setMobile(UserInfo.regUser.getMobile());
        amsUser.setHomeAddr(UserInfo.regUser.getHomeAddr());
        amsUser.setPayPhone(UserInfo.regUser.getPayPhone());
        RegAction.updateUser(amsUser);
        fillRegData();
    }

    /**
     * Builds the McReg from amsUser, the form, the doctor and the schedule, and submits it. It
     * then acts on the returned status: it alerts, finishes a free booking, or launches payment.
     * It runs on a worker thread and dismisses pd on every path.
     */
    @SuppressLint("SimpleDateFormat")
    private void fillRegData() {
        // A login user is required, because the record's operator id comes from it, and the
        // handler's success cases read it too.
        if (ApplicationConfig.loginUser == null) {
            alert("挂号失败", "请先登录！");
            pd.dismiss();
            return;
        }
        McReg mcreg = new McReg();
        mcreg.setUserId(new BigDecimal(amsUser.getUserId().toString()));
        mcreg.setOpUserId(ApplicationConfig.loginUser.getUserId());// 操作用户编号
        mcreg.setUserName(amsUser.getNameCn());// 用户名
        mcreg.setWarrantNum(amsUser.getIdCard());// 证件号码
        mcreg.setCallPhone(amsUser.getMobile()); // 联系电话
        // If the form has no warrant type id, type 1 is used.
        if (UserInfo.regUser.getWarrantType() != null
                && UserInfo.regUser.getWarrantType().getWarrantTypeId() != null) {
            mcreg.setWarrantTypeId(UserInfo.regUser.getWarrantType().getWarrantTypeId());// 证件类型标识
        } else {
            mcreg.setWarrantTypeId(new BigDecimal(1));// 证件类型标识:身份证
        }
        // 卡号
        mcreg.setCardNum(UserInfo.regUser.getWarrantNum());
        mcreg.setOrgId(UserInfo.doctor.getOrgId());// 服务组织机构标识
        mcreg.setOrgName(UserInfo.doctor.getOrgName());// 服务组织机构名称
        mcreg.setDepId(UserInfo.doctor.getDepId()); // 科室标识
        mcreg.setDepName(UserInfo.doctor.getOfficeName()); // 科室标识名称
        mcreg.setStaffId(UserInfo.doctor.getStaffId());// 专家标识
        mcreg.setStaffName(UserInfo.doctor.getStaffName());// 专家名称
        // getWeekDay_Date must be in yyyy-MM-dd form, for example 2-digit month and day. A parse
        // failure alerts and stops before anything is sent.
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
        mcreg.setOrderTime(date);// 预约时间
        mcreg.setDutyId(UserInfo.workSchedule.getDutyId().toString());// 关联标识
        mcreg.setDutyGradeRelId(UserInfo.workSchedule.getUuid());// 关联标识
        mcreg.setPeriodId(UserInfo.workSchedule.getPeriod_Id());
        mcreg.setPeriodName(UserInfo.workSchedule.getPeriod_Name()); // 时间段
        mcreg.setStatus("3");// 预约状态
        mcreg.setIsUsed("U");
        mcreg.setRegUniqueId(UUID.randomUUID().toString());
        // freepayorg, not UserInfo.org, decides the period fields. "1" and "2" copy the same
        // fields from freepaydutyperiod, and "0" or any other value sends none.
        if (freepayorg.getHasFsd().equals("0")) {
            // 传统号
        } else if (freepayorg.getHasFsd().equals("1")) {
            // 时间号
            ApplicationConfig.SystemOutLog("RegNumber", freepaydutyperiod.getRegNum());
            mcreg.setRegNumber(freepaydutyperiod.getRegNum());// 诊疗号码
            ApplicationConfig.SystemOutLog("Dsb", 0);
            mcreg.setDsb("0");
            ApplicationConfig.SystemOutLog("PeriodUniqueId", freepaydutyperiod.getPeriodUniqueId());
            mcreg.setPeriodUniqueId(freepaydutyperiod.getPeriodUniqueId());// 时间段唯一标识
            ApplicationConfig.SystemOutLog("StartTime", freepaydutyperiod.getStartTime());
            mcreg.setPeriodStartTime(freepaydutyperiod.getStartTime());// 时间段开始时间
            mcreg.setPeriodRegTime(freepaydutyperiod.getRegTime());// 取号时间
            ApplicationConfig.SystemOutLog("EndTime", freepaydutyperiod.getEndTime());
            mcreg.setPeriodEndTime(freepaydutyperiod.getEndTime());// 时间段结束时间
        } else if (freepayorg.getHasFsd().equals("2")) {
            // 序列号
            ApplicationConfig.SystemOutLog("RegNumber", freepaydutyperiod.getRegNum().toString());
            mcreg.setRegNumber(freepaydutyperiod.getRegNum());// 诊疗号码
            ApplicationConfig.SystemOutLog("Dsb", 0);
            mcreg.setDsb("0");
            ApplicationConfig.SystemOutLog("PeriodUniqueId", freepaydutyperiod.getPeriodUniqueId());
            mcreg.setPeriodUniqueId(freepaydutyperiod.getPeriodUniqueId());// 时间段唯一标识
            ApplicationConfig.SystemOutLog("StartTime", freepaydutyperiod.getStartTime());
            mcreg.setPeriodRegTime(freepaydutyperiod.getRegTime());// 取号时间
            mcreg.setPeriodStartTime(freepaydutyperiod.getStartTime());// 时间段开始时间
            ApplicationConfig.SystemOutLog("EndTime", freepaydutyperiod.getEndTime());
            mcreg.setPeriodEndTime(freepaydutyperiod.getEndTime());// 时间段结束时间
        }
        UserInfo.org.isInputCard();
        boolean isFree = false;
        String payWayCode = "zfb";
        // A fee total of 0 or less registers for free with status "5", isUsed "0" and pay way
        // "free". Otherwise status "3", isUsed "U" and "zfb" are set again.
        if (UserInfo.fee_ad + UserInfo.fee_hs <= 0) {
            isFree = true;
            payWayCode = "free";
            mcreg.setStatus("5");
            mcreg.setIsUsed("0");
        } else {
            mcreg.setStatus("3");
            mcreg.setIsUsed("U");
        }
        // 服务端挂号
        amsUserId = amsUser.getUserId().toString();
        // The returned text is either a status code or, for any other non-empty value, the order
        // number used for payment.
        String regStatus = RegAction.addServerReg(amsUser, mcreg, "CQXNCLIENT", payWayCode, "garvevo");
        // regStatus is trimmed first, so " W " matches "W". The trimmed value is kept in
        // regStatusTemp for the payment launch.
        if (regStatus != null) {
            regStatus = regStatus.trim();
            regStatusTemp = regStatus;
            // "W" goes to the waiting success screen without payment. "0", "2", "3" and the two
            // error names each raise their own alert.
            if ("W".equals(regStatus)) {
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
            } else if (regStatus.length() > 0) {
                // 免费号直接完成挂号；为他人挂号时关联挂号用户和当前登录用户
                if (isFree) {
                    // For a free booking, the user is linked here only when the login user differs
                    // from the booked user. The regSuccess case then links again in the background
                    // regardless.
                    if (ApplicationConfig.loginUser != null
                            && !ApplicationConfig.loginUser.getUserId().toString().equals(amsUserId)) {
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
                } else { //需要支付的
                    ApplicationConfig.SystemOutLog("PalPay2", 0);

                    // 正常支付，跳转支付宝接口
                    Intent intent = new Intent();
                    // Paid orders hand over to ExternalPartner through its static fields. Clearing
                    // sProducts and backresult first means only this product and this order's
                    // result are used.
                    intent.setClass(this, ExternalPartner.class);
                    ExternalPartner.Product product = new ExternalPartner.Product();
                    product.subject = "医院挂号费";
                    product.body = "医院挂号费";

                    // The price is fee_hs/0.975 plus fee_ad, rounded to 2 decimals. For example,
                    // 10 and 1 give 11.2564, then 1125.64, which rounds to 1126, so 11.26.
                    product.price =
                                    "一口价:" + String.valueOf(Math.round(((UserInfo.fee_hs / 0.975 + UserInfo.fee_ad)) * 100) / 100.0);

                    ApplicationConfig.SystemOutLog("一口价: ", Math.round(((UserInfo.fee_hs / 0.975 + UserInfo.fee_ad)) * 100) / 100.0);

                    // The server's returned order number is used as the payment's trade number.
                    ExternalPartner.out_trade_num = regStatusTemp; // 订单号
                    ExternalPartner.backresult = null;
                    ExternalPartner.sProducts.clear();
                    ExternalPartner.sProducts.add(product);
                    // The outcome comes back through onActivityResult with requestPalCode.
                    startActivityForResult(intent, requestPalCode);

                }
            } else {
                // Reached only when the trimmed status is empty, for example a reply of only
                // spaces.
                alert("挂号失败", "创建挂号记录失败了，原因未知。请重试！");
            }
            // Dismissed once all status branches have finished, including after
            // startActivityForResult for a paid order.
            pd.dismiss();
        } else {
            alert("挂号失败", "创建挂号记录失败了，原因未知。请重试！");
            pd.dismiss();
        }
    }

    /**
     * Places the ad-fee order on a worker thread. "success" marks it ordered, so the next confirm
     * goes to checkPay, and any other reply posts unknownError.
     */
    private void doAdPay() {
        ProgressDialog pd = new ProgressDialog(FreePayActivity.this);
        pd.setTitle("系统处理中");
        pd.setMessage("请稍等...");
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        // The local dialog shadows the field. The field pd left from regRemote is closed first, so
        // two dialogs never overlap; this needs pd to have been created.
        if (this.pd.isShowing()) {
            this.pd.dismiss();
        }
        pd.show();
        Thread myThread = new Thread(new Runnable() {
            public void run() {
                try {
                    // An exception skips both messages. The finally block still dismisses the
                    // local dialog.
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
     * Same flow as doAdPay for the hs-fee order. A "success" reply sets hasHsFreeOrdered.
     */
    private void doHsPay() {
        ProgressDialog pd = new ProgressDialog(FreePayActivity.this);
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

    /**
     * Trimmed server status from fillRegData, reused as ExternalPartner's trade number.
     */
    public String regStatusTemp = null;
    /**
     * Created as a field, so it is bound to the thread that builds the activity. That lets worker
     * threads show dialogs and navigate by posting messages to it.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Shows the title and body that alert() packed, as a dialog on the UI thread.
                case alert: {
                    Bundle b = msg.getData();
                    ApplicationConfig.baseAlert(FreePayActivity.this, b.getString("title"), b.getString("body")).show();
                }
                break;
                case chooseName:
                    chooseName();
                    break;
                // updateUser makes network calls, so this case moves it off the UI thread. An
                // exception there only logs and closes pd.
                case updateUser:
                    new Thread(new Runnable() {
                        @Override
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
                // Both success cases start the user link in the background, close pd, hand amsUser
                // to RegSuccess and navigate. The link result is ignored, so a failed link does
                // not stop navigation.
                case regSuccess: {
                    // 关联挂号用户和当前登录用户（后台线程，其结果不影响跳转）
                    final Map<String, Object> parm = new HashMap<String, Object>();
                    parm.put("method", "addRelUser");
                    // Needs a login user. fillRegData has already checked this before either
                    // success code is posted.
                    parm.put("userId", ApplicationConfig.loginUser.getUserId().toString());
                    parm.put("relUserId", amsUserId);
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

                    pd.dismiss();
                    RegSuccess.amsUser = FreePayActivity.amsUser;
                    FreePayActivity.this.go(RegSuccess.class);

                    break;
                }

                case regSuccessWait: {
                    // 关联挂号用户和当前登录用户（后台线程，其结果不影响跳转）
                    final Map<String, Object> parm = new HashMap<String, Object>();
                    parm.put("method", "addRelUser");
                    parm.put("userId", ApplicationConfig.loginUser.getUserId()
                            .toString());
                    parm.put("relUserId", amsUserId);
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

                    // The wait flag is passed on to RegSuccess, and this is the only difference
                    // from the regSuccess case.
                    HashMap<String, Object> paramter = new HashMap<String, Object>();
                    paramter.put("wait", Boolean.valueOf(true));

                    pd.dismiss();
                    RegSuccess.amsUser = FreePayActivity.amsUser;
                    FreePayActivity.this.go(RegSuccess.class, paramter);

                    break;
                }
                // The OK button goes to the home page, so the order is not retried from this
                // screen.
                case unknownError: {
                    String reason = "挂号扣费失败,可能由以下原因导致:\n1:手机余额不足\n2:手机不是重庆移动手机\n3:手机未开通电子商务扣费\n4:网络或程序故障\n请电话咨询4000-000-000";
                    AlertDialog.Builder alert = new AlertDialog.Builder(FreePayActivity.this);
                    alert.setTitle("电子账单下单失败");
                    alert.setMessage(reason);
                    alert.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FreePayActivity.this.go(RegClientMain.class);
                            dialog.cancel();
                        }
                    });
                    alert.show();
                    break;
                }
                // Any what-code without its own case shows a generic failure alert.
                default:
                    ApplicationConfig.baseAlert(FreePayActivity.this, "挂号失败", "未知错误请咨询:号码").show();
                    break;
            }
        }

    };

    /**
     * Handles the ad fee first and then the hs fee. A fee not yet ordered starts its doXxPay. An
     * ordered fee queries umpayStatus and acts on the trimmed code. A null reply alerts, and codes
     * not listed below do nothing.
     */
    private void checkPay() {
        // Example: with hasAdFree and hasAdFreeOrdered set, a reply of "C" sets hasAdFreePayed and
        // calls checkPay again. That call skips this branch and checks the hs fee, so recursion
        // stops after each fee is marked paid.
        if (hasAdFree && !hasAdFreePayed) {
            if (hasAdFreeOrdered) {
                String result = RegAction.umpayStatus(ad_orderId);
                if (result == null) {
                    alert("系统错误", "请重试！");
                } else {
                    result = result.trim();
                    if ("C".equals(result)) {
                        hasAdFreePayed = true;
                        checkPay();
                    } else if ("R".equals(result)) {
                        myHandler.sendEmptyMessage(adPay);
                    } else if ("0".equals(result)) {
                        alert("支付成功", "信息服务费支付成功！");
                        myHandler.sendEmptyMessage(regSuccess);
                    } else if ("W".equals(result)) {
                        alert("支付成功", "信息服务费支付成功，等待！");
                        myHandler.sendEmptyMessage(regSuccessWait);
                    } else if ("E".equals(result)) {
                        alert("支付超时或失败", "支付超时或失败！");
                    }
                }
            } else {
                doAdPay();
            }
        } else if (hasHsFree && !hasHsFreePayed) {
            // Reached only when the ad fee is absent or paid, so the hs fee is always settled
            // second.
            if (hasHsFreeOrdered) {
                String result = RegAction.umpayStatus(hs_orderId);
                if (result == null) {
                    alert("系统错误", "请重试！");
                } else {
                    result = result.trim();
                    if ("C".equals(result)) {
                        hasHsFreePayed = true;
                        checkPay();
                    } else if ("R".equals(result)) {
                        myHandler.sendEmptyMessage(hsPay);
                    } else if ("0".equals(result)) {
                        alert("支付成功", "挂号完成！");
                        myHandler.sendEmptyMessage(regSuccess);
                    } else if ("W".equals(result)) {
                        alert("支付成功", "挂号完成，等待！");
                        myHandler.sendEmptyMessage(regSuccessWait);
                    } else if ("E".equals(result)) {
                        alert("支付超时或失败", "支付超时或失败！");
                    }
                }
            } else {
                doHsPay();
            }
        } else {
            // With neither fee outstanding, only the completion alert appears; this path does not
            // navigate anywhere.
            alert("支付成功", "挂号完成！");
        }
    }

    /**
     * Packs title and body into a Bundle and posts them to myHandler, so worker threads can safely
     * trigger a dialog on the UI thread.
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
