/*
 * Runs the drug library screen: it keeps list state in an InitActivity helper and routes clicks,
 * item taps and keys to that helper or to local methods. A search empties the helper's drug list
 * and fetches the first page on a worker thread. It then rebuilds the adapter on the UI thread.
 * The left menu toggles through the inherited ileft_menu_animationstate flag and the slide
 * animations. Its login entry reads the tag that onResume writes, so that click depends on
 * onResume having run.
 */
package com.garvevo.healthknowledge.encyclopedia.druglib;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

/**
 * 药品库：按名称查询药品价格，分页加载，点击查看药品详情
 */
public class DrugLibActivity extends FontBaseActivity implements View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener {

	public InitActivity m_initactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.druglib);
		// Every handler below dereferences m_initactivity, so it must be set here before any event
		// can arrive.
		m_initactivity = new InitActivity(this);
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// tag 记录登录按钮当前的动作，单击时据此选择登录或注销
		ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
		if (ApplicationConfig.loginUser == null) {
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
		} else {
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
		}
	}

	/** 单击事件 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		View touchview = findViewById(R.id.touchview);
		// 左侧菜单滑出时点击遮罩只收起菜单
		if (id == R.id.touchview && touchview.getVisibility() == View.VISIBLE) {
			HideLeftMenu();
			return;
		}
		// Each left-menu destination opens its screen, finishes this one and then retracts the
		// menu; ids not listed fall to default and are ignored.
		switch (id) {
		case R.id.druglibback:
			finish();
			break;
		case R.id.druglibnamesearchbutton:
			SearchDrug();
			break;
		case R.id.left_menu_outinbutton:
			LeftMenuInOut();
			break;
		case R.id.left_menu_mainpage:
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
		case R.id.left_menu_setting:
			go(SystemSetActivity.class);
			finish();
			HideLeftMenu();
			break;
		case R.id.left_menu_userlogin:
			ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
			// The tag is compared with the login text, ignoring case: a match means no user is
			// signed in, so the login screen opens; otherwise the user is logged out and the
			// screen stays.
			if (getResources().getText(R.string.left_menu_userlogin).toString()
					.equalsIgnoreCase(userlogin.getTag().toString())) {
				go(UserLoginActivity.class);
				finish();
			} else {
				RegUtil.logout(this);
			}
			HideLeftMenu();
			break;
		default:
			break;
		}
	}

	/** 按名称查询药品，从第一条重新加载 */
	private void SearchDrug() {
		EditText drugnamesearch = (EditText) findViewById(R.id.druglibnamesearch);
		// 与翻页时相同，按输入框原文查询
		final String drugname = drugnamesearch.getText().toString();
		// The list is emptied and the adapter notified before the fetch, so stale rows disappear
		// while the loading dialog shows.
		m_initactivity.m_drugliblist.clear();
		m_initactivity.drugliblistadapter.notifyDataSetChanged();
		m_dataloaddialog.show();
		new Thread() {
			public void run() {
				// The fetch runs off the UI thread, and offset 0 restarts from the first record to
				// match the cleared list.
				m_initactivity.UpdatePriceAll(drugname, 0);
				runOnUiThread(new Runnable() {
					public void run() {
						// The selection resets to the top and the adapter is rebuilt on the UI
						// thread, since views may only be touched there; isShowing avoids
						// dismissing a dialog that is already closed.
						m_initactivity.druglibtlist_select = 0;
						m_initactivity.InitDrugLibListViewAdapter();
						if (m_dataloaddialog.isShowing())
							m_dataloaddialog.dismiss();
					}
				});
			}
		}.start();
	}

	/** 左侧菜单滑入滑出 */
	private void LeftMenuInOut() {
		// State 1 means the menu is out; any other value slides it in and records 1, so successive
		// calls alternate.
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

	/** 点击药品列表项，显示药品详情 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 详情由 iselectdrugindex 读取，须与 position 一致
		m_initactivity.iselectdrugindex = position;
		m_initactivity.Initdrugdetail(position);
	}

	/** 触摸事件，不消费，单击照常处理 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/** 按键事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed after toggling. Back finishes the screen but returns false, so
		// the key is reported as not handled. Other keys go to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			LeftMenuInOut();
			return true;
		case KeyEvent.KEYCODE_BACK:
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
