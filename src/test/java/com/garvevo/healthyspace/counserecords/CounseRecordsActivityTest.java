/*
 * Tests the consultation records screen. setUp prepares the fixture, builds the activity and waits
 * for its first load. Each test then either asks a new question or reads and rates a reply. idle
 * follows every action that reaches the backend, so the list is read only after it has reloaded.
 */
package com.garvevo.healthyspace.counserecords;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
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

import java.util.Map;

import static com.garvevo.healthyspace.OldSpaceFixture.start;
import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class CounseRecordsActivityTest {

	private Store store;
	private CounseRecordsActivity screen;

	@Before
	public void setUp() throws Exception {
		store = start();
		screen = Robolectric.buildActivity(CounseRecordsActivity.class).setup().get();
		// Waits for the initial load so every test starts from a filled list.
		idle();
	}

	private void idle() throws Exception {
		// Drains the main looper first so posted work starts, then waits for the loading dialog to
		// close.
		ShadowLooper.idleMainLooper();
		StandIn.waitFor(() -> !screen.m_dataloaddialog.isShowing());
	}

	private ListView list() {
		return (ListView) screen.findViewById(R.id.counserecordslist);
	}

	@Test
	public void asksADoctorOfADepartment() throws Exception {
		// The fixture user starts with two consultations.
		assertEquals(2, list().getAdapter().getCount());
		screen.findViewById(R.id.counserecordsmoreasklayout).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.counserecordsdetaillayout).getVisibility());
		Spinner deps = (Spinner) screen.findViewById(R.id.counserecordsdepcontent);
		// The more-ask row opens the question form, whose department spinner holds four items.
		assertEquals(4, deps.getAdapter().getCount());
		// onItemSelected is called directly, as the spinner would call it. Choosing department 1
		// fills the doctor spinner, where item 2 is 王芳.
		screen.onItemSelected(deps, null, 1, 1);
		Spinner doctors = (Spinner) screen.findViewById(R.id.counserecordsdoccontent);
		assertEquals("{SpinnerItemTitle=王芳}", doctors.getAdapter().getItem(2).toString());
		screen.onItemSelected(doctors, null, 2, 2);
		((EditText) screen.findViewById(R.id.counserecordsheadingcontent)).setText("胸闷");
		((EditText) screen.findViewById(R.id.counserecordscontent)).setText("活动后胸闷气短，需要做什么检查？");
		screen.findViewById(R.id.counserecordsok).performClick();
		idle();
		// Once saved and reloaded, the list holds three consultations, with the new, unanswered
		// one first.
		assertEquals(3, list().getAdapter().getCount());
		assertEquals("未回复", ((Map<?, ?>) list().getAdapter().getItem(0)).get("state"));
		// The stored consult carries the doctor and department chosen by spinner position.
		Map<String, Object> asked = store.first("consult", "consultTitle", "胸闷");
		assertEquals("王芳", asked.get("staffName"));
		assertEquals("心血管内科咨询", asked.get("depName"));
	}

	@Test
	public void readsTheReplyAndRatesIt() throws Exception {
		// Row 0 already has a reply, so opening it shows the reply layout.
		list().performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.counserecordsreplylayout).getVisibility());
		assertEquals("建议先连续监测一周血压并到门诊就诊，由医生评估后决定是否用药。",
				((TextView) screen.findViewById(R.id.counserecordsreplydoccontent)).getText().toString());
		((RadioButton) screen.findViewById(R.id.evaluategood)).setChecked(true);
		screen.findViewById(R.id.evaluateok).performClick();
		idle();
		assertEquals("已评价", ((Map<?, ?>) list().getAdapter().getItem(0)).get("state"));
		// The good rating is stored as 好 in appraisesCon of consultId 1, and the row's state
		// becomes 已评价.
		assertEquals("好", store.first("consult", "consultId", 1).get("appraisesCon"));
	}
}
