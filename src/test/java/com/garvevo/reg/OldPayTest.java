/*
 * Drives the older booking screens end to end with Robolectric against the store of
 * StandIn.backend(). submitPatient fills UserInfo's static fields and submits the patient form,
 * which sets the InitActivity payment fields. A payment screen (free, Alipay, phone bill or credit
 * card) is then built from those fields and its confirm button is clicked. Results are checked on
 * screen (alerts, texts, started activities) and in the store's reg, user, relUser, umpayOrder and
 * sms tables. Screens finish their work in the background, so helpers poll with StandIn.waitFor,
 * and static state on RegClientMain, ApplicationConfig and UserInfo is reset in start() before
 * each test.
 */
package com.garvevo.reg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alipay_sdk.ExternalPartner;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.reg.cardpay.CardPayActivity;
import com.garvevo.reg.freepay.FreePayActivity;
import com.garvevo.reg.pay.PhonePay;
import com.garvevo.reg.payway.InitActivity;
import com.garvevo.reg.payway.PayWayActivity;
import com.garvevo.reg.result.RegSuccess;
import com.garvevo.reg.user.UserInfo;
import com.garvevo.reg.zfbpay.ZFBPayActivity;
import com.garvevo.stub.Store;
import com.garvevo.webservice.daomain.Doctor;
import com.garvevo.webservice.daomain.DutyPeriod;
import com.garvevo.webservice.daomain.Org;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;
import com.umpay.creditcard.android.UmpayActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 旧版挂号的支付：免费挂号、支付宝、话费支付、信用卡支付（都答未支付）及挂号规则 */
@RunWith(AppTestRunner.class)
public class OldPayTest {

	/**
	 * ID card of the patient whom freePayBooksANewPatientAndShowsTheResult expects to find in the
	 * user table after booking, linked to user 1 through relUser.
	 */
	private static final String NEW_PATIENT = "500102198503121019";
	/**
	 * Reassigned in start() and again partway through bookingRefusesAFullDutyAndASecondBooking;
	 * reg() always reads through the current reference.
	 */
	private Store store;

	@Before
	public void start() throws Exception {
		store = StandIn.backend().store;
		// Org row 1 becomes a JSONObject and then an Org bean, because the screens read both
		// RegClientMain.org and RegClientMain.xnorg.
		RegClientMain.org = new JSONObject(Store.columns(store.first("org", "orgId", 1)));
		RegClientMain.xnorg = CommonMethod.toBean(RegClientMain.org, Org.class);
		ApplicationConfig.loginUser = StandIn.user();
		// 就诊人信息是静态的，上一个测试建的账号不带过来
		UserInfo.regUser.setLogonAcct(null);
		UserInfo.regUser.setLogonPwd(null);
	}

	@Test
	public void freePayBooksANewPatientAndShowsTheResult() throws Exception {
		FreePayActivity free = freePay("王小红", NEW_PATIENT);
		free.findViewById(R.id.freepayconfirm).performClick();
		// Built with the very intent the free-pay screen started, so RegSuccess sees the booking's
		// extras.
		RegSuccess success = Robolectric.buildActivity(RegSuccess.class, started(free, RegSuccess.class)).setup().get();
		assertEquals("就诊人:王小红", ((TextView) success.findViewById(R.id.username)).getText().toString());
		Map<String, Object> reg = store.first("reg", "dutyId", 1011, "warrantNum", NEW_PATIENT);
		assertEquals("0", reg.get("isUsed"));
		assertEquals("free", reg.get("payWayCode"));
		// A regNumber of 1 is the first number handed out on duty 1011.
		assertEquals(1, reg.get("regNumber"));
		Map<String, Object> patient = store.first("user", "idCard", NEW_PATIENT);
		assertEquals("王小红", patient.get("nameCn"));
		assertNotEquals(NEW_PATIENT.substring(12), patient.get("logonPwd"));// 密码不能由身份证号推出
		// The new patient must be linked as a relative of the logged-in user 1.
		assertNotNull(store.first("relUser", "userId", 1, "relUserId", patient.get("userId")));
	}

	@Test
	public void bookingRefusesAFullDutyAndASecondBooking() throws Exception {
		FreePayActivity full = freePay("张明", StandIn.user().getIdCard());
		for (Map<String, Object> period : store.find("period", "dutyId", 1011)) {
			period.put("numRemain", 0);// 界面取得排班后号被挂完
		}
		// The periods are emptied after the screen has loaded its schedule, so only the
		// server-side check can refuse the booking.
		assertEquals("该号已经预约满了，请明天再试！", alertOn(full.findViewById(R.id.freepayconfirm)));
		// A refused booking must leave no reg row for user 1 on duty 1011.
		assertNull(reg());

		// The store is fetched from StandIn.backend() again before the second half, and reg() and
		// the count at the end read through this new reference.
		store = StandIn.backend().store;
		FreePayActivity first = freePay("张明", StandIn.user().getIdCard());
		first.findViewById(R.id.freepayconfirm).performClick();
		// Waiting for RegSuccess confirms the first booking has finished before the second attempt
		// is made.
		started(first, RegSuccess.class);
		FreePayActivity again = freePay("张明", StandIn.user().getIdCard());
		assertEquals("您已经预约过该号了！", alertOn(again.findViewById(R.id.freepayconfirm)));
		// Exactly one row shows that the duplicate attempt stored nothing.
		assertEquals(1, store.find("reg", "dutyId", 1011, "userId", 1).size());
	}

	@Test
	public void freePayWithoutALoginAsksForOne() throws Exception {
		FreePayActivity free = freePay("张明", StandIn.user().getIdCard());
		ApplicationConfig.loginUser = null;// 在别的界面退出了登录
		assertEquals("请先登录！", alertOn(free.findViewById(R.id.freepayconfirm)));
		assertNull(reg());
	}

	@Test
	public void alipayLeavesTheBookingUnpaid() throws Exception {
		ZFBPayActivity zfb = alipay();
		// The trailing spaces are part of the text the screen shows.
		assertEquals("合计:20.51元         ", ((TextView) zfb.findViewById(R.id.zfbpayfee_total)).getText().toString());
		zfb.findViewById(R.id.zfbpayconfirm).performClick();
		// Runs ExternalPartner with the request intent, waits for it to finish and hands its
		// result back to the Alipay screen.
		payAndReturn(zfb, ExternalPartner.class);
		// The booking's payNum is whatever trade number ExternalPartner kept in its static field.
		assertEquals(ExternalPartner.out_trade_num, reg().get("payNum"));
		assertTrue(ExternalPartner.backresult.startsWith("resultStatus={6001}"));
		// opened() drains every remaining started intent, so RegSuccess must be absent from all of
		// them.
		assertFalse(opened(zfb).contains(RegSuccess.class.getName()));
		// "U" is the isUsed value these tests expect for an online booking left unpaid; free
		// bookings get "0".
		assertEquals("U", reg().get("isUsed"));
	}

	@Test
	public void alipayWithoutALoginAsksForOne() throws Exception {
		ZFBPayActivity zfb = alipay();
		ApplicationConfig.loginUser = null;// 在别的界面退出了登录
		assertEquals("请先登录！", alertOn(zfb.findViewById(R.id.zfbpayconfirm)));
		assertNull(reg());
	}

	/** The pay-way screen's first entry opens the Alipay screen for 张明's booking. */
	private ZFBPayActivity alipay() throws Exception {
		// paysOnline true sets recoupWay "1" on doctor 101, so the pay-way list offers online
		// payment.
		submitPatient("张明", StandIn.user().getIdCard(), true);
		PayWayActivity payway = Robolectric.buildActivity(PayWayActivity.class).setup().get();
		ListView ways = payway.findViewById(R.id.paywaylist);
		// Position 0 is the first payment entry, which these tests expect to open ZFBPayActivity.
		ways.performItemClick(null, 0, 0);
		return Robolectric.buildActivity(ZFBPayActivity.class, started(payway, ZFBPayActivity.class)).setup().get();
	}

	@Test
	public void phoneBillOrderIsPromptedAndStaysUnpaid() throws Exception {
		submitPatient("张明", StandIn.user().getIdCard(), true);
		PhonePay phone = phonePay();
		((TextView) phone.findViewById(R.id.payphone)).setText("13912345678");
		// The first click creates the booking and the phone-bill order and sends the SMS.
		phone.findViewById(R.id.pay_confirm).performClick();
		assertEquals("收到短信后请回复！", shadowOf(alert()).getMessage().toString());
		assertEquals("收到短信后请回复,完成挂号诊疗费的支付！", ((TextView) phone.findViewById(R.id.payinfo)).getText().toString());
		// The SMS is the first row in store.sms and goes to the number typed into payphone.
		assertEquals("13912345678", store.sms.get(0).get("mobile"));
		assertEquals("ldys", reg().get("payWayCode"));
		// A second click while the order is still unanswered shows the same prompt, and the
		// booking stays unpaid.
		assertEquals("收到短信后请回复！", alertOn(phone.findViewById(R.id.pay_confirm)));
		assertEquals("U", reg().get("isUsed"));
		// The umpayOrder row for this booking keeps status "R" while no reply has arrived.
		assertEquals("R", store.first("umpayOrder", "regId", reg().get("regId")).get("status"));
	}

	@Test
	public void aPaidPhoneBillShowsTheResultAfterALogoutElsewhere() throws Exception {
		submitPatient("张明", StandIn.user().getIdCard(), true);
		PhonePay phone = phonePay();
		((TextView) phone.findViewById(R.id.payphone)).setText("13912345678");
		// This first click creates the order, and the row it creates is the one changed on the
		// next line.
		assertEquals("收到短信后请回复！", alertOn(phone.findViewById(R.id.pay_confirm)));
		store.first("umpayOrder", "regId", reg().get("regId")).put("status", "C");// 回复了支付短信
		ApplicationConfig.loginUser = null;// 在别的界面退出了登录
		// With the order set to "C" and nobody logged in, the click must still reach RegSuccess.
		phone.findViewById(R.id.pay_confirm).performClick();
		started(phone, RegSuccess.class);
		// A paid phone-bill booking ends with isUsed "4".
		assertEquals("4", reg().get("isUsed"));
	}

	@Test
	public void creditCardGetsATradeNumberAndStaysUnpaid() throws Exception {
		submitPatient("张明", StandIn.user().getIdCard(), true);
		CardPayActivity card = cardPay();
		card.findViewById(R.id.cardpayconfirm).performClick();
		AlertDialog notice = alert();
		assertEquals("信用卡支付，当天不能退号。若不同意，请取消本次挂号。", shadowOf(notice).getMessage());
		// Accepting the same-day no-refund notice is what lets the card payment start.
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent request = payAndReturn(card, UmpayActivity.class);
		// The tradeNo sent to UmpayActivity must be the one stored on this booking's umpayOrder
		// row.
		assertEquals(store.first("umpayOrder", "regId", reg().get("regId")).get("tradeNo"), request.getStringExtra("tradeNo"));
		assertFalse(opened(card).contains(RegSuccess.class.getName()));
		assertEquals("U", reg().get("isUsed"));
	}

	@Test
	public void aNewPatientIsOfferedTheCardAndThePhoneBillPayment() throws Exception {
		// Neither ID card belongs to an existing user, and each new patient must still reach the
		// card and phone-bill prompts.
		submitPatient("王小红", NEW_PATIENT, true);
		CardPayActivity card = cardPay();
		assertEquals("信用卡支付，当天不能退号。若不同意，请取消本次挂号。", alertOn(card.findViewById(R.id.cardpayconfirm)));

		// A second submitPatient overwrites the UserInfo statics and the InitActivity fields used
		// by phonePay().
		submitPatient("李强", "110105198510201232", true);
		PhonePay phone = phonePay();
		((TextView) phone.findViewById(R.id.payphone)).setText("13912345678");
		assertEquals("收到短信后请回复！", alertOn(phone.findViewById(R.id.pay_confirm)));
	}

	@Test
	public void aBookingWithoutAStatusFromTheServiceIsReportedAsFailed() throws Exception {
		// All three screens are built from the InitActivity fields set while alipay() submitted
		// the patient, before the doctor row is removed.
		ZFBPayActivity zfb = alipay();
		CardPayActivity card = cardPay();
		PhonePay phone = phonePay();
		((TextView) phone.findViewById(R.id.payphone)).setText("13912345678");
		store.table("doctor").remove(store.first("doctor", "staffId", 101));// 挂号时服务出错，没有答复挂号结果
		for (View confirm : new View[] { zfb.findViewById(R.id.zfbpayconfirm), card.findViewById(R.id.cardpayconfirm),
				phone.findViewById(R.id.pay_confirm) }) {
			// Each confirm button gets the same failure alert when the booking service gives no
			// result.
			assertEquals("创建挂号记录失败了，原因未知。请重试！", alertOn(confirm));
		}
	}

	/** 付费方式界面选了话费支付，打开时交给它的数据 */
	private static PhonePay phonePay() {
		PhonePay.init();
		// The flag is true only when pyfee_ad and pyfee_hs are both above zero.
		PhonePay.initpaytype(InitActivity.pyfee_ad > 0 && InitActivity.pyfee_hs > 0);
		PhonePay.pppayorg = InitActivity.pyorg;
		PhonePay.pppaydoc = InitActivity.pydoc;
		PhonePay.pppaydutyperiod = InitActivity.pydutyperiod;
		return Robolectric.buildActivity(PhonePay.class).setup().get();
	}

	/** 付费方式界面选了信用卡支付，打开时交给它的数据 */
	private static CardPayActivity cardPay() {
		CardPayActivity.init();
		CardPayActivity.cardpayorg = InitActivity.pyorg;
		CardPayActivity.cardpaydoc = InitActivity.pydoc;
		CardPayActivity.cardpaydutyperiod = InitActivity.pydutyperiod;
		return Robolectric.buildActivity(CardPayActivity.class).setup().get();
	}

	/** 医生页选好号后，在就诊人信息界面填写就诊人并提交；付费方式界面的数据由此设好 */
	private void submitPatient(String name, String idCard, boolean paysOnline) throws Exception {
		if (paysOnline) {
			store.first("doctor", "staffId", 101).put("recoupWay", "1");// 挂号诊疗费网上支付
		}
		// The first doctor from getDoctorList is used; his first working day supplies the dutyId
		// below.
		Doctor doctor = RegAction.getDoctorList("11", "", "garvevo").get(0);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("method", "getDutyPeriod");
		param.put("dutyId", doctor.getDateList().get(0).getDutyId().toString());
		UserInfo.org = RegClientMain.xnorg;
		UserInfo.doctor = doctor;
		UserInfo.workSchedule = doctor.getDateList().get(0);
		// callMethod returns a map whose "result" entry is a list of DutyPeriod, and the first
		// period is booked.
		UserInfo.dutyperiod = ((List<DutyPeriod>) ((Map<String, Object>) RegAction.callMethod(param)).get("result")).get(0);
		UserInfo info = Robolectric.buildActivity(UserInfo.class).setup().get();
		// The form's fields are filled only after its loading dialog closes, so data arriving late
		// cannot overwrite them.
		StandIn.waitFor(() -> !info.m_dataloaddialog.isShowing());
		info.username_edit.setText(name);
		info.idcard_edit.setText(idCard);
		info.findViewById(R.id.reg_submit).performClick();
		// A started activity proves the form passed its checks, since the pay-way data is set only
		// on a successful submit.
		assertNotNull(shadowOf(info).getNextStartedActivity());
	}

	/** 付费方式界面选免费支付时打开的免费挂号界面（由宿主按清单打开） */
	private FreePayActivity freePay(String name, String idCard) throws Exception {
		// paysOnline false leaves recoupWay as the store has it, which leads to the free-pay path.
		submitPatient(name, idCard, false);
		FreePayActivity.init();
		FreePayActivity.freepayorg = InitActivity.pyorg;
		FreePayActivity.freepaydoc = InitActivity.pydoc;
		FreePayActivity.freepaydutyperiod = InitActivity.pydutyperiod;
		return Robolectric.buildActivity(FreePayActivity.class).setup().get();
	}

	/** 等调用界面要求打开支付界面（支付替身），打开它，它结束后把结果交回调用界面；返回该请求 */
	private static Intent payAndReturn(Activity caller, Class<? extends Activity> payScreen) throws Exception {
		// Intents for other screens at the head of the queue are dropped until the payment
		// screen's request is first; the condition is true once it is there.
		StandIn.waitFor(() -> {
			IntentForResult next;
			while ((next = shadowOf(caller).peekNextStartedActivityForResult()) != null
					&& !next.intent.getComponent().getClassName().equals(payScreen.getName())) {
				shadowOf(caller).getNextStartedActivityForResult();// 之前打开的界面
			}
			return next != null;
		});
		Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
		// The payment screen is built with the exact request intent, so it reads the same extras
		// the caller sent.
		Activity pay = Robolectric.buildActivity(payScreen, request).setup().get();
		StandIn.waitFor(() -> pay.isFinishing());
		// Hands the finished screen's result code and intent to the caller's onActivityResult, as
		// the system would on return.
		shadowOf(caller).receiveResult(request, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		return request;
	}

	/** 等界面打开某界面，返回打开它的Intent */
	private static Intent started(Activity screen, Class<? extends Activity> next) throws Exception {
		// Other screens' intents ahead of the wanted one are discarded, so later calls to started
		// or opened no longer see them.
		StandIn.waitFor(() -> {
			Intent intent;
			while ((intent = shadowOf(screen).peekNextStartedActivity()) != null
					&& !intent.getComponent().getClassName().equals(next.getName())) {
				shadowOf(screen).getNextStartedActivity();
			}
			return intent != null;
		});
		// Consumes the matching intent and returns it.
		return shadowOf(screen).getNextStartedActivity();
	}

	/** 界面已打开的界面 */
	private static List<String> opened(Activity screen) {
		List<String> names = new ArrayList<String>();
		// Drains the queue, so a later started or opened call on the same screen sees only newer
		// intents.
		for (Intent intent; (intent = shadowOf(screen).getNextStartedActivity()) != null;) {
			names.add(intent.getComponent().getClassName());
		}
		return names;
	}

	/** 点按钮后（后台调用结束）弹出的提示 */
	private static String alertOn(View button) throws Exception {
		// Resetting first keeps alert() from returning a dialog left over from an earlier click.
		ShadowAlertDialog.reset();
		button.performClick();
		return shadowOf(alert()).getMessage().toString();
	}

	/** 等到弹出提示（不是进度框） */
	private static AlertDialog alert() throws Exception {
		// ProgressDialog is a subclass of AlertDialog, so it is excluded to keep a loading spinner
		// from being taken for the message.
		StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private Map<String, Object> reg() {
		// Returns null when user 1 has no booking on duty 1011.
		return store.first("reg", "dutyId", 1011, "userId", 1);
	}
}
