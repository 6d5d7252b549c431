/* Stand-in for the WeChat SDK's IWXAPI: the calls the app makes on the API object. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	int getWXAppSupportAPI();

	/**
	 * Takes only a PayReq here, where the SDK's IWXAPI takes any BaseReq.
	 */
	boolean sendReq(PayReq req);
}
