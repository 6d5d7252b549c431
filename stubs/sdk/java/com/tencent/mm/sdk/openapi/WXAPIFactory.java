/*
 * Stand-in for the WeChat SDK's WXAPIFactory: the API object plays an installed WeChat that pays
 * nothing. registerApp answers true; sendReq answers a pay request as WeChat does, by opening the
 * app's <package>.wxapi.WXPayEntryActivity with the result code -2 (cancelled) in the intent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	/* The lowest WeChat API level the app accepts for payment (see PayService). */
	private static final int PAY_SUPPORTED_API = 570425345;

	private static final int CANCELLED = -2;

	private WXAPIFactory() {
	}

	/**
	 * appId and checkSignature are ignored here, while the SDK keeps the app id and, when asked,
	 * checks the WeChat app's signature.
	 */
	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return PAY_SUPPORTED_API;
			}

			@Override
			public boolean sendReq(PayReq req) {
				Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				answer.putExtra("_wxapi_baseresp_errcode", CANCELLED);
				context.startActivity(answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}
		};
	}
}
