/*
 * Loads the backend data, logs in the first user and sets the org from the store. It then starts
 * every activity the package declares, except those in HANDED_DATA, with an empty intent. A
 * failing screen is recorded rather than thrown, so one run lists every broken screen. The final
 * comparison with an empty list prints them all.
 */
package com.garvevo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.stub.Store;
import com.garvevo.webservice.daomain.Org;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class ScreensTest {

	/** Screens that open only with what their callers hand them; the tests of their jobs open them so. */
	private static final List<String> HANDED_DATA = Arrays.asList("alipay_sdk.ExternalPartner",
			"forgetpassword.verify.ForgetPasswordVerifyActivity", "healthyspace.regrecords.detaillist.RegDetailActivity",
			"information.NewsDetailsActivity", "reg.cardpay.CardPayActivity", "reg.freepay.FreePayActivity", "reg.pay.PhonePay",
			"reg.payway.PayWayActivity", "reg.result.RegSuccess", "reg.zfbpay.ZFBPayActivity",
			"register.stafflist.RegStaffListActivity", "register.userinfo.UserInfoActivity", "staff.StaffActivity",
			"todayreg.TodayRegDetailsActivity", "ui.activity.BaiduMapActivity", "ui.activity.UnionPayWebActivity",
			"ui.recordlist.detaillist.RegDetailActivity", "ui.recordlist.todaydetaillist.TodayRegDetailActivity");

	@Test
	public void everyDeclaredScreenOpensForALoggedInUser() throws Exception {
		Store store = StandIn.backend().store;
		ApplicationConfig.loginUser = StandIn.user();
		// The org row with orgId 1 is set both as JSON and as an Org bean before any screen
		// starts.
		RegClientMain.org = new JSONObject(Store.columns(store.first("org", "orgId", 1)));
		RegClientMain.xnorg = CommonMethod.toBean(RegClientMain.org, Org.class);
		List<String> failed = new ArrayList<String>();
		for (ActivityInfo screen : RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("com.garvevo.xnclient", PackageManager.GET_ACTIVITIES).activities) {
			// replace removes the prefix wherever it occurs. A name from another package keeps its
			// full form and is therefore never skipped.
			if (!HANDED_DATA.contains(screen.name.replace("com.garvevo.", ""))) {
				try {
					Robolectric.buildActivity(Class.forName(screen.name).asSubclass(Activity.class), new Intent()).setup();
					// Five rounds of a 20 ms sleep plus a main-looper idle give background loads
					// about 100 ms to post back. A crash in a callback is then caught under its
					// own screen.
					for (int i = 0; i < 5; i++) {// 后台加载的回调
						Thread.sleep(20);
						ShadowLooper.idleMainLooper();
					}
				} catch (Throwable e) {
					// Throwable is caught so that errors such as a missing class, or a
					// ClassCastException from asSubclass, also count as a failed screen.
					failed.add(screen.name + ": " + e);
				}
			}
		}
		assertEquals(new ArrayList<String>(), failed);
	}
}
