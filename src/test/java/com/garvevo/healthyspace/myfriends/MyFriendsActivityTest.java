/*
 * Exercises the relatives editor. After start, the screen loads the user's relatives and fills the
 * form from the selected one. The choose spinner switches between relatives. Tapping the area
 * field swaps the text fields for province, city and region spinners until the choice is
 * confirmed. Selections are made by calling the activity's onItemSelected directly, in province,
 * city, region order. Saving writes to the relative's own user row and returns to MyHealthySpace.
 */
package com.garvevo.healthyspace.myfriends;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.healthyspace.main.MyHealthySpace;
import com.garvevo.stub.Store;
import com.garvevo.xnclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.garvevo.healthyspace.OldSpaceFixture.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 旧版的亲友信息：选亲友、改姓名、身份证、电话和地区地址后保存 */
@RunWith(AppTestRunner.class)
public class MyFriendsActivityTest {

	@Test
	public void editsARelativeWithTheAreaSpinners() throws Exception {
		Store store = start();
		MyFriendsActivity screen = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
		// Waits both for the loading dialog to close and for relUser to be set. The looper is then
		// idled so the posted field updates run before the text is read.
		StandIn.waitFor(() -> !screen.m_dataloaddialog.isShowing() && screen.m_eventactivity.relUser != null);
		ShadowLooper.idleMainLooper();
		assertEquals("李秀英", text(screen, R.id.myfriendsrealnamecontent));
		// The area field shows the first relative's stored area as space-separated names.
		assertEquals("重庆市 渝中区", text(screen, R.id.myfriendsareacontent));
		// Position 1 switches to the second relative, whose ID number then fills the form.
		screen.onItemSelected((Spinner) screen.findViewById(R.id.myfriendschoose), null, 1, 1);
		assertEquals("500105201506083015", text(screen, R.id.myfriendsidnumbercontent));
		screen.findViewById(R.id.myfriendsareacontent).performClick();
		// Tapping the area field hides the text fields and shows the province spinner.
		assertTrue(screen.findViewById(R.id.myfriendsprovince).isShown() && !screen.findViewById(R.id.myfriendsrealnamecontent).isShown());
		screen.onItemSelected((Spinner) screen.findViewById(R.id.myfriendsprovince), null, 2, 2);
		screen.onItemSelected((Spinner) screen.findViewById(R.id.myfriendscity), null, 2, 2);
		// Each selection is made in order, after the one above it, because the positions index
		// whatever each spinner holds at that moment.
		screen.onItemSelected((Spinner) screen.findViewById(R.id.myfriendsregion), null, 1, 1);
		screen.findViewById(R.id.myfriendsok).performClick();
		// Confirming hides the spinners, brings back the save button, and writes the chosen names
		// into the area field.
		assertTrue(screen.findViewById(R.id.myfriendssavechange).isShown() && !screen.findViewById(R.id.myfriendsprovince).isShown());
		assertEquals("四川省 绵阳市 涪城区", text(screen, R.id.myfriendsareacontent));
		((EditText) screen.findViewById(R.id.myfriendsmobilephonecontent)).setText("13900000091");
		((EditText) screen.findViewById(R.id.myfriendsaddresscontent)).setText("临园路6号");
		screen.findViewById(R.id.myfriendssavechange).performClick();
		assertEquals("亲友信息修改成功！", ShadowToast.getTextOfLatestToast());
		// A successful save starts MyHealthySpace.
		assertEquals(MyHealthySpace.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		Map<String, Object> saved = store.first("user", "userId", 91);
		// The edit lands on user row 91, the chosen relative, not on the logged-in user. The three
		// saved fields are joined so they can be compared at once.
		assertEquals("13900000091 临园路6号 510703", saved.get("mobile") + " " + saved.get("homeAddr") + " " + saved.get("resideCity"));
	}

	@Test
	public void savingWithNoRelativeAsksToChooseOne() throws Exception {
		// With relUser cleared, the screen has no relative selected, so even a filled-in form must
		// be refused.
		start().table("relUser").clear();
		MyFriendsActivity screen = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
		StandIn.waitFor(() -> !screen.m_dataloaddialog.isShowing());
		((EditText) screen.findViewById(R.id.myfriendsrealnamecontent)).setText("李秀英");
		((EditText) screen.findViewById(R.id.myfriendsidnumbercontent)).setText("500105201506083015");
		((EditText) screen.findViewById(R.id.myfriendsmobilephonecontent)).setText("13900000091");
		screen.findViewById(R.id.myfriendssavechange).performClick();
		assertEquals("请先选择亲友！", ShadowToast.getTextOfLatestToast());
	}

	private static String text(MyFriendsActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
