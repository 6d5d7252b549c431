/*
 * Stand-in for the Alipay SDK's PayTask: no payment is made. pay() answers at once with a
 * result string "resultStatus={...};memo={...};result={...}" whose status is "6001" (user
 * cancelled) unless a test has set another status with setTestResultStatus. An answer other than
 * "9000" (paid) says in its result that the payment was not completed.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static final String CANCELLED = "6001";
	private static volatile String testResultStatus = CANCELLED;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/* For tests only: the status the next pay() answers with; null restores "6001". */
	public static void setTestResultStatus(String status) {
		testResultStatus = status == null ? CANCELLED : status;
	}

	/**
	 * The activity and showLoading are ignored here, while the Alipay SDK uses them to show its
	 * loading and payment screens.
	 */
	public String pay(String orderInfo, boolean showLoading) {
		String status = testResultStatus;
		String memo = CANCELLED.equals(status) ? "用户中途取消" : "";
		String result = !"9000".equals(status) ? "支付未完成" : orderInfo != null ? orderInfo : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}
}
