/*
 * Opens three screens after the same homeOrg setup and checks each against the backend rows. The
 * servicemen news list and the technical list each hold one article, and opening it swaps the list
 * for a WebView. The first-aid library pairs a division list with a department list and adds a
 * detail layout with a two-stage back. The page helper reads what was last handed to
 * loadDataWithBaseURL through Robolectric's WebView shadow, so the article checks test the HTML
 * given to the view, not any rendered output.
 */
package com.garvevo.guide;

import android.webkit.WebView;

import com.garvevo.AppTestRunner;
import com.garvevo.guideservice.foramry.ForAmryActivity;
import com.garvevo.healthknowledge.encyclopedia.firstaidlib.FirstAidLibActivity;
import com.garvevo.technical.TechnicalActivity;
import com.garvevo.xnclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.garvevo.guide.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 树中无入口、由宿主按清单打开的界面：军人资讯、技术专区、急救库 */
@RunWith(AppTestRunner.class)
public class NoStarterScreensTest {

	@Before
	public void start() throws Exception {
		homeOrg();
	}

	private static String page(WebView view) {
		return shadowOf(view).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void newsForServicemenOpenAnArticle() throws Exception {
		ForAmryActivity news = open(ForAmryActivity.class);
		assertEquals(1, rows(news, R.id.foramrylist));
		item(news, R.id.foramrylist, 0);
		assertEquals("军人优先就诊服务说明", text(news, R.id.foramrytitlecontent));
		// isShown also tests parent visibility, so this passes only if the title area is really on
		// screen and the list is hidden through its own flag or a parent.
		assertTrue(news.findViewById(R.id.foramrytitlecontent).isShown() && !news.findViewById(R.id.foramrylist).isShown());
		// contains is used because the WebView receives the whole article HTML, markup included,
		// not just the matching words.
		assertTrue(page((WebView) news.findViewById(R.id.foramrycontent)).contains("优先挂号"));
	}

	@Test
	public void technicalZoneOpensAnArticle() throws Exception {
		TechnicalActivity technical = open(TechnicalActivity.class);
		assertEquals(1, rows(technical, R.id.technicallist));
		item(technical, R.id.technicallist, 0);
		assertTrue(shown(technical, R.id.technicaltextlayout));
		assertTrue(technical.findViewById(R.id.technicalcontent).isShown() && !technical.findViewById(R.id.technicallist).isShown());
		assertTrue(page((WebView) technical.findViewById(R.id.technicalcontent)).contains("冠脉介入"));
	}

	@Test
	public void firstAidListsDivisionsAndTheirDepartments() throws Exception {
		FirstAidLibActivity firstaid = open(FirstAidLibActivity.class);
		// Before any division is picked, the right list already holds ten rows.
		assertEquals(6, rows(firstaid, R.id.firstaidlibleftlist));
		assertEquals(10, rows(firstaid, R.id.firstaidlibrightlist));
		// Picking the division at index 2 narrows the right list to two rows, so the right
		// adapter's contents follow the left selection.
		item(firstaid, R.id.firstaidlibleftlist, 2);
		assertEquals(2, rows(firstaid, R.id.firstaidlibrightlist));
		item(firstaid, R.id.firstaidlibrightlist, 0);
		// Opening a department shows the info layout; the left list stops being shown, which
		// isShown detects even when only a parent is hidden.
		assertTrue(shown(firstaid, R.id.firstaidlibinfolayout));
		assertFalse(firstaid.findViewById(R.id.firstaidlibleftlist).isShown());
		// 返回一次回到两个列表，再返回才离开
		click(firstaid, R.id.firstaidlibback);
		// After one back press the right list is on screen again and the info layout's own flag is
		// no longer VISIBLE.
		assertTrue(firstaid.findViewById(R.id.firstaidlibrightlist).isShown() && !shown(firstaid, R.id.firstaidlibinfolayout));
		click(firstaid, R.id.firstaidlibback);
		assertTrue(firstaid.isFinishing());
	}
}
