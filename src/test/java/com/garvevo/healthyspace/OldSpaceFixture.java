/*
 * Prepares the shared state the old personal-space screens read: a logged-in user, the current
 * hospital taken from the stub store's org row 1, and a registration table trimmed to this group's
 * rows. start must run before a screen is built. confirm and dialogMessage act on whatever alert
 * dialog was shown last, so they are only meaningful after the screen has opened one.
 */
package com.garvevo.healthyspace;

import android.app.AlertDialog;

import com.garvevo.StandIn;
import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.stub.Store;
import com.garvevo.webservice.daomain.Org;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/** 旧版个人空间的测试准备：登录的用户、当前医院、本组的挂号记录 */
public class OldSpaceFixture {

	public static Store start() throws Exception {
		Store store = StandIn.backend().store;
		ApplicationConfig.loginUser = StandIn.user();
		RegClientMain.org = new JSONObject(Store.columns(store.first("org", "orgId", 1)));
		// xnorg is converted from the JSON just put in org, so these two lines must stay in this
		// order.
		RegClientMain.xnorg = CommonMethod.toBean(RegClientMain.org, Org.class);
		// 只留本组的挂号记录（900~999）
		store.table("reg").removeIf(r -> ((Number) r.get("regId")).intValue() / 100 != 9);
		return store;
	}

	/** 点最近对话框的确定按钮 */
	public static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	public static String dialogMessage() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
