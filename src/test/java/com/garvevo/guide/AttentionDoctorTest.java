/*
 * Robolectric tests for the followed-doctors screen. One walks from the personal center's tile to
 * the one followed doctor and on to that doctor's page. The other checks that a logged-out visit
 * starts the login screen and that the screen closes itself when the user comes back still logged
 * out.
 */
package com.garvevo.guide;

import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthyspace.attentiondoctor.AttentionDoctorActivity;
import com.garvevo.healthyspace.main.HealthySpace;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.staff.StaffActivity;
import com.garvevo.xnclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.garvevo.guide.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 个人中心 → 我关注的医生 → 医生主页 */
@RunWith(AppTestRunner.class)
public class AttentionDoctorTest {

	@Test
	public void followedDoctorsOpenTheDoctorPage() throws Exception {
		homeOrg();
		// The followed list is tied to a user, so one is put in place before the personal center
		// opens.
		ApplicationConfig.loginUser = StandIn.user();
		HealthySpace space = open(HealthySpace.class);
		space.findViewById(R.id.healthyspace_attentiondoctorlayout).performClick();
		AttentionDoctorActivity followed = next(space, AttentionDoctorActivity.class);
		// The backend data holds exactly one followed doctor for this user.
		assertEquals(1, rows(followed, R.id.attentiondoctorlist));
		assertEquals("赵敏", followed.m_initactivity.listItem.get(0).get("DoctorName"));

		item(followed, R.id.attentiondoctorlist, 0);
		StaffActivity staff = next(followed, StaffActivity.class);
		assertEquals("赵敏", text(staff, R.id.staff_name));
		assertEquals("消化内科", text(staff, R.id.staff_dep));
	}

	@Test
	public void backFromTheLoginScreenWithoutLoggingInLeavesTheScreen() throws Exception {
		homeOrg();
		ApplicationConfig.loginUser = null;
		// setup() runs create, start and resume; with no user, that is when the login screen gets
		// started.
		ActivityController<AttentionDoctorActivity> followed = Robolectric.buildActivity(AttentionDoctorActivity.class).setup();
		assertEquals(UserLoginActivity.class.getName(), shadowOf(followed.get()).getNextStartedActivity().getComponent().getClassName());
		// The pause and resume pair plays coming back from the login screen; loginUser is still
		// null at that point, so the screen has to finish.
		followed.pause().resume();// 登录界面按返回，未登录
		assertTrue(followed.get().isFinishing());
	}
}
