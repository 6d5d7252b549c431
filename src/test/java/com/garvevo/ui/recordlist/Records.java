/*
 * Shared helpers for the registration-record tests. login sets the static store and the logged-in
 * user, and must run before any helper that reads store. open builds and sets up activities, and
 * started consumes and checks the next started intent. position, row and item find a registration
 * by REG_UNIQUE_ID in a list's adapter. confirm taps the latest dialog's positive button, and book
 * creates a registration through regService.regNew.
 */
package com.garvevo.ui.recordlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.garvevo.StandIn;
import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.stub.Store;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;
import com.garvevo.xnclient.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 测试用：登录、打开界面、找列表中的挂号、点对话框的确定 */
public final class Records {

	/** 本次测试的后台数据 */
	public static Store store;

	private Records() {
	}

	/** 后台数据重新载入，张明已登录 */
	public static void login() throws Exception {
		// Every test that calls login reads and changes this store through the static field.
		store = StandIn.backend().store;
		ApplicationConfig.loginUser = StandIn.user();
	}

	/** 以调用者构造的Intent打开界面 */
	public static <T extends Activity> T open(Class<T> type) {
		// Builds an explicit intent with no extras.
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup runs create, start and resume; nothing waits for loads here.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** 上一界面启动的Intent */
	public static Intent started(Activity from, Class<?> type) {
		// Consumes the next started intent without waiting, so the start must already have
		// happened; with none started this throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** 列表中该挂号的行（按列表的适配器生成） */
	public static View row(ListView list, String regUniqueId) throws Exception {
		// Waits until the row appears, since the list may still be loading, then builds a fresh
		// row view through the adapter so clicks on it run the adapter's listeners.
		StandIn.waitFor(() -> position(list, regUniqueId) >= 0);
		return list.getAdapter().getView(position(list, regUniqueId), null, list);
	}

	public static GetRegResult.RegListBean item(ListView list, String regUniqueId) {
		// Does not wait; the registration must already be listed.
		return (GetRegResult.RegListBean) list.getAdapter().getItem(position(list, regUniqueId));
	}

	public static int position(ListView list, String regUniqueId) {
		// Linear scan that returns the first match; a missing adapter gives -1, and every item is
		// cast to GetRegResult.RegListBean.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (regUniqueId.equals(((GetRegResult.RegListBean) list.getAdapter().getItem(i)).getREG_UNIQUE_ID())) {
				return i;
			}
		}
		return -1;
	}

	/** 点最近对话框的确定（系统对话框或DialogUtils的对话框） */
	public static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// DialogUtils dialogs use a custom layout with positiveButton; a plain AlertDialog has no
		// such view, so its standard positive button is used.
		View custom = dialog.findViewById(R.id.positiveButton);
		(custom != null ? custom : dialog.getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
		// Runs the work the click posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 点确定；等后台的答复排进handler（消息what），界面线程还未处理它 */
	public static void confirmAndAwait(Handler handler, int what) throws Exception {
		synchronized (store) {// 替身一次只答一个调用：点完确定才答
			confirm();
		}
		// Polls every 50 ms for up to 400 tries, about 20 seconds, and returns quietly if the
		// message never arrives; the main looper is not idled, so the queued message stays
		// unhandled.
		for (int i = 0; i < 400 && !handler.hasMessages(what); i++) {
			Thread.sleep(50);
		}
	}

	/** 点该行的支付并确定；微信（替身）答用户取消，打开本应用的支付结果界面 */
	public static void payByWechat(Activity screen, View row) throws Exception {
		// Tapping the row's pay button raises a confirmation, which confirm accepts.
		row.findViewById(R.id.reg_pay).performClick();
		confirm();
		StandIn.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		open(WXPayEntryActivity.class, started(screen, WXPayEntryActivity.class));
		// Idling lets the payment result screen handle the cancelled payment and show its toast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 按预约流程（regService.regNew）为本人预约排班1011的第一个时段，返回挂号 */
	public static Map<String, Object> book() throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("service", "regService");
		p.put("method", "regNew");
		// Uses the free pay code.
		p.put("payWayCode", "free");
		p.put("regWayCode", "CQXNCLIENT");
		p.put("dutyId", "1011");
		p.put("periodUniqueId", "P10111");
		p.put("userId", "1");
		p.put("opUserId", "1");
		p.put("userName", "张明");
		p.put("mobile", "13800000001");
		p.put("idCard", "50010119900101123X");
		// The reply is a JSON string, and its result must be success.
		JSONObject reply = new JSONObject((String) RegAction.callMethod(p));
		assertEquals("success", reply.get("result"));
		// Returns the live row held in the store, so changes the app makes later, such as a
		// cancel, show up in the returned map.
		return store.first("reg", "regUniqueId", reply.get("regUniqueId"));
	}
}
