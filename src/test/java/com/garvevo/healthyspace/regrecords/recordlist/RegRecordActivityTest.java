/*
 * Robolectric tests of the registration record list and its detail screen. The list is filtered by
 * the meforme/meforothers and reguntake/regrefund buttons, and each click reloads in the
 * background. Clicking a row starts RegDetailActivity, which reads the record from the static
 * InitActivity.m_regrecord. Tests edit that map between the click and building the detail, to
 * cover records missing a column. The long test also cancels a registration through the detail
 * screen and checks the store and the SMS log.
 */
package com.garvevo.healthyspace.regrecords.recordlist;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.healthyspace.regrecords.detaillist.InitActivity;
import com.garvevo.healthyspace.regrecords.detaillist.RegDetailActivity;
import com.garvevo.stub.Store;
import com.garvevo.xnclient.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static com.garvevo.healthyspace.OldSpaceFixture.confirm;
import static com.garvevo.healthyspace.OldSpaceFixture.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 挂号记录（带头像的列表）和挂号详情：二维码、退号并发短信 */
@RunWith(AppTestRunner.class)
public class RegRecordActivityTest {

	@Test
	public void listsByTypeAndStatusAndCancelsFromTheDetailWithAnSms() throws Exception {
		Store store = start();
		RegRecordActivity list = Robolectric.buildActivity(RegRecordActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.regrecord_list);
		StandIn.waitFor(() -> rows.getAdapter() != null);
		// With the default buttons the list holds one record.
		assertEquals(1, rows.getAdapter().getCount());
		list.findViewById(R.id.regrecord_meforothers).performClick();
		// The adapter from the previous load is still set, so the wait also needs the loading
		// dialog closed to catch the reload.
		StandIn.waitFor(() -> rows.getAdapter() != null && !list.m_dataloaddialog.isShowing());
		list.findViewById(R.id.regrecord_regrefund).performClick();
		StandIn.waitFor(() -> rows.getAdapter() != null && !list.m_dataloaddialog.isShowing());
		// Items here are JSONObjects holding the raw record columns, not maps.
		assertEquals("李秀英", ((JSONObject) rows.getAdapter().getItem(0)).get("USER_NAME"));
		list.findViewById(R.id.regrecord_meforme).performClick();
		StandIn.waitFor(() -> rows.getAdapter() != null && !list.m_dataloaddialog.isShowing());
		list.findViewById(R.id.regrecord_reguntake).performClick();
		StandIn.waitFor(() -> rows.getAdapter() != null && !list.m_dataloaddialog.isShowing());
		// The defaults are restored before the click, so row 0 is an untaken record.
		rows.performItemClick(null, 0, 0);
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(RegDetailActivity.class.getName(), started.getComponent().getClassName());

		// The detail is built from the exact intent the list started.
		RegDetailActivity detail = Robolectric.buildActivity(RegDetailActivity.class, started).setup().get();
		assertEquals("李建国", ((TextView) detail.findViewById(R.id.regdetail_staffcontent)).getText().toString());
		assertEquals("可取号", ((TextView) detail.findViewById(R.id.regdetail_regstatuscontent)).getText().toString());
		// For an untaken record the QR image and the refund button show, while the reg time and
		// cancel time stay hidden.
		assertTrue(detail.findViewById(R.id.RegDetails_erweimaImageView).isShown() && detail.findViewById(R.id.regdetail_refund).isShown());
		assertTrue(!detail.findViewById(R.id.regdetail_regtimecontent).isShown() && !detail.findViewById(R.id.regdetail_regcanceltimecontent).isShown());
		// Refund asks for confirmation, and confirm() answers it. Afterwards reg 900 has isUsed
		// "2" and the first SMS went to the record's mobile.
		detail.findViewById(R.id.regdetail_refund).performClick();
		confirm();
		StandIn.waitFor(() -> detail.isFinishing());
		assertTrue(detail.isFinishing());
		assertEquals("2", store.first("reg", "regId", 900).get("isUsed"));
		assertEquals("13800000001", store.sms.get(0).get("mobile"));
	}

	/** 默认列表（本人为本人、未取号）的第一条，打开详情前去掉记录的一列 */
	private static RegDetailActivity untakenDetailWithout(String column) throws Exception {
		start();
		// Removing the column after the row click but before the detail is built is what lets the
		// detail see the record without it.
		RegRecordActivity list = Robolectric.buildActivity(RegRecordActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.regrecord_list);
		StandIn.waitFor(() -> rows.getAdapter() != null);
		rows.performItemClick(null, 0, 0);
		InitActivity.m_regrecord.remove(column);
		return Robolectric.buildActivity(RegDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	@Test
	public void untakenDetailWithoutRegWayRankOffersTheRefund() throws Exception {
		// Refund must still be offered when REG_WAY_RANK is absent.
		assertTrue(untakenDetailWithout("REG_WAY_RANK").findViewById(R.id.regdetail_refund).isShown());
	}

	@Test
	public void untakenDetailWithoutOrderTimeOffersTheRefund() throws Exception {
		// Refund must still be offered when ORDER_TIME is absent.
		assertTrue(untakenDetailWithout("ORDER_TIME").findViewById(R.id.regdetail_refund).isShown());
	}

	@Test
	public void refundedDetailWithoutOrderTimeShowsThePeriod() throws Exception {
		start();
		RegRecordActivity list = Robolectric.buildActivity(RegRecordActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.regrecord_list);
		StandIn.waitFor(() -> rows.getAdapter() != null);
		list.findViewById(R.id.regrecord_meforothers).performClick();
		StandIn.waitFor(() -> rows.getAdapter() != null && !list.m_dataloaddialog.isShowing());
		list.findViewById(R.id.regrecord_regrefund).performClick();
		StandIn.waitFor(() -> rows.getAdapter() != null && !list.m_dataloaddialog.isShowing());
		rows.performItemClick(null, 0, 0);
		InitActivity.m_regrecord.remove("ORDER_TIME");// 已退号的记录，没有预约日期
		RegDetailActivity detail = Robolectric.buildActivity(RegDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		// Only the suffix is checked: the order text must end with the period " 09:00 ~ 09:30".
		assertTrue(((TextView) detail.findViewById(R.id.regdetail_ordercontent)).getText().toString().endsWith(" 09:00 ~ 09:30"));
	}
}
