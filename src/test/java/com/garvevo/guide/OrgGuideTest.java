/*
 * Walks the hospital guide screen after homeOrg has set the hospital. It checks that the profile
 * fields come from the backend's org row and that the map view is a Baidu MapView. It also checks
 * that the registration notice and a floor entry each raise an AlertDialog, read through
 * ShadowAlertDialog.getLatestAlertDialog. On the experts tab, it checks that paging loads the rest
 * of the list, that a name search narrows it, and that tapping a row starts StaffActivity.
 */
package com.garvevo.guide;

import android.widget.EditText;

import com.baidu.mapapi.map.MapView;
import com.garvevo.AppTestRunner;
import com.garvevo.orgguide.OrgActivity;
import com.garvevo.staff.StaffActivity;
import com.garvevo.xnclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.garvevo.guide.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 医院导航：简介、挂号须知、地图、楼层导航、专家列表与按姓名搜索、打开医生主页 */
@RunWith(AppTestRunner.class)
public class OrgGuideTest {

	@Before
	public void start() throws Exception {
		homeOrg();
	}

	@Test
	public void guideShowsTheHospitalItsFloorsAndExperts() throws Exception {
		OrgActivity org = open(OrgActivity.class);
		assertEquals("三级甲等", text(org, R.id.org_gradecontent));
		assertEquals("滨江路88号", text(org, R.id.org_addresscontent));
		assertEquals("023-60000000", text(org, R.id.org_phonedetail));
		assertTrue(text(org, R.id.org_introduction).contains("综合医院"));
		assertTrue(org.findViewById(R.id.org_bmapView) instanceof MapView);

		click(org, R.id.org_regnotice);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("提前三十分钟"));

		item(org, R.id.org_depnavigationlist, 1);
		assertEquals("外科楼", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// The expert list loads only when its tab is selected; the explicit idle waits for that
		// load before the rows are counted.
		org.m_initactivity.m_tabhost.setCurrentTab(2);
		idle(org);
		assertEquals(10, rows(org, R.id.org_expertlist));
		// total reports twelve experts while the adapter holds ten, so the first page is partial;
		// scrollToEnd makes the scroll listener fetch the rest, after which all twelve rows are
		// present.
		assertEquals(12, org.m_initactivity.total);
		assertEquals(12, rows(scrollToEnd(org, R.id.org_expertlist), R.id.org_expertlist));

		((EditText) org.findViewById(R.id.org_expertsearchtext)).setText("王");
		// The search runs with the keyword just typed; one row means it matched a single expert,
		// and that row is the one tapped next.
		click(org, R.id.org_expertsearchbutton);
		assertEquals(1, rows(org, R.id.org_expertlist));

		item(org, R.id.org_expertlist, 0);
		StaffActivity staff = next(org, StaffActivity.class);
		assertEquals("王芳", text(staff, R.id.staff_name));
	}
}
