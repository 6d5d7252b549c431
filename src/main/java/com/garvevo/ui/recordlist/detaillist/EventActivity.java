/*
 * Handles clicks on the registration detail screen and the background work they start: cancelling
 * a registration and paying for an unpaid one. Each network call runs on a new thread through
 * RegAction.callMethod. Each one reports back by posting a numbered message to handler, which was
 * built on the main thread and so updates the UI there. Cancelling runs cancelReg, then addMsg,
 * then an SMS notice, and then closes the screen with result -1. Paying checks the 15-minute
 * window, reads the order's status again, asks the server for payment data and hands it to
 * PayService, a WeChat broadcast receiver or a web page. Worker threads pass failure text to the
 * handler through the shared reginfo field.
 */
package com.garvevo.ui.recordlist.detaillist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.CommonConfig;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.ui.WebViewActivity;
import com.garvevo.ui.activity.UnionPayWebActivity;
import com.garvevo.ui.recordlist.GetRegResult;
import com.garvevo.ui.recordlist.QRCodeActivity;
import com.garvevo.util.AliPayResult;
import com.garvevo.util.DialogUtils;
import com.garvevo.util.GsonUtil;
import com.garvevo.util.PayService;
import com.garvevo.util.ToastUtil;
import com.garvevo.util.time.DateStyle;
import com.garvevo.util.time.DateUtil;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;
import com.garvevo.xnclient.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no view state of its own; every order field it reads comes from the owning
 * RegDetailActivity's m_regrecord, and every UI change goes through that activity.
 */
public class EventActivity {
    public RegDetailActivity m_context = null;

    /* 定义变量 */
    public String result = null;
    public String info = null;
    /**
     * mobile and content come from a successful cancelReg reply and are later sent unchanged as
     * TELEPHONE and CONTENT by UpdateSms.
     */
    public String mobile = null;
    public String content = null;

    public String smsresult = null;
    public String smsinfo = null;
    public String smscontent = null;

    /**
     * Must be built on the main thread, as RegDetailActivity.onCreate does, because the field
     * initialisers create Handlers bound to the Looper of the thread that builds them.
     */
    public EventActivity(RegDetailActivity context) {
        m_context = context;
    }

    // 单击
    public void onClick(View v) {
        /* 获取Button按钮的ID */
        int buttonId = v.getId();
        // Dispatches on the clicked view's id; ids not listed here do nothing.
        switch (buttonId) {
        case R.id.regdetail_iv_back:
            // Unregisters any WeChat result receiver before closing, so a pending payment's
            // receiver is not left registered on a finished activity.
            unregisterPayReceiver();
            m_context.finish();
            break;
        case R.id.regdetail_rl_insurancetitlelayoutlayout:
            /* 点击保险说明 */
            CommonMethod.SystemOutLog("-----保险说明-----", null);
            // Opens a fixed terms page in WebViewActivity with a title and type "1".
            Intent staffintent = new Intent(m_context, WebViewActivity.class);
            staffintent
                    .putExtra(
                            "ex_url",
                            "https://www.provider.example/ystm/pages/bxIntro.jsp?regWayCode=YSTADR");
            staffintent.putExtra("title", "服务说明及条款");
            staffintent.putExtra("type", "1");
            m_context.startActivity(staffintent);
            break;
        case R.id.regdetail_rl_qrcodelayout:
            /* 查看扫码签到 */
            Intent intents = new Intent(m_context, QRCodeActivity.class);
            // Concatenating with an empty string turns the value into text, so a missing
            // HIS_USER_ID is passed as the string "null" rather than failing.
            intents.putExtra("id", "" + m_context.m_regrecord.opt("HIS_USER_ID"));
            m_context.startActivity(intents);
            break;
        // Works as a toggle. 0 is View.VISIBLE, so a visible fee list and its divider line are
        // hidden and the arrow is set to point down. Otherwise both are shown and the arrow is set
        // to point up.
        case R.id.regdetail_rl_ckfeelayout:

            /* 查看费用清单 */
            if (m_context.findViewById(R.id.regdetail_cv_ckfeelistview)
                    .getVisibility() == 0) {
                m_context.LayoutShowOrHide(R.id.regdetail_cv_ckfeelistview,
                        false);
                m_context.LayoutShowOrHide(R.id.regdetail_v_ckfeelistviewline,
                        false);
                m_context.m_initactivity.m_cksign
                        .setImageResource(R.drawable.mydoctor_downsign);
            } else {
                m_context
                        .LayoutShowOrHide(R.id.regdetail_cv_ckfeelistview, true);
                m_context.LayoutShowOrHide(R.id.regdetail_v_ckfeelistviewline,
                        true);
                m_context.m_initactivity.m_cksign
                        .setImageResource(R.drawable.mydoctor_upsign);
            }

            break;

        // Seconds left to pay are CREATE_TIME plus 15 minutes minus now, in milliseconds, divided
        // by 1000. For example, created at 10:00:00 and tapped at 10:05:30 gives 900000 − 330000 =
        // 570000 ms, so 570 s. A deadline already past gives zero or a negative value, which
        // setChange treats as expired.
        case R.id.to_pay:
            // 去支付
            long times = (DateUtil.date2TimeStamp(m_context.m_regrecord.opt("CREATE_TIME").toString(), "yyyy-MM-dd HH:mm:ss") + 15 * 60 * 1000 - System.currentTimeMillis()) / 1000;
            setChange((int)times);
            break;
        case R.id.regdetail_bu_refund:

            /* 点击退号 */
            CommonMethod.SystemOutLog("-----退号-----", null);
            // Confirming shows the loading dialog and runs UpdateCancelReg on a new thread because
            // it blocks on the network. The dialog stays up until the handler cancels it in
            // message 0 or 2.
            AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
            builder.setTitle("确认退号?");
            builder.setMessage("您确定要退号吗?");
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            m_context.m_dataloaddialog.show();
                            // 开启线程
                            new Thread() {
                                public void run() {
                                    UpdateCancelReg();
                                }

                            }.start();

                        }
                    });
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            builder.show();

            break;
        }
    }

    /**
     * 退号
     * */
    public void UpdateCancelReg() {
        
        // 请求服务
        HashMap<String, Object> param = new HashMap<String, Object>();
        // Runs on a worker thread. Builds a regService.cancelReg request keyed by the record's
        // REG_UNIQUE_ID and blocks on RegAction.callMethod for the reply string.
        param.put("service", "regService");
        param.put("method", "cancelReg");
        param.put("regUniqueId", m_context.m_regrecord.opt("REG_UNIQUE_ID") + "");

        String resultMap = RegAction.callMethod(param);
        CommonMethod.SystemOutLog("resultMap", resultMap);
        JSONObject jsonObject;
        // The default failure text is set before any outcome, so message 0 always has something to
        // show. Only a non-null server info replaces it.
        reginfo = "退号失败";
        if (resultMap != null) {
            
            try {
                jsonObject = new JSONObject(resultMap);
                
                result = jsonObject.opt("result") + "";
                // Only the exact result "success" counts. Any other value, including a missing one
                // that the concatenation turned into "null", takes the failure branch.
                if (result.equals("success")) {
                    CommonMethod.SystemOutLog("result", result);
                    mobile = jsonObject.opt("mobile") + "";
                    CommonMethod.SystemOutLog("mobile", mobile);
                    content = jsonObject.opt("content") + "";
                    // Message 1 continues the chain on the main thread: a toast, then addMsg on
                    // another thread.
                    handler.sendEmptyMessage(1);
                } else {
                    // Both Java null and JSONObject.NULL are excluded, so a JSON null info never
                    // replaces the default text with "null".
                    if (jsonObject.opt("info") != null
                            && jsonObject.opt("info") != JSONObject.NULL) {
                        info = jsonObject.opt("info") + "";
                        CommonMethod.SystemOutLog("info", info);
                        // 失败提示由handler从reginfo读取
                        reginfo = info;
                    }
                    handler.sendEmptyMessage(0);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not valid JSON is reported the same way as a server failure.
                handler.sendEmptyMessage(0);
            }
        } else {
            handler.sendEmptyMessage(0);
        }

    }

    /**
     * 短信启用
     * */
    public void UpdateSms() {

        // Runs on a worker thread after addMsg succeeded and sends the saved mobile and content to
        // smsService.inputSms. The reply is only logged and message 2 is sent whatever it holds,
        // so an SMS failure never keeps the screen from closing.
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("service", "smsService");
        param.put("method", "inputSms");
        param.put("USERNAME", "YOUR_SMS_USERNAME");
        param.put("PASSWORD", "YOUR_SMS_PASSWORD");
        param.put("TELEPHONE", mobile);
        param.put("CONTENT", content);
        param.put("RE_SOURCE", CommonConfig.REGWAYCODELOGGER);
        String resultMap = RegAction.callMethod(param);
        CommonMethod.SystemOutLog("resultMap", resultMap);
        // 发送一个空消息返回主线程
        handler.sendEmptyMessage(2);
    }

    // 设置Handler,完成实例化的操作，操作UI界面的动作
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        // 处理接受到消息实现方法
        public void handleMessage(Message msg) {
            // Message codes: 0 shows reginfo as a failure; 1 means the cancel succeeded; 2 closes
            // with result -1; 3 starts the SMS step; 4 names another channel to pay in; 10 means
            // the order is not unpaid; 911 to 913 start the chosen payment using msg.obj or
            // wx_url.
            switch (msg.what) {
            case 0:
                m_context.m_dataloaddialog.cancel();
                ToastUtil.showToast(m_context, reginfo);
                break;
            // The loading dialog is left showing here. Message 2 closes it later, once the notice
            // step and any SMS step have ended.
            case 1:
                // 取消订单成功
                Toast.makeText(m_context, "退号成功", Toast.LENGTH_SHORT).show();
                // 发送系统提醒
                new Thread() {
                    public void run() {
                        addMsg();
                    }
                }.start();

                break;
            case 2:
                m_context.m_dataloaddialog.cancel();
                // -1 equals Activity.RESULT_OK, so the activity that started this screen receives
                // RESULT_OK.
                m_context.setResult(-1);
                m_context.finish();
                break;
            case 3:
                /* 发送短信提醒 */
                new Thread() {
                    public void run() {
                        UpdateSms();
                    }
                }.start();
                break;
            // msg.obj carries REG_WAY_NAME, the channel named in the toast as the place to finish
            // paying.
            case 4:

                m_context.m_dataloaddialog.cancel();
                // 提示信息,完成支付
                
                ToastUtil.showToast(m_context, "请到【" + msg.obj.toString() + "】完成本订单支付");
                break;
            case 10:
                // Hides the pay button because the order is no longer in the unpaid state, so no
                // further attempt is offered from this screen.
                m_context.m_initactivity.ToPay.setVisibility(View.GONE);
                m_context.m_dataloaddialog.cancel();
                ToastUtil.showToast(m_context, reginfo);

                
                break;

            // msg.obj holds the server's orderStr. PayService.alipay is given mHandler, not
            // handler, so its outcome arrives there as message 30.
            case 911:

                m_context.m_dataloaddialog.cancel();


                // 支付宝支付
                PayService.alipay(m_context, mHandler, msg.obj.toString());


                break;
            // Any receiver left from an earlier attempt is unregistered first, so only one listens
            // for WXPayEntryActivity.PAYNAME. It is registered before weichatPay so the result
            // broadcast is not missed. wx_url must already hold the server's "date" object, which
            // payUrl stores before posting 912.
            case 912:
                m_context.m_dataloaddialog.cancel();
                // 微信支付

                IntentFilter filter = new IntentFilter(WXPayEntryActivity.PAYNAME);

                unregisterPayReceiver();
                receiver = new PayBroadCastReceiver(m_context);
                // 注册BroadcastReceiver
                m_context.registerReceiver(receiver, filter);

                PayService.weichatPay(m_context, wx_url);
                break;

            // Starts the web payment with request code 1. RegDetailActivity.onActivityResult
            // closes the screen when that request returns RESULT_OK. The extra "is" is always
            // passed as true.
            case 913:
                m_context.m_dataloaddialog.cancel();
                // 网页支付
                Bundle bundle = new Bundle();
                bundle.putString("pay_url",msg.obj.toString());//传递数据

                Intent intent=new Intent(m_context, UnionPayWebActivity.class);
                intent.putExtras(bundle);
                intent.putExtra("is", true);

                m_context.startActivityForResult(intent, 1);


                break;
            }

        }

    };

    // 监听Android系统的方法
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is consumed because this method always returns true. The menu key is ignored,
        // and back unregisters any WeChat receiver and finishes instead of using the default back
        // handling.
        switch (keyCode) {
        case KeyEvent.KEYCODE_MENU:
            // 菜单键
            return true;
        case KeyEvent.KEYCODE_BACK:
            unregisterPayReceiver();
            m_context.finish();
            return true;
        }
        return true;
    }

    private void addMsg() {

        // 请求服务
        HashMap<String, Object> param = new HashMap<String, Object>();
        // Runs on a worker thread after a successful cancel. Posts a consultService.addMsg notice
        // for the logged-in user, using the fixed values srcType "25" and status "C" and a
        // detailMap that describes the cancelled registration.
        param.put("service", "consultService");
        param.put("method", "addMsg");
        param.put("srcType", "25");
        param.put("srcId", m_context.m_regrecord.opt("REG_ID"));
        param.put("status", "C");
        param.put("msgTitle", "预约挂号");
        param.put("userId", ApplicationConfig.loginUser.getUserId()
                + "");
        param.put("msgContent", "退号成功");
        Map<String, Object> msgMap = new HashMap<String, Object>();
        msgMap.put("orgName", m_context.m_regrecord.opt("ORG_NAME"));
        msgMap.put("depName", m_context.m_regrecord.opt("DEP_NAME"));
        msgMap.put("staffName", m_context.m_regrecord.opt("STAFF_NAME"));
        // startdate stays empty when PERIOD_START_TIME is missing or blank. Otherwise characters
        // 11 to 15 are taken, which for a value shaped like yyyy-MM-dd HH:mm:ss is HH:mm, for
        // example "08:30". A non-empty value shorter than 16 characters makes substring throw.
        String startdate = "";
        if (m_context.m_regrecord.opt("PERIOD_START_TIME") != null
                && !"".equals(m_context.m_regrecord.opt("PERIOD_START_TIME"))) {
            startdate = m_context.m_regrecord.opt("PERIOD_START_TIME").toString()
                    .substring(11, 16);
        }
        // orderTime joins three parts with no separators: the ORDER_TIME date reformatted with
        // DateStyle.YYYY_MM_DD, the PERIOD_NAME and startdate.
        msgMap.put(
                "orderTime",
                DateUtil.stringToStr(
                        m_context.m_regrecord.opt("ORDER_TIME").toString(),
                        DateStyle.YYYY_MM_DD.getValue()).toString()
                        + m_context.m_regrecord.opt("PERIOD_NAME") + startdate);
        msgMap.put("regUniqueId", m_context.m_regrecord.opt("REG_UNIQUE_ID"));
        // cancelTime is the device clock at the moment the notice is built, formatted with
        // DateStyle.YYYY_MM_DD_HH_MM_SS.
        msgMap.put(
                "cancelTime",
                DateUtil.TimeStamp2date(System.currentTimeMillis(),
                        DateStyle.YYYY_MM_DD_HH_MM_SS.getValue()));
        param.put("detailMap", msgMap);
        String resultMap = RegAction.callMethod(param);
        CommonMethod.SystemOutLog("resultMap", resultMap);
        // msgResult stays null when the reply is missing or not JSON, and null counts as failure
        // below.
        String msgResult = null;
        if (resultMap != null) {
            try {
                msgResult = new JSONObject(resultMap).optString("result");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Success goes on to the SMS step (message 3). Failure skips it and closes the screen
        // directly (message 2), so the cancel itself is never undone here.
        if ("success".equals(msgResult)) {
            /* 发送短信提醒 */
            handler.sendEmptyMessage(3);

        } else {
            handler.sendEmptyMessage(2);
        }

    }

    /**
     * 初始化判断支付是否失效
     */
    public void setChange(int times){
        // Splits the remaining seconds for the prompt. Up to one hour, minutes = times / 60 and
        // seconds = times % 60, so 570 gives 9 min 30 s, and an exact minute leaves seconds at 0.
        // Above one hour, cc is split the same way, where cc is the remainder after whole hours. A
        // cc of 60 or less becomes seconds.
        if (times>0){
            int minutes = 0;
            int seconds = 0;
            int cc = times%3600;

            if (times>3600){
                int bb = times / 3600;
                if (cc!=0){
                    if (cc>60){
                        minutes = cc/60;
                        if (cc%60!=0){
                            seconds = cc%60;
                        }
                    }else {
                        seconds = cc;
                    }
                }
            }else {
                minutes = times/60;
                if (times%60!=0){
                    seconds = times%60;
                }
            }
            // Pressing 支付 shows the loading dialog and runs getRegs on a new thread, which checks
            // the order again before any payment starts. The cancel callback does nothing.
            new DialogUtils.Builder(m_context)
                    .setdialogEnum(DialogUtils.DialogEnum.Butun2)
                    .StringPositive("支付")
                    .setcontextText("请在" + minutes+"分" + seconds+"秒" + "内完成支付,逾期作废.")
                    .setOnChickListener(new DialogUtils.Builder.OnChickListener() {
                        @Override
                        public void OnsureLinstener(String ensure) {
                            m_context.m_dataloaddialog.show();
                            // 开启线程
                            new Thread() {
                                public void run() {
                                    getRegs();
                                }

                            }.start();
                        }

                        @Override
                        public void OncancelLinstener(String cancel) {

                        }
                    }).build().show();
        }else {
            // With zero or negative time left, only an expiry notice is shown and no request is
            // made.
            new DialogUtils.Builder(m_context)
                    .setdialogEnum(DialogUtils.DialogEnum.PROMPTM)
                    .setEnsureText("知道了")
                    .setcontextText("支付有效期为15分钟,当前订单已过期,请重新预约.")
                    .setOnChickListener(new DialogUtils.Builder.OnChickListener() {
                        @Override
                        public void OnsureLinstener(String ensure) {
                        }

                        @Override
                        public void OncancelLinstener(String cancel) {
                        }
                    }).build().show();
        }
    }



    /**
     * 获取支付信息
     */
    private void payUrl(String payWayCode,String orderUniqueId , String payNum ,
                        String price , String goodsName,String passWord,String REG_WAY_NAME) {

        // Runs on the getRegs worker thread. Builds a payService.payUrl request for a "REG"
        // transaction whose source is the order's unique id. payWayCode decides the extra fields
        // below and which handler message the reply becomes.
        HashMap<String, Object> map = new HashMap<>();
        map.put("service", "payService");
        map.put("method", "payUrl");
        map.put("transSrcType", "REG");
        map.put("transSrc", orderUniqueId);
        map.put("payNum", payNum);
        map.put("amount", price + "");
        // ccb_lzf, the web payment, is the only code sent without a returnUrl.
        if (!"ccb_lzf".equals(payWayCode)){
            map.put("returnUrl", "http://www.provider.example/pay/alipayNotify.do");
        }
        map.put("subject", goodsName);
        map.put("body", goodsName);
        map.put("payWayCode",payWayCode);

        //微信增加参数
        if (payWayCode.equals("jkxnWxAppzf")){
            map.put("appId", "YOUR_WECHAT_APP_ID");
        }

        // YST_COIN adds the logged-in user's id as the account and the given password as payPwd.
        if (payWayCode.equals("YST_COIN")){
            map.put("acctNum", ApplicationConfig.loginUser.getUserId()+"");
            map.put("payPwd", passWord);
        }

        String resultMap = RegAction.callMethod(map);
        // The default failure text for message 0. It is replaced only by server info on a
        // non-success reply.
        reginfo = "支付失败";
        JSONObject jsonObjects;
        JSONObject jsonObject;
        if (resultMap != null) {
            try {
                jsonObjects = new JSONObject(resultMap);
                if (((String) jsonObjects.opt("result")).equals("success")) {

                    try {
                        jsonObject = new JSONObject(resultMap);
                        if (jsonObject.opt("result").equals("success")) {
                            // Maps the pay code to how the reply is used. WeChat reads the "date"
                            // object into wx_url, Alipay forwards "orderStr", ccb_lzf forwards
                            // "url", and any other code goes to message 4 with REG_WAY_NAME.
                            if (payWayCode.equals("jkxnWxAppzf")) {
                                // 开启微信支付
                                Message msgw = new Message();
                                // wx_url is assigned before the message is posted, so handler case
                                // 912 reads the new value.
                                wx_url = (JSONObject) jsonObject.opt("date");
                                msgw.what = 912;
                                handler.sendMessage(msgw);
                            } else if (payWayCode.equals("zfbapp")) {
                                // 开启支付宝支付
                                Message msgz = new Message();
                                // 通过这条数据调用支付宝
                                msgz.obj = jsonObject.opt("orderStr").toString();
                                msgz.what = 911;
                                handler.sendMessage(msgz);
                            } else if (payWayCode.equals("ccb_lzf")) {
                                // 网页支付, 需要用到Webview监听
                                Message msg = new Message();
                                msg.obj = jsonObject.opt("url").toString();
                                msg.what = 913;
                                handler.sendMessage(msg);
                            }else {
                                // 当前支付方式不能支付 需要进入线上
                                Message msg = new Message();
                                msg.obj = REG_WAY_NAME;
                                msg.what = 4;
                                handler.sendMessage(msg);
                            }

                        } else {
                            if (jsonObject.opt("info") != null && jsonObject.opt("info") != JSONObject.NULL) {
                                reginfo = (String) jsonObjects.opt("info");
                            }
                            handler.sendEmptyMessage(0);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    // On a non-success result the server's info, cast to String, becomes the
                    // failure text.
                    reginfo = (String) jsonObjects.opt("info");
                    handler.sendEmptyMessage(0);

                }


            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(0);
            }
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 查询挂号状态，未支付时发起支付
     */
    private void getRegs(){

        // 请求服务
        HashMap<String, Object> param = new HashMap<>();
        // Runs on a worker thread after the user confirms payment. Fetches the registration by
        // REG_ID and maps the reply with GsonUtil into GetRegResult. Only the first entry of
        // regList is checked.
        param.put("service", "regService");
        param.put("method", "getReg");
        param.put("regId", m_context.m_regrecord.opt("REG_ID").toString()); // 挂号id

        String resultMap = RegAction.callMethod(param);
        JSONObject jsonObject;
        if (resultMap != null) {

            // 改变UI需要使用Handler，去捕捉消息
            // 先使用 JSONObject去获取集合外面的字段值
            try {
                jsonObject = new JSONObject(resultMap);
                if (((String) jsonObject.opt("result")).equals("success")) {
                    GetRegResult info = GsonUtil.toGson(resultMap,GetRegResult.class);

                    if (info!=null && info.getRegList()!=null && info.getRegList().size()>0) {
                        //如果查询成功

                        //如果 U === 未支付
                        if ("U".equals(info.getRegList().get(0).getIS_USED())){
                            // The three supported codes all call payUrl the same way, with fields
                            // from the record, goods name 预约挂号 and an empty password. Any other
                            // code goes straight to message 4.
                            if (m_context.m_regrecord.opt("PAY_WAY_CODE").toString().equals("jkxnWxAppzf")){
                                // 微信支付
                                payUrl(m_context.m_regrecord.opt("PAY_WAY_CODE").toString(),m_context.m_regrecord.opt("REG_UNIQUE_ID").toString() ,
                                        m_context.m_regrecord.opt("PAY_NUM").toString(),
                                        m_context.m_regrecord.opt("AMOUNT").toString(),"预约挂号","",
                                        m_context.m_regrecord.opt("REG_WAY_NAME").toString());

                            }else if (m_context.m_regrecord.opt("PAY_WAY_CODE").toString().equals("zfbapp")){
                                // 支付宝支付
                                payUrl(m_context.m_regrecord.opt("PAY_WAY_CODE").toString(),m_context.m_regrecord.opt("REG_UNIQUE_ID").toString() ,
                                        m_context.m_regrecord.opt("PAY_NUM").toString(),
                                        m_context.m_regrecord.opt("AMOUNT").toString(),"预约挂号","",
                                        m_context.m_regrecord.opt("REG_WAY_NAME").toString());

                            }else if (m_context.m_regrecord.opt("PAY_WAY_CODE").toString().equals("ccb_lzf")){

                                payUrl(m_context.m_regrecord.opt("PAY_WAY_CODE").toString(),m_context.m_regrecord.opt("REG_UNIQUE_ID").toString() ,
                                        m_context.m_regrecord.opt("PAY_NUM").toString(),
                                        m_context.m_regrecord.opt("AMOUNT").toString(),"预约挂号","",
                                        m_context.m_regrecord.opt("REG_WAY_NAME").toString());
                            }else{
                                // 当前支付方式不能支付 需要进入线上
                                Message msg = new Message();
                                msg.obj = m_context.m_regrecord.opt("REG_WAY_NAME").toString();
                                msg.what = 4;
                                handler.sendMessage(msg);
                            }

                        }else{
                            // "E" and every other state both send message 10, which hides the pay
                            // button; only the toast text differs.
                            if ("E".equals(info.getRegList().get(0).getIS_USED())){
                                reginfo = "支付失败";
                                handler.sendEmptyMessage(10);
                            }else {
                                reginfo = "已经支付过了!";
                                handler.sendEmptyMessage(10);
                            }

                        }
                    } else {
                        // A success reply with no regList entry is reported as a failure to read
                        // the order status.
                        reginfo = "获取订单状态失败";
                        handler.sendEmptyMessage(0);
                    }


                } else {
                    reginfo = (String) jsonObject.opt("info");
                    handler.sendEmptyMessage(0);

                }

            } catch (JSONException e) {
                e.printStackTrace();
                reginfo = "获取订单状态失败";
                handler.sendEmptyMessage(0);
            }
        } else {
            reginfo = "获取订单状态失败";
            handler.sendEmptyMessage(0);
        }
    }


    /**
     * The receiver registered for the current WeChat payment, or null. It is cleared only in
     * unregisterPayReceiver, and the null check there makes repeated calls a no-op.
     */
    private PayBroadCastReceiver receiver;

    private void unregisterPayReceiver() {
        if (receiver != null) {
            m_context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /** 描 述：广播监听微信支付回调 */
    public class PayBroadCastReceiver extends BroadcastReceiver {

        Activity activity ;

        public  PayBroadCastReceiver(Activity activity){
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters itself first, so each registration handles exactly one result broadcast.
            unregisterPayReceiver();
            // code defaults to -1 when the extra is missing, which is shown as a payment error. 0
            // closes the screen with RESULT_OK, -2 shows the cancel text, and any other code does
            // nothing.
            int errCode = intent.getIntExtra("code", -1);
            Log.e("orderpay",errCode+"");
            switch (errCode) {
                case -1:
                    m_context.m_dataloaddialog.cancel();
                    ToastUtil.showToast(context, m_context.getString(R.string.msg_error_pay));
                    break;
                case 0:
                    m_context.m_dataloaddialog.cancel();
                    //支付成功
                    m_context.setResult(-1);
                    m_context.finish();
                    break;
                case -2:
                    m_context.m_dataloaddialog.cancel();
                    ToastUtil.showToast(context, m_context.getString(R.string.msg_error_pay_cancel));
                    break;
                default:
                    break;
            }
        }
    }

    /** 描 述：微信支付回传数据 */
    private JSONObject wx_url;

    /**
     * Failure text shared between worker threads and handler. It is always assigned before the
     * message that reads it (0 or 10) is sent.
     */
    private  String reginfo;

    /**
     * 支付宝支付后代码
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Receives PayService.alipay's result as message 30 carrying an AliPayResult. Status
            // "9000" is the only one treated as success and closes the screen with -1; any other
            // status shows result.getResult().
            switch (msg.what) {
                case 30:
                    AliPayResult result = (AliPayResult) msg.obj;
                    m_context.m_dataloaddialog.cancel();
                    if ("9000".equals(result.getResultStatus())) {
                        //支付成功
                        m_context.setResult(-1);
                        m_context.finish();
                    } else {
                        ToastUtil.showToast(m_context, result.getResult());

                    }
                    break;
            }

        }
    };

}
