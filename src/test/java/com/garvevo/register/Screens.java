/*
 * Test helper that drives the registration screens under Robolectric. homeOrg sets the static
 * hospital fields the way the home page does. open, next, click and item each return a screen only
 * after idle sees its loading dialogs closed, so each step in a chain sees a finished load.
 * dutyList and userInfo chain these steps: pick a doctor from consultService.getDoctorList, open
 * the doctor page, tap booking, then pick a duty and its first period. Call homeOrg first, because
 * dutyList copies RegClientMain.org into the staff screen's static org.
 */
package com.garvevo.register;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevo.StandIn;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.dutylist.DutyListActivity;
import com.garvevo.register.userinfo.UserInfoActivity;
import com.garvevo.staff.StaffActivity;
import com.garvevo.stub.Store;
import com.garvevo.webservice.daomain.Org;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 测试用：像首页一样设置医院，打开界面并等待加载，点击列表行，走到排班和就诊人信息界面 */
final class Screens {

	private Screens() {
	}

	/** 首页加载医院后的状态（homepage/InitActivity） */
	static Store homeOrg() throws Exception {
		Store store = StandIn.backend().store;
		// The org row with orgId 1 becomes a JSONObject through Store.columns, and the typed bean
		// on the next line is built from that same JSON, so both static views of the hospital
		// agree.
		RegClientMain.org = new JSONObject(Store.columns(store.first("org", "orgId", 1)));
		RegClientMain.xnorg = CommonMethod.toBean(RegClientMain.org, Org.class);
		return store;
	}

	static <T extends FontBaseActivity> T open(Class<T> type) throws Exception {
		// The Intent names the class explicitly and carries no extras; setup runs create, start
		// and resume before idle starts waiting.
		return idle(Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get());
	}

	/** 上一界面启动的界面 */
	static <T extends FontBaseActivity> T next(Activity from, Class<T> type) throws Exception {
		// The start can come from a background reply, so the helper polls with peek, which does
		// not consume the intent, and only then takes it with started.
		StandIn.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		// getNextStartedActivity consumes the intent, so the next call sees the start that
		// follows.
		Intent intent = started(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The screen is built from the started intent, so the extras set by the previous screen
		// reach it.
		return idle(Robolectric.buildActivity(type, intent).setup().get());
	}

	static Intent started(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	static <T extends FontBaseActivity> T idle(final T screen) throws Exception {
		// Both the data and the payment dialogs must be hidden; a UserInfoActivity also counts as
		// busy until m_initactivity.Recoup_way is set.
		StandIn.waitFor(() -> !screen.m_dataloaddialog.isShowing() && !screen.m_payloaddialog.isShowing()
				&& !(screen instanceof UserInfoActivity && ((UserInfoActivity) screen).m_initactivity.Recoup_way == null));
		return screen;
	}

	static <T extends FontBaseActivity> T click(T screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		return idle(screen);
	}

	static <T extends FontBaseActivity> T item(T screen, int listId, int position) throws Exception {
		// The row click may start another load, so the screen is idled again before it is
		// returned.
		item(screen.findViewById(listId), position);
		return idle(screen);
	}

	/** 点击列表的一行（行视图由适配器生成） */
	static void item(View list, int position) throws Exception {
		ListView listView = (ListView) list;
		// The adapter can be attached only after the first load, so the click waits for it.
		StandIn.waitFor(() -> listView.getAdapter() != null);
		// The row view is built fresh by the adapter with no view to recycle, and position serves
		// as both the position and the id.
		listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
	}

	static int rows(Activity screen, int listId) {
		// Requires the list's adapter to be set, so call this after idle.
		return ((ListView) screen.findViewById(listId)).getAdapter().getCount();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** 医生主页（医生来自consultService.getDoctorList）点预约挂号打开的排班列表 */
	static DutyListActivity dutyList(int staffId) throws Exception {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "consultService");
		param.put("method", "getDoctorList");
		param.put("orgId", "1");
		// RegAction.callMethod takes the service, the method and orgId "1" as a map and returns a
		// JSON string whose doctors array holds one object per doctor.
		JSONArray doctors = new JSONObject((String) RegAction.callMethod(param)).getJSONArray("doctors");
		for (int i = 0; i < doctors.length(); i++) {
			// If several doctors share staffId, the last match wins; if none matches, m_staff
			// keeps whatever it held before.
			if (doctors.getJSONObject(i).getInt("STAFF_ID") == staffId) {
				com.garvevo.staff.InitActivity.m_staff = doctors.getJSONObject(i);
			}
		}
		com.garvevo.staff.InitActivity.m_org = RegClientMain.org;
		// Tapping staff_reglayout on the doctor page must start DutyListActivity, which next
		// asserts.
		return next(click(open(StaffActivity.class), R.id.staff_reglayout), DutyListActivity.class);
	}

	/** 排班列表中选第duty个排班的第一个时段，打开就诊人信息界面 */
	static UserInfoActivity userInfo(int staffId, int duty) throws Exception {
		// duty is a row position in the duty list; position 0 of the period list is then tapped,
		// which must start UserInfoActivity.
		DutyListActivity duties = item(dutyList(staffId), R.id.dutylist_listview, duty);
		return next(item(duties, R.id.dutylist_dutyperiodlist, 0), UserInfoActivity.class);
	}
}
