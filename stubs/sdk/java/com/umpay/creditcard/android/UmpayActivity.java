/*
 * Stand-in for the Umpay credit card SDK's UmpayActivity: no card is charged. It finishes at
 * once with result code 88888 and umpResultCode "1001" (anything but "0000" means unpaid for
 * CardPayActivity), echoing the caller's tradeNo as orderId.
 */
package com.umpay.creditcard.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmpayActivity extends Activity {

	private static final int RESULT_UMPAY = 88888;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("umpResultCode", "1001");
		data.putExtra("umpResultMessage", "cancelled");
		data.putExtra("orderId", getIntent().getStringExtra("tradeNo"));
		setResult(RESULT_UMPAY, data);
		finish();
	}
}
