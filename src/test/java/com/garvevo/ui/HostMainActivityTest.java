/*
 * Drives the tabbed home through Host: its home tiles, the news channels, the navigation tab with
 * its buildings and expert list, the personal tab, the map and the login it requests. Each test
 * starts from a freshly loaded backend store and a new Host, then checks a started screen by
 * taking the next intent off the home's shadow. assertOpens and open both remove that intent, so
 * each tap is checked before the next one. Some tests add rows to the store, grant the map
 * permission or register a downloads document provider first, and the web page tests call
 * WebViewActivity's clients directly instead of loading pages.
 */
package com.garvevo.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.Start;
import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthknowledge.encyclopedia.druglib.DrugLibActivity;
import com.garvevo.healthyspace.attentiondoctor.AttentionDoctorActivity;
import com.garvevo.healthyspace.personinfo.PersonalInfoActivity;
import com.garvevo.healthyspace.settings.main.SettingsMainActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.information.NewsDetailsActivity;
import com.garvevo.inquiryservice.checkprice.CheckPriceActivity;
import com.garvevo.inquiryservice.hospitalization.enter.HospitalizationEnterActivity;
import com.garvevo.inquiryservice.outpatient.enter.OutPatientEnterActivity;
import com.garvevo.inquiryservice.registercall.main.RegCallMainActivity;
import com.garvevo.inquiryservice.reportservice.main.CheckingActivity;
import com.garvevo.lib.widget.ContentLayout;
import com.garvevo.register.depinfo.DepInfoActivity;
import com.garvevo.staff.InitActivity;
import com.garvevo.staff.StaffActivity;
import com.garvevo.stub.Store;
import com.garvevo.todayreg.TodayRegRecord;
import com.garvevo.triage.TriageActivity;
import com.garvevo.ui.activity.BaiduMapActivity;
import com.garvevo.ui.activity.HostMainActivity;
import com.garvevo.ui.fragment.HospitalExpertListFragment;
import com.garvevo.ui.recordlist.RegRecordListActivity;
import com.garvevo.util.PermissionUtil;
import com.garvevo.xnclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tabbed home of the newer version: its four tabs, the hospital map, and the login it asks for. */
@RunWith(AppTestRunner.class)
public class HostMainActivityTest {

	/**
	 * Tables of the loaded backend; tests add rows here before the screens ask for them.
	 */
	private Store store;
	private Host host;

	@Before
	public void open() throws Exception {
		store = StandIn.backend().store;
		// A new Host also clears the login, so tests that need a user set
		// ApplicationConfig.loginUser after this.
		host = new Host();
	}

	@Test
	public void homeTabShowsTheNoticesAndItsTilesOpenTheirScreens() {
		assertTrue(host.text().contains("元旦期间门诊安排通知           新门诊楼启用公告           预约挂号须知更新"));
		// Logged in before the taps, because without a user a tile starts the login screen
		// instead, as the login test shows.
		ApplicationConfig.loginUser = StandIn.user();
		assertOpens(R.id.firstPage_regNumberLayout, DepInfoActivity.class);
		assertOpens(R.id.firstPage_todayRegLayout, TodayRegRecord.class);
		assertOpens(R.id.firstPage_zhinengdaozhenLayout, TriageActivity.class);
		assertOpens(R.id.firstPage_menzhenfeiyongchxunLayout, OutPatientEnterActivity.class);
		assertOpens(R.id.firstPage_zhuyuanfeiyongchaxunLayout, HospitalizationEnterActivity.class);
		assertOpens(R.id.firstPage_jianyanjiancebaogaoLayout, CheckingActivity.class);
		assertOpens(R.id.firstPage_jiancexiangmujiageLayout, CheckPriceActivity.class);
		assertOpens(R.id.firstPage_yaopinjiagechaxunLayout, DrugLibActivity.class);
		assertOpens(R.id.firstPage_jiaohaochaxunLayout, RegCallMainActivity.class);
	}

	@Test
	public void newsTabShowsThreeChannelsAndOpensAnArticle() throws Exception {
		host.tab(1);
		ListView list = (ListView) host.home.findViewById(R.id.xnsearch_list);
		// The news list has no adapter until the first channel loads, and titles would throw on a
		// null adapter.
		StandIn.waitFor(() -> list.getAdapter() != null);
		assertEquals("[医院开通夜间门诊, 新增自助缴费机]", titles(list));
		host.click(R.id.xnsearch_healthlayout);
		// The other channels refill the same ListView, so it is polled for the new titles.
		StandIn.waitFor(() -> titles(list).equals("[每天喝多少水合适]"));
		host.click(R.id.xnsearch_helpyoulayout);
		StandIn.waitFor(() -> titles(list).equals("[初诊患者就医流程]"));
		// No row view is passed, only position and id 0.
		list.performItemClick(null, 0, 0);
		Activity article = open(NewsDetailsActivity.class);
		assertTrue(String.join("\n", Start.visibleText(article)).contains("预约挂号、按时报到、候诊就诊、缴费取药。"));
	}

	@Test
	public void navigationTabShowsTheHospitalItsBuildingsAndItsExperts() throws Exception {
		List<Map<String, Object>> doctors = store.table("doctor");
		// Copies the first ten doctors under new ids 201 to 210 with new names; get(i) throws if
		// the table holds fewer than ten rows.
		for (int i = 0; i < 10; i++) {
			Map<String, Object> doctor = new java.util.HashMap<String, Object>(doctors.get(i));
			doctor.put("staffId", 201 + i);
			doctor.put("staffName", "赵医生" + i);
			doctors.add(doctor);
		}
		host.tab(2);
		StandIn.waitFor(() -> host.text().contains("滨江路88号"));
		assertTrue(host.text().contains("三级甲等"));
		// The phone number is absent before layout_phone and layout_register are tapped and
		// present afterwards.
		assertFalse(host.text().contains("023-60000000"));
		host.click(R.id.layout_phone);
		host.click(R.id.layout_register);
		StandIn.waitFor(() -> host.text().contains("爽约三次者"));
		assertTrue(host.text().contains("爽约三次者") && host.text().contains("023-60000000"));

		// Item 2 of the home's content is the navigation tab; its own layout_content and
		// layout_tab are looked up inside its view, since the same ids in the home find the
		// home's.
		View navigation = ((ContentLayout) host.home.findViewById(R.id.layout_content)).getItem(2).getView();
		ContentLayout pages = (ContentLayout) navigation.findViewById(R.id.layout_content);
		ViewGroup subTabs = (ViewGroup) navigation.findViewById(R.id.layout_tab);
		Host.click(subTabs.getChildAt(1));
		Host.click(pages.getItem(1).getView().findViewById(R.id.layout_surgery));
		// The building detail opens inside page 1 itself, and its back button hides it again.
		assertEquals("外科楼", ((TextView) pages.getItem(1).getView().findViewById(R.id.tv_detail_title)).getText().toString());
		assertTrue(host.text().contains("外科楼"));
		Host.click(pages.getItem(1).getView().findViewById(R.id.tv_detail_back));
		assertFalse(host.text().contains("外科楼"));

		Host.click(subTabs.getChildAt(2));
		HospitalExpertListFragment experts = pages.getItem(2);
		// The expert page must show its first batch of 20 before more are requested.
		StandIn.waitFor(() -> experts.expertshowlist.length() == 20);
		// Called with the current length, 20; the list then grows to 22.
		experts.getDoctorList(experts.expertshowlist.length());
		StandIn.waitFor(() -> experts.expertshowlist.length() == 22);
		EditText search = (EditText) experts.getView().findViewById(R.id.et_search);
		search.setText("王芳");
		// The search runs on the editor's search action, not on typing; matches go to
		// expertshowlist2 and the lv_search_expert list.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		StandIn.waitFor(() -> experts.expertshowlist2.length() == 1);
		ListView found = (ListView) experts.getView().findViewById(R.id.lv_search_expert);
		found.performItemClick(null, 0, 0);
		open(StaffActivity.class);
		// Picking the match sets the static InitActivity.m_staff to the searched doctor.
		assertEquals("王芳", InitActivity.m_staff.opt("STAFF_NAME"));
	}

	@Test
	public void theHospitalProfileOpensTheMapWithItsRoutes() throws Exception {
		// Granted before the map icon is tapped, so the tap goes straight to the map screen.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.MAP_PERMISSION);
		host.tab(2);
		StandIn.waitFor(() -> host.text().contains("滨江路88号"));
		host.click(R.id.iv_map);
		Intent started = shadowOf(host.home).getNextStartedActivity();
		assertEquals(BaiduMapActivity.class.getName(), started.getComponent().getClassName());
		BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class, started).setup().get();
		Host.click(map.findViewById(R.id.tv_drive));
		// Driving mode starts a geo intent whose coordinates appear both as the location and in
		// the q parameter, with mode=driving.
		assertEquals("geo:29.53,106.46?q=29.53,106.46&mode=driving", shadowOf(map).getNextStartedActivity().getDataString());
		Host.click(map.findViewById(R.id.iv_back));
		assertTrue(map.isFinishing());
	}

	@Test
	public void personTabShowsThePersonalCenterMenu() {
		// Logged in before the tab opens, so the personal center shows the user's name and login
		// name.
		ApplicationConfig.loginUser = StandIn.user();
		host.tab(3);
		assertTrue(host.text().contains("张明"));
		assertTrue(host.text().contains("登录名:13800000001"));
		assertOpens(R.id.healthyspace_userinfolayout, PersonalInfoActivity.class);
		assertOpens(R.id.healthyspace_regrecordslayout, RegRecordListActivity.class);
		assertOpens(R.id.healthyspace_attentiondoctorlayout, AttentionDoctorActivity.class);
		assertOpens(R.id.healthyspace_systemsetlayout, SettingsMainActivity.class);
	}

	@Test
	public void aLoginIsAskedForWhenNobodyIsLoggedIn() {
		host.click(R.id.firstPage_todayRegLayout);
		// Without a login the tile starts the login screen directly, while the personal tab starts
		// it for a result, which lets the test answer it below.
		assertEquals(UserLoginActivity.class.getName(), shadowOf(host.home).getNextStartedActivity().getComponent().getClassName());
		host.tab(3);
		Intent login = shadowOf(host.home).getNextStartedActivityForResult().intent;
		assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
		// The home stays on its first tab while the login is pending.
		assertTrue(host.text().contains("元旦期间门诊安排通知"));
		ApplicationConfig.loginUser = StandIn.user();
		// The user is set before the result arrives, so once the looper runs the personal tab
		// finds someone logged in and shows the login name.
		shadowOf(host.home).receiveResult(login, Activity.RESULT_OK, null);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertTrue(host.text().contains("登录名:13800000001"));
	}

	@Test
	public void theWebPagesHomeAddressOpensTheTabbedHome() {
		Intent page = new Intent().putExtra("ex_url", "https://www.healthportal.example/ystm/index.html");
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webview);
		// Asks the page's WebViewClient about the site's root address; it answers by starting the
		// tabbed home and finishing the web screen.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.healthportal.example/ystm/");
		assertEquals(HostMainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		assertTrue(web.isFinishing());
	}

	@Test
	public void aFileFromTheDownloadsWithANamedIdIsHandedOnAsNone() {
		ProviderInfo downloads = new ProviderInfo();
		downloads.packageName = "com.android.providers.downloads";
		downloads.name = "DownloadStorageProvider";
		downloads.authority = "com.android.providers.downloads.documents";
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// Registers a documents provider under the downloads authority, so a content URI with that
		// authority is recognised as a document.
		pm.addOrUpdateProvider(downloads);
		pm.addIntentFilterForProvider(new ComponentName(downloads.packageName, downloads.name),
				new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
		Intent page = new Intent().putExtra("ex_url", "https://www.healthportal.example/ystm/index.html");
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webview);
		final List<Uri[]> handed = new ArrayList<Uri[]>();
		// The callback records every value handed to it; the chooser params argument is null.
		shadowOf(view).getWebChromeClient().onShowFileChooser(view, new ValueCallback<Uri[]>() {
			@Override
			public void onReceiveValue(Uri[] value) {
				handed.add(value);
			}
		}, null);
		// A downloads document id with a prefix instead of a plain number; the chooser must hand
		// back null for it, exactly once.
		Uri picked = DocumentsContract.buildDocumentUri(downloads.authority, "msf:12");
		// Answers the chooser's request with that URI as if the user had picked it.
		shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(1, handed.size());
		assertNull(handed.get(0));
	}

	private static String titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each adapter item is a map whose xnmcnews_title is the shown title; toString of the
			// list gives the bracketed form the tests compare.
			titles.add(((Map<?, ?>) list.getAdapter().getItem(i)).get("xnmcnews_title").toString());
		}
		return titles.toString();
	}

	/** The screen the home started last, opened from that intent. */
	private Activity open(Class<? extends Activity> screen) {
		// Takes the intent off the home's queue, so a second call sees the one started after it.
		Intent started = shadowOf(host.home).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	private void assertOpens(int view, Class<? extends Activity> screen) {
		host.click(view);
		// The intent is removed here too, so one tile's intent can never satisfy the next
		// assertion.
		assertEquals(screen.getName(), shadowOf(host.home).getNextStartedActivity().getComponent().getClassName());
	}
}
