/*
 * Robolectric tests for the registration-record list in the AllRegRecordFragment tab of
 * RegRecordListActivity. openList builds the screen, finds the fragment's list and waits for the
 * first rows; idle waits for the screen's data dialog to close. Tests change the backend store,
 * book through book(), or hold the store lock to delay replies. They then assert on adapter rows,
 * toasts, SMS and message rows, and finally the doctor page.
 */
package com.garvevo.ui.recordlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.healthyspace.main.HealthySpace;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.staff.InitActivity;
import com.garvevo.staff.StaffActivity;
import com.garvevo.stub.Store;
import com.garvevo.ui.evaluate.EvaluateActivity;
import com.garvevo.ui.recordlist.detaillist.RegDetailActivity;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static com.garvevo.ui.recordlist.Records.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 预约挂号记录：列表、状态筛选、退号、支付、评价 */
@RunWith(AppTestRunner.class)
public class RegRecordListTest {

	/**
	 * Set by openList and used by every test and by idle.
	 */
	private RegRecordListActivity screen;
	private ListView list;

	@Before
	public void start() throws Exception {
		login();
	}

	/**
	 * An empty Intent is enough for a list opened directly; the personal-center test passes the
	 * intent HealthySpace started instead.
	 */
	private void openList(Intent intent) throws Exception {
		screen = open(RegRecordListActivity.class, intent);
		list = ((AllRegRecordFragment) screen.getSupportFragmentManager().findFragmentByTag("AllRegRecordFragment")).baseListview;
		// The first load is finished once the adapter holds rows.
		StandIn.waitFor(() -> list.getAdapter().getCount() > 0);
	}

	private void idle() throws Exception {
		StandIn.waitFor(() -> !screen.m_dataloaddialog.isShowing());
	}

	@Test
	public void personalCenterListsTheBookingJustMadeFirst() throws Exception {
		// The booking is made before the list loads, so it can already be listed.
		Map<String, Object> booked = book();
		HealthySpace space = open(HealthySpace.class);
		space.findViewById(R.id.healthyspace_regrecordslayout).performClick();
		openList(started(space, RegRecordListActivity.class));
		// The newest booking must come first, still with IS_USED "0".
		GetRegResult.RegListBean first = (GetRegResult.RegListBean) list.getAdapter().getItem(0);
		assertEquals(booked.get("regUniqueId"), first.getREG_UNIQUE_ID());
		assertEquals("0", first.getIS_USED());
		assertEquals("男", ((TextView) row(list, first.getREG_UNIQUE_ID()).findViewById(R.id.sex)).getText().toString());
		// R9003 is listed after the first row, and R9101 is not listed.
		assertTrue(position(list, "R9003") > 0 && position(list, "R9101") < 0);
	}

	@Test
	public void aBookingWithoutPeriodEndIsListedWithItsStart() throws Exception {
		// Changes the stored row itself before the list loads, so the reply lacks the column.
		store.first("reg", "regId", 9001).remove("periodEndTime");
		openList(new Intent());
		// With no end time, only the half-day label and the start time are shown.
		assertEquals("上午  08:00", ((TextView) row(list, "R9001").findViewById(R.id.period)).getText().toString());
	}

	@Test
	public void statusTabsFilterTheList() throws Exception {
		openList(new Intent());
		// Each entry pairs a tab's view id, written as a string, with the IS_USED codes allowed on
		// it; for example, the cancel tab accepts 2 or R.
		String[][] tabs = { { "" + R.id.rl_wait, "U" }, { "" + R.id.rl_success, "0,1,4" }, { "" + R.id.rl_cancel, "2,R" } };
		for (String[] tab : tabs) {
			screen.findViewById(Integer.parseInt(tab[0])).performClick();
			idle();
			assertTrue(list.getAdapter().getCount() > 0);
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				String isUsed = ((GetRegResult.RegListBean) list.getAdapter().getItem(i)).getIS_USED();
				// The message shows the allowed codes and the code found, so a failure shows which
				// row broke the filter.
				assertTrue(tab[1] + " " + isUsed, Arrays.asList(tab[1].split(",")).contains(isUsed));
			}
		}
		// The last tab clicked was the cancel tab, which must include R9004.
		assertTrue(position(list, "R9004") >= 0);
	}

	@Test
	public void aTabTappedAfterLoadingMoreStartsAtItsFirstRows() throws Exception {
		openList(new Intent());
		((AllRegRecordFragment) screen.getSupportFragmentManager().findFragmentByTag("AllRegRecordFragment")).onLoadMore();// 上拉加载第二页
		// More than 10 rows means a second page was appended.
		StandIn.waitFor(() -> list.getAdapter().getCount() > 10);
		screen.findViewById(R.id.rl_wait).performClick();
		idle();
		// After the tab tap the list starts again from its first page, where R9003 is listed.
		assertTrue(position(list, "R9003") >= 0);
	}

	@Test
	public void cancelGivesTheNumberBackAndSendsTheSms() throws Exception {
		Map<String, Object> booked = book();
		// The period's remaining count is read before the cancel, so a rise of exactly one can be
		// checked.
		int remain = ((Number) store.first("period", "periodUniqueId", "P10111").get("numRemain")).intValue();
		openList(new Intent());
		String id = (String) booked.get("regUniqueId");
		row(list, id).findViewById(R.id.regback).performClick();
		confirm();
		// Both the SMS and the message row are written after the reply, so the test waits for
		// both.
		StandIn.waitFor(() -> store.sms.size() > 0 && store.table("msgRecord").size() > 0);
		assertEquals("2", item(list, id).getIS_USED());
		assertEquals(View.GONE, row(list, id).findViewById(R.id.regback).getVisibility());
		// booked is the live store row, so it shows the cancel too.
		assertEquals("2", booked.get("isUsed"));
		assertEquals(remain + 1, ((Number) store.first("period", "periodUniqueId", "P10111").get("numRemain")).intValue());
		assertEquals("13800000001", store.sms.get(0).get("mobile"));
		assertTrue(store.sms.get(0).get("content").toString().contains("退号成功"));
		Map<String, Object> msg = store.table("msgRecord").get(0);
		// The message row records source type 25 and the registration's id as its source.
		assertEquals("25", msg.get("srcType"));
		assertEquals(booked.get("regId").toString(), msg.get("srcId").toString());
	}

	@Test
	public void cancelOnTheDoneTabDropsTheRowOnTheUiThread() throws Exception {
		Map<String, Object> booked = book();
		openList(new Intent());
		screen.findViewById(R.id.rl_success).performClick();
		idle();
		String id = (String) booked.get("regUniqueId");
		row(list, id).findViewById(R.id.regback).performClick();
		// Row count taken before the cancel reply is processed.
		int rows = list.getCount();
		// The cancel reply is queued on the fragment's handler as message 2 but not yet handled.
		confirmAndAwait(((AllRegRecordFragment) screen.getSupportFragmentManager().findFragmentByTag("AllRegRecordFragment")).handler, 2);
		// Until the main looper runs that message, the adapter still holds the row.
		assertEquals(rows, list.getAdapter().getCount());
		idle();
		// Handling the message on the UI thread drops the row from the done tab.
		assertEquals(rows - 1, list.getCount());
		assertEquals(-1, position(list, id));
	}

	@Test
	public void aRegistrationCancelledElsewhereIsNotCancelledTwice() throws Exception {
		openList(new Intent());
		row(list, "R9001").performClick();
		// The detail intent is taken before the cancel, so it still holds the old status.
		Intent detail = started(screen, RegDetailActivity.class);
		row(list, "R9001").findViewById(R.id.regback).performClick();
		confirm();
		// One SMS marks the first cancel as done.
		StandIn.waitFor(() -> store.sms.size() > 0);
		RegDetailActivity stale = open(RegDetailActivity.class, detail);
		stale.findViewById(R.id.regdetail_bu_refund).performClick();
		confirm();
		StandIn.waitFor(() -> !stale.m_dataloaddialog.isShowing());
		// The stale detail screen's refund is refused by the backend's already-cancelled reply.
		assertEquals("该号已退，请勿重复退号", ShadowToast.getTextOfLatestToast());
		// No second SMS is sent.
		assertEquals(1, store.sms.size());
	}

	@Test
	public void alipayLeavesTheRegistrationUnpaid() throws Exception {
		openList(new Intent());
		row(list, "R9003").findViewById(R.id.reg_pay).performClick();
		confirm();
		// Waits for the data dialog to close before reading the toast.
		idle();
		// 支付宝（替身）答未支付：提示其结果，号仍待支付
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertEquals("U", store.first("reg", "regId", 9003).get("isUsed"));
		// The pay button stays on the row.
		assertEquals(View.VISIBLE, row(list, "R9003").findViewById(R.id.reg_pay).getVisibility());
	}

	@Test
	public void aListOrCancelWithoutAReplyClosesTheDialogAndSaysSo() throws Exception {
		Map<String, Object> booked = book();
		openList(new Intent());
		store.first("period", "periodUniqueId", "P10111").put("numRemain", "x");// 退号时服务出错，没有答复
		row(list, (String) booked.get("regUniqueId")).findViewById(R.id.regback).performClick();
		confirm();
		// The failed cancel must close its dialog before the toast is read.
		idle();
		assertEquals("网络异常，请稍后再试！", ShadowToast.getTextOfLatestToast());
		store.table("reg").add(null);// 列表服务出错
		// Clearing the toasts keeps the first error toast from satisfying the second assertion.
		ShadowToast.reset();
		screen.findViewById(R.id.rl_wait).performClick();
		idle();
		assertEquals("网络异常，请稍后再试！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aListReplyAfterTheUserLeftIsDropped() throws Exception {
		ActivityController<RegRecordListActivity> leaving = Robolectric.buildActivity(RegRecordListActivity.class, new Intent());
		AllRegRecordFragment fragment;
		synchronized (store) {// 替身等用户离开界面才答
			// setup starts the list load, and the backend cannot reply while this block holds the
			// store lock.
			fragment = (AllRegRecordFragment) leaving.setup().get().getSupportFragmentManager().findFragmentByTag("AllRegRecordFragment");
			// The activity is paused, stopped and destroyed before the reply can be built.
			leaving.pause().stop().destroy();
		}
		// Waits up to about 20 seconds for the late list reply to be queued as message 1.
		for (int i = 0; i < 400 && !fragment.handler.hasMessages(1); i++) {
			Thread.sleep(50);
		}
		// Runs the queued reply against the destroyed screen; if handling it throws, the test
		// fails.
		shadowOf(Looper.getMainLooper()).idle();
		// After the idle, no list reply remains queued.
		assertFalse(fragment.handler.hasMessages(1));
	}

	@Test
	public void eachWechatPayResultIsShownOnce() throws Exception {
		// Switching the pay code makes the pay button use the WeChat flow.
		store.first("reg", "regId", 9003).put("payWayCode", "jkxnWxAppzf");
		openList(new Intent());
		payByWechat(screen, row(list, "R9003"));
		payByWechat(screen, row(list, "R9003"));
		// Two payments give two toasts, one for each result.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(screen.getString(R.string.msg_error_pay_cancel), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ratingTheDoctorShowsOnTheDoctorsPage() throws Exception {
		openList(new Intent());
		row(list, "R9002").findViewById(R.id.regevaluate).performClick();
		Intent intent = started(screen, EvaluateActivity.class);
		// The evaluation screen is built from the started intent so it gets the registration's
		// extras.
		EvaluateActivity evaluate = open(EvaluateActivity.class, intent);
		((RatingBar) evaluate.findViewById(R.id.rb_service)).setRating(5);
		((RatingBar) evaluate.findViewById(R.id.rb_level)).setRating(4);
		((RadioButton) evaluate.findViewById(R.id.rb_very_good)).setChecked(true);
		((TextView) evaluate.findViewById(R.id.ed_conxt)).setText("王医生看病很仔细");
		evaluate.findViewById(R.id.tv_sure).performClick();
		// The screen finishes only once the evaluation save is done, so the test waits for that.
		StandIn.waitFor(evaluate::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(evaluate).getResultCode());
		// The result is handed back to the list by hand, since Robolectric does not deliver it.
		shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, null);
		// Once rated, the row no longer offers evaluation.
		assertEquals(View.GONE, row(list, "R9002").findViewById(R.id.regevaluate).getVisibility());
		// Two stored evaluations for staff 102 carry this text.
		assertEquals(2, store.find("evaluation", "staffId", 102, "mark", "王医生看病很仔细").size());
		// 医生主页（从科室医生列表打开王芳）显示这次评价
		RegClientMain.org = new JSONObject(Store.columns(store.first("org", "orgId", 1)));
		InitActivity.m_org = RegClientMain.org;
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("service", "consultService");
		p.put("method", "getDoctorList");
		p.put("staffDepId", "11");
		// The doctor list is fetched by department, and staff 102 is taken from it as the page's
		// doctor.
		JSONArray doctors = new JSONObject((String) RegAction.callMethod(p)).getJSONArray("doctors");
		for (int i = 0; i < doctors.length(); i++) {
			if (doctors.getJSONObject(i).getInt("STAFF_ID") == 102) {
				InitActivity.m_staff = doctors.getJSONObject(i);
			}
		}
		StaffActivity staff = open(StaffActivity.class);
		// The evaluation list loads with the page, so the test waits for the data dialog to close.
		StandIn.waitFor(() -> !staff.m_dataloaddialog.isShowing());
		ListView evaluations = (ListView) staff.findViewById(R.id.staff_evaluatelist);
		assertEquals(2, evaluations.getAdapter().getCount());
		View first = evaluations.getAdapter().getView(0, null, evaluations);
		// The first evaluation row shows the new text.
		assertEquals("王医生看病很仔细", ((TextView) first.findViewById(R.id.evaluationcontent)).getText().toString());
	}
}
