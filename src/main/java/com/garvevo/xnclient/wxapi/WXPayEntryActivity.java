/*
 * Opened with a payment result, it relays the errcode extra as a PAYNAME broadcast and closes at
 * once without showing anything. When the extra is missing, -1 is sent.
 */
package com.garvevo.xnclient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 微信支付结果回调界面：把支付结果码广播给发起支付的界面后关闭。
 * 结果码：0成功，-1失败，-2用户取消
 */
public class WXPayEntryActivity extends Activity {

	/** 支付结果广播的action（网页支付WebViewActivity也收此广播），结果码在int extra "code"中 */
	public static final String PAYNAME = "com.yst.wxpay";

	/** 微信回调本界面时Intent中支付结果码的键 */
	private static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent(PAYNAME);
		result.putExtra("code", getIntent().getIntExtra(EXTRA_ERRCODE, -1));
		sendBroadcast(result);
		finish();
	}
}
