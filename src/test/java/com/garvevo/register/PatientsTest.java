/*
 * Checks how the patients linked to an account are listed, added, edited and deleted, against the
 * store from homeOrg, where the logged-in user starts with three patients. Adding a patient or
 * changing a phone number needs an SMS code, which smsCode reads back from the messages the store
 * records in store.sms. The dialog helpers always act on the latest AlertDialog, so each must run
 * right after the click that opened it. The limit of eight patients is checked in three places:
 * the add dialog on the list screen, the chooser on the booking screen, and the server's reply.
 */
package com.garvevo.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthyspace.myfriends.addfrineds.AddFriendsActivity;
import com.garvevo.healthyspace.myfriends.main.MyFriendsActivity;
import com.garvevo.healthyspace.myfriends.updatefriend.UpPhoneActivity;
import com.garvevo.healthyspace.myfriends.updatefriend.UpdateFriendActivity;
import com.garvevo.register.userinfo.UserInfoActivity;
import com.garvevo.stub.Store;
import com.garvevo.xnclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.garvevo.register.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 就诊人：列表、凭短信验证码添加、修改（换手机号）、删除，以及验证码错误和最多8个的限制 */
@RunWith(AppTestRunner.class)
public class PatientsTest {

	private Store store;

	@Before
	public void login() throws Exception {
		store = homeOrg();
		ApplicationConfig.loginUser = StandIn.user();
	}

	@Test
	public void patientIsAddedAfterTheSmsCode() throws Exception {
		MyFriendsActivity friends = open(MyFriendsActivity.class);
		assertEquals(3, rows(friends, R.id.myfriends_friendslistiew));
		friends.findViewById(R.id.myfriends_add).performClick();
		// With 3 of the 8 allowed patients added, the dialog reports 5 still free.
		assertTrue(dialogText(R.id.tv_context_text).endsWith("您当前已添加3个就诊人,还可添加5个就诊人"));
		dialogClick(R.id.tv_cancel);
		AddFriendsActivity add = next(friends, AddFriendsActivity.class);

		fill(add, "13900000005");
		set(add, R.id.ed_code, smsCode(add, R.id.tv_code, "13900000005"));
		add.findViewById(R.id.tv_sure).performClick();
		// Confirming the form opens a dialog that repeats the entered name before the save.
		assertEquals("张建华", dialogText(R.id.tv_name));
		dialogClick(R.id.tv_save);
		// The save completes asynchronously, and the add screen finishes once it is done.
		StandIn.waitFor(add::isFinishing);

		Map<String, Object> patient = store.first("patient", "idCard", "500101198801015517");
		assertEquals("1", patient.get("sex"));
		assertEquals("13900000005", patient.get("mobile"));
		assertEquals(4, rows(open(MyFriendsActivity.class), R.id.myfriends_friendslistiew));
	}

	@Test
	public void patientIsEditedWithANewPhoneAndDeleted() throws Exception {
		MyFriendsActivity friends = open(MyFriendsActivity.class);
		UpdateFriendActivity update = next(item(friends, R.id.myfriends_friendslistiew, 0), UpdateFriendActivity.class);
		assertEquals("李秀英", text(update, R.id.ed_name));
		set(update, R.id.ed_address, "滨江路2号");
		update.findViewById(R.id.ed_phone).performClick();
		// The phone field starts UpPhoneActivity for a result; the test builds that screen from
		// the same request and hands its result back through receiveResult, because the two
		// separately built activities do not pass results to each other on their own.
		Intent request = shadowOf(update).getNextStartedActivityForResult().intent;
		UpPhoneActivity phone = idle(org.robolectric.Robolectric.buildActivity(UpPhoneActivity.class, request).setup().get());
		set(phone, R.id.message, "13900000009");
		set(phone, R.id.ed_code, smsCode(phone, R.id.tv_code, "13900000009"));
		phone.findViewById(R.id.positiveButton).performClick();
		shadowOf(update).receiveResult(request, Activity.RESULT_OK, shadowOf(phone).getResultIntent());
		assertEquals("13900000009", text(update, R.id.ed_phone));
		update.findViewById(R.id.tv_sure).performClick();
		StandIn.waitFor(update::isFinishing);
		assertEquals("13900000009", store.first("patient", "patientId", 1).get("mobile"));
		assertEquals("滨江路2号", store.first("patient", "patientId", 1).get("addr"));

		// 添加满3个月的就诊人可以删除
		update = next(item(friends, R.id.myfriends_friendslistiew, 1), UpdateFriendActivity.class);
		update.findViewById(R.id.tv_dle).performClick();
		StandIn.waitFor(update::isFinishing);
		// The second patient in the list has been linked for three months and can be deleted, so
		// its row is gone afterwards.
		assertNull(store.first("patient", "patientId", 2));
	}

	@Test
	public void wrongSmsCodeAddsNobody() throws Exception {
		AddFriendsActivity add = open(AddFriendsActivity.class);
		fill(add, "13900000005");
		String code = smsCode(add, R.id.tv_code, "13900000005");
		set(add, R.id.ed_code, code.equals("111111") ? "222222" : "111111");
		add.findViewById(R.id.tv_sure).performClick();
		assertEquals("验证码有误", ShadowToast.getTextOfLatestToast());
		// The wrong code leaves user 1 with the same three patients.
		assertEquals(3, store.find("patient", "userId", 1).size());
	}

	@Test
	public void anAccountHasAtMostEightPatients() throws Exception {
		// 预约时的就诊人选择框：不满8个时可去添加
		UserInfoActivity info = userInfo(101, 0);
		info.findViewById(R.id.userinfo_sp_chooseperson).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.addfriend).performClick();
		assertEquals(AddFriendsActivity.class.getName(), started(info).getComponent().getClassName());

		// Copies of patient 1 with ids 4 to 8 raise the count to eight; the id is built into the
		// idCard so every copy has a different one, for example i = 4 gives a 19-digit number
		// ending in "4001".
		for (int i = 4; i <= 8; i++) {
			Map<String, Object> patient = new HashMap<String, Object>(store.first("patient", "patientId", 1));
			patient.put("patientId", i);
			patient.put("idCard", "50010119800101" + i + "001");
			store.table("patient").add(patient);
		}
		MyFriendsActivity friends = open(MyFriendsActivity.class);
		assertEquals(8, rows(friends, R.id.myfriends_friendslistiew));
		friends.findViewById(R.id.myfriends_add).performClick();
		assertTrue(dialogText(R.id.tv_context_text).endsWith("您当前已添加8个就诊人,无法继续添加."));
		dialogClick(R.id.tv_cancel);
		assertNull(started(friends));

		info = userInfo(101, 0);
		info.findViewById(R.id.userinfo_sp_chooseperson).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.addfriend).performClick();
		// At eight patients, the chooser's add link shows a notice dialog instead of starting the
		// add screen.
		assertEquals("温馨提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertNull(started(info));

		// 服务端同样拒绝第9个
		AddFriendsActivity add = open(AddFriendsActivity.class);
		// The add screen is opened directly, past the list screen's client-side check, so that the
		// server's own refusal of a ninth patient is what gets tested.
		fill(add, "13900000005");
		set(add, R.id.ed_code, smsCode(add, R.id.tv_code, "13900000005"));
		add.findViewById(R.id.tv_sure).performClick();
		dialogClick(R.id.tv_save);
		StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("每个账号最多可添加8个就诊人", ShadowToast.getTextOfLatestToast());
		assertEquals(8, store.find("patient", "userId", 1).size());
	}

	/** 填写新就诊人（性别由身份证号得出） */
	private static void fill(Activity add, String mobile) {
		set(add, R.id.ed_name, "张建华");
		set(add, R.id.ed_crad_id, "500101198801015517");
		set(add, R.id.ed_phone, mobile);
		set(add, R.id.ed_address, "滨江路3号");
	}

	/** 点发送验证码，从替身记下的短信中取出验证码 */
	private String smsCode(Activity screen, int button, String mobile) throws Exception {
		// The message count before the click gives the index the new SMS will take; sending is
		// asynchronous, so the test waits until the list grows.
		int sent = store.sms.size();
		screen.findViewById(button).performClick();
		StandIn.waitFor(() -> store.sms.size() > sent);
		Map<String, Object> sms = store.sms.get(sent);
		assertEquals(mobile, sms.get("mobile"));
		// Concatenating with "" turns a missing content into "null" instead of throwing; the
		// pattern takes the six digits that follow the code prefix.
		Matcher m = Pattern.compile("验证码为(\\d{6})").matcher("" + sms.get("content"));
		assertTrue(m.find());
		return m.group(1);
	}

	private static void set(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	private static String dialogText(int id) {
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(id)).getText().toString();
	}

	private static void dialogClick(int id) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Looks the view up from the dialog window's decor view, so any id inside the dialog's
		// layout can be clicked.
		dialog.getWindow().getDecorView().findViewById(id).performClick();
	}
}
