/*
 * Online payment for a booking. The user ticks one of three pay methods, and the pay button starts
 * a thread that books the order once (AddRegRecord) and then fetches pay data (PayUrl). PayUrl
 * posts 911, 912 or 913 to handler, which starts the Alipay call, the WeChat call or the UnionPay
 * web page; any failure posts 0 with resultinfo. Results return through alipayhandler, a broadcast
 * receiver or onActivityResult, and success opens the booking success screen. payNum, regUniqueId
 * and amount outlive a failed payment, so paying again reuses the same order.
 */
package com.garvevo.register.payway;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.register.regsuccess.RegSuccessActivity;
import com.garvevo.ui.activity.UnionPayWebActivity;
import com.garvevo.util.AliPayResult;
import com.garvevo.util.PayService;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;
import com.garvevo.xnclient.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约挂号在线支付：选择支付宝、微信或银联，先下预约单（regService.regNew），再取支付信息（payService.payUrl）发起支付。
 * 没有EventActivity，InitActivity注册的点击由本界面处理
 */
public class PayWayActivity extends FontBaseActivity implements View.OnClickListener {
	public InitActivity m_initactivity = null;

	/** 挂号成功后由regsuccess关闭本界面 */
	public static PayWayActivity instance = null;

	/** 支付宝、微信、银联（网页）的支付方式编码 */
	public static final String PAYWAY_ZFB = "zfbapp";
	public static final String PAYWAY_WEIXIN = "jkxnWxAppzf";
	public static final String PAYWAY_UNIONPAY = "ccb_lzf";

	/** 预约单：下单成功后保存，再次支付时沿用，不重复下单 */
	public String payNum = null;
	/**
	 * regUniqueId also marks that an order exists. The pay thread calls AddRegRecord only while it
	 * is null, and PayUrl sends it as transSrc.
	 */
	public String regUniqueId = null;
	public String amount = null;

	/**
	 * Written by the worker thread just before it posts message 0, then read by handler on the
	 * main thread for the toast.
	 */
	public String resultinfo = null;//失败时的提示
	/**
	 * Kept in a field rather than in the message; case 912 reads it when starting the WeChat call.
	 */
	private JSONObject wx_url = null;//微信支付参数
	/**
	 * Created on the first WeChat attempt and unregistered in onDestroy, so one receiver serves
	 * repeated attempts.
	 */
	private PayBroadCastReceiver receiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payway);
		m_initactivity = new InitActivity(this);
		instance = this;
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.payway_back:
			finish();
			break;
		case R.id.payway_zfblayout:
			ChoosePayWay(PAYWAY_ZFB);
			break;
		case R.id.payway_weixinlayout:
			ChoosePayWay(PAYWAY_WEIXIN);
			break;
		case R.id.payway_unionpaylayout:
			ChoosePayWay(PAYWAY_UNIONPAY);
			break;
		case R.id.payway_gopay:
			final String payway = GetPayWay();
			if (payway == null) {
				Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
				break;
			}
			// The dialog stays up through ordering and fetching. It is dismissed in cases 0, 912
			// and 913, or for Alipay only when alipayhandler gets the result.
			m_payloaddialog.show();
			new Thread() {
				@Override
				public void run() {
					// 已下过单则直接取支付信息
					if (regUniqueId == null && !AddRegRecord(payway)) {
						handler.sendEmptyMessage(0);
						return;
					}
					PayUrl(payway);
				}
			}.start();
			break;
		default:
			break;
		}
	}

	/** 选中一种支付方式，其余两种取消选中 */
	private void ChoosePayWay(String payway) {
		// Each box is checked only when its code equals payway, so the three act like a radio
		// group.
		m_initactivity.m_zfbcheck.setChecked(PAYWAY_ZFB.equals(payway));
		m_initactivity.m_weixincheck.setChecked(PAYWAY_WEIXIN.equals(payway));
		m_initactivity.m_unionpaycheck.setChecked(PAYWAY_UNIONPAY.equals(payway));
	}

	/** 获取选中的支付方式编码，未选择时为null */
	private String GetPayWay() {
		// If several boxes were checked, Alipay wins over WeChat, which wins over UnionPay.
		if (m_initactivity.m_zfbcheck.isChecked()) {
			return PAYWAY_ZFB;
		} else if (m_initactivity.m_weixincheck.isChecked()) {
			return PAYWAY_WEIXIN;
		} else if (m_initactivity.m_unionpaycheck.isChecked()) {
			return PAYWAY_UNIONPAY;
		}
		return null;
	}

	/**
	 * 在子线程中运行：按InitActivity中的排班、时段和就诊人下预约单，成功时保存payNum、regUniqueId、amount
	 */
	public boolean AddRegRecord(String payway) {
		// Reads the static booking state of InitActivity. duty, user and the logged-in user must
		// be set; cardNum and dutyperiod are optional, and their parameters are left out when
		// absent.
		Map<String, Object> user = InitActivity.user;
		String userid = "" + ApplicationConfig.loginUser.getUserId();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "regService");
		param.put("method", "regNew");
		param.put("payWayCode", payway);
		param.put("regWayCode", "CQXNCLIENT");
		param.put("SC", "CQXNCLIENT");
		param.put("recoupWay", "2");
		param.put("dutyId", "" + InitActivity.duty.opt("DUTY_ID"));
		param.put("userId", userid);
		param.put("opUserId", userid);
		// 就诊卡号为空时不传
		if (InitActivity.cardNum != null && InitActivity.cardNum.length() > 0) {
			param.put("cardNum", InitActivity.cardNum);
		}
		if (InitActivity.dutyperiod != null) {
			param.put("periodUniqueId", "" + InitActivity.dutyperiod.opt("periodUniqueID"));
			param.put("startTime", "" + InitActivity.dutyperiod.opt("startTime"));
			param.put("endTime", "" + InitActivity.dutyperiod.opt("endTime"));
			param.put("regTime", "" + InitActivity.dutyperiod.opt("regTime"));
			param.put("regNum", "" + InitActivity.dutyperiod.opt("regNum"));
		}
		param.put("userName", "" + user.get("username"));
		param.put("mobile", "" + user.get("mobile"));
		param.put("idCard", "" + user.get("idcard"));
		param.put("addr", "" + user.get("addr"));
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		// Preset to the network message, so it remains when the call returns null or the reply is
		// not valid JSON.
		resultinfo = "网络异常，请稍后再试！";
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				if ("success".equals(jsonObject.opt("result"))) {
					payNum = (String) jsonObject.opt("payNum");
					regUniqueId = (String) jsonObject.opt("regUniqueId");
					// Built by concatenation, so any JSON type becomes a string for PayUrl.
					amount = "" + jsonObject.opt("amount");
					return true;
				}
				resultinfo = "" + jsonObject.opt("info");
				// 时段已过期与超时同样提示
				if ("PERIOD_OUT".equals("" + jsonObject.opt("code"))) {
					resultinfo = "预约超时,请稍后再试！！";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 在子线程中运行：取支付信息，按支付方式交给handler发起支付
	 */
	public void PayUrl(String payway) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("service", "payService");
		map.put("method", "payUrl");
		map.put("transSrcType", "REG");
		map.put("transSrc", regUniqueId);
		map.put("payNum", payNum);
		map.put("amount", amount);
		// Only the Alipay and WeChat requests carry returnUrl, and only WeChat adds appId.
		if (!PAYWAY_UNIONPAY.equals(payway)) {
			map.put("returnUrl", "http://www.provider.example/pay/alipayNotify.do");
		}
		map.put("subject", "预约挂号");
		map.put("body", "预约挂号");
		map.put("payWayCode", payway);
		if (PAYWAY_WEIXIN.equals(payway)) {
			map.put("appId", "YOUR_WECHAT_APP_ID");
		}
		String resultMap = RegAction.callMethod(map);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		resultinfo = "网络异常，请稍后再试！";
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				if ("success".equals(jsonObject.opt("result"))) {
					Message msg = new Message();
					// Each branch leaves its data where the matching handler case expects it: the
					// WeChat parameters in wx_url from key "date", and the Alipay orderStr or the
					// UnionPay url in msg.obj.
					if (PAYWAY_WEIXIN.equals(payway)) {
						wx_url = (JSONObject) jsonObject.opt("date");
						msg.what = 912;
					} else if (PAYWAY_ZFB.equals(payway)) {
						msg.obj = jsonObject.opt("orderStr").toString();
						msg.what = 911;
					} else {
						msg.obj = jsonObject.opt("url").toString();
						msg.what = 913;
					}
					handler.sendMessage(msg);
					return;
				}
				resultinfo = "" + jsonObject.opt("info");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Reached on a null reply, bad JSON or a non-success result; case 0 shows resultinfo.
		handler.sendEmptyMessage(0);
	}

	/** 支付成功：打开预约成功界面 */
	private void PaySuccess() {
		// The hospital is copied into the success screen's static field before go, so it is set
		// when that screen starts.
		com.garvevo.register.regsuccess.InitActivity.org = InitActivity.org;
		go(RegSuccessActivity.class);
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//下单或取支付信息失败
			case 0:
				m_payloaddialog.dismiss();
				Toast.makeText(PayWayActivity.this, resultinfo, Toast.LENGTH_SHORT).show();
				break;
			//支付宝支付
			case 911:
				// The dialog is left showing here; alipayhandler dismisses it when the result
				// arrives as message 30.
				PayService.alipay(PayWayActivity.this, alipayhandler, msg.obj.toString());
				break;
			//微信支付，结果由广播返回
			case 912:
				m_payloaddialog.dismiss();
				// Registered once and reused; it receives only broadcasts whose action is
				// WXPayEntryActivity.PAYNAME.
				if (receiver == null) {
					receiver = new PayBroadCastReceiver();
					registerReceiver(receiver, new IntentFilter(WXPayEntryActivity.PAYNAME));
				}
				PayService.weichatPay(PayWayActivity.this, wx_url);
				break;
			//银联网页支付
			case 913:
				m_payloaddialog.dismiss();
				Bundle bundle = new Bundle();
				bundle.putString("pay_url", msg.obj.toString());
				Intent intent = new Intent(PayWayActivity.this, UnionPayWebActivity.class);
				intent.putExtras(bundle);
				intent.putExtra("is", true);
				// onActivityResult matches request code 1; any result code other than RESULT_OK
				// counts as unpaid.
				startActivityForResult(intent, 1);
				break;
			default:
				break;
			}
		}
	};

	/** 支付宝支付结果，9000为支付成功，其余为未支付 */
	@SuppressLint("HandlerLeak")
	private Handler alipayhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 30:
				m_payloaddialog.dismiss();
				AliPayResult result = (AliPayResult) msg.obj;
				// Only status 9000 counts as paid. Any other status shows the unpaid hint, and the
				// order stays for a retry.
				if ("9000".equals(result.getResultStatus())) {
					PaySuccess();
				} else {
					Unpaid();
				}
				break;
			default:
				break;
			}
		}
	};

	/** 银联网页支付返回RESULT_OK为支付成功 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// This flag is set only on the UnionPay path, before the success screen opens.
			com.garvevo.register.regsuccess.InitActivity.mCCBZFSuccess = true;
			PaySuccess();
		} else if (requestCode == 1) {
			Unpaid();
		}
	}

	/** 未支付：预约单仍为待支付，可在挂号记录中继续支付 */
	private void Unpaid() {
		Toast.makeText(this, "支付未完成，预约单待支付，可在预约挂号记录中继续支付", Toast.LENGTH_SHORT).show();
	}

	/** 微信支付回调广播：0成功，-1失败，-2取消 */
	private class PayBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing code extra defaults to -1, so it and any unknown code fall through to the
			// generic failure toast.
			int errCode = intent.getIntExtra("code", -1);
			switch (errCode) {
			case 0:
				PaySuccess();
				break;
			case -2:
				Toast.makeText(context, getString(R.string.msg_error_pay_cancel), Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(context, getString(R.string.msg_error_pay), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		// The menu key is consumed so it does nothing here.
		case KeyEvent.KEYCODE_MENU:
			return true;
		default:
			return false;
		}
	}
}
