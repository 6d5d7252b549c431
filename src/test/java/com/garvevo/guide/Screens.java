/*
 * Shared helpers for the guide tests. homeOrg puts backend org row 1 into RegClientMain's static
 * fields, where the screens read it, so every test calls it before opening one. open, next, click,
 * item and scrollToEnd all end in idle, which waits until both loading dialogs of the
 * FontBaseActivity are closed, so assertions made after them see the loaded data. rows, text and
 * shown only read views and never wait.
 */
package com.garvevo.guide;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevo.StandIn;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.webservice.daomain.Org;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.garvevo.stub.Store;

import static org.robolectric.Shadows.shadowOf;

/** 测试用：像首页一样设置医院，打开界面，等待加载，点击列表行 */
final class Screens {

	/** 本次测试的后台数据（homeOrg时重新载入） */
	static Store store;

	private Screens() {
	}

	/** 首页加载医院后的状态（homepage/InitActivity） */
	static void homeOrg() throws Exception {
		store = StandIn.backend().store;
		// The row is converted to JSON first and the Org bean is built from that JSON, so the two
		// static fields always describe the same row.
		RegClientMain.org = new JSONObject(Store.columns(store.first("org", "orgId", 1)));
		RegClientMain.xnorg = CommonMethod.toBean(RegClientMain.org, Org.class);
	}

	/** 以调用者构造的Intent打开界面，等待加载对话框关闭 */
	static <T extends FontBaseActivity> T open(Class<T> type) throws Exception {
		return idle(Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get());
	}

	/** 由上一界面启动的界面 */
	static <T extends FontBaseActivity> T next(Activity from, Class<T> type) throws Exception {
		// getNextStartedActivity takes the intent off the shadow's queue, so a second call sees
		// the next start instead. If nothing was started, started is null and the getComponent
		// call throws.
		Intent started = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(type.getName(), started.getComponent().getClassName());
		return idle(Robolectric.buildActivity(type, started).setup().get());
	}

	static <T extends FontBaseActivity> T idle(final T screen) throws Exception {
		// Both dialogs must be closed, since a screen may show either one while loading or
		// searching.
		StandIn.waitFor(() -> !screen.m_dataloaddialog.isShowing() && !screen.m_searchloaddialog.isShowing());
		return screen;
	}

	static <T extends FontBaseActivity> T click(T screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		return idle(screen);
	}

	/** 点击列表的一行（行视图由适配器生成） */
	static <T extends FontBaseActivity> T item(T screen, int listId, int position) throws Exception {
		AdapterView<?> list = (AdapterView<?>) screen.findViewById(listId);
		// Passing null as convertView makes the adapter build a fresh row, so the click works even
		// though no layout pass has created child views for the list.
		View row = list.getAdapter().getView(position, null, list);
		// The id comes from the adapter, so listeners that read the id get the value the real list
		// would pass.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		return idle(screen);
	}

	/** 列表滚动停在最后一行（交给监听器的空列表：最后可见行与行数都为-1） */
	static <T extends FontBaseActivity> T scrollToEnd(T screen, int listId) throws Exception {
		ListView list = (ListView) screen.findViewById(listId);
		// The listener is called directly with SCROLL_STATE_IDLE, so no real scrolling or layout
		// is needed; idle then waits for any page load this starts.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(new ListView(screen), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		return idle(screen);
	}

	static int rows(Activity screen, int listId) {
		return ((AdapterView<?>) screen.findViewById(listId)).getAdapter().getCount();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
