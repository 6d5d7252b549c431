package com.garvevo.guide;

import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.staff.StaffActivity;
import com.garvevo.triage.TriageActivity;
import com.garvevo.xnclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.garvevo.guide.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 智能导诊：部位 → 症状 → 相关症状 → 科室 → 医生 → 医生主页 */
@RunWith(AppTestRunner.class)
public class TriageTest {

	private TriageActivity triage;

	@Before
	public void start() throws Exception {
		homeOrg();
		triage = open(TriageActivity.class);
	}

	@Test
	public void bodyPartLeadsThroughSymptomsAndDepartmentsToADoctor() throws Exception {
		// 列表只列出导诊认识的部位：头部、胸部、腹部、其他
		assertEquals(4, rows(triage, R.id.triage_bodylist));

		click(triage, R.id.triage_bodychest);
		assertEquals("胸部", text(triage, R.id.triage_subbodylisttitle));
		assertEquals(2, rows(triage, R.id.triage_subbodylist));

		item(triage, R.id.triage_subbodylist, 0);
		assertTrue(shown(triage, R.id.triage_deplistmainlayout));
		assertEquals(2, rows(triage, R.id.triage_sublist));
		assertEquals(2, rows(triage, R.id.triage_deplist));

		// 勾选“咳嗽时加重”，下一步只推荐呼吸内科
		item(triage, R.id.triage_sublist, 1);
		click(triage, R.id.triage_nextbutton);
		assertFalse(shown(triage, R.id.triage_sublistlayout));
		assertEquals(1, rows(triage, R.id.triage_deplist));

		item(triage, R.id.triage_deplist, 0);
		assertEquals("呼吸内科", text(triage, R.id.triage_tdeptitle));
		assertEquals("门诊楼2楼B区", text(triage, R.id.triage_tlocationcontent));
		StandIn.waitFor(() -> triage.m_initactivity.depdoclist != null && rows(triage, R.id.triage_tdepdoctorlist) > 0);
		assertEquals(1, rows(triage, R.id.triage_tdepdoctorlist));

		item(triage, R.id.triage_tdepdoctorlist, 0);
		assertEquals("陈立", text(next(triage, StaffActivity.class), R.id.staff_name));
	}

	@Test
	public void aBodyPartWithoutSymptomsShowsAnEmptyList() throws Exception {
		item(triage, R.id.triage_bodylist, 3);
		assertEquals("其他", text(triage, R.id.triage_subbodylisttitle));
		assertTrue(shown(triage, R.id.triage_subbodylistlayout));
		assertEquals(0, rows(triage, R.id.triage_subbodylist));
	}
}
