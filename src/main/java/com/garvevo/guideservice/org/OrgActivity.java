/*
 * Hospital guide screen with tabs for the overview, the floor navigation and the experts.
 * InitActivity builds the views, tab host, expert list and adapter; this class handles clicks,
 * list taps, tab changes and the back and menu keys. Full-text layouts open over the screen, and
 * back closes them first. Notices and experts load on worker threads and report through handler
 * codes 5101 and 5102, which dismiss the shared loading dialog. Left menu entries open another
 * screen and finish this one.
 */
package com.garvevo.guideservice.org;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.doctor.DoctorActivity;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.lib.common.Alib;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医院导航（旧版）：医院简介、楼层导航、专家列表
 * 只有InitActivity，界面事件在本类中处理
 */
public class OrgActivity extends FontBaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
		AdapterView.OnItemClickListener, TabHost.OnTabChangeListener {

	/** 初始化功能对象 */
	public InitActivity m_initactivity = null;

	/** 挂号须知内容 */
	private String m_notestext = null;

	/** 各楼层导航图，顺序与InitActivity中的楼名一致 */
	private static final int[] DEP_IMAGES = {R.drawable.org_depmenzhen, R.drawable.org_depwaike,
			R.drawable.org_depneike, R.drawable.org_depzhuanke, R.drawable.org_depzhenxinmeirong,
			R.drawable.org_depkangfu, R.drawable.org_depkejizhongxin, R.drawable.org_depjiaoxue};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.org);
		m_initactivity = new InitActivity(this);
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 按登录状态设置左侧菜单登录按钮，点击时比较tag决定登录或注销
		ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
		if (ApplicationConfig.loginUser == null) {
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		} else {
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
		}
	}

	@Override
	protected void go(Class des) {
		super.go(des);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		View touchview = findViewById(R.id.touchview);
		// 菜单显示时点击遮罩层只隐藏菜单
		if (id == R.id.touchview && touchview.getVisibility() == View.VISIBLE) {
			HideLeftMenu();
			return;
		}
		switch (id) {
			case R.id.orgback:
				// Back first closes any open full-text layout; only when none was open does the
				// screen finish.
				if (!HideFullLayout()) {
					finish();
					HideLeftMenu();
				}
				break;
			case R.id.orgoverviewlayout:
				// 医院简介全文
				TextView overview = (TextView) findViewById(R.id.orgoverview);
				TextView introducecontent = (TextView) findViewById(R.id.orgsummaryorgintroducecontent);
				// Copies the overview's shown text into the full-text panel.
				introducecontent.setText(overview.getText().toString());
				LayoutShowOrHide(R.id.orgsummaryorgintroducelayout, true);
				break;
			case R.id.orgsummaryorgintroduceclosebutton:
				LayoutShowOrHide(R.id.orgsummaryorgintroducelayout, false);
				break;
			case R.id.orgregnotice:
				// 挂号须知，加载完成后由5101显示
				m_dataloaddialog.show();
				new Thread() {
					@Override
					public void run() {
						UpdateNotes();
						handler.sendEmptyMessage(5101);
					}
				}.start();
				break;
			case R.id.orgsummaryregnoticeclosebutton:
				LayoutShowOrHide(R.id.orgsummaryregnoticelayout, false);
				break;
			case R.id.depremarkfullclosebutton:
				LayoutShowOrHide(R.id.depremarkfulllayout, false);
				break;
			case R.id.orgexpertsearchbutton:
				EditText searchtext = (EditText) findViewById(R.id.orgexpertsearchtext);
				Alib.closeSoftKeyboard(searchtext, this);
				// The text is used as typed; an empty string loads all experts.
				SearchDoctor(searchtext.getText().toString());
				break;
			case R.id.left_menu_mainpage:
				// Each menu entry opens its target, finishes this screen and resets the menu
				// state.
				go(RegClientMain.class);
				finish();
				HideLeftMenu();
				break;
			case R.id.left_menu_search:
				go(SearchActivity.class);
				finish();
				HideLeftMenu();
				break;
			case R.id.left_menu_register:
				go(RegisterChoose.class);
				finish();
				HideLeftMenu();
				break;
			case R.id.left_menu_message:
				go(SystemMessageActivity.class);
				finish();
				HideLeftMenu();
				break;
			case R.id.left_menu_userlogin:
				ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
				// Case-insensitive match of the tag against the login label; any other tag is
				// treated as logged in.
				if (getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString())) {
					go(UserLoginActivity.class);
					finish();
				} else {
					RegUtil.logout(this);
				}
				HideLeftMenu();
				break;
			case R.id.left_menu_setting:
				go(SystemSetActivity.class);
				finish();
				HideLeftMenu();
				break;
			case R.id.left_menu_outinbutton:
				ToggleLeftMenu();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
			case R.id.depnavigationlist:
				// 显示该楼的导航图
				ImageView depimg = (ImageView) findViewById(R.id.depremarkfullimg);
				// position indexes DEP_IMAGES directly, so the floor list must have at most 8 rows
				// in the same order.
				depimg.setImageResource(DEP_IMAGES[position]);
				LayoutShowOrHide(R.id.depremarkfulllayout, true);
				break;
			case R.id.orgexpertlist:
				// 医生界面从静态变量读取医生和医院
				com.garvevo.doctor.InitActivity.m_doctor = m_initactivity.m_expert.get(position);
				// Both statics must be set before go, because DoctorActivity reads them.
				com.garvevo.doctor.InitActivity.m_org = InitActivity.m_org;
				go(DoctorActivity.class);
				break;
		}
	}

	/**
	 * tab切换：选中的标题为蓝色，首次进入专家列表时加载第一页
	 */
	@Override
	public void onTabChanged(String tabId) {
		TabWidget tabs = m_initactivity.m_tabhost.getTabWidget();
		int current = m_initactivity.m_tabhost.getCurrentTab();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView title = (TextView) tabs.getChildAt(i).findViewById(android.R.id.title);
			// The selected tab's title becomes rgb(0, 102, 204) and the others black.
			title.setTextColor(i == current ? Color.rgb(0, 102, 204) : Color.BLACK);
		}
		// Loads only when the list is empty, so switching back to the tab keeps earlier results.
		if ("expertlist_tab".equals(tabId) && m_initactivity.m_expert.size() == 0) {
			EditText searchtext = (EditText) findViewById(R.id.orgexpertsearchtext);
			SearchDoctor(searchtext.getText().toString());
		}
	}

	/**
	 * 搜索框获得焦点时打开软键盘，失去焦点时关闭
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Assumes this listener is registered only on EditText views.
		EditText searchtext = (EditText) view;
		if (hasFocus) {
			Alib.openSoftKeyboard(searchtext, this);
		} else {
			Alib.closeSoftKeyboard(searchtext, this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (!HideFullLayout()) {
					finish();
					HideLeftMenu();
				}
				return true;
			case KeyEvent.KEYCODE_MENU:
				ToggleLeftMenu();
				return true;
		}
		// Other keys go to the base handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 关闭显示中的全文界面
	 *
	 * @return 有全文界面被关闭时为true
	 */
	private boolean HideFullLayout() {
		boolean hidden = false;
		int[] layouts = {R.id.orgsummaryorgintroducelayout, R.id.orgsummaryregnoticelayout, R.id.depremarkfulllayout};
		// Closes every visible layout, not only one.
		for (int i = 0; i < layouts.length; i++) {
			// All three layout ids must be in the layout, or findViewById returns null and this
			// throws.
			if (findViewById(layouts[i]).getVisibility() == View.VISIBLE) {
				LayoutShowOrHide(layouts[i], false);
				hidden = true;
			}
		}
		return hidden;
	}

	/** 滑出或收回左侧菜单 */
	private void ToggleLeftMenu() {
		// Any state other than 1 counts as hidden; m_left_menu must be assigned before this runs.
		if (ileft_menu_animationstate != 1) {
			m_left_menu.startAnimation(m_leftin);
			ileft_menu_animationstate = 1;
			LeftMenuButtonState(1);
		} else {
			m_left_menu.startAnimation(m_leftout);
			ileft_menu_animationstate = 0;
			LeftMenuButtonState(0);
		}
	}

	/**
	 * 按医生姓名重新加载专家列表，姓名为空时加载全部专家
	 */
	private void SearchDoctor(final String searchname) {
		m_initactivity.m_expert.clear();
		// Cleared and refreshed at once so old rows vanish while the new page loads; the paging
		// counters restart at zero.
		m_initactivity.expertlistadapter.notifyDataSetChanged();
		m_initactivity.startp = 0;
		m_initactivity.total = 0;
		m_dataloaddialog.show();
		new Thread() {
			@Override
			public void run() {
				// Runs off the UI thread; handler 5102 sets the adapter once the first page is in.
				m_initactivity.UpdateDoctorAll(searchname, 0);
				handler.sendEmptyMessage(5102);
			}
		}.start();
	}

	/**
	 * 加载挂号须知，成功时填入m_notestext
	 */
	private void UpdateNotes() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "consultService");
		param.put("method", "getMcNotes");
		param.put("notesTypeId", "1");
		// orgId comes from InitActivity.m_org, which must be set.
		param.put("orgId", InitActivity.m_org.getOrgId().toString());
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		// Reset first, so a failed call leaves null and the handler shows the no-notice toast
		// instead of stale text.
		m_notestext = null;
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				JSONArray notes = jsonObject.optJSONArray("notes");
				// Needs result "success" and at least one note; only the first note's NOTES_TEXT
				// is used, and a missing key becomes the text "null".
				if ("success".equals(jsonObject.opt("result")) && notes != null && notes.length() > 0) {
					m_notestext = "" + ((JSONObject) notes.opt(0)).opt("NOTES_TEXT");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 5101：挂号须知已加载；5102：专家列表第一页已加载
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 5101:
					m_dataloaddialog.dismiss();
					if (m_notestext != null) {
						TextView noticecontent = (TextView) findViewById(R.id.orgsummaryregnoticecontent);
						// The notes are HTML and are rendered through Html.fromHtml.
						noticecontent.setText(Html.fromHtml(m_notestext));
						LayoutShowOrHide(R.id.orgsummaryregnoticelayout, true);
					} else {
						Toast.makeText(OrgActivity.this, "暂无挂号须知", Toast.LENGTH_SHORT).show();
					}
					break;
				case 5102:
					// 设置适配器，startp移到已加载的医生数
					m_initactivity.InitDoctorNameListViewAdapter();
					m_dataloaddialog.dismiss();
					break;
			}
		}
	};
}
