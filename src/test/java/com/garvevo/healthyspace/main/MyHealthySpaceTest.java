/*
 * Checks the old personal-space home screen. With a user logged in, it greets by name and shows
 * the valid registration count and points once the background count arrives. Its registration row
 * starts the record list. With nobody logged in, it starts the login screen instead.
 */
package com.garvevo.healthyspace.main;

import android.widget.TextView;

import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.ui.recordlist.RegRecordListActivity;
import com.garvevo.xnclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static com.garvevo.healthyspace.OldSpaceFixture.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MyHealthySpaceTest {

	@Test
	public void welcomesWithTheValidRegistrationsAndOpensItsEntries() throws Exception {
		start();
		// regNum is static. Without this reset, a 3 left by an earlier test would pass the wait
		// before this screen counted anything.
		MyHealthySpace.regNum = 0;
		MyHealthySpace screen = Robolectric.buildActivity(MyHealthySpace.class).setup().get();
		StandIn.waitFor(() -> MyHealthySpace.regNum == 3);
		assertEquals("欢迎您:张明", ((TextView) screen.findViewById(R.id.myhealthyspaceaccountname)).getText().toString());
		assertEquals("有效挂号3次，积分180分", ((TextView) screen.findViewById(R.id.myhealthyspaceaccountinquiry)).getText().toString());
		screen.findViewById(R.id.healthyspace_regrecordslayout).performClick();
		// The registration row starts RegRecordListActivity, read from the shadow's next started
		// activity.
		assertEquals(RegRecordListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void asksForALoginWhenNobodyIsLoggedIn() throws Exception {
		start();
		ApplicationConfig.loginUser = null;
		// The redirect happens during setup, so the started activity can be read right away.
		MyHealthySpace screen = Robolectric.buildActivity(MyHealthySpace.class).setup().get();
		assertEquals(UserLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
