/*
 * Drives the hospital notices screen against the backend data loaded by homeOrg. The first test
 * opens the last row of the merged list, checks that the article replaces the list, and checks
 * that back works in two stages. The second test builds the details screen straight from an Intent
 * carrying body, newsTitle and newsTime extras. It checks that each extra reaches its view and
 * that the body is shown as text without its HTML tags.
 */
package com.garvevo.guide;

import android.content.Intent;

import com.garvevo.AppTestRunner;
import com.garvevo.information.InformationActivity;
import com.garvevo.information.NewsDetailsActivity;
import com.garvevo.xnclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.garvevo.guide.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 医院公告：两类公告合并成一个列表，点开一条显示标题、日期和正文 */
@RunWith(AppTestRunner.class)
public class InformationTest {

	@Test
	public void noticesOfBothFeedsOpenAnArticle() throws Exception {
		homeOrg();
		InformationActivity notices = open(InformationActivity.class);
		// Four rows with the article at position 3 means both feeds fed the one adapter; if either
		// feed were dropped or the merge order changed, index 3 would open a different row or
		// fail.
		assertEquals(4, rows(notices, R.id.information_list));

		item(notices, R.id.information_list, 3);
		assertTrue(shown(notices, R.id.information_textlayout));
		assertFalse(shown(notices, R.id.information_listlayout));
		assertEquals("冬季流感预防指南", text(notices, R.id.information_titlecontent));
		assertEquals("2026-12-01 10:00:00", text(notices, R.id.information_titletime));
		// shown looks only at the view's own visibility flag, while isShown also needs every
		// ancestor to be visible, so this catches the list being hidden through its parent layout.
		assertFalse(notices.findViewById(R.id.information_list).isShown());
		// 返回一次回到列表，再返回才离开
		click(notices, R.id.information_back);
		assertTrue(notices.findViewById(R.id.information_list).isShown());
		assertFalse(notices.findViewById(R.id.information_titlecontent).isShown());
		click(notices, R.id.information_back);
		assertTrue(notices.isFinishing());
	}

	@Test
	public void newsDetailsShowTheArticleItWasGiven() {
		// 与NewsFragment.onItemClick构造的Intent相同
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class);
		intent.putExtra("body", "<p>内科、儿科夜间门诊每日18:00至22:00开放。</p>");
		intent.putExtra("newsTitle", "医院开通夜间门诊");
		intent.putExtra("newsTime", "2026-12-08 09:00:00");
		NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
		assertEquals("医院开通夜间门诊", text(details, R.id.newsdetails_title));
		assertEquals("2026-12-08 09:00:00", text(details, R.id.newsdetails_time));
		// trim removes the line breaks that converting a paragraph element to displayed text can
		// leave around it, so only the words are compared.
		assertEquals("内科、儿科夜间门诊每日18:00至22:00开放。", text(details, R.id.newsdetails_body).trim());
	}
}
