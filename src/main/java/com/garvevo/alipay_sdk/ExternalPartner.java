/*
 * Pays for the first product in sProducts under order number out_trade_num. onCreate builds the
 * order string, runs PayTask.pay on a worker thread, then on the UI thread stores the raw reply in
 * backresult and closes with result code 0. Callers must fill sProducts and out_trade_num before
 * starting it; an empty list makes sProducts.get(0) throw.
 */
package com.garvevo.alipay_sdk;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;

import java.util.ArrayList;

/**
 * Stand-in for the Alipay SDK's legacy pay screen, over the Alipay stand-in PayTask (answers
 * unpaid unless a test sets it).
 * 支付宝支付界面（旧版挂号支付）：用sProducts和out_trade_num生成订单，调用支付宝支付，
 * 支付返回的原始结果存入backresult后关闭，由调用界面在onActivityResult中解析
 */
public class ExternalPartner extends Activity {

	/** 待支付的商品 */
	public static class Product {
		public String subject;//商品名称
		public String body;//商品描述
		public String price;//价格，如"一口价:10.0"
	}

	/** 待支付的商品列表，取第一个生成订单 */
	public static ArrayList<Product> sProducts = new ArrayList<Product>();
	/** 订单号 */
	public static String out_trade_num = null;
	/** 支付返回的原始结果：resultStatus={..};memo={..};result={..} */
	public static String backresult = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String orderInfo = getOrderInfo(sProducts.get(0));
		// 支付会阻塞到支付流程结束，放在子线程中
		new Thread() {
			public void run() {
				final String result = new PayTask(ExternalPartner.this).pay(orderInfo, true);
				runOnUiThread(new Runnable() {
					public void run() {
						backresult = result;
						// 调用界面按结果码0读取backresult
						setResult(0);
						finish();
					}
				});
			}
		}.start();
	}

	/** 生成订单信息 */
	private String getOrderInfo(Product product) {
		StringBuilder sb = new StringBuilder();
		sb.append("out_trade_no=\"").append(out_trade_num).append("\"");
		sb.append("&subject=\"").append(product.subject).append("\"");
		sb.append("&body=\"").append(product.body).append("\"");
		// Only the fixed price prefix is removed, e.g. "一口价:10.0" yields total_fee="10.0"; each
		// value is wrapped in double quotes and the pairs are joined with &.
		sb.append("&total_fee=\"").append(product.price.replace("一口价:", "")).append("\"");
		return sb.toString();
	}
}
