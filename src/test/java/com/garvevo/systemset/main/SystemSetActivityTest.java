/*
 * Robolectric tests for the older settings screens. Each test builds SystemSetActivity or one of
 * its child screens, taps an entry and checks the activity that tap starts, the toast shown or the
 * feedback rows written to the backend store. setUp gets the store and clears the logged-in user,
 * so every test runs as a guest.
 */
package com.garvevo.systemset.main;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.Start;
import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.healthyspace.userregistration.UserRegistrationActivity;
import com.garvevo.stub.Store;
import com.garvevo.systemset.aboutxn.AboutXNActivity;
import com.garvevo.systemset.evaluation.edoc.EDocActivity;
import com.garvevo.systemset.evaluation.eorg.EOrgActivity;
import com.garvevo.systemset.evaluation.main.EvaluationActivity;
import com.garvevo.systemset.opinion.OpinionActivity;
import com.garvevo.xnclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 旧版设置：登录、注册、检查更新、关于、意见反馈、评价 */
@RunWith(AppTestRunner.class)
public class SystemSetActivityTest {

	/**
	 * Set in setUp and used to count and read feedback rows.
	 */
	private Store store;

	@Before
	public void setUp() throws Exception {
		store = StandIn.backend().store;
		// A null loginUser makes the feedback test store the anonymous adviser name.
		ApplicationConfig.loginUser = null;
	}

	/** 点一项，打开它启动的界面 */
	private Activity open(Activity from, int id, Class<? extends Activity> screen) {
		// The tap must start an activity synchronously, because the next line consumes the started
		// intent at once without waiting.
		from.findViewById(id).performClick();
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		// The child screen is built from the started intent, so any extras the settings screen set
		// are carried over.
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	@Test
	public void opensLoginRegistrationAboutAndChecksForUpdates() throws Exception {
		Activity home = Start.launch();
		// The home screen's load must finish before settings is opened; the wait ends only when
		// its data dialog is hidden.
		StandIn.waitFor(() -> !((com.garvevo.homepage.RegClientMain) home).m_dataloaddialog.isShowing());
		SystemSetActivity set = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
		open(set, R.id.systemsetlogin, UserLoginActivity.class);
		open(set, R.id.systemsetregaccount, UserRegistrationActivity.class);
		Activity about = open(set, R.id.systemsetaboutxnlayout, AboutXNActivity.class);
		assertTrue(((TextView) about.findViewById(R.id.aboutxncontent)).getText().toString().startsWith("本应用为患者提供预约挂号"));
		set.findViewById(R.id.systemsetupdatelayout).performClick();
		// Idling the main looper runs the work the update tap posted; the toast is then awaited,
		// because the version reply arrives later.
		ShadowLooper.idleMainLooper();
		StandIn.waitFor(() -> "您使用的已经是最新版本.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("您使用的已经是最新版本.", ShadowToast.getTextOfLatestToast());
		// After reporting that the version is current, the settings screen is finishing.
		assertTrue(set.isFinishing());
	}

	@Test
	public void sendsFeedbackAndRefusesAnEmptyOne() throws Exception {
		SystemSetActivity set = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
		Activity opinion = open(set, R.id.systemsetopinionlayout, OpinionActivity.class);
		// Row count taken before the empty submission, to prove it wrote nothing.
		int before = store.table("feedback").size();
		((EditText) opinion.findViewById(R.id.opinionyourphonecontent)).setText("13900000000");
		// Only the phone field is filled, so the save must be refused with the empty-content toast
		// and no new row.
		opinion.findViewById(R.id.opinionsavechange).performClick();
		assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());
		assertEquals(before, store.table("feedback").size());
		((EditText) opinion.findViewById(R.id.opinioncontentbox)).setText("希望增加夜间门诊的号源");
		opinion.findViewById(R.id.opinionsavechange).performClick();
		// The success toast is read only after the save dialog closes.
		StandIn.waitFor(() -> !((OpinionActivity) opinion).m_dataloaddialog.isShowing());
		assertEquals("意见反馈成功！", ShadowToast.getTextOfLatestToast());
		Map<String, Object> stored = store.first("feedback", "fbContent", "希望增加夜间门诊的号源");
		// With no user logged in, the stored adviser name is the fixed anonymous label, joined
		// with the phone in one assertion.
		assertEquals("匿名 13900000000", stored.get("adviserName") + " " + stored.get("adviserPhone"));
	}

	@Test
	public void aGuestsUnsentFeedbackStaysAfterLeavingTheScreen() {
		ActivityController<OpinionActivity> opinion = Robolectric.buildActivity(OpinionActivity.class).setup();
		EditText content = (EditText) opinion.get().findViewById(R.id.opinioncontentbox);
		content.setText("希望增加夜间门诊的号源");
		// The activity goes through pause, stop, restart, start and resume without being
		// recreated; the same EditText must still hold the typed text.
		opinion.pause().stop().restart().start().resume();
		assertEquals("希望增加夜间门诊的号源", content.getText().toString());
	}

	@Test
	public void evaluationOpensHospitalAndDoctorEvaluation() {
		EvaluationActivity evaluation = Robolectric.buildActivity(EvaluationActivity.class).setup().get();
		// The hospital-evaluation screen is closed through its back button; only the
		// doctor-evaluation screen's finishing state is asserted.
		open(evaluation, R.id.evaluationorgbutton, EOrgActivity.class).findViewById(R.id.eorgback).performClick();
		Activity doc = open(evaluation, R.id.evaluationdocbutton, EDocActivity.class);
		doc.findViewById(R.id.edocback).performClick();
		assertTrue(doc.isFinishing());
	}
}
