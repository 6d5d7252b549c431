/*
 * Robolectric tests for the account screens: login, sign-up with an SMS code, both
 * forgotten-password flows, and change password. They run against the store from
 * StandIn.backend(). Each test drives real screens through the class's own open, next, type and
 * click helpers. It then checks the latest toast, rows in store and its sms list, and the static
 * ApplicationConfig.loginUser. Work that finishes on other threads is awaited with StandIn.waitFor
 * before assertions.
 */
package com.garvevo.healthyspace;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.forgetpassword.main.ForgetPasswordActivity;
import com.garvevo.forgetpassword.verify.ForgetPasswordVerifyActivity;
import com.garvevo.forgetpassword.verify.InitActivity;
import com.garvevo.healthyspace.changepassword.ChangePasswordActivity;
import com.garvevo.healthyspace.main.HealthySpace;
import com.garvevo.healthyspace.resetpassword.ResetPasswordActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.healthyspace.userregistration.UserRegistrationActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.stub.Store;
import com.garvevo.util.SerializeUtil;
import com.garvevo.webservice.daomain.AmsUser;
import com.garvevo.xnclient.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: log in, sign up, forgotten password (new and old screens), change password. */
@RunWith(AppTestRunner.class)
public class AccountTest {

	/**
	 * Tables of rows plus an sms list of sent messages, used both to change data and to check what
	 * the screens wrote.
	 */
	private Store store;

	@Before
	public void backend() throws Exception {
		store = StandIn.backend().store;
		// loginUser is static and outlives a test, so it is cleared to keep one test's login out
		// of the next.
		ApplicationConfig.loginUser = null;
	}

	@Test
	public void logInFromThePersonalCenterTile() throws Exception {
		RegClientMain home = open(RegClientMain.class, null);
		// The home screen's loading must finish before its tiles are clicked.
		StandIn.waitFor(() -> !home.m_dataloaddialog.isShowing());
		home.findViewById(R.id.regclient_personalcenterlayout).performClick();
		// next(home) returns the intent the tile click started, so the login screen is built from
		// that same intent.
		UserLoginActivity login = open(UserLoginActivity.class, next(home));
		type(login, R.id.userloginaccountcontent, "13800000001");
		type(login, R.id.userloginpasswordcontent, "123456");
		click(login, R.id.userloginoginbutton);
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		assertEquals("张明", ((AmsUser) SerializeUtil.readObject(FontBaseActivity.filedir + "loginUser.obj")).getNameCn());
		// The login log row is written later, so the test waits for it, then checks there is
		// exactly one.
		StandIn.waitFor(() -> !store.find("log", "logType", "login", "userId", 1).isEmpty());
		assertEquals(1, store.find("log", "logType", "login", "userId", 1).size());

		home.findViewById(R.id.regclient_personalcenterlayout).performClick();
		HealthySpace space = open(HealthySpace.class, next(home));
		assertEquals("张明", text(space, R.id.healthyspace_username));

		// 重新启动：首页从loginUser.obj读回登录用户
		ApplicationConfig.loginUser = null;
		open(RegClientMain.class, null);
		// Only the file can supply the user here, since loginUser was cleared before the home
		// screen opened.
		assertEquals("13800000001", ApplicationConfig.loginUser.getLogonAcct());
	}

	@Test
	public void signUpWithTheSmsCodeThenLogIn() {
		UserLoginActivity login = open(UserLoginActivity.class, null);
		click(login, R.id.userloginregtitle);
		UserRegistrationActivity reg = signUpForm(open(UserRegistrationActivity.class, next(login)), "lihua2025");
		// The code goes to the mobile number that signUpForm types in, whatever the account name
		// is.
		assertEquals("13900000002", store.sms.get(0).get("mobile"));
		type(reg, R.id.userregistrationverificationcodecontent, lastSmsCode());
		click(reg, R.id.userregistrationreginfobutton);
		assertEquals("注册用户成功了！", ShadowToast.getTextOfLatestToast());
		assertTrue(reg.isFinishing());
		assertEquals("李华", login("lihua2025", "abc123").getNameCn());
	}

	@Test
	public void aValidRealNameMarksItsOwnField() {
		UserRegistrationActivity reg = open(UserRegistrationActivity.class, null);
		type(reg, R.id.userregistrationrealnamecontent, "李华");
		// Calling onFocusChange with false plays the field losing focus, which marks only the
		// real-name field as valid.
		reg.onFocusChange(reg.findViewById(R.id.userregistrationrealnamecontent), false);
		assertTrue(reg.findViewById(R.id.userregistrationrealnameimg).getVisibility() == View.VISIBLE);
		assertTrue(reg.findViewById(R.id.userregistrationaccountimg).getVisibility() != View.VISIBLE);
	}

	@Test
	public void forgottenPasswordIsSetAnewAfterTheSmsCode() throws Exception {
		ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, null);
		type(forget, R.id.forgetpassword_choosenum, "13800000001");
		click(forget, R.id.forgetpassword_ok);
		// The account lookup runs in the background; the test waits until it starts the verify
		// screen.
		StandIn.waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
		ForgetPasswordVerifyActivity verify = open(ForgetPasswordVerifyActivity.class, next(forget));
		// The mobile number is masked, keeping the first 3 and the last 4 digits.
		assertEquals("验证码将发送到：138****0001", text(verify, R.id.forgetpasswordverify_mobile));
		click(verify, R.id.forgetpasswordverify_send);
		// randomCode is set once the code has been sent, which makes it a signal that the SMS
		// exists.
		StandIn.waitFor(() -> verify.randomCode != null);
		assertEquals("13800000001", store.sms.get(0).get("mobile"));
		type(verify, R.id.forgetpasswordverify_code, lastSmsCode());
		type(verify, R.id.forgetpasswordverify_newpwd, "654321");
		type(verify, R.id.forgetpasswordverify_newpwdagain, "654321");
		click(verify, R.id.forgetpasswordverify_ok);
		StandIn.waitFor(verify::isFinishing);
		assertEquals("密码重置成功，请用新密码登录！", ShadowToast.getTextOfLatestToast());
		assertNull(login("13800000001", "123456"));
		assertEquals("张明", login("13800000001", "654321").getNameCn());
	}

	@Test
	public void oldResetScreenSendsANewPasswordAfterTheSmsCode() throws Exception {
		UserLoginActivity login = open(UserLoginActivity.class, null);
		click(login, R.id.userloginresettitle);
		ResetPasswordActivity reset = open(ResetPasswordActivity.class, next(login));
		type(reset, R.id.resetpasswordaccountcontent, "13800000001");
		type(reset, R.id.resetpasswordmobilecontent, "13800000001");
		click(reset, R.id.resetpasswordverification);
		StandIn.waitFor(() -> store.sms.size() == 1);
		type(reset, R.id.resetpasswordverificationecontent, lastSmsCode());
		click(reset, R.id.resetpasswordbutton);
		StandIn.waitFor(reset::isFinishing);
		assertEquals("密码已发送到您的手机，请注意查收!", ShadowToast.getTextOfLatestToast());
		// Index 1 is the second SMS: the first carried the verification code, the second the new
		// password.
		String sent = (String) store.sms.get(1).get("content");
		assertTrue(sent.startsWith("您的新密码为:"));
		assertNull(login("13800000001", "123456"));
		// The prefix is 7 characters, so substring(7, 13) takes the 6 characters after it as the
		// password.
		assertEquals("张明", login("13800000001", sent.substring(7, 13)).getNameCn());
	}

	@Test
	public void changePasswordFromThePersonalCenter() throws Exception {
		// The old password 123456 matches the stored one, so the change goes through and the
		// screen closes.
		ChangePasswordActivity change = changePassword("123456");
		StandIn.waitFor(change::isFinishing);
		assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
		assertNull(login("13800000001", "123456"));
		assertEquals("张明", login("13800000001", "abcdef").getNameCn());
	}

	// ---------- 规则 ----------

	@Test
	public void wrongPasswordOrUnknownAccountIsRefused() throws Exception {
		assertNull(login("13800000001", "000000"));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(login("13900009999", "123456"));
		// An unknown account gets the same message as a wrong password.
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, null);
		type(forget, R.id.forgetpassword_choosenum, "13800000001");
		click(forget, R.id.forgetpassword_ok);
		// getNextStartedActivity removes the intent it returns, so this wait also consumes the
		// first lookup's intent.
		StandIn.waitFor(() -> next(forget) != null);
		type(forget, R.id.forgetpassword_choosenum, "13900009999");
		click(forget, R.id.forgetpassword_ok);
		StandIn.waitFor(() -> !forget.m_dataloaddialog.isShowing());
		assertEquals("该用户不存在", ShadowToast.getTextOfLatestToast());
		// Because the earlier intent was consumed, null here means the unknown number started no
		// screen.
		assertNull(next(forget));
		ChangePasswordActivity change = changePassword("000000");
		// The wrong-password toast comes from the worker's handler message, so the test waits for
		// it.
		StandIn.waitFor(() -> "原密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("原密码错误！", ShadowToast.getTextOfLatestToast());
		assertEquals("123456", store.first("user", "userId", 1).get("logonPwd"));
	}

	@Test
	public void existingAccountIsRefused() {
		UserRegistrationActivity reg = signUpForm(open(UserRegistrationActivity.class, null), "13800000001");
		type(reg, R.id.userregistrationverificationcodecontent, lastSmsCode());
		click(reg, R.id.userregistrationreginfobutton);
		// The message names the user who already holds the account, and no second row is created.
		assertEquals("用户名被\"张明\"占用了，请更换一个再试!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, store.find("user", "logonAcct", "13800000001").size());
	}

	@Test
	public void wrongSmsCodeIsRefused() throws Exception {
		UserRegistrationActivity reg = signUpForm(open(UserRegistrationActivity.class, null), "lihua2025");
		type(reg, R.id.userregistrationverificationcodecontent, wrong(lastSmsCode()));
		click(reg, R.id.userregistrationreginfobutton);
		assertEquals("验证代码错误！", ShadowToast.getTextOfLatestToast());
		assertNull(store.first("user", "logonAcct", "lihua2025"));

		InitActivity.user = new JSONObject(Store.columns(store.first("user", "userId", 1)));// 第一步查到的用户
		// Opened with no intent; the screen depends on the static user set just above.
		ForgetPasswordVerifyActivity verify = open(ForgetPasswordVerifyActivity.class, null);
		click(verify, R.id.forgetpasswordverify_send);
		StandIn.waitFor(() -> verify.randomCode != null);
		type(verify, R.id.forgetpasswordverify_code, wrong(lastSmsCode()));
		type(verify, R.id.forgetpasswordverify_newpwd, "654321");
		type(verify, R.id.forgetpasswordverify_newpwdagain, "654321");
		click(verify, R.id.forgetpasswordverify_ok);
		assertEquals("验证码错误！", ShadowToast.getTextOfLatestToast());
		assertEquals("123456", store.first("user", "userId", 1).get("logonPwd"));
	}

	// ---------- 辅助 ----------

	/** 登录界面登录，返回登录后的用户（失败为null） */
	private AmsUser login(String acct, String pwd) {
		// Returns loginUser as it stands right after the click; callers treat null as a refused
		// login.
		UserLoginActivity login = open(UserLoginActivity.class, null);
		type(login, R.id.userloginaccountcontent, acct);
		type(login, R.id.userloginpasswordcontent, pwd);
		click(login, R.id.userloginoginbutton);
		return ApplicationConfig.loginUser;
	}

	/** 填好注册信息并发送验证码短信 */
	private UserRegistrationActivity signUpForm(UserRegistrationActivity reg, String acct) {
		// Shared by three tests: the password, name and mobile stay fixed and only the account
		// changes; the final click sends the code SMS.
		type(reg, R.id.userregistrationaccountcontent, acct);
		type(reg, R.id.userregistrationpwd1content, "abc123");
		type(reg, R.id.userregistrationpwd2content, "abc123");
		type(reg, R.id.userregistrationrealnamecontent, "李华");
		type(reg, R.id.userregistrationidnumbercontent, "500101199203154327");
		type(reg, R.id.userregistrationmobilecontent, "13900000002");
		type(reg, R.id.userregistrationaddresscontent, "滨江路2号");
		click(reg, R.id.userregistrationverification);
		return reg;
	}

	/** 个人中心打开修改密码，原密码oldPwd，新密码abcdef */
	private ChangePasswordActivity changePassword(String oldPwd) {
		// A user is set first so the change-password screen passes its login check. The helper
		// does not wait, so callers wait for the outcome.
		ApplicationConfig.loginUser = StandIn.user();
		HealthySpace space = open(HealthySpace.class, null);
		click(space, R.id.healthyspace_changepasswordlayout);
		ChangePasswordActivity change = open(ChangePasswordActivity.class, next(space));
		type(change, R.id.changepassword_oldpwd, oldPwd);
		type(change, R.id.changepassword_newpwd, "abcdef");
		type(change, R.id.changepassword_newpwdagain, "abcdef");
		click(change, R.id.changepassword_ok);
		return change;
	}

	private String lastSmsCode() {
		// Takes the last 6 characters of the newest SMS, which expects the code to end the
		// message; with no SMS, get(-1) throws.
		String content = (String) store.sms.get(store.sms.size() - 1).get("content");
		return content.substring(content.length() - 6);
	}

	private static String wrong(String code) {
		// Always returns a 6-digit code that differs from the one given.
		return code.equals("000000") ? "111111" : "000000";
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// A null intent is allowed; setup() runs create, start and resume before the activity is
		// returned.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Intent next(Activity from) {
		// Consumes the started intent, so a second call returns null unless another screen was
		// started.
		return shadowOf(from).getNextStartedActivity();
	}

	/**
	 * Sets the text directly, without key events.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
