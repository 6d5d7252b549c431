/*
 * Tests the newer booking flow with Robolectric, using helpers statically imported from Screens to
 * open screens, tap list rows, follow started activities and read texts. Before each test
 * homeOrg() supplies the Store and StandIn.user() is logged in. Flows run from department to
 * staff, duty day, period, patient info and payment, and are checked through screen texts, toasts
 * and the store's reg, period and price rows. Store rows are changed mid-test to make duties full,
 * periods unavailable or prices changed after a screen has loaded.
 */
package com.garvevo.register;

import android.app.AlertDialog;
import android.view.View;

import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.register.depinfo.DepInfoActivity;
import com.garvevo.register.dutylist.DutyListActivity;
import com.garvevo.register.payway.PayWayActivity;
import com.garvevo.register.regsuccess.RegSuccessActivity;
import com.garvevo.register.stafflist.RegStaffListActivity;
import com.garvevo.register.userinfo.UserInfoActivity;
import com.garvevo.staff.StaffActivity;
import com.garvevo.stub.Store;
import com.garvevo.ui.recordlist.RegRecordListActivity;
import com.garvevo.xnclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static com.garvevo.register.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 预约挂号：到院支付、在线支付（未支付），以及号满、停诊的排班 */
@RunWith(AppTestRunner.class)
public class BookingTest {

	/**
	 * Set in login(); tests change its rows directly to shape what the server returns next.
	 */
	private Store store;

	@Before
	public void login() throws Exception {
		store = homeOrg();
		ApplicationConfig.loginUser = StandIn.user();
	}

	@Test
	public void booksAtTheHospitalFromTheBookingTile() throws Exception {
		DepInfoActivity deps = open(DepInfoActivity.class);
		// The division list holds 5 rows.
		assertEquals(5, rows(deps, R.id.regdepinfo_divisionlistview));
		item(deps, R.id.regdepinfo_departmentlistview, 0);
		RegStaffListActivity staffs = next(deps, RegStaffListActivity.class);
		assertEquals("心血管内科", text(staffs, R.id.regstafflist_title));
		item(staffs, R.id.regstafflist_list, 0);
		StaffActivity staff = next(staffs, StaffActivity.class);
		assertEquals("有号", text(staff, R.id.staff_reg));
		// click returns the screen it acted on, so next can follow the activity that screen
		// started.
		DutyListActivity duties = next(click(staff, R.id.staff_reglayout), DutyListActivity.class);
		// 今天起的4个排班，第二个已满，第三个停诊
		assertEquals(4, rows(duties, R.id.dutylist_listview));
		// The inner item opens day 0's period panel, and the outer one picks that day's first
		// period.
		UserInfoActivity info = next(item(item(duties, R.id.dutylist_listview, 0), R.id.dutylist_dutyperiodlist, 0),
				UserInfoActivity.class);
		assertEquals("0.00元", text(info, R.id.userinfo_feetotal));
		assertTrue(info.findViewById(R.id.userinfo_othercard).isShown()); // 医院要求填写证件号

		// 选择就诊人：与就诊人列表相同
		info.findViewById(R.id.userinfo_sp_chooseperson).performClick();
		// The patient chooser shows as an AlertDialog whose list is tapped at position 1.
		AlertDialog spinner = ShadowAlertDialog.getLatestAlertDialog();
		item(spinner.findViewById(R.id.list), 1);
		assertEquals("王丽", text(info, R.id.userinfo_name));
		idle(info);

		assertEquals("确认预约", text(info, R.id.userinfo_gopay));
		RegSuccessActivity success = next(click(info, R.id.userinfo_gopay), RegSuccessActivity.class);
		// The last reg row is the booking just made.
		Map<String, Object> reg = store.table("reg").get(store.table("reg").size() - 1);
		assertEquals("王丽", reg.get("userName"));
		assertEquals("0", reg.get("isUsed"));
		assertEquals(1, reg.get("regNumber"));
		// After the booking, period P10111 has 2 numbers left.
		assertEquals(2, ((Number) store.first("period", "periodUniqueId", "P10111").get("numRemain")).intValue());
		assertEquals("本次支付只收取信息服务费，您还需到医院支付挂号诊察费。", text(success, R.id.regsuccess_recuoptext));

		success.findViewById(R.id.regsuccess_goregrecord).performClick();
		assertEquals(RegRecordListActivity.class.getName(), started(success).getComponent().getClassName());
		// Going to the records list must finish every screen of the booking flow.
		assertTrue(info.isFinishing() && duties.isFinishing() && staff.isFinishing() && deps.isFinishing());
	}

	@Test
	public void onlinePaymentLeavesTheBookingUnpaid() throws Exception {
		UserInfoActivity info = userInfo(101, 0);
		info.findViewById(R.id.rl_userinfo_pay_type).performClick();
		// Choosing the first online pay type raises the total from 0.00 to 20.00.
		item(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pop_down_listview), 0);
		assertEquals("20.00元", text(info, R.id.userinfo_feetotal));

		PayWayActivity pay = next(click(info, R.id.userinfo_gopay), PayWayActivity.class);
		assertEquals("20.00元", text(pay, R.id.payway_pricetotal));
		pay.findViewById(R.id.payway_zfblayout).performClick();
		pay.findViewById(R.id.payway_gopay).performClick();
		// The payment runs in the background, so the test waits for its toast before reading the
		// store.
		StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

		Map<String, Object> reg = store.table("reg").get(store.table("reg").size() - 1);
		assertEquals("U", reg.get("isUsed"));
		assertEquals("zfbapp", reg.get("payWayCode"));
		assertEquals("支付未完成，预约单待支付，可在预约挂号记录中继续支付", ShadowToast.getTextOfLatestToast());
		// An unfinished payment opens no further screen.
		assertNull(started(pay));
	}

	@Test
	public void fullAndStoppedDutiesAreRefused() throws Exception {
		DutyListActivity duties = dutyList(101);
		// Rows 1 and 2 are the full and the stopped days.
		item(duties, R.id.dutylist_listview, 1);
		assertEquals("该时段预约挂号已满", ShadowToast.getTextOfLatestToast());
		item(duties, R.id.dutylist_listview, 2);
		assertEquals("该时段暂停预约", ShadowToast.getTextOfLatestToast());
		assertNull(started(duties));
		// 可约的一天打开时段面板；返回先收起面板，再返回才离开
		item(duties, R.id.dutylist_listview, 0);
		StandIn.waitFor(() -> duties.findViewById(R.id.dutylist_dutyperiodlist).isShown());
		assertTrue(duties.findViewById(R.id.dutylist_dutyperiodlist).isShown());
		click(duties, R.id.dutylist_back);
		assertTrue(!duties.findViewById(R.id.dutylist_dutyperiodlist).isShown() && !duties.isFinishing());
		click(duties, R.id.dutylist_back);
		assertTrue(duties.isFinishing());

		// 选好时段后号被别人挂完：服务端拒绝并说明
		UserInfoActivity info = userInfo(101, 0);
		// The periods are emptied after the patient screen has loaded, so only the server refuses
		// the booking.
		for (Map<String, Object> period : store.find("period", "dutyId", 1011)) {
			period.put("numRemain", 0);
		}
		click(info, R.id.userinfo_gopay);
		assertEquals("该排班号源已满", ShadowToast.getTextOfLatestToast());
		assertNull(started(info));
		// A refused booking must leave no reg row on duty 1011.
		assertTrue(store.find("reg", "dutyId", 1011).isEmpty());
	}

	@Test
	public void theTappedOneOfTwoNamesakePatientsIsChosen() throws Exception {
		// A second patient with the same name, a new patientId and a different ID card.
		Map<String, Object> namesake = new HashMap<String, Object>(store.first("patient", "name", "王丽"));
		namesake.put("patientId", store.nextId("patient", "patientId"));
		namesake.put("idCard", "500101201001013021");
		store.table("patient").add(namesake);
		UserInfoActivity info = userInfo(101, 0);
		info.findViewById(R.id.userinfo_sp_chooseperson).performClick();
		item(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list), 1);
		// The row tapped at position 1 keeps its own ID card and not the copy's.
		assertEquals("500101199208223029", text(info, R.id.userinfo_idcard));
	}

	/** 换就诊人时重新取排班价格，显示医院刚改过的信息服务费 */
	@Test
	public void choosingAnotherPatientShowsTheDutysCurrentPrice() throws Exception {
		UserInfoActivity info = userInfo(101, 0);
		assertEquals("0.00元", text(info, R.id.userinfo_feetotal));
		// The price is changed after the screen loaded, so only a fresh fetch can show the new
		// amount.
		store.first("price", "priceId", 4).put("priceAmount", 2);
		info.findViewById(R.id.userinfo_sp_chooseperson).performClick();
		item(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list), 1);
		StandIn.waitFor(() -> "2.00元".equals(text(info, R.id.userinfo_feetotal)));
		assertEquals("2.00元", text(info, R.id.userinfo_feead));
	}

	@Test
	public void aFailedPeriodRequestDropsThePreviousDutysPeriods() throws Exception {
		// Opening day 0 shows its period panel, which the next steps expect to be hidden again.
		DutyListActivity duties = item(dutyList(101), R.id.dutylist_listview, 0);
		View periods = duties.findViewById(R.id.dutylist_dutyperiodlayout);
		StandIn.waitFor(periods::isShown);
		store.table("duty").remove(store.first("duty", "dutyId", 1014)); // 排班已撤下，取时段失败
		// After duty 1014 is removed, tapping the fourth day must hide the first day's periods and
		// not leave them showing.
		item(duties, R.id.dutylist_listview, 3);
		StandIn.waitFor(() -> !periods.isShown());
		assertFalse(periods.isShown());
	}

	@Test
	public void aLoginIsAskedForWhenNobodyIsLoggedIn() throws Exception {
		ApplicationConfig.loginUser = null;
		DutyListActivity duties = item(dutyList(101), R.id.dutylist_listview, 0);
		// Choosing a period while logged out opens the login screen and no patient screen.
		item(duties, R.id.dutylist_dutyperiodlist, 0);
		assertEquals(UserLoginActivity.class.getName(), started(duties).getComponent().getClassName());
	}
}
