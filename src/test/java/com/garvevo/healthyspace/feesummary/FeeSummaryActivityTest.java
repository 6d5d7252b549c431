/*
 * Robolectric tests of the older personal-space fee screens. setUp runs OldSpaceFixture.start()
 * before each test. The tests open FeeSummaryActivity, FeeDetailsActivity, MyHealthySpace and
 * PersonInfoActivity directly and wait for their background loads. They check the per-day totals,
 * the account line, and the redirect to UserLoginActivity when no user is logged in. day() and
 * text() flatten list items and text views into strings.
 */
package com.garvevo.healthyspace.feesummary;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthyspace.feedetails.FeeDetailsActivity;
import com.garvevo.healthyspace.main.MyHealthySpace;
import com.garvevo.healthyspace.personinfo.PersonInfoActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.xnclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Map;

import static com.garvevo.healthyspace.OldSpaceFixture.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class FeeSummaryActivityTest {

	@Before
	public void setUp() throws Exception {
		start();
	}

	@Test
	public void sumsPaymentsAndRefundsByDay() throws Exception {
		FeeSummaryActivity screen = Robolectric.buildActivity(FeeSummaryActivity.class).setup().get();
		// Three days are listed, and day() renders each as "date pay refund". The expected strings
		// keep the exact number forms in the item map: 0 for no payment but 0.0 for no refund,
		// 33.5 paid, 8.0 refunded.
		StandIn.waitFor(() -> ((ListView) screen.findViewById(R.id.feesummaryrecordlist)).getAdapter() != null);
		ListAdapter days = ((ListView) screen.findViewById(R.id.feesummaryrecordlist)).getAdapter();
		assertEquals(3, days.getCount());
		assertEquals("2026-11-02 缴33.5 退0.0", day(days, 0));
		assertEquals("2026-10-16 缴0 退8.0", day(days, 1));
	}

	@Test
	public void aFailedFeeLoadStillClosesTheLoadingDialog() throws Exception {
		// Every trans row gets a non-numeric amount; the screen must still set an adapter, which
		// the wait relies on, and close its loading dialog.
		for (Map<String, Object> trans : StandIn.backend().store.table("trans")) {
			trans.put("amount", "x");// 服务出错，没有答复
		}
		FeeSummaryActivity screen = Robolectric.buildActivity(FeeSummaryActivity.class).setup().get();
		StandIn.waitFor(() -> ((ListView) screen.findViewById(R.id.feesummaryrecordlist)).getAdapter() != null);
		assertFalse(screen.m_dataloaddialog.isShowing());
	}

	@Test
	public void feeDetailsAndPersonInfoShowTheAccountWithItsRecords() throws Exception {
		// regNum is static, so it is reset before MyHealthySpace loads. The test waits until it
		// reaches 3 before opening fee details, whose account line reports 3 valid registrations.
		MyHealthySpace.regNum = 0;
		Robolectric.buildActivity(MyHealthySpace.class).setup();
		StandIn.waitFor(() -> MyHealthySpace.regNum == 3);
		FeeDetailsActivity fees = Robolectric.buildActivity(FeeDetailsActivity.class).setup().get();
		StandIn.waitFor(() -> ((ListView) fees.findViewById(R.id.consumerecord_recordlist)).getAdapter() != null);
		assertEquals("有效挂号3次，积分180分", text(fees, R.id.feedetailsaccountinquiry));
		assertEquals(3, ((ListView) fees.findViewById(R.id.consumerecord_recordlist)).getAdapter().getCount());
		PersonInfoActivity person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
		assertEquals("欢迎您:张明", text(person, R.id.personinfoaccountname));
		assertEquals("50010119900101123X", text(person, R.id.personalinfo_idcard));
		// Clearing the login user here affects only the screens built after this line.
		ApplicationConfig.loginUser = null;// 未登录时打开个人信息，转到登录
		PersonInfoActivity out = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
		assertEquals(UserLoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutLoginTheFeeScreensOpenTheLoginScreenAndClose() throws Exception {
		// Both fee screens are built in order inside the array initializer with no login user.
		// Each must be finishing and must have started UserLoginActivity.
		ApplicationConfig.loginUser = null;
		for (Activity screen : new Activity[] {Robolectric.buildActivity(FeeSummaryActivity.class).setup().get(),
				Robolectric.buildActivity(FeeDetailsActivity.class).setup().get()}) {
			assertTrue(screen.isFinishing());
			assertEquals(UserLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}

	private static String day(ListAdapter days, int i) {
		// A key missing from the item map prints as null in the joined string, so the comparison
		// fails.
		Map<?, ?> day = (Map<?, ?>) days.getItem(i);
		return day.get("feesummarytime") + " 缴" + day.get("feesummarypay") + " 退" + day.get("feesummaryrefund");
	}

	private static String text(Activity screen, int id) {
		// The id must point to a TextView; any other view type throws ClassCastException.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
