/*
 * Covers the older inquiry screens, which are opened directly with Robolectric rather than through
 * the hub. They share InquiryServiceTest's helpers for forms, rows and scanning.
 * AuthenticationActivity serves both fee queries: the static InitActivity.entermode set before it
 * opens sends it to outpatient fees (0) or inpatient fees (1). The tests check the result lists,
 * the detail each row opens, the prompts for empty fields, and the toasts when no report falls in
 * the period.
 */
package com.garvevo.inquiryservice;

import android.app.Activity;
import android.widget.Spinner;

import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.healthknowledge.encyclopedia.druglib.DrugLibActivity;
import com.garvevo.inquiryservice.authentication.AuthenticationActivity;
import com.garvevo.inquiryservice.checkingreport.main.CheckingActivity;
import com.garvevo.inquiryservice.checkingreport.report.CReportActivity;
import com.garvevo.inquiryservice.checkprice.CheckPriceActivity;
import com.garvevo.inquiryservice.hospitalization.HospitalizationActivity;
import com.garvevo.inquiryservice.hospitalization.enter.HospitalizationEnterActivity;
import com.garvevo.inquiryservice.inspectionreport.main.InspectionActivity;
import com.garvevo.inquiryservice.inspectionreport.report.ReportActivity;
import com.garvevo.inquiryservice.main.InquirySerMainActivity;
import com.garvevo.inquiryservice.outpatient.OutPatientActivity;
import com.garvevo.inquiryservice.outpatient.enter.OutPatientEnterActivity;
import com.garvevo.inquiryservice.registercall.main.RegCallMainActivity;
import com.garvevo.xnclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.garvevo.inquiryservice.InquiryServiceTest.clickRow;
import static com.garvevo.inquiryservice.InquiryServiceTest.row;
import static com.garvevo.inquiryservice.InquiryServiceTest.rows;
import static com.garvevo.inquiryservice.InquiryServiceTest.scan;
import static com.garvevo.inquiryservice.InquiryServiceTest.shown;
import static com.garvevo.inquiryservice.InquiryServiceTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 信息查询（旧版）：各查询界面由宿主按清单直接打开 */
@RunWith(AppTestRunner.class)
public class OldInquiryTest {

	@Before
	public void backend() throws Exception {
		StandIn.backend();
	}

	static <T extends Activity> T open(Class<T> screen) {
		// setup() runs the screen through resume, so any load started during creation has already
		// begun when the screen is returned.
		return Robolectric.buildActivity(screen).setup().get();
	}

	static String message() {
		// Reads the message of the most recent alert dialog, so the test fails if no alert has
		// been shown.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void hubOpensEachInquiry() {
		// Clicks on the hub only record intents; the target screens are never built here.
		Activity hub = open(InquirySerMainActivity.class);
		int[] tiles = { R.id.inquiryservice_outpatientlayout, R.id.inquiryservice_hospitalizationlayout,
				R.id.inquiryservice_reportlayout, R.id.inquiryservice_drugpricelayout, R.id.inquiryservice_checkpricelayout,
				R.id.inquiryservice_regcalllayout };
		// The report tile opens the reportservice CheckingActivity, not the checkingreport one
		// imported above, so its name is written out in full.
		Class<?>[] screens = { OutPatientEnterActivity.class, HospitalizationEnterActivity.class,
				com.garvevo.inquiryservice.reportservice.main.CheckingActivity.class, DrugLibActivity.class,
				CheckPriceActivity.class, RegCallMainActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			hub.findViewById(tiles[i]).performClick();
			// Each click's intent is consumed in order, so index i pairs each tile with its
			// screen.
			assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void feesByIdentity() throws Exception {
		// entermode is static and outlives a test, so every test that opens AuthenticationActivity
		// sets it first.
		com.garvevo.inquiryservice.authentication.InitActivity.entermode = 0;
		OutPatientActivity visits = submit(open(AuthenticationActivity.class), R.id.authenticationok,
				R.id.authenticationchoosenum, "100001", R.id.authenticationnamecontent, "张明");
		assertEquals(2, rows(visits, R.id.outpatientlist));
		// In this older list, feedetailstotal holds the visit date and feedetailspaychannels holds
		// the amount.
		assertEquals("2025-05-12", row(visits, R.id.outpatientlist, 0).get("feedetailstotal"));
		assertEquals("91.5", row(visits, R.id.outpatientlist, 0).get("feedetailspaychannels"));
		clickRow(visits, R.id.outpatientlist, 1);
		assertTrue(shown(visits, R.id.outpatientdetaillayout));
		assertEquals("胸部X线摄影", row(visits, R.id.outpatientdetaillist, 1).get("feedetailstime"));

		// With mode 1 and spinner position 1, the form leads to inpatient fees. The number entered
		// is of the kind that formsRefuseEmptyFields prompts for at position 1.
		com.garvevo.inquiryservice.authentication.InitActivity.entermode = 1;
		AuthenticationActivity form = open(AuthenticationActivity.class);
		((Spinner) form.findViewById(R.id.authenticationchoose)).setSelection(1);
		HospitalizationActivity stays = submit(form, R.id.authenticationok, R.id.authenticationchoosenum, "20230001",
				R.id.authenticationnamecontent, "张明");
		// Here feedetailstime holds the department of the stay.
		assertEquals("普通外科", row(stays, R.id.hospitalizationlist, 0).get("feedetailstime"));
		clickRow(stays, R.id.hospitalizationlist, 0);
		assertEquals(4, rows(stays, R.id.hospitalizationdetaillist));
		// Row values are strings, so the first item's feedetailstotal is compared as "7".
		assertEquals("7", row(stays, R.id.hospitalizationdetaillist, 0).get("feedetailstotal"));
	}

	@Test
	public void examReportsOfTheLastThreeMonthsByScan() throws Exception {
		CheckingActivity form = open(CheckingActivity.class);
		scan(form, R.id.checkingcode, "100001");
		// scan already filled the ID field, so only the name is passed, with the spinner left at
		// its default.
		CReportActivity exams = submit(form, R.id.checkingok, R.id.checkingnamecontent, "张明");
		assertEquals(2, rows(exams, R.id.creportlist));
		assertEquals("腹部彩超", row(exams, R.id.creportlist, 1).get("item"));
		clickRow(exams, R.id.creportlist, 1);
		// The exam row opens an alert whose message joins the clinical finding and the diagnosis
		// with a newline.
		assertEquals("临床诊断：肝脏大小形态正常，实质回声均匀；胆囊壁光滑；胰、脾未见异常。\n诊断意见:肝胆胰脾未见明显异常。", message());
	}

	@Test
	public void labReportByReportNumberWithMarks() throws Exception {
		InspectionActivity form = open(InspectionActivity.class);
		((Spinner) form.findViewById(R.id.inspectionchoose)).setSelection(2);
		// Position 2 of the spinner is chosen before submitting 3001, and that lookup returns
		// exactly one report.
		ReportActivity reports = submit(form, R.id.inspectionok, R.id.inspectionchoosenum, "3001",
				R.id.inspectionnamecontent, "张明");
		assertEquals(1, rows(reports, R.id.reportlist));
		// In this list, docidea holds the report title.
		assertEquals("常规报告", row(reports, R.id.reportlist, 0).get("docidea"));
		clickRow(reports, R.id.reportlist, 0);
		assertTrue(shown(reports, R.id.reportdetaillayout));
		String marks = "";
		for (int i = 0; i < 4; i++) {
			marks += row(reports, R.id.reportitemlist, i).get("sample");
		}
		// The old item list carries each mark under sample, not isNormal, and gives the same four
		// marks as the newer screen.
		assertEquals("↑-↓-", marks);
	}

	@Test
	public void formsRefuseEmptyFields() throws Exception {
		// Each row lists the form class, the confirm button, the ID-type spinner and the number
		// field.
		Object[][] forms = { { AuthenticationActivity.class, R.id.authenticationok, R.id.authenticationchoose, R.id.authenticationchoosenum },
				{ CheckingActivity.class, R.id.checkingok, R.id.checkingchoose, R.id.checkingchoosenum },
				{ InspectionActivity.class, R.id.inspectionok, R.id.inspectionchoose, R.id.inspectionchoosenum } };
		// Mode 0 keeps AuthenticationActivity on its outpatient setup throughout the loop.
		com.garvevo.inquiryservice.authentication.InitActivity.entermode = 0;
		for (Object[] f : forms) {
			Activity form = open(((Class<?>) f[0]).asSubclass(Activity.class));
			assertNull(submit(form, (Integer) f[1]));
			assertEquals("请输入病人ID号", ShadowToast.getTextOfLatestToast());
			((Spinner) form.findViewById((Integer) f[2])).setSelection(1);
			// Once the spinner is at position 1, the empty-number prompt asks for a card number
			// instead of an ID.
			assertNull(submit(form, (Integer) f[1]));
			assertEquals("请输入就诊卡号", ShadowToast.getTextOfLatestToast());
			// With the number filled in, only the missing name is left to refuse.
			assertNull(submit(form, (Integer) f[1], f[3], "20230001"));
			assertEquals("请输入就诊人名字", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void noReportsInThePeriod() throws Exception {
		// 李芳的报告都在三个月以前
		submit(open(CheckingActivity.class), R.id.checkingok, R.id.checkingchoosenum, "100002", R.id.checkingnamecontent, "李芳");
		// Each form stays open with a toast of its own, so the return value of submit is not
		// checked.
		assertEquals("您暂无检查报告", ShadowToast.getTextOfLatestToast());
		submit(open(InspectionActivity.class), R.id.inspectionok, R.id.inspectionchoosenum, "100002",
				R.id.inspectionnamecontent, "李芳");
		assertEquals("您暂无检验报告", ShadowToast.getTextOfLatestToast());
	}
}
