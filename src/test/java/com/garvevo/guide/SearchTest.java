/*
 * Each test sets the hospital, clears the static search keyword and opens SearchActivity. One test
 * searches by a name fragment, checks the result summary and follows the single hit to
 * DoctorActivity. The other test checks that an empty keyword raises the same toast on opening and
 * on clicking, and sends no doctor request.
 */
package com.garvevo.guide;

import android.widget.EditText;

import com.garvevo.AppTestRunner;
import com.garvevo.doctor.DoctorActivity;
import com.garvevo.search.InitActivity;
import com.garvevo.search.SearchActivity;
import com.garvevo.xnclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static com.garvevo.guide.Screens.*;
import static org.junit.Assert.assertEquals;

/** 搜索：按姓名找医生 → 医生页面；空关键字只提示 */
@RunWith(AppTestRunner.class)
public class SearchTest {

	private SearchActivity search;

	@Before
	public void start() throws Exception {
		homeOrg();
		// With searchStr left null, opening the screen already runs the search with no keyword,
		// which is why the empty-keyword toast exists before any click; a keyword left over from
		// an earlier test would change that.
		InitActivity.searchStr = null;
		search = open(SearchActivity.class);
	}

	@Test
	public void doctorsByNameOpenTheDoctorPage() throws Exception {
		((EditText) search.findViewById(R.id.regchoosesearchtext)).setText("李");
		click(search, R.id.regchoosetopmenusearch);
		assertEquals("医事通为您找到1条相关信息", text(search, R.id.searchshowtext));

		item(search, R.id.searchlist, 0);
		DoctorActivity doctor = next(search, DoctorActivity.class);
		assertEquals("李建国医生", text(doctor, R.id.doctorheading));
		assertEquals("心血管内科", text(doctor, R.id.doctordepartment));
	}

	@Test
	public void anEmptyKeywordOnlyGetsTheMessage() throws Exception {
		assertEquals("未输入查询条件!", ShadowToast.getTextOfLatestToast());
		click(search, R.id.regchoosetopmenusearch);
		assertEquals("未输入查询条件!", ShadowToast.getTextOfLatestToast());
		// doctorList staying null shows that neither the opening nor the click sent a doctor
		// search.
		assertEquals(null, search.m_initactivity.doctorList);
	}
}
