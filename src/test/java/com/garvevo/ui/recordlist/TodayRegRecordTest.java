/*
 * Robolectric tests of the today-registration tab of RegRecordListActivity, run against the rows
 * held in the `store` tables from Records. Before every test, start() logs in, opens the list
 * screen, clicks the today-mode tab and keeps that fragment's baseListview. Tests change `store`
 * rows, call onRefresh or onLoadMore or click views, then poll with StandIn.waitFor until the
 * list, a toast or the tables show the result. They cover listing, paging, cancelling, missing
 * period times, failed refreshes, WeChat pay and activity recreation.
 */
package com.garvevo.ui.recordlist;

import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.ui.recordlist.todaydetaillist.TodayRegDetailActivity;
import com.garvevo.xnclient.R;
import com.garvevo.xnclient.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static com.garvevo.ui.recordlist.Records.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 当日挂号记录：列表、退号、详情与微信支付 */
@RunWith(AppTestRunner.class)
public class TodayRegRecordTest {

	/**
	 * The screen and the today tab's list, both set again by start() before every test.
	 */
	private RegRecordListActivity screen;
	private ListView list;

	@Before
	public void start() throws Exception {
		login();
		screen = open(RegRecordListActivity.class);
		screen.findViewById(R.id.regrecord_tv_todayregmode).performClick();
		// The tab click adds or shows the fragment through a transaction, and running the pending
		// transactions now lets findFragmentByTag on the next line find it.
		screen.getSupportFragmentManager().executePendingTransactions();
		list = ((TodayRegRecordFragment) screen.getSupportFragmentManager().findFragmentByTag("TodayRegRecordFragment")).baseListview;
	}

	@Test
	public void todayTabListsSameDayRegistrations() throws Exception {
		// R9101 is looked up first, as the loaded helper does, so that later positions are read
		// from a loaded list.
		row(list, "R9101");
		assertEquals(0, position(list, "R9102"));
		// R9105 is listed below the top, and R9001 gets a negative position, which means it is not
		// on the today tab.
		assertTrue(position(list, "R9105") > 0 && position(list, "R9001") < 0);
		assertEquals(View.VISIBLE, row(list, "R9103").findViewById(R.id.regevaluate).getVisibility());
	}

	@Test
	public void aTabTappedAfterLoadingMoreStartsAtItsFirstRows() throws Exception {
		row(list, "R9101");
		// i runs from 1 to 6, giving regIds 9111 to 9116 and unique ids R9111 to R9116, so the
		// refresh has more rows than one page holds.
		for (int i = 1; i <= 6; i++) {// 当日挂号共11条，分两页
			// The HashMap copy means that changing regId and regUniqueId leaves stored row 9101 as
			// it was.
			Map<String, Object> reg = new HashMap<String, Object>(store.first("reg", "regId", 9101));
			reg.put("regId", 9110 + i);
			reg.put("regUniqueId", "R911" + i);
			store.table("reg").add(reg);
		}
		TodayRegRecordFragment today = (TodayRegRecordFragment) screen.getSupportFragmentManager().findFragmentByTag("TodayRegRecordFragment");
		today.onRefresh();
		// Waiting for exactly ten rows shows that the refresh filled the first page before more
		// rows are loaded.
		StandIn.waitFor(() -> list.getAdapter().getCount() == 10);
		today.onLoadMore();// 上拉加载第二页
		StandIn.waitFor(() -> list.getAdapter().getCount() > 10);
		// After the second page has loaded, switching to the rl_wait tab must show that list from
		// its top, so R9102 is expected at position 0 once the load dialog closes.
		today.getView().findViewById(R.id.rl_wait).performClick();
		StandIn.waitFor(() -> !screen.m_dataloaddialog.isShowing());
		assertEquals(0, position(list, "R9102"));
	}

	@Test
	public void cancelTodayRegistrationFromTheList() throws Exception {
		row(list, "R9101").findViewById(R.id.regback).performClick();
		confirm();
		// Both the SMS and the msgRecord row must exist before the checks below run.
		StandIn.waitFor(() -> store.sms.size() > 0 && store.table("msgRecord").size() > 0);
		// isUsed "2" is checked both in the adapter item and in the stored row, so the screen and
		// the stored data must agree.
		assertEquals("2", item(list, "R9101").getIS_USED());
		assertEquals("2", store.first("reg", "regId", 9101).get("isUsed"));
		Map<String, Object> msg = store.table("msgRecord").get(0);
		assertEquals("26", msg.get("srcType"));
		assertEquals("今日挂号", msg.get("msgTitle"));
	}

	@Test
	public void cancelWithoutPeriodEndStillPostsTheNotice() throws Exception {
		Map<String, Object> reg = store.first("reg", "regId", 9101);
		// Without startMinutes, dayOffset and periodEndTime, and with periodStartTime one hour
		// (3600000 ms) ahead, the registration has a start time but no end time.
		reg.keySet().removeAll(Arrays.asList("startMinutes", "dayOffset", "periodEndTime"));
		reg.put("periodStartTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3600000)));
		today().onRefresh();
		// The cancel below must act on the refreshed item, whose PERIOD_END_TIME is now null.
		StandIn.waitFor(() -> position(list, "R9101") >= 0 && item(list, "R9101").getPERIOD_END_TIME() == null);
		row(list, "R9101").findViewById(R.id.regback).performClick();
		confirm();
		StandIn.waitFor(() -> store.table("msgRecord").size() > 0);
		assertEquals("今日挂号", store.table("msgRecord").get(0).get("msgTitle"));
	}

	@Test
	public void aRegistrationWithoutPeriodTimesIsListedWithoutCancel() throws Exception {
		store.first("reg", "regId", 9105).keySet().removeAll(Arrays.asList("startMinutes", "periodStartTime", "periodEndTime"));
		today().onRefresh();
		StandIn.waitFor(() -> position(list, "R9105") >= 0 && item(list, "R9105").getPERIOD_START_TIME() == null);
		// The row is still listed, but with no period times its cancel button is GONE.
		assertEquals(View.GONE, row(list, "R9105").findViewById(R.id.regback).getVisibility());
	}

	@Test
	public void cancelOnTheSuccessTabDropsTheRowOnTheUiThread() throws Exception {
		row(list, "R9101");
		today().getView().findViewById(R.id.rl_success).performClick();
		StandIn.waitFor(() -> !screen.m_dataloaddialog.isShowing());
		row(list, "R9101").findViewById(R.id.regback).performClick();
		// The count is taken before confirming so that removing the row can be measured against
		// it.
		int rows = list.getCount();
		confirmAndAwait(today().handler, 2);
		// Just after the handler work the adapter count has not yet changed; the row goes only
		// when the load dialog closes, checked next.
		assertEquals(rows, list.getAdapter().getCount());
		StandIn.waitFor(() -> !screen.m_dataloaddialog.isShowing());
		assertEquals(rows - 1, list.getCount());
		assertEquals(-1, position(list, "R9101"));
	}

	@Test
	public void aRefreshThatFailsEmptiesTheListOnScreen() throws Exception {
		row(list, "R9101");
		// getReg收到不成功的刷新答复时记下的提示和发的消息（替身总答成功）
		ReflectionHelpers.setField(today(), "reginfo", "查询失败");
		// Message what 0 with obj true is posted to the fragment's handler, and idling the main
		// looper handles it before the count is read.
		today().handler.obtainMessage(0, true).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getCount());
	}

	@Test
	public void aRefreshWithoutAReplyStopsAndSaysSo() throws Exception {
		row(list, "R9101");
		store.table("reg").add(null);// 服务出错，没有答复
		today().onRefresh();
		// A toast is the only sign that the failed refresh was handled, so the test waits for one
		// before comparing its text.
		StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("网络异常，请稍后再试！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getCount());
	}

	@Test
	public void wechatPayOfTodayRegistrationStaysUnpaid() throws Exception {
		row(list, "R9102").performClick();
		// The detail screen is built with the intent that the list screen started when the row was
		// clicked.
		TodayRegDetailActivity detail = open(TodayRegDetailActivity.class, started(screen, TodayRegDetailActivity.class));
		assertEquals("待支付", ((TextView) detail.findViewById(R.id.todayregdetail_tv_regstatuscontent)).getText().toString());
		detail.findViewById(R.id.to_pay).performClick();
		confirm();
		// 微信（替身）答用户取消：打开本应用的支付结果界面
		StandIn.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		open(WXPayEntryActivity.class, started(detail, WXPayEntryActivity.class));
		StandIn.waitFor(() -> detail.getString(R.string.msg_error_pay_cancel).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(detail.getString(R.string.msg_error_pay_cancel), ShadowToast.getTextOfLatestToast());
		// The stored row keeps isUsed "U" and the pay button stays visible, so a cancelled payment
		// leaves the registration payable.
		assertEquals("U", store.first("reg", "regId", 9102).get("isUsed"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.to_pay).getVisibility());
	}

	@Test
	public void eachWechatPayFromTheListIsShownOnce() throws Exception {
		payByWechat(screen, row(list, "R9102"));
		payByWechat(screen, row(list, "R9102"));
		// Two payments from the same row must give exactly two toasts, one for each attempt, with
		// the cancel message last.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(screen.getString(R.string.msg_error_pay_cancel), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rotationKeepsTheTodayTabAlone() throws Exception {
		row(list, "R9101");
		// setup() on a controller allows recreate() later. The today tab is selected and both
		// lists are loaded before the activity is recreated.
		ActivityController<RegRecordListActivity> rotated = Robolectric.buildActivity(RegRecordListActivity.class).setup();
		rotated.get().findViewById(R.id.regrecord_tv_todayregmode).performClick();
		loaded(rotated.get());
		rotated.recreate();
		FragmentManager fragments = loaded(rotated.get());
		assertTrue(fragments.findFragmentByTag("AllRegRecordFragment").isHidden());
		assertFalse(fragments.findFragmentByTag("TodayRegRecordFragment").isHidden());
	}

	private TodayRegRecordFragment today() {
		// The fragment is reached by the same tag start() uses.
		return (TodayRegRecordFragment) screen.getSupportFragmentManager().findFragmentByTag("TodayRegRecordFragment");
	}

	/** 两个标签的列表都已载入 */
	private static FragmentManager loaded(RegRecordListActivity screen) throws Exception {
		FragmentManager fragments = screen.getSupportFragmentManager();
		fragments.executePendingTransactions();
		row(((TodayRegRecordFragment) fragments.findFragmentByTag("TodayRegRecordFragment")).baseListview, "R9101");
		ListView all = ((AllRegRecordFragment) fragments.findFragmentByTag("AllRegRecordFragment")).baseListview;
		// getAdapter() is checked for null before getCount(), so polling can begin before the
		// all-records list has an adapter.
		StandIn.waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() > 0);
		return fragments;
	}
}
