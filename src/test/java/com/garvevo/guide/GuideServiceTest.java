/*
 * Robolectric tests for the older medical guide. Each test starts from a fresh
 * GuideSerMainActivity, opens one tile through tile(), and checks what that screen shows and where
 * its lists lead. The triage test is the exception: it enters from the appointment main screen.
 * Row counts and texts are tied to the backend data the helpers from Screens load.
 */
package com.garvevo.guide;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.doctor.DoctorActivity;
import com.garvevo.guideservice.depdoc.DepDocActivity;
import com.garvevo.guideservice.main.GuideSerMainActivity;
import com.garvevo.guideservice.medicalnews.MedicalNewsActivity;
import com.garvevo.guideservice.org.OrgActivity;
import com.garvevo.guideservice.treatment.TreatMentActivity;
import com.garvevo.guideservice.triage.TriageActivity;
import com.garvevo.healthyspace.counserecords.CounseRecordsActivity;
import com.garvevo.register.main.RegMainActivity;
import com.garvevo.xnclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.garvevo.guide.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 旧版就医指南：医院简介、就诊流程、科室医生、医院新闻、在线咨询，以及预约主界面打开的导诊 */
@RunWith(AppTestRunner.class)
public class GuideServiceTest {

	/**
	 * Rebuilt by start() before each test, so no test sees another test's navigation.
	 */
	private GuideSerMainActivity hub;

	@Before
	public void start() throws Exception {
		homeOrg();
		hub = open(GuideSerMainActivity.class);
	}

	/**
	 * Clicks a tile on hub and passes the hub and the expected screen type to next, which returns
	 * the opened screen.
	 */
	private <T extends com.garvevo.alfs.font.FontBaseActivity> T tile(int id, Class<T> type) throws Exception {
		hub.findViewById(id).performClick();
		return next(hub, type);
	}

	@Test
	public void introductionShowsTheHospitalAndPagesItsExperts() throws Exception {
		OrgActivity org = tile(R.id.orgintroductionbutton, OrgActivity.class);
		assertEquals("三级甲等", text(org, R.id.orggradecontent));
		assertEquals("重庆市渝中区滨江路88号", text(org, R.id.orgaddresscontent));
		assertTrue(text(org, R.id.orgoverview).contains("综合医院"));
		click(org, R.id.orgregnotice);
		assertTrue(text(org, R.id.orgsummaryregnoticecontent).contains("提前三十分钟"));

		// Switches to the experts tab; idle lets the first page load before rows are counted.
		org.m_initactivity.m_tabhost.setCurrentTab(2);
		idle(org);
		// The first page shows 10 of the 12 experts; scrolling to the end loads the last 2, for 12
		// rows.
		assertEquals(10, rows(org, R.id.orgexpertlist));
		assertEquals(12, org.m_initactivity.total);
		assertEquals(12, rows(scrollToEnd(org, R.id.orgexpertlist), R.id.orgexpertlist));
		((EditText) org.findViewById(R.id.orgexpertsearchtext)).setText("李建国");
		// A name search narrows the expert list to the single match, whose row opens that doctor's
		// page.
		click(org, R.id.orgexpertsearchbutton);
		assertEquals(1, rows(org, R.id.orgexpertlist));
		item(org, R.id.orgexpertlist, 0);
		assertEquals("李建国医生", text(next(org, DoctorActivity.class), R.id.doctorheading));
	}

	@Test
	public void treatmentProcessShowsEachPicture() throws Exception {
		TreatMentActivity treatment = tile(R.id.treatmentbutton, TreatMentActivity.class);
		ImageView process = (ImageView) treatment.findViewById(R.id.treatmentprocess);
		// The process picture starts as the registration diagram; clicking the outpatient tab
		// swaps the drawable in the same ImageView.
		assertEquals(R.drawable.regprocess, shadowOf(process.getDrawable()).getCreatedFromResId());
		click(treatment, R.id.treatmentoutpatient);
		assertEquals(R.drawable.outpatientprocess, shadowOf(process.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void departmentsListTheirDoctors() throws Exception {
		DepDocActivity depdoc = tile(R.id.depdocbutton, DepDocActivity.class);
		// Six departments on the left; the right list first shows 10 entries, and choosing the
		// second department replaces them with its 3.
		assertEquals(6, rows(depdoc, R.id.depdoclistleft));
		assertEquals(10, rows(depdoc, R.id.depdoclistright));
		item(depdoc, R.id.depdoclistleft, 1);
		assertEquals(3, rows(depdoc, R.id.depdoclistright));

		item(depdoc, R.id.depdoclistright, 0);
		// Choosing a right-hand entry swaps the list for the department's detail view.
		assertTrue(depdoc.findViewById(R.id.depdoctitle).isShown() && !depdoc.findViewById(R.id.depdoclistright).isShown());
		assertEquals("心血管内科", text(depdoc, R.id.depdoctitle));
		// The department details fill in later, so the test waits for text before it asserts.
		StandIn.waitFor(() -> !text(depdoc, R.id.divisioncontent).isEmpty());
		assertEquals("内科", text(depdoc, R.id.divisioncontent));
		assertEquals("门诊楼2楼A区", text(depdoc, R.id.locationcontent));
		// Rows are only countable once the doctor list has an adapter.
		StandIn.waitFor(() -> depdoc.findViewById(R.id.depdoctorlist) != null && ((android.widget.ListView) depdoc.findViewById(R.id.depdoctorlist)).getAdapter() != null);
		assertEquals(2, rows(depdoc, R.id.depdoctorlist));
		item(depdoc, R.id.depdoctorlist, 1);
		assertEquals("王芳医生", text(next(depdoc, DoctorActivity.class), R.id.doctorheading));
	}

	@Test
	public void hospitalNewsOpenAnArticle() throws Exception {
		MedicalNewsActivity news = tile(R.id.orgnewsbutton, MedicalNewsActivity.class);
		assertEquals(3, rows(news, R.id.medicalnewslist));
		item(news, R.id.medicalnewslist, 1);
		assertTrue(shown(news, R.id.medicalnewstextlayout));
		assertTrue(news.findViewById(R.id.maedicalnewstitlecontent).isShown() && !news.findViewById(R.id.medicalnewslist).isShown());
		assertEquals("新门诊楼启用公告", text(news, R.id.maedicalnewstitlecontent));
		WebView body = (WebView) news.findViewById(R.id.medicalnewscontent);
		// The article body goes into the WebView through loadDataWithBaseURL, so the test checks
		// the data of that last call.
		assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("内科、外科迁入新楼"));
	}

	@Test
	public void onlineConsultationListsAndSendsQuestions() throws Exception {
		// Sending a question needs a logged-in user.
		ApplicationConfig.loginUser = StandIn.user();
		CounseRecordsActivity consult = tile(R.id.consultbutton, CounseRecordsActivity.class);
		// Counted first so the check below only needs one new row, whatever the data already
		// holds.
		int before = rows(consult, R.id.counserecordslist);
		click(consult, R.id.counserecordsmoreasklayout);
		((Spinner) consult.findViewById(R.id.counserecordsdepcontent)).setSelection(1);
		// Idling lets the spinner's selection reach the form before it is submitted.
		idle(consult);
		((EditText) consult.findViewById(R.id.counserecordsheadingcontent)).setText("复诊时间");
		((EditText) consult.findViewById(R.id.counserecordscontent)).setText("术后多久需要复诊？");
		click(consult, R.id.counserecordsok);
		assertEquals(before + 1, rows(consult, R.id.counserecordslist));
	}

	@Test
	public void olderTriageLeadsFromABodyPartToADoctor() throws Exception {
		RegMainActivity reg = open(RegMainActivity.class);
		reg.findViewById(R.id.regtriagebutton).performClick();
		TriageActivity triage = next(reg, TriageActivity.class);
		// Ten body parts are listed when triage opens.
		assertEquals(10, rows(triage, R.id.triagebodylist));

		click(triage, R.id.triagebodylistbutton);
		item(triage, R.id.triagebodylist, 2);
		// The third body part has one symptom group; choosing it hides the body-part list.
		assertEquals(1, rows(triage, R.id.triagelist));
		assertTrue(triage.findViewById(R.id.triagelist).isShown() && !triage.findViewById(R.id.triagebodylist).isShown());
		item(triage, R.id.triagelist, 0);
		assertEquals(2, rows(triage, R.id.triagesublist));
		assertEquals(2, rows(triage, R.id.triagesublistdep));

		item(triage, R.id.triagesublist, 0);
		click(triage, R.id.triagenextbutton);
		// Choosing a symptom and pressing next narrows the departments from 2 to 1.
		assertEquals(1, rows(triage, R.id.triagesublistdep));

		item(triage, R.id.triagesublistdep, 0);
		assertEquals("消化内科", text(triage, R.id.tdeptitle));
		assertTrue(triage.findViewById(R.id.tdepdoctorlist).isShown() && !triage.findViewById(R.id.triagesublistdep).isShown());
		// Department doctors arrive in the background; the wait and then idle let the list fill
		// before a row is clicked.
		StandIn.waitFor(() -> triage.m_initactivity.m_depdoctor.size() > 0);
		idle(triage);
		item(triage, R.id.tdepdoctorlist, 0);
		assertEquals("赵敏医生", text(next(triage, DoctorActivity.class), R.id.doctorheading));
		// 返回每按一次退一层：科室 → 症状 → 部位列表 → 离开
		int[] lists = { R.id.tdepdoctorlist, R.id.triagesublistdep, R.id.triagelist, R.id.triagebodylist };
		// Step i checks that one press re-shows lists[i] and hides lists[i-1], e.g. i=1 shows
		// departments and hides doctors, and i=3 shows the body parts.
		for (int i = 1; i < lists.length; i++) {
			click(triage, R.id.triageback);
			assertTrue(triage.findViewById(lists[i]).isShown() && !triage.findViewById(lists[i - 1]).isShown());
		}
		// The fourth press, from the body-part list, closes the screen.
		click(triage, R.id.triageback);
		assertTrue(triage.isFinishing());
	}
}
