/*
 * Robolectric tests drive the personal-center screens of a logged-in user through the HealthySpace
 * hub. Each test clicks a row on the hub, takes the intent that click started and builds the
 * target screen from it. It then acts on that screen and checks toasts,
 * ApplicationConfig.loginUser, the serialized loginUser.obj and rows in the backend store. logIn
 * runs before every test and sets the shared store, the login user and the hub, so opened() and
 * the close-app check both depend on it. Screen work goes through AccountTest's open, click, type,
 * text and next, while opened, assertOpens and dial wrap the click-then-inspect steps.
 */
package com.garvevo.healthyspace;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.healthyspace.feedetails.ConsumeRecordActivity;
import com.garvevo.healthyspace.main.HealthySpace;
import com.garvevo.healthyspace.mymessage.MyMessageActivity;
import com.garvevo.healthyspace.personinfo.PersonalInfoActivity;
import com.garvevo.healthyspace.settings.aboutours.AboutOursActivity;
import com.garvevo.healthyspace.settings.main.HelpInfor;
import com.garvevo.healthyspace.settings.main.SettingsMainActivity;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.stub.Store;
import com.garvevo.stub.UploadHandler;
import com.garvevo.systemset.opinion.OpinionActivity;
import com.garvevo.util.SerializeUtil;
import com.garvevo.webservice.daomain.AmsUser;
import com.garvevo.xnclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.garvevo.healthyspace.AccountTest.click;
import static com.garvevo.healthyspace.AccountTest.next;
import static com.garvevo.healthyspace.AccountTest.open;
import static com.garvevo.healthyspace.AccountTest.text;
import static com.garvevo.healthyspace.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal center jobs of a logged-in user: profile and avatar, messages, payments, settings. */
@RunWith(AppTestRunner.class)
public class PersonalCenterTest {

	/**
	 * Tables of the backend from StandIn.backend(); tests read the user, feedback and log rows
	 * from it to check what the screens sent.
	 */
	private Store store;
	/**
	 * Hub opened once per test in logIn; opened() clicks its rows, and the close-app test checks
	 * that it is finishing too.
	 */
	private HealthySpace space;

	/**
	 * The login user is set before HealthySpace is opened, so the hub already sees a logged-in
	 * user when it is created; open gets a null intent here.
	 */
	@Before
	public void logIn() throws Exception {
		store = StandIn.backend().store;
		ApplicationConfig.loginUser = StandIn.user();
		space = open(HealthySpace.class, null);
	}

	@Test
	public void editPersonalInformation() throws Exception {
		// The screen is built from the very intent the hub row started, not from a fresh one.
		PersonalInfoActivity info = open(PersonalInfoActivity.class, opened(R.id.healthyspace_userinfolayout));
		// Before any typing, the name field already holds the login user's name.
		assertEquals("张明", text(info, R.id.personalinfo_username));
		type(info, R.id.personalinfo_nickname, "明明");
		type(info, R.id.personalinfo_username, "张小明");
		type(info, R.id.personalinfo_idcard, "110105198510201232");
		type(info, R.id.personalinfo_mobile, "13900000009");
		type(info, R.id.personalinfo_email, "xm@example.com");
		type(info, R.id.personalinfo_address, "江北路3号");
		// Saving completes in the background; the test waits for the screen to finish before
		// reading the toast and the stored values.
		click(info, R.id.personalinfo_save);
		StandIn.waitFor(info::isFinishing);
		assertEquals("修改信息成功", ShadowToast.getTextOfLatestToast());
		// One edit must reach three places: the in-memory login user, the serialized loginUser.obj
		// under FontBaseActivity.filedir, and the user row with userId 1 in the store.
		assertEquals("张小明", ApplicationConfig.loginUser.getNameCn());
		assertEquals("xm@example.com", ApplicationConfig.loginUser.geteMail());
		AmsUser saved = (AmsUser) SerializeUtil.readObject(FontBaseActivity.filedir + "loginUser.obj");
		assertEquals("13900000009", saved.getMobile());
		assertEquals("江北路3号", store.first("user", "userId", 1).get("homeAddr"));
	}

	@Test
	public void uploadAnAvatarFromTheGallery() throws Exception {
		UploadHandler upload = StandIn.backend().upload;
		// External storage is marked mounted before the screen opens, because the avatar steps
		// below pick and crop an image through files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PersonalInfoActivity info = open(PersonalInfoActivity.class, opened(R.id.healthyspace_userinfolayout));
		// Tapping the avatar row opens a chooser dialog, and its option views are looked up by the
		// numeric id 1, not by an R.id.
		click(info, R.id.personalinfo_userinfolayout);
		ShadowDialog.getLatestDialog().findViewById(1).performClick();// 相册
		// The gallery option must start an ACTION_PICK activity for a result; the test answers
		// that request itself.
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		ContentValues photo = new ContentValues();// 相册中的一张图片
		photo.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
		// Inserting a row through the content resolver yields a content Uri to hand back as the
		// picked image.
		Uri picked = info.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		// After the pick result the screen starts a crop activity. The test acts as the crop app
		// and writes a JPEG at the Uri in its "output" extra, so an image exists at the path the
		// screen reads when the crop result arrives.
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		write(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// The upload finishes in the background; the test waits until the login user has a logo.
		StandIn.waitFor(() -> ApplicationConfig.loginUser.getLogo() != null);
		// The same path must appear in the login user, among the files the upload handler
		// received, and in user row 1. The name must be unchanged, so setting the avatar leaves
		// other profile fields alone.
		assertEquals("/ystresource/upload/user/1.jpg", ApplicationConfig.loginUser.getLogo());
		assertEquals("张明", ApplicationConfig.loginUser.getNameCn());
		assertTrue(upload.files.containsKey(ApplicationConfig.loginUser.getLogo()));
		assertEquals("/ystresource/upload/user/1.jpg", store.first("user", "userId", 1).get("logo"));
	}

	@Test
	public void messagesAndSystemMessages() throws Exception {
		// Messages load in the background; with none for this user, the empty layout must end up
		// shown.
		MyMessageActivity mine = open(MyMessageActivity.class, opened(R.id.healthyspace_mymessagelayout));
		StandIn.waitFor(() -> mine.findViewById(R.id.mymessage_nulllayout).isShown());
		assertTrue(mine.findViewById(R.id.mymessage_nulllayout).isShown());

		// SystemMessageActivity is opened directly with a null intent, not through the hub.
		SystemMessageActivity sys = open(SystemMessageActivity.class, null);
		ListView list = (ListView) sys.findViewById(R.id.systemmessagelist);
		assertEquals(2, list.getAdapter().getCount());// 已删除的不显示
		assertEquals("停诊通知", ((Map<?, ?>) list.getAdapter().getItem(0)).get("messagecontent"));
		// Clicking position 1 opens the second message in place; its body is compared after trim.
		list.performItemClick(null, 1, 1);
		assertEquals("预约成功通知", text(sys, R.id.systemmessagetitlecontent));
		assertEquals("您已成功预约内科门诊，请按时就诊。", text(sys, R.id.systemmessagecontent).trim());
	}

	@Test
	public void paymentRecordsWithTypeStatusAndAmount() throws Exception {
		// The adapter is only set once the records arrive, so the test waits for it. With 3
		// records the list is shown and the empty-image layout stays hidden.
		ConsumeRecordActivity rec = open(ConsumeRecordActivity.class, opened(R.id.healthyspace_feedetailslayout));
		ListView list = (ListView) rec.findViewById(R.id.consumerecord_recordlist);
		StandIn.waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(list.isShown() && !rec.findViewById(R.id.consumerecord_listviewimglayout).isShown());
		// Items are maps keyed by the row layout's field names. Item 0 is a refund and item 1 an
		// unpaid order, and totals carry two decimals (25.00, 12.50).
		Map<?, ?> refund = (Map<?, ?>) list.getAdapter().getItem(0);
		assertEquals("退费", refund.get("feedetailsstate"));
		assertEquals("交易状态:已退", refund.get("feedetailstransstatus"));
		assertEquals("25.00", refund.get("feedetailstotal"));
		Map<?, ?> unpaid = (Map<?, ?>) list.getAdapter().getItem(1);
		assertEquals("交易状态:下单未支付", unpaid.get("feedetailstransstatus"));
		assertEquals("今日挂号", unpaid.get("feedetailstranssrctype"));
		assertEquals("12.50", unpaid.get("feedetailstotal"));
	}

	@Test
	public void settingsRowsOpenTheirScreens() throws Exception {
		// The home screen is opened and left to finish loading first, because the update row at
		// the end hands the version check to it.
		RegClientMain home = open(RegClientMain.class, null);
		StandIn.waitFor(() -> !home.m_dataloaddialog.isShowing());
		SettingsMainActivity set = open(SettingsMainActivity.class, opened(R.id.healthyspace_systemsetlayout));
		// assertOpens checks the class each row starts and builds that screen; only the opinion
		// screen is used further.
		assertOpens(set, R.id.settingsmain_aboutourslayout, AboutOursActivity.class);
		assertOpens(set, R.id.settingsmain_helplayout, HelpInfor.class);
		OpinionActivity opinion = assertOpens(set, R.id.settingsmain_opinionlayout, OpinionActivity.class);
		type(opinion, R.id.opinioncontentbox, "挂号很方便");
		click(opinion, R.id.opinionsavechange);
		StandIn.waitFor(() -> !opinion.m_dataloaddialog.isShowing());
		assertEquals("意见反馈成功！", ShadowToast.getTextOfLatestToast());
		// The feedback must be stored exactly once, for userId 1, with the typed text.
		assertEquals(1, store.find("feedback", "fbContent", "挂号很方便", "userId", 1).size());
		// Both phone rows start ACTION_DIAL with a tel: Uri rather than placing a call.
		click(set, R.id.settingsmain_server400layout);
		assertEquals(Uri.parse("tel:4000000000"), dial(set));
		click(set, R.id.settingsmain_serverphonelayout);
		assertEquals(Uri.parse("tel:02300000000"), dial(set));
		click(set, R.id.settingsmain_updatelayout);// 首页检查版本
		// The toast can arrive after the click returns, so the test waits for the exact text;
		// after the check the settings screen is finishing.
		StandIn.waitFor(() -> "您使用的已经是最新版本.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("您使用的已经是最新版本.", ShadowToast.getTextOfLatestToast());
		assertTrue(set.isFinishing());
	}

	@Test
	public void logOutAndCloseTheApp() throws Exception {
		// The login user is saved to loginUser.obj first, so the test can prove that logout
		// deletes the file.
		SerializeUtil.saveObject(ApplicationConfig.loginUser, FontBaseActivity.filedir + "loginUser.obj");
		SettingsMainActivity set = open(SettingsMainActivity.class, opened(R.id.healthyspace_systemsetlayout));
		click(set, R.id.settingsmain_loginout);
		// Logout asks for confirmation, and only the positive button carries it out.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.waitFor(() -> ApplicationConfig.loginUser == null);
		assertNull(ApplicationConfig.loginUser);
		assertFalse(new File(FontBaseActivity.filedir + "loginUser.obj").exists());
		// After logout the settings screen starts RegClientMain.
		assertEquals(RegClientMain.class.getName(), next(set).getComponent().getClassName());

		// The second half needs a logged-in user again, so the user is restored and settings are
		// opened directly.
		ApplicationConfig.loginUser = StandIn.user();
		SettingsMainActivity again = open(SettingsMainActivity.class, null);
		click(again, R.id.settingsmain_closesoft);
		AlertDialog close = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming close finishes this screen and also the hub opened in logIn, so closing
		// reaches activities beyond the current one.
		close.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.waitFor(again::isFinishing);
		assertTrue(again.isFinishing() && space.isFinishing());
		// The logout log row is written in the background. The test waits for any logout row, then
		// requires exactly one for userId 1.
		StandIn.waitFor(() -> !store.find("log", "logType", "logout").isEmpty());
		assertEquals(1, store.find("log", "logType", "logout", "userId", 1).size());
	}

	/** 个人中心的一行打开的界面 */
	private Intent opened(int row) {
		// Uses the hub from logIn; next returns the intent the click started, and callers pass it
		// to open.
		click(space, row);
		return next(space);
	}

	/**
	 * Clicks the row, requires the started component to be the given class, then builds that
	 * screen from the same intent and returns it typed as T.
	 */
	private static <T extends Activity> T assertOpens(Activity from, int row, Class<T> screen) {
		click(from, row);
		Intent started = next(from);
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return open(screen, started);
	}

	/**
	 * Each call consumes one started intent from the activity, so it must follow exactly one
	 * click. It requires ACTION_DIAL and returns the data Uri.
	 */
	private static Uri dial(Activity from) {
		Intent started = next(from);
		assertEquals(Intent.ACTION_DIAL, started.getAction());
		return started.getData();
	}

	/** 裁剪程序写出的图片 */
	private static File write(File file) throws Exception {
		// Parent directories are created first, since the crop output path may sit in a directory
		// that does not exist yet. ImageIO then writes a 64x64 RGB image as JPEG.
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}
}
