/*
 * Tests the registration records screen over the fixture's 900-range registrations: the summary
 * line, the department list, details, two-spinner filters and cancelling. setUp only prepares the
 * store, so a test can change rows before open builds the activity. After each loading action,
 * idle drains the main looper and waits for the loading dialog to close. cancelFirst instead waits
 * until the result message replaces the confirm and wait texts.
 */
package com.garvevo.healthyspace.regrecords;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.stub.Store;
import com.garvevo.xnclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.garvevo.healthyspace.OldSpaceFixture.confirm;
import static com.garvevo.healthyspace.OldSpaceFixture.dialogMessage;
import static com.garvevo.healthyspace.OldSpaceFixture.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class RegRecordsActivityTest {

	private Store store;
	private RegRecordsActivity screen;

	@Before
	public void setUp() throws Exception {
		store = start();
	}

	private void open() throws Exception {
		// Builds a new activity on every call, so rows edited before it are reloaded;
		// cancelResultCodes relies on this after changing dayOffset.
		screen = Robolectric.buildActivity(RegRecordsActivity.class).setup().get();
		idle();
	}

	private void idle() throws Exception {
		ShadowLooper.idleMainLooper();
		StandIn.waitFor(() -> !screen.m_dataloaddialog.isShowing());
	}

	private ListView list() {
		return (ListView) screen.findViewById(R.id.regrecordslist);
	}

	/** 列表各行的科室 */
	private List<String> deps() {
		// Collects the regrecordsdep value of every adapter row in order, so a whole list compares
		// as one string.
		ListAdapter a = list().getAdapter();
		List<String> deps = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++) {
			deps.add(String.valueOf(((Map<?, ?>) a.getItem(i)).get("regrecordsdep")));
		}
		return deps;
	}

	/** 两个筛选框各选一项（如用户所选） */
	private List<String> filter(int a, int b) throws Exception {
		// Picks position a in spinner A, then b in spinner B. It idles after each pick so the
		// reload finishes before the next one.
		screen.onItemSelected((Spinner) screen.findViewById(R.id.regrecordschooseA), null, a, a);
		idle();
		screen.onItemSelected((Spinner) screen.findViewById(R.id.regrecordschooseB), null, b, b);
		idle();
		return deps();
	}

	@Test
	public void listsCountsOpensDetailAndCancels() throws Exception {
		open();
		// The valid count adds up as 2 own plus 0 for relatives plus 1 made by a relative, which
		// gives 3.
		assertTrue(((TextView) screen.findViewById(R.id.regrecordsinfo)).getText().toString().startsWith("有效挂号3次 ，自己挂号2次， 帮亲友挂号0次，亲友帮我挂号1次"));
		assertEquals("[心血管内科, 心血管内科, 呼吸内科, 骨科, 消化内科, 眼科]", deps().toString());
		// Every row is already loaded, so load more only reports that nothing is left.
		screen.findViewById(R.id.loadmore).performClick();
		idle();
		assertEquals("已经查询出所有记录了！", ShadowToast.getTextOfLatestToast());
		// 亲友的爽约号（4）：不计入有效挂号，详情标为爽约，不能退号
		list().performItemClick(null, 1, 1);
		idle();
		// Item 14 of the detail list holds the registration's status.
		assertEquals("爽约", ((Map<?, ?>) ((ListView) screen.findViewById(R.id.regrecordsinfolist)).getAdapter().getItem(14)).get("regrecordscontent"));
		assertEquals(View.GONE, screen.findViewById(R.id.regrecordsrefund).getVisibility());
		// Row 0 is regId 900, which can still be refunded, so its refund button is visible.
		list().performItemClick(null, 0, 0);
		idle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.regrecordsdetaillayout).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.regrecordsrefund).getVisibility());
		ListAdapter info = ((ListView) screen.findViewById(R.id.regrecordsinfolist)).getAdapter();
		assertEquals("李建国", ((Map<?, ?>) info.getItem(2)).get("regrecordscontent"));
		screen.findViewById(R.id.regrecordsrefund).performClick();
		// The refund button opens a confirm dialog. After confirming, the latest dialog's message
		// becomes the result, so the wait polls that message.
		confirm();
		StandIn.waitFor(() -> "退号成功！".equals(dialogMessage()));
		assertEquals("退号成功！", dialogMessage());
		// A successful cancel sets isUsed of row 900 to "2".
		assertEquals("2", store.first("reg", "regId", 900).get("isUsed"));
	}

	@Test
	public void filtersByRelativeDepartmentDoctorTimeAndStatus() throws Exception {
		open();
		// Each call is filter(spinner A position, spinner B position), and the expected
		// departments follow from the fixture rows.
		assertEquals("[骨科]", filter(1, 2).toString());
		assertEquals("[心血管内科, 心血管内科]", filter(2, 1).toString());
		assertEquals("[消化内科]", filter(3, 6).toString());
		assertEquals("[心血管内科]", filter(4, 1).toString());
		assertEquals("[呼吸内科]", filter(5, 5).toString());
		assertEquals("[眼科]", filter(5, 7).toString());
		// 只留一小时前（900）和2026年3月（903）的号：半年以上只有后者
		store.table("reg").removeIf(r -> !Arrays.asList(900, 903).contains(((Number) r.get("regId")).intValue()));
		// With only rows 900 and 903 left, this filter returns only 眼科.
		assertEquals("[眼科]", filter(4, 5).toString());
	}

	@Test
	public void cancelResultCodes() throws Exception {
		// This is the store's live row map, so setting isUsed changes what the backend answers on
		// the next cancel without reopening the screen.
		Map<String, Object> reg = store.first("reg", "regId", 900);
		open();
		reg.put("isUsed", "4");
		cancelFirst();
		// isUsed "4" yields the contact message, and isUsed "2" yields already cancelled.
		assertEquals("如有疑问请咨询2008-990-120", dialogMessage());
		reg.put("isUsed", "2");
		cancelFirst();
		assertEquals("此号已经退过了", dialogMessage());
		reg.put("isUsed", "0");
		// With dayOffset 0, the screen is reopened so the row is reloaded. The cancel is then
		// refused as same-day, and isUsed stays "0".
		reg.put("dayOffset", 0);
		open();
		cancelFirst();
		assertEquals("就诊当天的号不能退号！", dialogMessage());
		assertEquals("0", reg.get("isUsed"));
	}

	/** 长按第一行并确认退号 */
	private void cancelFirst() throws Exception {
		// onItemLongClick is called directly on position 0. The latest dialog shows the confirm
		// question, then the wait text, and the regex waits past both to the real answer.
		screen.onItemLongClick(list(), null, 0, 0);
		confirm();
		StandIn.waitFor(() -> !dialogMessage().matches("您确定要退号吗\\?|请稍等..."));
	}
}
