/*
 * Handles clicks, list taps, tab changes, focus and keys for the hospital guide screen on behalf
 * of OrgActivity, reading and updating data held by its InitActivity. Slow loads run on plain
 * threads that then post 7101 or 7102 to handler, which runs on the thread that built this object;
 * dialogs and list changes happen there. The loading dialog is shown before each thread starts and
 * dismissed in the matching message case.
 */
package com.garvevo.orgguide;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.common.method.CommonMethod;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.lib.common.Alib;
import com.garvevo.staff.StaffActivity;
import com.garvevo.xnclient.R;

import org.json.JSONObject;

/**
 * 医院导航界面事件类
 */
public class EventActivity {
	/** 导航主界面context */
	public OrgActivity m_context = null;

	/** 各楼层导航图，顺序与InitActivity中的楼名一致 */
	private static final int[] DEP_IMAGES = {R.drawable.org_depmenzhen, R.drawable.org_depwaike,
			R.drawable.org_depneike, R.drawable.org_depzhuanke, R.drawable.org_depzhenxinmeirong,
			R.drawable.org_depkangfu, R.drawable.org_depkejizhongxin, R.drawable.org_depjiaoxue};

	public EventActivity(OrgActivity context) {
		m_context = context;
	}

	/**
	 * 点击事件
	 *
	 * @param view 发生点击事件的view
	 */
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.org_back:
				m_context.finish();
				break;
			case R.id.org_introductionlayout:
				// 医院简介全文
				TextView introduction = (TextView) m_context.findViewById(R.id.org_introduction);
				new AlertDialog.Builder(m_context).setTitle("医院简介").setMessage(introduction.getText())
						.setPositiveButton("确定", null).show();
				break;
			case R.id.org_phonelayout:
				// A missing key makes opt return null, which shows the empty hint instead of
				// opening the dialer. ACTION_DIAL only fills in the number; the user still places
				// the call.
				CallPhone(RegClientMain.org.opt("CONTACT_WAY"), "暂无电话");
				break;
			case R.id.org_faxlayout:
				CallPhone(RegClientMain.org.opt("FOX_PHONE"), "暂无传真");
				break;
			case R.id.org_regnotice:
				// 挂号须知，加载完成后由7101显示
				m_context.m_dataloaddialog.show();
				new Thread() {
					@Override
					public void run() {
						m_context.m_initactivity.UpdateNotes();
						handler.sendEmptyMessage(7101);
					}
				}.start();
				break;
			case R.id.org_expertsearchbutton:
				EditText searchtext = (EditText) m_context.findViewById(R.id.org_expertsearchtext);
				Alib.closeSoftKeyboard(searchtext, m_context);
				SearchDoctor(searchtext.getText().toString());
				break;
		}
	}

	/**
	 * 列表选项事件
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
			case R.id.org_depnavigationlist:
				// 显示该楼的导航图
				ImageView image = new ImageView(m_context);
				image.setAdjustViewBounds(true);
				// position indexes DEP_IMAGES directly, so the list must have no more rows than
				// its eight images.
				image.setImageResource(DEP_IMAGES[position]);
				new AlertDialog.Builder(m_context).setTitle(m_context.m_initactivity.m_dep.get(position))
						.setView(image).setPositiveButton("确定", null).show();
				break;
			case R.id.org_expertlist:
				// 专家详情页从m_staff、m_org读取医生和医院
				com.garvevo.staff.InitActivity.m_staff = (JSONObject) m_context.m_initactivity.expertshowlist.opt(position);
				com.garvevo.staff.InitActivity.m_org = RegClientMain.org;
				m_context.go(StaffActivity.class);
				break;
		}
	}

	/**
	 * tab切换：选中的标题为绿色，首次进入专家列表时加载第一页
	 */
	public void onTabChanged(String tabId) {
		TabWidget tabs = m_context.m_initactivity.m_tabhost.getTabWidget();
		int current = m_context.m_initactivity.m_tabhost.getCurrentTab();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView title = (TextView) tabs.getChildAt(i).findViewById(android.R.id.title);
			// The selected tab title turns green (39, 174, 97) and the others black. Every tab
			// view is assumed to hold a TextView with android.R.id.title.
			title.setTextColor(i == current ? Color.rgb(39, 174, 97) : Color.BLACK);
		}
		// Loads only while the list is empty, so returning to the tab keeps results already
		// loaded.
		if ("expertlist_tab".equals(tabId) && m_context.m_initactivity.expertshowlist.length() == 0) {
			EditText searchtext = (EditText) m_context.findViewById(R.id.org_expertsearchtext);
			SearchDoctor(searchtext.getText().toString());
		}
	}

	/**
	 * 搜索框获得焦点时打开软键盘，失去焦点时关闭
	 */
	public void onFocusChange(View view, boolean hasFocus) {
		EditText searchtext = (EditText) view;
		if (hasFocus) {
			Alib.openSoftKeyboard(searchtext, m_context);
		} else {
			Alib.closeSoftKeyboard(searchtext, m_context);
		}
	}

	/**
	 * 按键事件，返回键关闭界面
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			m_context.finish();
			return true;
		}
		return false;
	}

	/**
	 * 按医生姓名重新加载专家列表，姓名为空时加载全部专家
	 *
	 * @param searchname 医生姓名
	 */
	public void SearchDoctor(final String searchname) {
		final InitActivity init = m_context.m_initactivity;
		// 清空已显示的专家，适配器持有同一个JSONArray，不能换新对象
		for (int i = init.expertshowlist.length() - 1; i >= 0; i--) {
			CommonMethod.JsonArrayRemove(i, init.expertshowlist);
		}
		init.expertlistadapter.notifyDataSetChanged();
		// Paging state is reset before the load, so 7102 appends only what this search returns.
		init.expertlist = null;
		init.startp = 0;
		init.total = 0;
		m_context.m_dataloaddialog.show();
		new Thread() {
			@Override
			public void run() {
				init.UpdateDoctorAll(searchname, 0);
				handler.sendEmptyMessage(7102);
			}
		}.start();
	}

	/**
	 * 拨打电话，号码为空时提示
	 */
	private void CallPhone(Object number, String empty) {
		if (number == null) {
			Toast.makeText(m_context, empty, Toast.LENGTH_SHORT).show();
			return;
		}
		m_context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	/**
	 * 7101：挂号须知已加载；7102：专家列表第一页已加载
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			InitActivity init = m_context.m_initactivity;
			switch (msg.what) {
				case 7101:
					m_context.m_dataloaddialog.dismiss();
					// Only the first note is shown, with its HTML rendered. A failed result or an
					// empty list falls back to the server's info text or a default hint.
					if ("success".equals(init.result) && init.notes != null && init.notes.length() > 0) {
						JSONObject note = (JSONObject) init.notes.opt(0);
						new AlertDialog.Builder(m_context).setTitle("挂号须知")
								.setMessage(Html.fromHtml("" + note.opt("NOTES_TEXT")))
								.setPositiveButton("确定", null).show();
					} else {
						Toast.makeText(m_context, init.info != null ? init.info : "暂无挂号须知", Toast.LENGTH_SHORT).show();
					}
					break;
				case 7102:
					// expertlist can still be null here. Its items are appended to expertshowlist,
					// the same array the adapter reads.
					if (init.expertlist != null) {
						for (int i = 0; i < init.expertlist.length(); i++) {
							init.expertshowlist.put(init.expertlist.opt(i));
						}
					}
					// 设置适配器，startp移到已显示的条数
					init.InitDoctorNameListViewAdapter();
					m_context.m_dataloaddialog.dismiss();
					if (init.expertshowlist.length() == 0) {
						Toast.makeText(m_context, "没有找到你要的医生", Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	};
}
