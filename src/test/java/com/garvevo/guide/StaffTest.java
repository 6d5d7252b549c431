/*
 * Tests the doctor page for one department's first doctor, fetched the way triage fetches it, with
 * a logged-in user. They check the profile fields, the two evaluations, and the follow toggle
 * recorded in the store's concern rows. They also check that booking hands the same doctor object
 * to the duty list, that an evaluation without a user name shows stars, that following without a
 * login asks for one, and that a second follow from another copy of the screen is refused.
 */
package com.garvevo.guide;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.dutylist.DutyListActivity;
import com.garvevo.staff.StaffActivity;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static com.garvevo.guide.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 医生主页：资料、评价、关注与取消关注、未登录时要求登录、预约挂号 */
@RunWith(AppTestRunner.class)
public class StaffTest {

	@Before
	public void start() throws Exception {
		homeOrg();
		ApplicationConfig.loginUser = StandIn.user();
		// 与导诊一样：科室医生列表（consultService.getDoctorList）中的一位
		com.garvevo.staff.InitActivity.m_staff = doctor("11", 0);
		com.garvevo.staff.InitActivity.m_org = RegClientMain.org;
	}

	/** 某科室的第index位医生，按导诊的请求取得 */
	static JSONObject doctor(String depId, int index) throws Exception {
		// doctor calls RegAction.callMethod directly with the same service, method and staffDepId
		// map, and the call returns the reply string before the next line runs. An index beyond
		// the reply's doctors array makes getJSONObject throw a JSONException.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("service", "consultService");
		map.put("method", "getDoctorList");
		map.put("staffDepId", depId);
		String reply = RegAction.callMethod(map);
		return new JSONObject(reply).getJSONArray("doctors").getJSONObject(index);
	}

	@Test
	public void doctorPageShowsTheDoctorFollowsAndBooks() throws Exception {
		StaffActivity staff = open(StaffActivity.class);
		assertEquals("李建国", text(staff, R.id.staff_name));
		assertEquals("主任医师", text(staff, R.id.staff_level));
		assertEquals("心血管内科", text(staff, R.id.staff_dep));
		assertTrue(text(staff, R.id.staff_remarkcontent).contains("从事临床工作多年"));
		assertTrue(text(staff, R.id.staff_goodatcontent).contains("高血压"));
		assertTrue(staff.findViewById(R.id.staff_evaluatelist).isShown());
		assertEquals(2, rows(staff, R.id.staff_evaluatelist));

		click(staff, R.id.staff_concern);
		assertEquals("关注成功！", ShadowToast.getTextOfLatestToast());
		// Concern rows are keyed by userId and staffId, here 1 and 101. One row after the first
		// click and none after the second show that the button toggles between follow and
		// unfollow.
		assertEquals(1, store.find("concern", "userId", 1, "staffId", 101).size());
		click(staff, R.id.staff_concern);
		assertEquals("取消关注成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, store.find("concern", "userId", 1, "staffId", 101).size());

		staff.findViewById(R.id.staff_reglayout).performClick();
		assertEquals(DutyListActivity.class.getName(), shadowOf(staff).getNextStartedActivity().getComponent().getClassName());
		// assertSame shows that booking passes the same object reference into the duty list's
		// static field, not a copy.
		assertSame(com.garvevo.staff.InitActivity.m_staff, com.garvevo.register.dutylist.InitActivity.m_staff);
	}

	@Test
	public void evaluationWithoutAUserNameShowsStars() throws Exception {
		// The evaluation's userName is cleared in the store before the screen loads. The row at
		// position 1 is expected to be that evaluation, shown with stars in place of a name.
		store.first("evaluation", "evaluationId", 1).put("userName", null);
		StaffActivity staff = open(StaffActivity.class);
		ListView evaluations = staff.findViewById(R.id.staff_evaluatelist);
		View last = evaluations.getAdapter().getView(1, null, evaluations);
		assertEquals("**", ((TextView) last.findViewById(R.id.username)).getText().toString());
	}

	@Test
	public void followAsksForALoginWhenNobodyIsLoggedIn() throws Exception {
		ApplicationConfig.loginUser = null;
		StaffActivity staff = open(StaffActivity.class);
		staff.findViewById(R.id.staff_concern).performClick();
		assertEquals("请登录后再关注！", ShadowToast.getTextOfLatestToast());
		assertEquals(UserLoginActivity.class.getName(), shadowOf(staff).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void followingTwiceKeepsOneFollow() throws Exception {
		// Both screens are opened before either follows, so the second still believes the doctor
		// is not followed. Its follow is refused with the failure toast, and the store keeps
		// exactly one concern row.
		StaffActivity first = open(StaffActivity.class);
		StaffActivity second = open(StaffActivity.class);
		click(first, R.id.staff_concern);
		click(second, R.id.staff_concern);
		assertEquals("关注失败了！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, store.find("concern", "userId", 1, "staffId", 101).size());
	}
}
