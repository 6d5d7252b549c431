/*
 * Robolectric tests of the inquiry screens reached from InquiryServiceMainActivity: outpatient and
 * inpatient fees, lab and exam reports, drug and exam prices, and queue calls. tile opens the main
 * screen and clicks one entry, and submit fills EditTexts by id and presses OK. next builds
 * whatever activity was started and waits out its loading dialog, so each helper hands back a
 * screen ready for assertions. scan renders a real QR code into the camera frame, so
 * CaptureActivity decodes it and returns the result to the caller. Some tests change server.store
 * rows mid-test to alter what the next request returns.
 */
package com.garvevo.inquiryservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.Zxing.CaptureActivity;
import com.garvevo.Zxing.camera.CameraManager;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.healthknowledge.encyclopedia.druglib.DrugLibActivity;
import com.garvevo.inquiryservice.checkprice.CheckPriceActivity;
import com.garvevo.inquiryservice.hospitalization.main.HospitalizationActivity;
import com.garvevo.inquiryservice.main.InquiryServiceMainActivity;
import com.garvevo.inquiryservice.outpatient.main.OutPatientActivity;
import com.garvevo.inquiryservice.registercall.detail.RegCallDetailActivity;
import com.garvevo.inquiryservice.reportservice.creport.CReportActivity;
import com.garvevo.inquiryservice.reportservice.report.ReportActivity;
import com.garvevo.stub.RegServer;
import com.garvevo.xnclient.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 信息查询（主版本）：从首页的查询入口进入各项查询 */
@RunWith(AppTestRunner.class)
public class InquiryServiceTest {
	/**
	 * Set anew before each test; tests read and edit server.store.
	 */
	RegServer server;

	@Before
	public void backend() throws Exception {
		server = StandIn.backend();
	}

	/** 打开调用方刚启动的界面，等其数据加载完 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws Exception {
		// Takes the next started intent, loads its class by name and builds it with that intent.
		// The unchecked cast means a wrong expected type fails only where the screen is used.
		Intent intent = shadowOf(from).getNextStartedActivity();
		T screen = (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		// Only FontBaseActivity screens have m_dataloaddialog to wait on; any other screen returns
		// at once.
		if (screen instanceof FontBaseActivity) {
			StandIn.waitFor(() -> !((FontBaseActivity) screen).m_dataloaddialog.isShowing());
		}
		return screen;
	}

	/** 查询首页点某一项 */
	static <T extends Activity> T tile(int id) throws Exception {
		// A fresh main screen on each call, so one test can open several entries without state
		// left by earlier clicks.
		Activity main = Robolectric.buildActivity(InquiryServiceMainActivity.class).setup().get();
		main.findViewById(id).performClick();
		return next(main);
	}

	/** 填写表单并点确定，返回下一个界面（被拒时为 null） */
	static <T extends Activity> T submit(Activity form, int ok, Object... idText) throws Exception {
		// idText alternates an Integer id and a String text, e.g. (idA, "100001", idB, "name")
		// fills two fields. An odd length throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < idText.length; i += 2) {
			((EditText) form.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
		}
		form.findViewById(ok).performClick();
		// peek leaves the intent in place so next can still take it; a form that refuses its input
		// starts nothing and null is returned.
		return shadowOf(form).peekNextStartedActivity() == null ? null : next(form);
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> row(Activity a, int list, int i) {
		// Items are cast to maps; a screen whose items are JSONObjects would throw
		// ClassCastException.
		return (Map<String, Object>) ((ListView) a.findViewById(list)).getAdapter().getItem(i);
	}

	static int rows(Activity a, int list) {
		ListView view = (ListView) a.findViewById(list);
		// Returns 0 while no adapter is set, so it can be polled or used for empty states.
		return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
	}

	static void clickRow(Activity a, int list, int i) throws Exception {
		ListView view = (ListView) a.findViewById(list);
		// The activity is cast to FontBaseActivity to wait on its dialog; passing any other
		// activity type throws.
		view.performItemClick(null, i, i);
		StandIn.waitFor(() -> !((FontBaseActivity) a).m_dataloaddialog.isShowing());
	}

	static boolean shown(Activity a, int id) {
		// Checks only the view's own visibility, unlike isShown, which also requires every parent
		// to be visible.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** 扫码：相机对准写有 text 的二维码，返回扫到的结果给调用方 */
	static void scan(Activity caller, int codeButton, String text) throws Exception {
		// The text is encoded into a 120x120 bit matrix and copied pixel by pixel, black for set
		// bits, so the frame holds a decodable QR image.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120);
		Bitmap frame = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 120; x++) {
			for (int y = 0; y < 120; y++) {
				frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		// The frame is set before the click, so it is already in place when CaptureActivity
		// starts.
		CameraManager.setFrame(frame);
		caller.findViewById(codeButton).performClick();
		Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
		// Building CaptureActivity decodes the frame and finishes at once. Its result code and
		// intent are fed back to the caller as the answer to its request.
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
		assertTrue(capture.isFinishing());
		shadowOf(caller).receiveResult(intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

	@Test
	public void outpatientFeesListVisitsWithTotalsAndItems() throws Exception {
		// Entering patient id and name leads to the fee list; rows reuse the feedetails* keys,
		// here holding the visit name and a total of 91.5.
		Activity enter = tile(R.id.inquiryservice_outpatientlayout);
		OutPatientActivity fees = submit(enter, R.id.outpatiententer_ok, R.id.outpatiententer_choosenum, "100001",
				R.id.outpatiententer_namecontent, "张明");
		assertEquals(2, rows(fees, R.id.outpatient_list));
		assertEquals("心血管内科", row(fees, R.id.outpatient_list, 0).get("feedetailstime"));
		assertEquals("91.5", row(fees, R.id.outpatient_list, 0).get("feedetailspaychannels"));
		// A row click opens the item detail layout in the same screen, with 4 items for the first
		// visit.
		clickRow(fees, R.id.outpatient_list, 0);
		assertTrue(shown(fees, R.id.outpatient_detaillayout));
		assertEquals(4, rows(fees, R.id.outpatient_detaillist));
		assertEquals("心电图", row(fees, R.id.outpatient_detaillist, 1).get("feedetailstime"));
		// The first back only returns from detail to the main layout; a second back finishes the
		// screen.
		fees.findViewById(R.id.outpatient_back).performClick();
		assertTrue(shown(fees, R.id.outpatient_mainlayout) && !fees.isFinishing());
		fees.findViewById(R.id.outpatient_back).performClick();
		assertTrue(fees.isFinishing());
	}

	@Test
	public void inpatientFeesListStaysWithItems() throws Exception {
		Activity enter = tile(R.id.inquiryservice_hospitalizationlayout);
		HospitalizationActivity fees = submit(enter, R.id.hospitalizationenter_ok, R.id.hospitalizationenter_choosenum,
				"100001", R.id.hospitalizationenter_namecontent, "张明");
		// One stay is listed, and its admission time sits under the feedetailspaychannels key.
		assertEquals(1, rows(fees, R.id.hospitalization_list));
		assertEquals("2024-11-10 10:00:00", row(fees, R.id.hospitalization_list, 0).get("feedetailspaychannels"));
		clickRow(fees, R.id.hospitalization_list, 0);
		assertEquals(4, rows(fees, R.id.hospitalization_detaillist));
		assertEquals("阑尾切除术", row(fees, R.id.hospitalization_detaillist, 2).get("feedetailstime"));
	}

	@Test
	public void labReportShowsResultItemsWithMarks() throws Exception {
		Activity checking = tile(R.id.inquiryservice_reportlayout);
		ReportActivity report = submit(checking, R.id.checking_ok, R.id.checking_choosenum, "100001",
				R.id.checking_namecontent, "张明");
		assertEquals(3, rows(report, R.id.report_list)); // 三个月前的报告不在内
		assertEquals("血常规", row(report, R.id.report_list, 0).get("reportName"));
		((ListView) report.findViewById(R.id.report_list)).performItemClick(null, 0, 0);
		// The item list loads separately after the click, so the test polls until 4 rows are
		// there. Their isNormal marks, joined in order, give "↑-↓-".
		StandIn.waitFor(() -> rows(report, R.id.report_itemlist) == 4);
		String marks = "";
		for (int i = 0; i < 4; i++) {
			marks += row(report, R.id.report_itemlist, i).get("isNormal");
		}
		assertEquals("↑-↓-", marks);
		assertTrue(shown(report, R.id.report_detaillayout));
	}

	@Test
	public void examReportFoundByScannedNumber() throws Exception {
		Activity checking = tile(R.id.inquiryservice_reportlayout);
		// The scanned number fills the id field. setSelection(1) picks the second report type,
		// which leads to CReportActivity instead of ReportActivity.
		scan(checking, R.id.checking_code, "100001");
		assertEquals("100001", ((EditText) checking.findViewById(R.id.checking_choosenum)).getText().toString());
		((Spinner) checking.findViewById(R.id.checking_typecontent)).setSelection(1);
		// Only the name is typed, since the id came from the scan.
		CReportActivity report = submit(checking, R.id.checking_ok, R.id.checking_namecontent, "张明");
		assertEquals(2, rows(report, R.id.creport_list));
		assertEquals("胸部CT平扫", row(report, R.id.creport_list, 0).get("item"));
		clickRow(report, R.id.creport_list, 0);
		// Clicking a row shows a dialog whose dialog_content holds both findings; the text doubles
		// as the failure message.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String text = ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString();
		assertTrue(text, text.contains("未见明显实质性病变") && text.contains("胸部CT平扫未见明显异常"));
		server.store.table("exam").remove(1);// 第二项的详情查不到：不再显示上一项的结果
		clickRow(report, R.id.creport_list, 1);
		// No dialog_content view in the latest dialog means no new result dialog came up; a toast
		// reports the empty detail instead.
		assertNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_content));
		assertEquals("您暂无检查报告详情", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void drugPricesFromTheDrugLibrary() throws Exception {
		DrugLibActivity lib = tile(R.id.inquiryservice_drugpricelayout);
		// The first page holds 50 drugs. The search reloads to 6 matches, and m_initactivity keeps
		// the loaded list in display order.
		assertEquals(50, rows(lib, R.id.drugliblist));
		((EditText) lib.findViewById(R.id.druglibnamesearch)).setText("胶囊");
		lib.findViewById(R.id.druglibnamesearchbutton).performClick();
		StandIn.waitFor(() -> !lib.m_dataloaddialog.isShowing());
		assertEquals(6, rows(lib, R.id.drugliblist));
		assertEquals("阿莫西林胶囊", lib.m_initactivity.m_drugliblist.get(0).getDrugName());
		clickRow(lib, R.id.drugliblist, 0);
		TextView approval = (TextView) lib.findViewById(R.id.druglibratifycontent);
		// The approval number loads after the row click, so the wait is on its text length.
		StandIn.waitFor(() -> approval.length() > 0);
		assertEquals("H20000001", approval.getText().toString());
	}

	@Test
	public void examItemPricesBySearch() throws Exception {
		CheckPriceActivity price = tile(R.id.inquiryservice_checkpricelayout);
		// There are 14 items unfiltered and 2 for "CT". String.valueOf compares the price as text
		// whatever type the map holds.
		assertEquals(14, rows(price, R.id.checkprice_list));
		((EditText) price.findViewById(R.id.checkprice_namesearch)).setText("CT");
		price.findViewById(R.id.checkprice_namesearchbutton).performClick();
		StandIn.waitFor(() -> !price.m_dataloaddialog.isShowing());
		assertEquals(2, rows(price, R.id.checkprice_list));
		assertEquals("300", String.valueOf(row(price, R.id.checkprice_list, 0).get("itemPrice")));
	}

	@Test
	public void queueCallShowsPlaceAndRefreshes() throws Exception {
		Activity main = tile(R.id.inquiryservice_regcalllayout);
		RegCallDetailActivity detail = submit(main, R.id.regcallmain_ok, R.id.regcallmain_choosenum, "100001",
				R.id.regcallmain_namecontent, "张明");
		// The first remark shows own number 5, one person ahead and number 2 in progress. After
		// the queue rows are edited, pressing refresh reloads it to 0 ahead and number 3.
		assertEquals(2, rows(detail, R.id.regcalldetail_calllistview));
		assertEquals("您的序号为5号，前面还有1人，当前就诊2号\n（过号请到分诊台重新排队）",
				row(detail, R.id.regcalldetail_calllistview, 0).get("RegCallReMark"));
		// 2号看完，3号开始就诊
		server.store.first("queue", "regNum", 2).put("state", "D");
		server.store.first("queue", "regNum", 3).put("state", "C");
		detail.findViewById(R.id.regcalldetail_flash).performClick();
		StandIn.waitFor(() -> !detail.m_dataloaddialog.isShowing());
		assertEquals("您的序号为5号，前面还有0人，当前就诊3号\n（过号请到分诊台重新排队）",
				row(detail, R.id.regcalldetail_calllistview, 0).get("RegCallReMark"));
	}

	@Test
	public void formsRefuseAnEmptyIdOrName() throws Exception {
		// Each row gives the entry id, the OK button and the id field of one form.
		int[][] forms = { { R.id.inquiryservice_outpatientlayout, R.id.outpatiententer_ok, R.id.outpatiententer_choosenum },
				{ R.id.inquiryservice_hospitalizationlayout, R.id.hospitalizationenter_ok, R.id.hospitalizationenter_choosenum },
				{ R.id.inquiryservice_reportlayout, R.id.checking_ok, R.id.checking_choosenum },
				{ R.id.inquiryservice_regcalllayout, R.id.regcallmain_ok, R.id.regcallmain_choosenum } };
		for (int[] form : forms) {
			Activity screen = tile(form[0]);
			// The same screen serves both submits. Empty input is refused with the id prompt. An
			// id padded with spaces passes the id check and is refused with the name prompt
			// instead.
			assertNull(submit(screen, form[1]));
			assertEquals("请输入病人ID号", ShadowToast.getTextOfLatestToast());
			assertNull(submit(screen, form[1], form[2], " 100001 "));
			assertEquals("请输入就诊人名字", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aPatientWithNoRecordsSeesTheEmptyMessages() throws Exception {
		// Patient 100003 has no outpatient visits, so the empty layout shows and the main layout
		// hides.
		OutPatientActivity fees = submit(tile(R.id.inquiryservice_outpatientlayout), R.id.outpatiententer_ok,
				R.id.outpatiententer_choosenum, "100003", R.id.outpatiententer_namecontent, "王强");
		assertTrue(shown(fees, R.id.outpatient_nulllayout) && !shown(fees, R.id.outpatient_mainlayout));
		// Id 100001 with a different name shows the inpatient empty layout.
		HospitalizationActivity stays = submit(tile(R.id.inquiryservice_hospitalizationlayout), R.id.hospitalizationenter_ok,
				R.id.hospitalizationenter_choosenum, "100001", R.id.hospitalizationenter_namecontent, "王强");
		assertTrue(shown(stays, R.id.hospitalization_nulllayout));
		// 李芳只有三个月前的报告
		ReportActivity report = submit(tile(R.id.inquiryservice_reportlayout), R.id.checking_ok, R.id.checking_choosenum,
				"100002", R.id.checking_namecontent, "李芳");
		assertTrue(shown(report, R.id.report_nulllayout));
		// With no queue data, a toast is shown and nothing is started, so submit's result is
		// ignored.
		submit(tile(R.id.inquiryservice_regcalllayout), R.id.regcallmain_ok, R.id.regcallmain_choosenum, "100002",
				R.id.regcallmain_namecontent, "李芳");
		assertEquals("您暂无排队信息!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void drugLibraryLoadsTheNextPageAtTheEnd() throws Exception {
		DrugLibActivity lib = tile(R.id.inquiryservice_drugpricelayout);
		ListView list = (ListView) lib.findViewById(R.id.drugliblist);
		// Selecting row 49 and populating items puts the list at its end. An idle scroll state
		// then loads the next page: 6 more rows make 56, and a toast says everything is loaded.
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		list.setSelection(49);
		shadowOf(list).populateItems();
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		StandIn.waitFor(() -> !lib.m_dataloaddialog.isShowing());
		assertEquals(56, rows(lib, R.id.drugliblist));
		assertEquals("新加载6条数据,已经是全部数据了...", ShadowToast.getTextOfLatestToast());
		assertEquals("小柴胡颗粒", lib.m_initactivity.m_drugliblist.get(55).getDrugName());
		// Reaching the end again loads nothing more, and the toast is checked right away without a
		// dialog wait.
		list.setSelection(55);
		shadowOf(list).populateItems();
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("已经加载了所有符合条件的药品...", ShadowToast.getTextOfLatestToast());
	}
}
