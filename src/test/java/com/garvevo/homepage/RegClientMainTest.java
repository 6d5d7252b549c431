/*
 * Launches the home screen through Start.launch with a fresh backend and no logged-in user. It
 * then checks the notices shown, the organisation loaded, the screen each tile opens, and the
 * behaviour when the version table is empty. The setup step waits for the loading dialog to close,
 * so every test starts from a finished first load. assertOpens clicks a tile, reads the intent
 * Robolectric recorded, and builds the target activity from that intent, so a screen that cannot
 * start from it fails the test.
 */
package com.garvevo.homepage;

import android.app.Activity;
import android.content.Intent;

import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.Start;
import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthyspace.main.HealthySpace;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.inquiryservice.main.InquiryServiceMainActivity;
import com.garvevo.orgguide.OrgActivity;
import com.garvevo.register.depinfo.DepInfoActivity;
import com.garvevo.search.SearchActivity;
import com.garvevo.triage.TriageActivity;
import com.garvevo.xnclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class RegClientMainTest {

	private RegClientMain home;

	@Before
	public void start() throws Exception {
		// The backend is reset and loginUser cleared before launch, so each test starts logged
		// out. The personal-center tile checks depend on this.
		StandIn.backend();
		ApplicationConfig.loginUser = null;
		home = (RegClientMain) Start.launch();
		StandIn.waitFor(() -> !home.m_dataloaddialog.isShowing());
	}

	@Test
	public void opensFromLauncherWithTheHospitalNotices() throws Exception {
		// The version check may close the loading dialog before the notices arrive.
		StandIn.waitFor(() -> String.join("\n", Start.visibleText(home)).contains("元旦期间门诊安排通知"));
		assertTrue(String.join("\n", Start.visibleText(home)).contains("元旦期间门诊安排通知"));
		// The home screen keeps the loaded organisation in the static xnorg, and the seeded
		// organisation has id 1.
		assertEquals(1, RegClientMain.xnorg.getOrgId().intValue());
	}

	@Test
	public void tilesOpenTheirScreens() {
		assertOpens(R.id.regclient_registerlayout, DepInfoActivity.class);
		assertOpens(R.id.regclient_triagelayout, TriageActivity.class);
		assertOpens(R.id.regclient_inquiryservicelayout, InquiryServiceMainActivity.class);
		assertOpens(R.id.regclient_orgguidelayout, OrgActivity.class);
		assertOpens(R.id.regclient_xnsearchlayout, SearchActivity.class);
		// With loginUser null, the personal-center tile leads to the login screen.
		assertOpens(R.id.regclient_personalcenterlayout, UserLoginActivity.class);
		// Once a user is set, the same tile opens HealthySpace, which shows that the tile reads
		// the static login state at click time.
		ApplicationConfig.loginUser = StandIn.user();
		assertOpens(R.id.regclient_personalcenterlayout, HealthySpace.class);
	}

	@Test
	public void withNoVersionInfoTheHomeOpensWithoutADialog() throws Exception {
		// Emptying versionConfig leaves the version check with nothing to report.
		StandIn.backend().store.table("versionConfig").clear();
		RegClientMain again = (RegClientMain) Start.launch();
		StandIn.waitFor(() -> !again.m_dataloaddialog.isShowing());
		// Running the main looper's pending tasks lets any queued dialog appear before the check.
		ShadowLooper.idleMainLooper();
		// assertSame passes only if the latest alert is still the loading dialog, meaning no
		// version dialog was shown.
		assertSame(again.m_dataloaddialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** A tile starts its screen, and the screen opens from that intent. */
	private void assertOpens(int tile, Class<? extends Activity> screen) {
		home.findViewById(tile).performClick();
		// getNextStartedActivity removes the intent from the recorded queue, so consecutive tile
		// clicks each read their own intent.
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		// setup() runs the target through resume, so an exception thrown while the screen starts
		// from this intent fails the test.
		Robolectric.buildActivity(screen, started).setup();
	}
}
