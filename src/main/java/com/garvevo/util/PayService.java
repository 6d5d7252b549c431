/*
 * Starts a payment through one of two SDKs. alipay runs the blocking PayTask.pay call on a new
 * thread and posts the wrapped result to the caller's Handler with what set to 30, so the outcome
 * arrives on the handler's thread. weichatPay checks that the WeChat app is installed and new
 * enough, fills a PayReq from server-supplied JSON, registers and sends it, then returns at once.
 */
package com.garvevo.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class PayService {
	public static void alipay(final Activity activity, final Handler handler,
			final String payInfo) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				String result = alipay.pay(payInfo, true);
				Message msg = new Message();
				// The caller's handler must match on 30 to pick out this result message.
				msg.what = 30;
				msg.obj = new AliPayResult(result);
				handler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	public static void weichatPay(Activity activity, JSONObject wxappzfpayurldate) {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID",
				false);
		// Each failed check shows a short toast and returns without sending any request.
		if (!api.isWXAppInstalled()) {
			Toast.makeText(
					activity,
					"\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The installed app's supported API level must reach this value, or payment is not
		// attempted.
		if (api.getWXAppSupportAPI() < 570425345) {
			Toast.makeText(
					activity,
					"\u5f53\u524d\u7248\u672c\u4e0d\u652f\u6301\u652f\u4ed8\u529f\u80fd",
					Toast.LENGTH_SHORT).show();
			return;
		}

		PayReq req = new PayReq();

		// All seven keys below must be present: opt yields null for a missing key, and toString on
		// it throws NullPointerException.
		req.appId = wxappzfpayurldate.opt("appid").toString();
		req.partnerId = wxappzfpayurldate.opt("partnerid").toString();
		req.prepayId = wxappzfpayurldate.opt("prepayid").toString();

		req.packageValue = wxappzfpayurldate.opt("package").toString();
		req.nonceStr = wxappzfpayurldate.opt("noncestr").toString();
		req.timeStamp = wxappzfpayurldate.opt("timestamp").toString();
		req.sign = wxappzfpayurldate.opt("sign").toString();

		// Registration is repeated on every call, right before the request is sent.
		api.registerApp("YOUR_WECHAT_APP_ID");
		api.sendReq(req);

	}
}
