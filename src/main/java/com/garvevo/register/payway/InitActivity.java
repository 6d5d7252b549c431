/*
 * Sets up the payment-method screen. The constructor takes the hosting PayWayActivity, looks up
 * the price label, the three payment radio buttons and the pay button, and shows the static total
 * price. It then sends clicks from the back, pay and three payment-row views to the activity
 * itself. Earlier screens set the static fields before this screen opens, and this code only reads
 * them.
 */
package com.garvevo.register.payway;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvevo.common.method.CommonMethod;
import com.garvevo.xnclient.R;

import java.util.Map;

import org.json.JSONObject;

public class InitActivity {
	/**
	 * The total is shown only once, at construction, as two decimals plus the yuan sign. For
	 * example, 12.5 shows as "12.50元". A value set later is not displayed.
	 */
	public static double totalprice = 0.00;
	public static String cardNum = null;// 就诊卡卡号
	public static JSONObject duty = null;
	public static JSONObject dutyperiod = null;
	public static JSONObject org = null;
	public static Map<String, Object> user = null;
	public PayWayActivity m_context = null;
	public Button m_gopay = null;
	public TextView m_totalprice = null;
	public RadioButton m_zfbcheck = null;
	public RadioButton m_weixincheck = null;
	public RadioButton m_unionpaycheck = null;

	public InitActivity(PayWayActivity context) {
		m_context = context;
		// The context must already have run setContentView. Otherwise findViewById returns null
		// and the setText call in InitData throws.
		InitData();
		InitListener();
		InitAdapter();
	}

	private void InitData() {
		CommonMethod.SystemOutLog("支付页面的dutyperiod", dutyperiod);
		m_totalprice = (TextView) m_context.findViewById(R.id.payway_pricetotal);
		m_zfbcheck = (RadioButton) m_context.findViewById(R.id.payway_zfb);
		m_weixincheck = (RadioButton) m_context.findViewById(R.id.payway_weixin);
		m_unionpaycheck = (RadioButton) m_context.findViewById(R.id.rd_payway_unionpay);
		m_gopay = (Button) m_context.findViewById(R.id.payway_gopay);
		m_totalprice.setText(String.format("%.2f", totalprice) + "元");
	}

	private void InitListener() {
		SetOnClickListener(R.id.payway_back);
		SetOnClickListener(R.id.payway_gopay);
		SetOnClickListener(R.id.payway_zfblayout);
		SetOnClickListener(R.id.payway_weixinlayout);
		//添加银联布局的监听
		SetOnClickListener(R.id.payway_unionpaylayout);
	}

	private void InitAdapter() {

	}

	/**
	 * A view that is missing from the layout or not clickable is skipped without an error. The
	 * activity receives every click and must tell them apart by view id.
	 */
	private void SetOnClickListener(int id) {
		View v = m_context.findViewById(id);
		if ((v != null) && v.isClickable()) {
			v.setOnClickListener(m_context);
		}
	}
}
