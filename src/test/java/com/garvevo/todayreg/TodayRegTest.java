/*
 * Robolectric tests for the home page's today-registration screen, TodayRegRecord. Its tabs are
 * RadioButtons, and the chosen tab's fragment sits in todayRegRecordActivity_FrameLayout. Loads
 * finish in the background, so tests wait on screen.regList before asserting. twentyMore grows the
 * own-registration tab past one page, so scrollToTheEnd and a pulled refresh can be checked
 * against page size 20.
 */
package com.garvevo.todayreg;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.ui.recordlist.Records;
import com.garvevo.xnclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 首页"今日挂号"：四个标签（本人、亲友为我、我为亲友、全部）的当日挂号与详情 */
@RunWith(AppTestRunner.class)
public class TodayRegTest {

	@Before
	public void start() throws Exception {
		// Loads the backend data and logs in the test user before each test; every list here
		// depends on that user.
		Records.login();
	}

	private static List<String> ids(TodayRegRecord screen) {
		// REG_UNIQUE_ID values are kept in regList order, so a tab's contents and their order
		// compare as one string.
		List<String> ids = new ArrayList<String>();
		for (TodayRegBean.RegListBean bean : screen.regList) {
			ids.add(bean.getREG_UNIQUE_ID());
		}
		return ids;
	}

	@Test
	public void tabsListMyAndMyFriendsRegistrationsAndOpenTheDetail() throws Exception {
		TodayRegRecord screen = Records.open(TodayRegRecord.class);
		StandIn.waitFor(() -> screen.regList.size() > 0);
		assertEquals("[R9102, R9101, R9104, R9103]", ids(screen).toString());
		((RadioButton) screen.findViewById(R.id.todayRegRecordActivity_RadioButton3)).setChecked(true);
		StandIn.waitFor(() -> ids(screen).contains("R9105"));
		assertEquals("[R9105]", ids(screen).toString());
		ListView list = (ListView) screen.findViewById(R.id.FriendsRegByMeFragment_ListView);
		// The first row of the friends-by-me list is tapped through its adapter-built view; it
		// must start TodayRegDetailsActivity with the intent opened below.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent intent = Records.started(screen, TodayRegDetailsActivity.class);
		TodayRegDetailsActivity detail = Records.open(TodayRegDetailsActivity.class, intent);
		assertEquals("可取", ((TextView) detail.findViewById(R.id.todayRegDetails_regStatusTextView)).getText().toString());
		assertEquals("张小华", ((TextView) detail.findViewById(R.id.todayRegDetails_jiuzhenPersonTextView)).getText().toString());
		assertEquals("20.00元", ((TextView) detail.findViewById(R.id.todayRegDetails_totalTextView)).getText().toString());
	}

	/** 本人为本人的当日挂号再加20条，共24条，每页20条 */
	private static void twentyMore() {
		for (int i = 1; i <= 20; i++) {
			// Each row is a copy of registration 9101, so the stored row itself is left as it was.
			Map<String, Object> reg = new HashMap<String, Object>(Records.store.first("reg", "regId", 9101));
			// For i from 1 to 20 this gives regId 9111 to 9130 and regUniqueId R9111 to R9130;
			// with the four rows already listed, the tab holds 24.
			reg.put("regId", 9110 + i);
			reg.put("regUniqueId", "R91" + (10 + i));
			Records.store.table("reg").add(reg);
		}
	}

	@Test
	public void aTabShownAgainStillLoadsItsLaterRows() throws Exception {
		twentyMore();
		TodayRegRecord screen = Records.open(TodayRegRecord.class);
		// The first page stops at 20 of the 24 rows.
		StandIn.waitFor(() -> screen.regList.size() == 20);
		scrollToTheEnd(screen);
		// Scrolling to the end loads the remaining four.
		StandIn.waitFor(() -> screen.regList.size() == 24);
		((RadioButton) screen.findViewById(R.id.todayRegRecordActivity_RadioButton3)).setChecked(true);
		StandIn.waitFor(() -> ids(screen).equals(Arrays.asList("R9105")));
		((RadioButton) screen.findViewById(R.id.todayRegRecordActivity_RadioButton1)).setChecked(true);
		// Coming back to the first tab starts again from one page of 20.
		StandIn.waitFor(() -> screen.regList.size() == 20);
		scrollToTheEnd(screen);
		// A second scroll must still load the later rows, so paging state is not stuck at the end
		// after the tab switch.
		StandIn.waitFor(() -> screen.regList.size() == 24);
		assertEquals(24, screen.regList.size());
	}

	@Test
	public void aPulledRefreshEmptiesTheRowsOnScreen() throws Exception {
		twentyMore();
		TodayRegRecord screen = Records.open(TodayRegRecord.class);
		StandIn.waitFor(() -> screen.regList.size() == 20);
		ListView list = (ListView) screen.findViewById(R.id.todayRegRecordFragment_ListView);
		((SwipeRefreshLayout.OnRefreshListener) screen.getSupportFragmentManager().findFragmentById(R.id.todayRegRecordActivity_FrameLayout)).onRefresh();
		// Right after onRefresh, with no waiting, the list is already empty; the first page then
		// reloads.
		assertEquals(0, list.getCount());
		StandIn.waitFor(() -> list.getCount() == 20);
		assertEquals(20, list.getCount());
	}

	/** 列表滑到底后停下 */
	private static void scrollToTheEnd(TodayRegRecord screen) {
		ListView list = (ListView) screen.findViewById(R.id.todayRegRecordFragment_ListView);
		// Selects the last row so the list is at its end.
		list.setSelection(list.getCount() - 1);
		// Idling the main looper applies the selection before the scroll callback runs.
		shadowOf(Looper.getMainLooper()).idle();
		((AbsListView.OnScrollListener) screen.getSupportFragmentManager().findFragmentById(R.id.todayRegRecordActivity_FrameLayout))
				.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void rotationKeepsOneTabOnScreen() throws Exception {
		// setup creates the activity, and the first load is awaited before the rotation.
		ActivityController<TodayRegRecord> rotated = Robolectric.buildActivity(TodayRegRecord.class).setup();
		StandIn.waitFor(() -> rotated.get().regList.size() > 0);
		// recreate destroys the activity and builds a new one the way a configuration change does.
		rotated.recreate();
		TodayRegRecord screen = rotated.get();
		StandIn.waitFor(() -> screen.regList.size() > 0);
		int tabs = 0;
		for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
			// Counts only fragments placed in the tab frame; a restored tab plus a newly added one
			// would give 2.
			tabs += tab.getId() == R.id.todayRegRecordActivity_FrameLayout ? 1 : 0;
		}
		assertEquals(1, tabs);
		// After recreation the own-registration tab shows the same rows in the same order as on
		// first opening.
		assertEquals("[R9102, R9101, R9104, R9103]", ids(screen).toString());
	}
}
