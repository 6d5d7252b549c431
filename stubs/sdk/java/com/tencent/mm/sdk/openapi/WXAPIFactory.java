/*
 * Stand-in for the WeChat SDK's WXAPIFactory: the API object it returns talks to no WeChat app.
 * registerApp answers true, sendReq answers false (nothing is paid), and WeChat counts as not
 * installed unless a test calls setTestWXAppInstalled(true).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	/* The lowest WeChat API level the app accepts for payment (see PayService). */
	private static final int PAY_SUPPORTED_API = 570425345;

	private static volatile boolean testWXAppInstalled;

	private WXAPIFactory() {
	}

	/* For tests only: whether isWXAppInstalled answers true. */
	public static void setTestWXAppInstalled(boolean installed) {
		testWXAppInstalled = installed;
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return testWXAppInstalled;
			}

			@Override
			public int getWXAppSupportAPI() {
				return testWXAppInstalled ? PAY_SUPPORTED_API : 0;
			}

			@Override
			public boolean sendReq(PayReq req) {
				return false;
			}
		};
	}
}
