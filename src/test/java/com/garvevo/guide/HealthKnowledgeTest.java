/*
 * Robolectric tests for the health knowledge section. Each test starts from a fresh
 * HealthKnMainActivity and walks down to news, the disease library (by department or by body part)
 * or the drug library. Each test checks row counts, shown and hidden views, and the texts loaded
 * from the backend data. Tests that change data go through store and then read it back.
 */
package com.garvevo.guide;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;

import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthknowledge.advisory.AdvisoryActivity;
import com.garvevo.healthknowledge.encyclopedia.diseaselib.disease.DiseaseActivity;
import com.garvevo.healthknowledge.encyclopedia.diseaselib.main.DiseaseLibActivity;
import com.garvevo.healthknowledge.encyclopedia.diseaselib.symptoms.SymptomsActivity;
import com.garvevo.healthknowledge.encyclopedia.druglib.DrugLibActivity;
import com.garvevo.healthknowledge.encyclopedia.main.EncyclopediaActivity;
import com.garvevo.healthknowledge.main.HealthKnMainActivity;
import com.garvevo.xnclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static com.garvevo.guide.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 健康知识：健康资讯与关注、百科、疾病库（按科室、按部位）、药物库（翻页、搜索） */
@RunWith(AppTestRunner.class)
public class HealthKnowledgeTest {

	/**
	 * Rebuilt by start() before each test.
	 */
	private HealthKnMainActivity hub;

	@Before
	public void start() throws Exception {
		homeOrg();
		hub = open(HealthKnMainActivity.class);
	}

	private EncyclopediaActivity encyclopedia() throws Exception {
		hub.findViewById(R.id.encyclopediabutton).performClick();
		return next(hub, EncyclopediaActivity.class);
	}

	/**
	 * Goes through the encyclopedia screen, so each call opens a new chain from the hub.
	 */
	private DiseaseLibActivity diseaseLib() throws Exception {
		EncyclopediaActivity encyclopedia = encyclopedia();
		encyclopedia.findViewById(R.id.diseaselibbutton).performClick();
		return next(encyclopedia, DiseaseLibActivity.class);
	}

	@Test
	public void healthNewsOpenAndAreFollowed() throws Exception {
		// Following a news item needs a logged-in user.
		ApplicationConfig.loginUser = StandIn.user();
		hub.findViewById(R.id.advisorybutton).performClick();
		AdvisoryActivity news = next(hub, AdvisoryActivity.class);
		assertEquals(2, rows(news, R.id.advisorylist));
		item(news, R.id.advisorylist, 0);
		assertEquals("冬季养生小常识", text(news, R.id.advisorytitlecontent));
		assertTrue(news.findViewById(R.id.advisorycontent).isShown() && !news.findViewById(R.id.advisorylist).isShown());
		assertTrue(text(news, R.id.advisorycontent).contains("注意保暖"));

		click(news, R.id.advisorycollection);
		assertEquals("关注成功！", ShadowToast.getTextOfLatestToast());
		// The first click stores one concern row of type "4" for content id 8, which is the first
		// news item.
		assertEquals(1, store.find("concern", "regConcernType", "4", "contentId", 8).size());
		item(news, R.id.advisorylist, 0);
		// The item is chosen again and clicked again, which unfollows it and removes every type
		// "4" row.
		click(news, R.id.advisorycollection);
		assertEquals("取消关注成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, store.find("concern", "regConcernType", "4").size());
	}

	@Test
	public void longNewsIsSharedByItsLinkEvenWhenTheLinkIsLong() throws Exception {
		StringBuilder text = new StringBuilder(), link = new StringBuilder("news/2026/11/30/");
		// Each phrase is 15 characters, so 10 appends give 150 (> 140); the link starts at 16
		// characters and gains 19 per append, giving 111 (> 110) after 5.
		while (text.length() <= 140) {
			text.append("早睡晚起，注意保暖，适量运动。");
		}
		while (link.length() <= 110) {
			link.append("winter-health-tips-");
		}
		// Changes news row 8, the item shown first in the list, before the screen loads it.
		store.first("news", "newsId", 8).put("newsText", text.toString());
		store.first("news", "newsId", 8).put("url", link.toString());
		hub.findViewById(R.id.advisorybutton).performClick();
		AdvisoryActivity news = next(hub, AdvisoryActivity.class);
		item(news, R.id.advisorylist, 0);
		click(news, R.id.advisorysinaweibo);
		// Sharing starts a chooser, so the real share intent is read from its EXTRA_INTENT.
		Intent share = shadowOf(news).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text starts with the bracketed tag, a line break and the full link, rather
		// than the long body text.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("【医事通】\nhttp://www.portal.example/news/2026/11/30/"));
	}

	@Test
	public void diseasesByStandardDepartmentShowEachSection() throws Exception {
		DiseaseLibActivity lib = diseaseLib();
		lib.findViewById(R.id.departmentbutton).performClick();
		DiseaseActivity disease = next(lib, DiseaseActivity.class);
		assertEquals(2, rows(disease, R.id.diseaselistleft));
		// The old adapter is kept so the wait below can spot when the list is rebuilt.
		Object before = ((AdapterView<?>) disease.findViewById(R.id.diseaselistleft)).getAdapter();
		item(disease, R.id.diseaselistleft, 0);// 已缓存的类目不弹加载框，等它的线程把列表重新填好
		StandIn.waitFor(() -> ((AdapterView<?>) disease.findViewById(R.id.diseaselistleft)).getAdapter() != before);
		assertEquals(3, rows(disease, R.id.diseaselistright));

		item(disease, R.id.diseaselistright, 0);
		// A sub-category opens a list of 2 diseases that takes the place of the right-hand list.
		assertEquals(2, rows(disease, R.id.diseaselist));
		assertTrue(disease.findViewById(R.id.diseaselist).isShown() && !disease.findViewById(R.id.diseaselistright).isShown());
		item(disease, R.id.diseaselist, 0);
		assertEquals("高血压", text(disease, R.id.diseasetitle));
		assertTrue(text(disease, R.id.diseasedetailcontent).contains("体循环动脉血压增高"));
		assertTrue(disease.findViewById(R.id.diseasedetailcontent).isShown() && !disease.findViewById(R.id.diseaselist).isShown());
		// Each section button replaces the text in the one detail view, so every click is checked
		// against the current content.
		click(disease, R.id.diseasepathogen);
		assertTrue(text(disease, R.id.diseasedetailcontent).contains("高盐饮食"));
		click(disease, R.id.diseasediagnosis);
		assertTrue(text(disease, R.id.diseasedetailcontent).contains("芹菜"));
		// The section button labelled diagnosis shows the diet-therapy label.
		assertEquals("食疗", text(disease, R.id.diseasediagnosis));
	}

	@Test
	public void diseasesByBodyPartShowTheirSummary() throws Exception {
		DiseaseLibActivity lib = diseaseLib();
		lib.findViewById(R.id.bodypartsbutton).performClick();
		SymptomsActivity symptoms = next(lib, SymptomsActivity.class);
		// Eleven body parts; the 5 diseases on the right belong to the part selected at start.
		assertEquals(11, rows(symptoms, R.id.symptomslistleft));
		assertEquals(5, rows(symptoms, R.id.symptomslistright));
		item(symptoms, R.id.symptomslistleft, 3);
		// The fourth body part has a single disease.
		assertEquals(1, rows(symptoms, R.id.symptomslistright));
		item(symptoms, R.id.symptomslistright, 0);
		assertEquals("慢性胃炎", text(symptoms, R.id.symptomstitle));
		assertTrue(symptoms.findViewById(R.id.symptomsdetailcontent).isShown() && !symptoms.findViewById(R.id.symptomslistright).isShown());
		click(symptoms, R.id.symptomstest);
		assertTrue(text(symptoms, R.id.symptomsdetailcontent).contains("胃镜"));

		// 没有疾病的部位：列表为空
		item(symptoms, R.id.symptomslistleft, 5);
		// The sixth body part has no diseases, so the list is left empty rather than showing the
		// previous part's rows.
		assertEquals(0, rows(symptoms, R.id.symptomslistright));
	}

	@Test
	public void drugLibraryPagesAndSearches() throws Exception {
		EncyclopediaActivity encyclopedia = encyclopedia();
		encyclopedia.findViewById(R.id.druglibbutton).performClick();
		DrugLibActivity drugs = next(encyclopedia, DrugLibActivity.class);
		// The first page holds 50 drugs; scrolling to the end loads the remaining 6.
		assertEquals(50, rows(drugs, R.id.drugliblist));
		scrollToEnd(drugs, R.id.drugliblist);
		assertEquals(56, rows(drugs, R.id.drugliblist));

		((EditText) drugs.findViewById(R.id.druglibnamesearch)).setText("阿莫西林");
		click(drugs, R.id.druglibnamesearchbutton);
		assertEquals(1, rows(drugs, R.id.drugliblist));
		item(drugs, R.id.drugliblist, 0);
		// Drug details are filled in later, so the test waits until the name shows.
		StandIn.waitFor(() -> !text(drugs, R.id.druglibnamecontent).isEmpty());
		assertEquals("阿莫西林胶囊", text(drugs, R.id.druglibnamecontent));

		((EditText) drugs.findViewById(R.id.druglibnamesearch)).setText("没有这种药");
		// A search with no match empties the list.
		click(drugs, R.id.druglibnamesearchbutton);
		assertEquals(0, rows(drugs, R.id.drugliblist));
	}
}
