/*
 * Handles the report screen's user input, which ReportActivity forwards here. Side-menu clicks
 * open other screens or log out and then call HideLeftMenu, while the toggle button and the Menu
 * key start the in or out animation based on ileft_menu_animationstate. The Back button and Back
 * key go from the detail layout back to the main list, or finish the activity. A report row click
 * loads its details on a worker thread and posts message 40001 to InitActivity's handler, which
 * reads pos.
 */
package com.garvevo.inquiryservice.inspectionreport.report;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

/**
 * 
 * 事件类
 *
 */
public class EventActivity {
	/**
	 * Back-reference set once by the constructor; every handler reads and writes screen state
	 * through it.
	 */
	public ReportActivity m_context = null;// 主activity上下文
	/**
	 * Set before the detail thread starts; InitActivity's handler reads it on message 40001 to
	 * take the department from the same row of m_reportlist.
	 */
	public int pos = 0;// 保存详单listview点击位置


	public EventActivity(ReportActivity context) {
		m_context = context;
	}

	// 窗口空白处触摸侦听
	public void onTouch(View view, MotionEvent event) {
	}

	// 按钮侦听器
	public void onClick(View view) {
		int id = view.getId();
		// The menu is hidden here only when touchview is visible; a click on a hidden touchview
		// goes to the switch, where no case matches it.
		View touchview = m_context.findViewById(R.id.touchview);
		if (id == R.id.touchview && touchview.getVisibility() == View.VISIBLE) {// 点击窗口可滑动区域隐藏滑动区域
			m_context.HideLeftMenu();
		} else {
			switch (id) {// 左滑菜单按钮事件
			case R.id.left_menu_mainpage: // 进入主页
				m_context.go(RegClientMain.class);
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_search: // 进入查找页面
				m_context.go(SearchActivity.class);
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_register: // 进入注册页面
				m_context.go(RegisterChoose.class);
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_message: // 进入消息页面
				View systemmessagetextlayout = (View) m_context
						.findViewById(R.id.systemmessagetextlayout);
				View systemmessagelistlayout = (View) m_context
						.findViewById(R.id.systemmessagelistlayout);
				// If the text layout is already gone, only the menu is hidden; otherwise the text
				// layout is swapped for the list layout first.
				if (systemmessagetextlayout.getVisibility() == View.GONE) {
					m_context.HideLeftMenu();
				} else {
					systemmessagetextlayout.setVisibility(View.GONE);
					systemmessagelistlayout.setVisibility(View.VISIBLE);
					m_context.HideLeftMenu();
				}
				break;
			case R.id.left_menu_userlogin: // 功能按钮（用户登录或注销）
				ImageButton lkbt = (ImageButton) m_context
						.findViewById(R.id.left_menu_userlogin);
				// ReportActivity.onResume sets this tag to the login label when no user is logged
				// in, so a match, ignoring case, means open the login screen; any other tag means
				// log out.
				if (m_context.getResources()
						.getText(R.string.left_menu_userlogin).toString()
						.equalsIgnoreCase(lkbt.getTag().toString())) {
					m_context.go(UserLoginActivity.class);
				} else {
					RegUtil.logout(m_context);
				}
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_setting: // 跳转客户端设置页面
				m_context.go(SystemSetActivity.class);
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_outinbutton: // 滑动菜单显示或隐藏
				// 1 means the in-animation was started last; any other value counts as closed, so
				// the next press plays the in-animation. The Menu key below uses the same rule.
				if (m_context.ileft_menu_animationstate != 1) {
					// 左滑菜单动画开启
					m_context.m_left_menu.startAnimation(m_context.m_leftin);
					m_context.ileft_menu_animationstate = 1;
					m_context
							.LeftMenuButtonState(1);
				} else {
					// 左滑菜单动画关闭
					m_context.m_left_menu.startAnimation(m_context.m_leftout);
					m_context.ileft_menu_animationstate = 0;
					m_context
							.LeftMenuButtonState(0);
				}
				break;
			case R.id.reportback: // 详细列表返回键
				// Same as the Back key: from the detail layout it returns to the main list; from
				// the main list it finishes the activity.
				if (m_context.findViewById(R.id.reportdetaillayout)
						.getVisibility() == View.VISIBLE) {
					m_context.LayoutShowOrHide(R.id.reportdetaillayout, false);
					m_context.LayoutShowOrHide(R.id.reportmainlayout, true);
				} else {
					m_context.finish();
					m_context.HideLeftMenu();
				}
				break;
			default:
				break;
			}
		}
	}

	// 按键事件处理
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false after handling, Menu returns true, and every other key returns false.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 按返回键结束当前activity
			if (m_context.findViewById(R.id.reportdetaillayout).getVisibility() == View.VISIBLE) {
				m_context.LayoutShowOrHide(R.id.reportdetaillayout, false);
				m_context.LayoutShowOrHide(R.id.reportmainlayout, true);
			} else {
				m_context.finish();
				m_context.HideLeftMenu();
			}
			return false;
		case KeyEvent.KEYCODE_MENU: // 左滑菜单显示或隐藏
			if (m_context.ileft_menu_animationstate != 1) {
				// 左滑菜单动画开启
				m_context.m_left_menu.startAnimation(m_context.m_leftin);
				m_context.ileft_menu_animationstate = 1;
				m_context
						.LeftMenuButtonState(1);
			} else {
				// 左滑菜单动画关闭
				m_context.m_left_menu.startAnimation(m_context.m_leftout);
				m_context.ileft_menu_animationstate = 0;
				m_context
						.LeftMenuButtonState(0);
			}
			return true;
		}
		return false;
	}
	
	// 详单listview监听器
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Stored before the thread starts, so the handler has a matching index when 40001 arrives.
		pos = position;
		// The handler dismisses this dialog on 40001, whether the detail load succeeds or not.
		m_context.m_dataloaddialog.show();

		new Thread() {
			public void run() {
				// Runs off the UI thread; position indexes m_reportlist, which the earlier load
				// filled.
				m_context.m_initactivity.UpdateDetailList(position);

				// 加载数据完成后发送完成消息
				m_context.m_initactivity.handler.sendEmptyMessage(40001);
			}
		}.start();
	}
}
