/*
 * Steps through smart triage: body part, then symptom, then related symptoms, then departments,
 * then one department with its doctors, and finally a doctor's page. Each back press must move up
 * exactly one level and the last must finish the activity. showing requires one view to be on
 * screen and another not. One test taps every row of the body part list and compares the titles it
 * sees with the activity's bodypart array. Another double-taps a row before its symptoms arrive,
 * counts the queued messages on the main Looper's MessageQueue, and expects a single correct
 * title.
 */
package com.garvevo.guide;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.staff.StaffActivity;
import com.garvevo.triage.TriageActivity;
import com.garvevo.xnclient.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static com.garvevo.guide.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 智能导诊：部位 → 症状 → 相关症状 → 科室 → 医生 → 医生主页；返回每按一次退一层 */
@RunWith(AppTestRunner.class)
public class TriageTest {

	private TriageActivity triage;

	@Before
	public void start() throws Exception {
		homeOrg();
		triage = open(TriageActivity.class);
	}

	/** 这一视图在屏幕上（它和所在的部分都可见），而另一视图不在 */
	private boolean showing(int id, int hiddenId) {
		// isShown checks the view and all its parents, so the result covers whole layouts being
		// swapped.
		return triage.findViewById(id).isShown() && !triage.findViewById(hiddenId).isShown();
	}

	@Test
	public void bodyPartLeadsThroughSymptomsAndDepartmentsToADoctor() throws Exception {
		click(triage, R.id.triage_bodymouth);
		assertEquals("口腔", text(triage, R.id.triage_subbodylisttitle));
		assertTrue(showing(R.id.triage_subbodylist, R.id.triage_bodyimglayout));
		assertEquals(1, rows(triage, R.id.triage_subbodylist));

		item(triage, R.id.triage_subbodylist, 0);
		assertTrue(showing(R.id.triage_deplist, R.id.triage_subbodylist));
		// Choosing the symptom shows two related symptoms and, before any is ticked, two
		// recommended departments.
		assertEquals(2, rows(triage, R.id.triage_sublist));
		assertEquals(2, rows(triage, R.id.triage_deplist));

		// 勾选“伴咳嗽”，下一步只推荐呼吸内科
		item(triage, R.id.triage_sublist, 1);
		click(triage, R.id.triage_nextbutton);
		assertFalse(shown(triage, R.id.triage_sublistlayout));
		// After ticking one related symptom and pressing next, the related symptom layout is
		// hidden and the department list shrinks from two rows to one.
		assertEquals(1, rows(triage, R.id.triage_deplist));

		item(triage, R.id.triage_deplist, 0);
		assertTrue(showing(R.id.triage_tdepdoctorlist, R.id.triage_deplist));
		assertEquals("呼吸内科", text(triage, R.id.triage_tdeptitle));
		assertEquals("门诊楼2楼B区", text(triage, R.id.triage_tlocationcontent));
		click(triage, R.id.triage_tdepintroductionlayout);
		// The introduction opens the full remark in place of the doctor list; the back press below
		// returns to the department page, not to the department list.
		assertTrue(showing(R.id.triage_tdepremarkfullcontent, R.id.triage_tdepdoctorlist));
		click(triage, R.id.triage_back);
		assertTrue(showing(R.id.triage_tdepdoctorlist, R.id.triage_tdepremarkfullcontent));
		// The department's doctor list arrives separately from the loading dialogs that idle
		// watches, so the test polls until depdoclist is set and the adapter has rows.
		StandIn.waitFor(() -> triage.m_initactivity.depdoclist != null && rows(triage, R.id.triage_tdepdoctorlist) > 0);
		assertEquals(1, rows(triage, R.id.triage_tdepdoctorlist));

		item(triage, R.id.triage_tdepdoctorlist, 0);
		// The doctor's page is built from the Intent triage started; triage itself stays open, so
		// the back presses below still act on it.
		assertEquals("陈立", text(next(triage, StaffActivity.class), R.id.staff_name));

		// Each of the four back presses undoes exactly one level: department, department list,
		// symptoms, body part picture; the fourth finishes the activity.
		click(triage, R.id.triage_back);
		assertTrue(showing(R.id.triage_deplist, R.id.triage_tdepdoctorlist));
		click(triage, R.id.triage_back);
		assertTrue(showing(R.id.triage_subbodylist, R.id.triage_deplist));
		click(triage, R.id.triage_back);
		assertTrue(showing(R.id.triage_bodyimglayout, R.id.triage_subbodylist));
		click(triage, R.id.triage_back);
		assertTrue(triage.isFinishing());
	}

	@Test
	public void everyPartOfTheListLeadsToItsSymptoms() throws Exception {
		click(triage, R.id.triage_bodylistbutton);
		assertTrue(showing(R.id.triage_bodylist, R.id.triage_bodyimglayout));
		// 列表每一行对应导诊认识的一个部位，每个部位都有症状，返回回到列表
		Set<String> parts = new HashSet<String>();
		// The row count is read again on each pass, and every tapped row must show a non-empty
		// symptom list before back returns to the body part list.
		for (int i = 0; i < rows(triage, R.id.triage_bodylist); i++) {
			item(triage, R.id.triage_bodylist, i);
			assertTrue(showing(R.id.triage_subbodylist, R.id.triage_bodylist));
			assertTrue(rows(triage, R.id.triage_subbodylist) > 0);
			parts.add(text(triage, R.id.triage_subbodylisttitle));
			click(triage, R.id.triage_back);
			assertTrue(showing(R.id.triage_bodylist, R.id.triage_subbodylist));
		}
		// The set of titles must equal the bodypart array as a set, so every part appears and none
		// is extra, but order and repeats are not checked.
		assertEquals(new HashSet<String>(Arrays.asList(triage.m_initactivity.bodypart)), parts);
	}

	@Test
	public void aRowTappedTwiceBeforeItsSymptomsArriveIsTitledOnce() throws Exception {
		click(triage, R.id.triage_bodylistbutton);
		AdapterView<?> list = (AdapterView<?>) triage.findViewById(R.id.triage_bodylist);
		View row = list.getAdapter().getView(0, null, list);
		// Two clicks on the same row before any reply is handled start two requests for the same
		// part.
		list.performItemClick(row, 0, 0);
		list.performItemClick(row, 0, 0);
		// Polls up to 100 times at 50 ms, about five seconds, until both replies (messages with
		// what 3015) are queued. Idling the main looper then handles them together, and the title
		// must still be the first part's PART_NAME exactly once.
		for (int i = 0; i < 100 && queued(3015) < 2; i++) {
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper();
		assertTrue(showing(R.id.triage_subbodylist, R.id.triage_bodylist));
		assertEquals(((JSONObject) triage.m_initactivity.m_jbbodyshowpart.opt(0)).opt("PART_NAME"), text(triage, R.id.triage_subbodylisttitle));
	}

	/** 主线程消息队列中这一消息的条数 */
	private static int queued(int what) {
		// The queue's pending messages form a linked list starting at the private field mMessages
		// and linked through next, read here by reflection.
		MessageQueue queue = Looper.getMainLooper().getQueue();
		int count = 0;
		// Other threads add messages while holding the queue's lock, so the list is walked under
		// the same lock to read a consistent chain.
		synchronized (queue) {
			for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
				count += m.what == what ? 1 : 0;
			}
		}
		return count;
	}
}
