/*
 * Checks the tabbed home's version check and advert loading against the backend tables. Adverts
 * are cached in the static ApplicationConfig.adImages and as files in AD_DIR, so each test clears
 * the array first and deletes the six pictures and adupdate.txt afterwards. The update test adds a
 * newer versionConfig row before building Host so the dialog appears on start. The advert tests
 * call the first fragment's getAds, read its reply from the last log line under tag sun, then run
 * AdUpdate on a laid-out AdView.
 */
package com.garvevo.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.ad.AdUpdate;
import com.garvevo.ad.AdView;
import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.lib.widget.ContentLayout;
import com.garvevo.stub.Store;
import com.garvevo.ui.fragment.HomeFirstFragment;
import com.garvevo.xnclient.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tabbed home's update check and its adverts, fetched from the stand-in's file server. */
@RunWith(AppTestRunner.class)
public class UpdateAndAdvertTest {

	/**
	 * The app writes its advert pictures and adupdate.txt here, as the advert test reads back.
	 */
	private static final File AD_DIR = new File("/sdcard/updateXN/");
	private Store store;

	@Before
	public void start() throws Exception {
		store = StandIn.backend().store;
		// adImages is static, so pictures left by an earlier test are cleared.
		java.util.Arrays.fill(ApplicationConfig.adImages, null);
	}

	@After
	public void removeAdFiles() {
		// One file per slot, ad1.jpg to ad6.jpg; delete returns false for a missing file, so
		// absent files are skipped.
		for (int i = 1; i <= 6; i++) {
			new File(AD_DIR, "ad" + i + ".jpg").delete();
		}
		new File(AD_DIR, "adupdate.txt").delete();
	}

	@Test
	public void aNewerVersionShowsTheUpdateDialogAndDownloadsTheFile() throws Exception {
		// Copies the first version row so the new one keeps its other columns, then sets verValue
		// to 21.0, above the current 20.0 shown in the dialog, with forceUpdate N.
		Map<String, Object> newer = new HashMap<String, Object>(store.table("versionConfig").get(0));
		newer.put("verId", 2);
		newer.put("verValue", "21.0");
		newer.put("remark", "新增在线缴费");
		newer.put("forceUpdate", "N");
		store.table("versionConfig").add(newer);
		Host host = new Host();
		StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message is the old version on one line and the new row's remark on the next.
		assertEquals("原版本:20.0\n新增在线缴费", shadowOf(dialog).getMessage().toString());
		File apk = CommonMethod.getUpdateFile();
		// Deleted first so the length checked below comes only from this download.
		apk.delete();
		Host.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		StandIn.waitFor(() -> shadowOf(host.home).peekNextStartedActivity() != null);
		Intent install = shadowOf(host.home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The whole download is expected to be 65536 bytes.
		assertEquals(65536, apk.length());
	}

	@Test
	public void theAdvertsAreListedAndTheirPicturesLoaded() throws Exception {
		HomeFirstFragment first = ((ContentLayout) new Host().home.findViewById(R.id.layout_content)).getItem(0);
		first.getAds();
		assertTrue(lastLog().contains("预约挂号 就诊不排队"));
		// A count of 6 matches the six advert slots and the six files removed after each test.
		assertTrue(lastLog().contains("\"count\":6"));
		AdView view = loadAdverts();
		// Slot 5, the sixth picture, has the 720 pixel width the view was laid out with.
		assertEquals(720, ApplicationConfig.adImages[5].getWidth());
		// adupdate.txt holds the adverts' update stamp as UTF-8 text.
		assertEquals("20261205090000", new String(Files.readAllBytes(new File(AD_DIR, "adupdate.txt").toPath()), "UTF-8"));
		Bitmap loaded = ApplicationConfig.adImages[5];
		view.run();// the view's draw thread, run before drawing starts
		// Running the view's thread must keep the same bitmap instance instead of loading a new
		// one.
		assertSame(loaded, ApplicationConfig.adImages[5]);
	}

	@Test
	public void anAdvertViewBuiltInCodeTakesATouch() {
		AdView view = new AdView(org.robolectric.RuntimeEnvironment.getApplication());
		// The one-argument constructor still handles touch, returning true for ACTION_DOWN at (10,
		// 10).
		assertTrue(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
	}

	@Test
	public void withNoNewerVersionOrNoAdvertsNothingIsShownOrLoaded() throws Exception {
		Host host = new Host();
		// verdouble is read by reflection; once it is above 0 the version check has run, and
		// without a newer row no dialog may appear.
		StandIn.waitFor(() -> (Double) ReflectionHelpers.getField(host.home, "verdouble") > 0);
		ShadowLooper.idleMainLooper();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With an empty advert table the reply count is 0, slot 0 stays null and no adupdate.txt
		// is written.
		store.table("advert").clear();
		HomeFirstFragment first = ((ContentLayout) host.home.findViewById(R.id.layout_content)).getItem(0);
		first.getAds();
		assertTrue(lastLog().contains("\"count\":0"));
		loadAdverts();
		assertNull(ApplicationConfig.adImages[0]);
		assertTrue(!new File(AD_DIR, "adupdate.txt").exists());
	}

	/** AdUpdate fetches the adverts for an advert view of 720x280. */
	private static AdView loadAdverts() {
		AdView view = new AdView(org.robolectric.RuntimeEnvironment.getApplication(), null);
		view.layout(0, 0, 720, 280);
		// run is called on the test thread, so loading is complete when the method returns.
		new AdUpdate(view).run();
		return view;
	}

	private static String lastLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("sun");
		// The last entry under tag sun; throws if nothing was logged under that tag.
		return logs.get(logs.size() - 1).msg;
	}
}
