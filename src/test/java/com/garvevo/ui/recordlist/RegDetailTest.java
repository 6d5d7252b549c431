/*
 * Robolectric tests for the registration detail screen. detail opens the record list, taps a row
 * and opens RegDetailActivity with the started intent. detailWithout removes one key from the
 * intent's JSON "data" extra first, so the screen sees a record missing that column. Tests check
 * status, fees, password, refund and pay buttons, the QR code screen, the UnionPay page and the
 * URLs the service web page hands back to the app.
 */
package com.garvevo.ui.recordlist;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.ui.WebViewActivity;
import com.garvevo.ui.activity.UnionPayWebActivity;
import com.garvevo.ui.recordlist.detaillist.RegDetailActivity;
import com.garvevo.xnclient.R;
import com.garvevo.xnclient.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.garvevo.ui.recordlist.Records.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 预约挂号详情：状态、费用、取号密码、二维码、银联支付、服务说明网页 */
@RunWith(AppTestRunner.class)
public class RegDetailTest {

	@Before
	public void start() throws Exception {
		// Loads the backend data and logs in before each test.
		login();
	}

	@After
	public void unpaid() {
		// Clears the forced PayTask result so a status set in one test is not seen by the next.
		PayTask.setTestResultStatus(null);
	}

	/** 从挂号记录列表点开一条 */
	private RegDetailActivity detail(String regUniqueId) throws Exception {
		RegRecordListActivity screen = open(RegRecordListActivity.class);
		// The list lives in the fragment tagged AllRegRecordFragment.
		ListView list = ((AllRegRecordFragment) screen.getSupportFragmentManager().findFragmentByTag("AllRegRecordFragment")).baseListview;
		// row waits for the registration to load before the click.
		row(list, regUniqueId).performClick();
		return open(RegDetailActivity.class, started(screen, RegDetailActivity.class));
	}

	/** 从挂号记录列表点开一条，打开前去掉记录的一列 */
	private RegDetailActivity detailWithout(String regUniqueId, String column) throws Exception {
		RegRecordListActivity screen = open(RegRecordListActivity.class);
		ListView list = ((AllRegRecordFragment) screen.getSupportFragmentManager().findFragmentByTag("AllRegRecordFragment")).baseListview;
		row(list, regUniqueId).performClick();
		Intent intent = started(screen, RegDetailActivity.class);
		// The detail screen receives the record as a JSON string in the data extra.
		JSONObject data = new JSONObject(intent.getStringExtra("data"));
		data.remove(column);
		// The changed JSON replaces the extra on the same intent before the detail screen is
		// built.
		return open(RegDetailActivity.class, intent.putExtra("data", data.toString()));
	}

	private static String text(RegDetailActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsStatusFeesPasswordAndQrCode() throws Exception {
		RegDetailActivity screen = detail("R9001");
		assertEquals("预约成功", text(screen, R.id.regdetail_tv_regstatuscontent));
		// The same value is then expected as the id extra of the QR code screen.
		assertEquals("333037", text(screen, R.id.regdetail_tv_regpasswordcontent));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.regdetail_rl_regpasswordlayout).getVisibility());
		assertEquals("20.00元(到院支付)", text(screen, R.id.regdetail_tv_regfeecontent));
		assertEquals("22.00元", text(screen, R.id.regdetail_tv_totalfeecontent));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.regdetail_bu_refund).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.to_pay).getVisibility());
		// Tapping the QR row must start QRCodeActivity.
		screen.findViewById(R.id.regdetail_rl_qrcodelayout).performClick();
		Intent intent = started(screen, QRCodeActivity.class);
		assertEquals("333037", intent.getStringExtra("id"));
		ImageView image = (ImageView) open(QRCodeActivity.class, intent).findViewById(R.id.qrcode_iv_img);
		// The first drawable is kept to compare identity with; the QR image is set later, so the
		// test waits for a different object.
		Drawable placeholder = image.getDrawable();
		StandIn.waitFor(() -> image.getDrawable() != placeholder);
		assertNotSame(placeholder, image.getDrawable());
	}

	@Test
	public void detailWithoutOrderTimeOrPeriodEndStillOpens() throws Exception {
		// Without ORDER_TIME the order text still ends with the period's time range.
		assertTrue(text(detailWithout("R9002", "ORDER_TIME"), R.id.regdetail_tv_ordercontent).endsWith(" 08:00 ~ 08:30"));
		assertEquals("预约成功", text(detailWithout("R9002", "PERIOD_END_TIME"), R.id.regdetail_tv_regstatuscontent));
	}

	@Test
	public void detailWithoutRegWayRankOffersTheRefund() throws Exception {
		// Without REG_WAY_RANK the refund button is still shown.
		assertTrue(detailWithout("R9001", "REG_WAY_RANK").findViewById(R.id.regdetail_bu_refund).isShown());
	}

	@Test
	public void refundableDetailWithoutOrderTimeOffersTheRefund() throws Exception {
		assertTrue(detailWithout("R9001", "ORDER_TIME").findViewById(R.id.regdetail_bu_refund).isShown());
	}

	@Test
	public void paidDetailWithoutOrgIdHidesTheNumber() throws Exception {
		RegDetailActivity screen = detailWithout("R9005", "ORG_ID");
		assertEquals("预约成功", text(screen, R.id.regdetail_tv_regstatuscontent));
		// Without ORG_ID the number row is hidden, while the status still reads as booked.
		assertEquals(View.GONE, screen.findViewById(R.id.regdetail_rl_regnumlayout).getVisibility());
	}

	@Test
	public void unionPayPageLeavesTheRegistrationUnpaid() throws Exception {
		RegDetailActivity screen = detail("R9006");
		assertEquals("待支付", text(screen, R.id.regdetail_tv_regstatuscontent));
		screen.findViewById(R.id.to_pay).performClick();
		// Confirms the payment dialog.
		confirm();
		Intent[] pay = new Intent[1];
		// Each poll consumes a for-result start, so the array keeps the last one seen across
		// polls, and the lambda can update it because the array reference is final.
		StandIn.waitFor(() -> {
			ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
			pay[0] = next != null ? next.intent : pay[0];
			return pay[0] != null && UnionPayWebActivity.class.getName().equals(pay[0].getComponent().getClassName());
		});
		UnionPayWebActivity page = open(UnionPayWebActivity.class, pay[0]);
		WebView web = (WebView) page.findViewById(R.id.unionpayweb_webview);
		// The page must load exactly the pay_url extra it was started with.
		assertEquals(pay[0].getStringExtra("pay_url"), shadowOf(web).getLastLoadedUrl());
		page.findViewById(R.id.iv_back).performClick();
		assertEquals(true, page.isFinishing());
		// Leaving by the back button finishes with RESULT_CANCELED.
		assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
		// Registration 9006 is still unpaid in the store afterwards.
		assertEquals("U", store.first("reg", "regId", 9006).get("isUsed"));
	}

	@Test
	public void servicePageCallsBackIntoTheApp() throws Exception {
		RegDetailActivity screen = detail("R9001");
		// This row opens the service page in WebViewActivity.
		screen.findViewById(R.id.regdetail_rl_insurancetitlelayoutlayout).performClick();
		WebViewActivity page = open(WebViewActivity.class, started(screen, WebViewActivity.class));
		WebView web = (WebView) page.findViewById(R.id.webview);
		String site = "https://www.healthportal.example/";
		// Encoding the return URL keeps its colon and slashes from breaking the outer query; the
		// app must decode it and load site plus "done".
		String back = "&returnUrl=" + android.net.Uri.encode(site + "done");
		// The web view client is called directly with each URL, the way a link tap would reach it.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, site + "regregreg2day");
		// A URL ending in regregreg2day must start the record list.
		started(page, RegRecordListActivity.class);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, site + "kefu_phone.html");
		// The customer-service URL asks first, and confirming starts a tel: intent.
		confirm();
		assertEquals("tel:4001234567", shadowOf(page).getNextStartedActivity().getDataString());
		PayTask.setTestResultStatus("9000");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, site + "aliPay?out_trade_no=1" + back);
		// After the Alipay URL, the page must end up loading the decoded return URL, which happens
		// asynchronously.
		StandIn.waitFor(() -> (site + "done").equals(shadowOf(web).getLastLoadedUrl()));
		assertEquals(site + "done", shadowOf(web).getLastLoadedUrl());
		String req = "{\"appid\":\"a\",\"partnerid\":\"p\",\"prepayid\":\"w\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}";
		// The WeChat URL carries the pay request as encoded JSON.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, site + "wechatPay?" + android.net.Uri.encode(req) + back);
		open(WXPayEntryActivity.class, started(page, WXPayEntryActivity.class));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The result screen reports the payment as cancelled through the app's own message.
		assertEquals(page.getString(R.string.msg_error_pay_cancel), ShadowToast.getTextOfLatestToast());
	}
}
