/*
 * Tests the older navigation screens with Robolectric: the left menu, RegisterChoose's division,
 * department, doctor, day and period lists, DoctorActivity's follow and booking, UserInfo and
 * PayWay, RegMainActivity's buttons, queue call and search. start() puts org 1 into
 * RegClientMain's statics and logs in StandIn.user(), and some tests set further static fields
 * before building a screen. List rows are read and tapped by building each row view from its
 * adapter, so a row need not be laid out on screen. The static waitFor rethrows StandIn.waitFor's
 * checked exceptions as IllegalStateException, which is why these tests declare no throws.
 */
package com.garvevo.register;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.doctor.DoctorActivity;
import com.garvevo.guideservice.triage.TriageActivity;
import com.garvevo.healthyspace.regrecords.RegRecordsActivity;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.reg.payway.PayWayActivity;
import com.garvevo.reg.user.UserInfo;
import com.garvevo.reg.zfbpay.ZFBPayActivity;
import com.garvevo.register.main.RegMainActivity;
import com.garvevo.register.registercall.enter.EnterActivity;
import com.garvevo.register.registercall.main.RegCallActivity;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.stub.Store;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.webservice.daomain.Org;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 旧版：左侧菜单、挂号选择、医生页、就诊人信息、挂号主页、叫号查询、搜索 */
@RunWith(AppTestRunner.class)
public class OldBookingTest {

	private Store store;

	@Before
	public void start() throws Exception {
		store = StandIn.backend().store;
		RegClientMain.org = new JSONObject(Store.columns(store.first("org", "orgId", 1)));
		RegClientMain.xnorg = CommonMethod.toBean(RegClientMain.org, Org.class);
		ApplicationConfig.loginUser = StandIn.user();
	}

	@Test
	public void leftMenuOpensHidesAndOpensEachScreen() {
		// Logged out, so the login item opens UserLoginActivity.
		ApplicationConfig.loginUser = null;
		RegisterChoose choose = Robolectric.buildActivity(RegisterChoose.class).setup().get();
		// On RegisterChoose the register item opens nothing, since it is the screen already shown.
		assertMenu(choose, RegClientMain.class, SearchActivity.class, null, SystemMessageActivity.class,
				UserLoginActivity.class, SystemSetActivity.class);
		// On EnterActivity the message item opens nothing.
		assertMenu(Robolectric.buildActivity(EnterActivity.class).setup().get(), RegClientMain.class,
				SearchActivity.class, RegisterChoose.class, null, UserLoginActivity.class, SystemSetActivity.class);
	}

	/** 菜单按钮滑出菜单，点遮罩收起；各项（首页、搜索、挂号、消息、登录、设置）打开的界面，null为本页不跳转 */
	private void assertMenu(Activity screen, Class<?>... expected) {
		View menu = screen.findViewById(R.id.left_menu);
		screen.findViewById(R.id.left_menu_outinbutton).performClick();
		// Idling 400 ms lets the slide animation end before the visibility is read.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, menu.getVisibility());
		screen.findViewById(R.id.touchview).performClick();
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, menu.getVisibility());
		List<String> opened = new ArrayList<String>();
		for (int id : new int[] { R.id.left_menu_mainpage, R.id.left_menu_search, R.id.left_menu_register,
				R.id.left_menu_message, R.id.left_menu_userlogin, R.id.left_menu_setting }) {
			screen.findViewById(id).performClick();
			// getNextStartedActivity consumes the intent, and yields null when the tap opened
			// nothing.
			Intent next = shadowOf(screen).getNextStartedActivity();
			opened.add(next == null ? null : next.getComponent().getClassName());
		}
		List<String> names = new ArrayList<String>();
		for (Class<?> c : expected) {
			names.add(c == null ? null : c.getName());
		}
		// Lists are compared in order, so each menu item is matched to its own expected screen.
		assertEquals(names, opened);
	}

	@Test
	public void registerChooseLeadsFromDivisionToANumber() {
		RegisterChoose choose = Robolectric.buildActivity(RegisterChoose.class).setup().get();
		ListView divisions = choose.findViewById(R.id.leftlist);
		ListView departments = choose.findViewById(R.id.rightlist);
		// The department list gets its adapter only after the background load.
		waitFor(() -> departments.getAdapter() != null);
		assertEquals("内科", text(divisions, 1, R.id.LItemTitle));
		click(divisions, 1);
		// Clicking division 1 reloads the department list, which then holds 3 rows.
		waitFor(() -> departments.getAdapter().getCount() == 3);
		assertEquals("心血管内科", text(departments, 0, R.id.RItemTitle));
		click(departments, 0);
		// Choosing a department hides the department list and shows the info panel.
		assertTrue(choose.findViewById(R.id.regchooseshowinfo).isShown() && !departments.isShown());
		doctorFirst(choose);
		AdapterView<?> types = choose.findViewById(R.id.regchoosedoctorclassify);
		// The gallery's third entry is read through the adapter's view at position 2.
		assertEquals("主治医师", ((TextView) types.getAdapter().getView(2, null, types)).getText().toString());
		assertEquals("李建国", text(choose.findViewById(R.id.regchoosedoctorlist), 0, R.id.DoctorName));
		ListView times = choose.findViewById(R.id.regchoosetimelist);
		assertTrue(text(times, 0, R.id.WorkSchedule).endsWith("上午 余6号"));
		assertTrue(times.isShown() && !choose.findViewById(R.id.regchooseshowinfo).isShown());
		click(times, 0);
		// Tapping a day loads its periods behind the loading dialog.
		waitFor(() -> !choose.m_dataloaddialog.isShowing());
		ListView periods = choose.findViewById(R.id.regchoosefsperiodtimelist);
		assertTrue(periods.isShown() && !times.isShown());
		assertEquals("08:00 ~ 09:00", text(periods, 0, R.id.dutyperioditem_time));
		assertEquals("余3", text(periods, 0, R.id.dutyperioditem_remainnum));
		click(periods, 0);
		assertEquals(UserInfo.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
		assertEquals("李建国", UserInfo.doctor.getStaffName());
		// UserInfo's statics are set by the period tap before the next screen opens.
		assertEquals(1, UserInfo.dutyperiod.getRegNum().intValue());
	}

	/** 点已居中的医生类别不会再有选中事件，之后滑到另一类别仍加载该类别的医生 */
	@Test
	public void aSwipeAfterATapOnTheCentredStaffTypeLoadsItsDoctors() {
		RegisterChoose choose = Robolectric.buildActivity(RegisterChoose.class).setup().get();
		ListView departments = choose.findViewById(R.id.rightlist);
		waitFor(() -> departments.getAdapter() != null);
		click(departments, 0);
		doctorFirst(choose);
		Gallery types = choose.findViewById(R.id.regchoosedoctorclassify);
		ListView doctors = choose.findViewById(R.id.regchoosedoctorlist);
		// The current adapter is kept so a reload can be told apart by reference.
		ListAdapter shown = doctors.getAdapter();
		// A tap on the already centred entry still reloads the doctor list, seen as a new adapter
		// instance.
		click(types, types.getSelectedItemPosition());
		waitFor(() -> doctors.getAdapter() != shown);
		ListAdapter reloaded = doctors.getAdapter();
		// Selecting two places further with animation stands in for a swipe, and must load that
		// type's doctors.
		types.setSelection(types.getSelectedItemPosition() + 2, true); // 滑到主治医师
		waitFor(() -> doctors.getAdapter() != reloaded);
		assertEquals(1, doctors.getAdapter().getCount());
		assertEquals("王芳", text(doctors, 0, R.id.DoctorName));
	}

	@Test
	public void doctorPageFollowsAndBooksThroughUserInfoToPayWay() {
		// DoctorActivity reads its org and doctor from these statics when built.
		com.garvevo.doctor.InitActivity.m_org = RegClientMain.xnorg;
		com.garvevo.doctor.InitActivity.m_doctor = RegAction.getDoctorList("11", "", "garvevo").get(1);
		// The first concern row is copied with staffId 102, so the page opens already followed;
		// the test then checks rows for user 1.
		Map<String, Object> followed = new HashMap<String, Object>(store.table("concern").get(0));
		followed.put("staffId", 102);// 已关注王芳
		store.table("concern").add(followed);
		DoctorActivity doctor = Robolectric.buildActivity(DoctorActivity.class).setup().get();
		assertEquals("王芳医生", ((TextView) doctor.findViewById(R.id.doctorheading)).getText().toString());
		assertEquals("挂号诊疗费:10.0元 \n信息服务费:0.0元", ((TextView) doctor.findViewById(R.id.doctortariff)).getText().toString());
		// The follow state arrives in the background, so the first click must wait until
		// m_iscollect is true.
		waitFor(() -> doctor.m_initactivity.m_iscollect);
		// The first click unfollows and the second follows again, each confirmed by a toast and
		// the concern table.
		doctor.findViewById(R.id.doctorcollection).performClick();
		waitFor(() -> !doctor.m_dataloaddialog.isShowing());
		assertEquals("取消关注成功！", ShadowToast.getTextOfLatestToast());
		assertNull(store.first("concern", "userId", 1, "staffId", 102));
		doctor.findViewById(R.id.doctorcollection).performClick();
		waitFor(() -> !doctor.m_dataloaddialog.isShowing());
		assertEquals("关注成功！", ShadowToast.getTextOfLatestToast());
		assertNotNull(store.first("concern", "userId", 1, "staffId", 102));

		click(doctor.findViewById(R.id.doctorregtimelist), 0);
		assertTrue(doctor.findViewById(R.id.doctorfsperiodtimelist).isShown() && !doctor.findViewById(R.id.doctorregtimelist).isShown());
		click(doctor.findViewById(R.id.doctorfsperiodtimelist), 0);
		UserInfo info = Robolectric.buildActivity(UserInfo.class, shadowOf(doctor).getNextStartedActivity()).setup().get();
		waitFor(() -> !info.m_dataloaddialog.isShowing());
		// The patient spinner ends with the entry for adding a new relative.
		assertEquals(Arrays.asList("张明", "李秀英", "张乐乐", "新亲友"), items(info.findViewById(R.id.myfriendschoose)));
		assertEquals(Arrays.asList("请选择", "就诊卡", "医保卡"), items(info.findViewById(R.id.other_card_type)));
		assertEquals(View.VISIBLE, info.findViewById(R.id.address_layout).getVisibility());
		assertEquals("合计:0.0元", ((TextView) info.findViewById(R.id.fee_total)).getText().toString());
		info.findViewById(R.id.reg_submit).performClick();
		PayWayActivity payway = Robolectric.buildActivity(PayWayActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		assertEquals("合计:0.0元", ((TextView) payway.findViewById(R.id.payway_totle)).getText().toString());
		ListView ways = payway.findViewById(R.id.paywaylist);
		assertEquals("免费支付", text(ways, 0, R.id.title));
		click(ways, 0);
		assertEquals(ZFBPayActivity.class.getName(), shadowOf(payway).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerChooseAndDoctorPageRefuseFullAndStoppedDuties() {
		// Only the doctor is set; row 1 of his days is full and row 2 is stopped.
		com.garvevo.doctor.InitActivity.m_doctor = RegAction.getDoctorList("11", "", "garvevo").get(0);
		DoctorActivity doctor = Robolectric.buildActivity(DoctorActivity.class).setup().get();
		click(doctor.findViewById(R.id.doctorregtimelist), 1);
		assertEquals("该号已挂满！您可以挂其他号或选择其他医生", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		click(doctor.findViewById(R.id.doctorregtimelist), 2);
		assertEquals("该号已暂停预约了！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Neither refusal opens a screen.
		assertNull(shadowOf(doctor).getNextStartedActivity());
	}

	@Test
	public void regMainOpensBookingTriageRecordsAndQueueCall() {
		RegMainActivity main = Robolectric.buildActivity(RegMainActivity.class).setup().get();
		int[] buttons = { R.id.regbutton, R.id.regtriagebutton, R.id.regrecordsbutton, R.id.regcallbutton };
		Class<?>[] screens = { RegisterChoose.class, TriageActivity.class, RegRecordsActivity.class, EnterActivity.class };
		// buttons and screens are matched by index.
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void queueCallShowsThePatientsQueue() {
		EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
		((TextView) enter.findViewById(R.id.enterchoosenum)).setText("100001");
		// Without a patient name the first tap only shows a toast.
		enter.findViewById(R.id.enterok).performClick();
		assertEquals("请输入就诊人名字", ShadowToast.getTextOfLatestToast());
		((TextView) enter.findViewById(R.id.enternamecontent)).setText("张明");
		enter.findViewById(R.id.enterok).performClick();
		RegCallActivity call = Robolectric.buildActivity(RegCallActivity.class, shadowOf(enter).getNextStartedActivity()).setup().get();
		waitFor(() -> !call.m_dataloaddialog.isShowing());
		ListView queue = call.findViewById(R.id.regcalllist);
		// The queue lists two entries for the patient.
		assertEquals(2, queue.getAdapter().getCount());
		assertEquals("医生:李建国", text(queue, 0, R.id.RegCallDoc));
		assertEquals("就诊序号:5", text(queue, 0, R.id.RegCallRegNum));
	}

	@Test
	public void searchFindsADoctorAndOpensThePage() {
		// SearchActivity searches with this static string when built.
		com.garvevo.search.InitActivity.searchStr = "王";
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		waitFor(() -> !search.m_searchloaddialog.isShowing());
		assertEquals("医事通为您找到1条相关信息", ((TextView) search.findViewById(R.id.searchshowtext)).getText().toString());
		click(search.findViewById(R.id.searchlist), 0);
		DoctorActivity doctor = Robolectric.buildActivity(DoctorActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
		assertEquals("王芳医生", ((TextView) doctor.findViewById(R.id.doctorheading)).getText().toString());
	}

	/** 选科室后点优先医生，等转场动画和医生加载完成 */
	private static void doctorFirst(RegisterChoose choose) {
		choose.findViewById(R.id.regchoosedoctorpreferentiallayout).performClick();
		// Idling 1100 ms lets the transition animation end before the doctor list is awaited.
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		waitFor(() -> !choose.m_dataloaddialog.isShowing());
	}

	static void click(AdapterView<?> list, int position) {
		// A fresh row view is built from the adapter, and the position doubles as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static String text(AdapterView<?> list, int position, int id) {
		// Reads a row by building a new view from the adapter, so rows scrolled off screen can be
		// read as well.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static List<String> items(Spinner spinner) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			// Each spinner row's title is read in adapter order.
			items.add(text(spinner, i, R.id.SpinnerItemTitle));
		}
		return items;
	}

	static void waitFor(java.util.concurrent.Callable<Boolean> condition) {
		try {
			StandIn.waitFor(condition);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
