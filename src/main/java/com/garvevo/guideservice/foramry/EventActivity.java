/*
 * Handles the news screen's button clicks, list item taps and hardware keys, which ForAmryActivity
 * passes on to it. It reads the news objects that InitActivity loaded and switches between a list
 * layout and a detail layout. Tapping an item fills the detail layout and hides the list. Back, by
 * button or key, first returns from detail to list, and only then leaves the screen. It leaves by
 * finishing or by opening the home page, depending on whether the home page is the base of a
 * running task.
 */
package com.garvevo.guideservice.foramry;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.webservice.daomain.McNews;
import com.garvevo.xnclient.R;

import java.util.List;

public class EventActivity {
	public int n = 1;
	public Bitmap map = null;
	public Drawable drawable = null;
	public Html.ImageGetter yximg = null;
	public Html.ImageGetter ggimg = null;
	public Html.ImageGetter jkimg = null;
	// 上下文
	public ForAmryActivity m_context = null;
	/**
	 * Set by onItemClick to the item shown in the detail layout and read by MoveUrlPic, so it is
	 * null until an item is tapped.
	 */
	public McNews mcNewsChoose = null;
	public String sourcetemp = null;
	public WebView newsContent = null;

	public EventActivity(ForAmryActivity context) {
		this.m_context = context;
	}

	public void onClick(View v) {
		int id = v.getId();
		View touchview = m_context.findViewById(R.id.touchview);
		// The touch view is visible while the left menu is open, so a tap on it only closes the
		// menu and runs no other action.
		if (id == R.id.touchview && touchview.getVisibility() == View.VISIBLE) {
			m_context.HideLeftMenu();
		} else {
			switch (id) {
			case R.id.left_menu_mainpage:
				m_context.go(RegClientMain.class);
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_userlogin:
				ImageButton userlogin = (ImageButton) m_context
						.findViewById(R.id.left_menu_userlogin);
				// ForAmryActivity.onResume sets the tag to the login text when no user is logged
				// in and to the logout text otherwise. A case-insensitive match with the login
				// text opens the login screen, and anything else logs out.
				if (m_context.getResources()
						.getText(R.string.left_menu_userlogin).toString()
						.equalsIgnoreCase(userlogin.getTag().toString())) {
					m_context.go(UserLoginActivity.class);
				} else {
					RegUtil.logout(m_context);
				}
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_search:
				m_context.go(SearchActivity.class);
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_message:
				m_context.go(SystemMessageActivity.class);
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_register:
				m_context.go(RegisterChoose.class);
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_setting:
				m_context.go(SystemSetActivity.class);
				m_context.HideLeftMenu();
				break;
			case R.id.left_menu_outinbutton:
				// State 1 means the menu was slid in and any other value counts as hidden, so each
				// press alternates the in and out animations and keeps the button state in step.
				if (m_context.ileft_menu_animationstate != 1) {
					m_context.m_left_menu.startAnimation(m_context.m_leftin);
					m_context.ileft_menu_animationstate = 1;
					m_context.LeftMenuButtonState(1);
				} else {
					m_context.m_left_menu.startAnimation(m_context.m_leftout);
					m_context.ileft_menu_animationstate = 0;
					m_context.LeftMenuButtonState(0);
				}
				break;
			case R.id.foramryback:
				final View textlayout = m_context
						.findViewById(R.id.foramrytextlayout);
				final View listlayout = m_context
						.findViewById(R.id.foramrylistlayout);
				// A hidden detail layout means the list is showing, so back leaves the screen;
				// otherwise it only swaps back to the list.
				if (textlayout.getVisibility() == View.GONE) {
					// When no running task has the home page as its base, finishing would leave no
					// home screen, so the home page is opened instead.
					if (!IsActivity()) {
						ApplicationConfig.SystemOutLog("没有主界面，直接进主界面",
								null);
						m_context.go(RegClientMain.class);
						m_context.HideLeftMenu();
					} else {
						ApplicationConfig.SystemOutLog("有主界面,直接关掉", null);
						m_context.finish();
						m_context.HideLeftMenu();
					}
				} else {
					textlayout.setVisibility(View.GONE);
					listlayout.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final View textlayout = m_context
				.findViewById(R.id.foramrytextlayout);
		final View listlayout = m_context
				.findViewById(R.id.foramrylistlayout);
		TextView newsTitleContent = (TextView) m_context
				.findViewById(R.id.foramrytitlecontent);
		TextView newsTime = (TextView) m_context
				.findViewById(R.id.foramrytitletime);
		newsContent = (WebView) m_context
				.findViewById(R.id.foramrycontent);

		textlayout.setVisibility(View.VISIBLE);
		listlayout.setVisibility(View.GONE);
		// The position indexes m_announce_obj directly. This works because UpdateAnnounce fills it
		// in the same order as the title list the adapter was built from.
		McNews mcNews = m_context.m_initactivity.m_announce_obj
				.get(position);
		newsTitleContent.setText(Html.fromHtml(mcNews.getNewsTopic()));
		newsTime.setText(RegUtil.formatDateTime(mcNews.getPublishDate()));
		String body = "";
		mcNewsChoose = mcNews;
		body = mcNews.getNewsText();

		// The WebView is loaded with a null base URL, so server-relative image paths are rewritten
		// to an absolute host to let them resolve.
		if (body.contains("/ehcrm/attached/image")) {
			body = body.replaceAll("/ehcrm/attached/image",
					"http://www.newsportal.example/ehcrm/attached/image");
		}
		ApplicationConfig.SystemOutLog("body", body);
		newsContent.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);

		ScrollView sv = (ScrollView) m_context
				.findViewById(R.id.scorllnews);
		sv.scrollTo(0, 0);
	}

	/**
	 * Returns the chosen item's text with image tags removed, and text without "img" unchanged.
	 * Because .* is greedy and does not cross line breaks, a match runs from "<img " to the last
	 * ">" on that line, so "<p><img src=a/>hi</p>" becomes "<p>".
	 */
	private String MoveUrlPic() {
		String sh = "";
		if (mcNewsChoose.getNewsText().contains("img")) {
			sh = mcNewsChoose.getNewsText().replaceAll("<img\\s+.*\\s*\\/{0,1}>",
					"");
		} else {
			sh = mcNewsChoose.getNewsText();
		}
		return sh;
	}

	/**
	 * Back repeats the back-button logic and returns false. Menu toggles the left menu like the
	 * slide button and returns true. Any other key does nothing and returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isset = false;
		final View textlayout = m_context
				.findViewById(R.id.foramrytextlayout);
		final View listlayout = m_context
				.findViewById(R.id.foramrylistlayout);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (textlayout.getVisibility() == View.GONE) {
				if (!IsActivity()) {
					ApplicationConfig.SystemOutLog("没有主界面，直接进主界面", null);
					m_context.go(RegClientMain.class);
					m_context.HideLeftMenu();
				} else {
					ApplicationConfig.SystemOutLog("有主界面,直接关掉", null);
					m_context.finish();
					m_context.HideLeftMenu();
				}
			} else {
				textlayout.setVisibility(View.GONE);
				listlayout.setVisibility(View.VISIBLE);
			}
			isset = false;
			break;
		case KeyEvent.KEYCODE_MENU:
			if (m_context.ileft_menu_animationstate != 1) {
				m_context.m_left_menu.startAnimation(m_context.m_leftin);
				m_context.ileft_menu_animationstate = 1;
				m_context.LeftMenuButtonState(1);
			} else {
				m_context.m_left_menu.startAnimation(m_context.m_leftout);
				m_context.ileft_menu_animationstate = 0;
				m_context.LeftMenuButtonState(0);
			}
			isset = true;
			break;
		}
		return isset;
	}

	// 判断有无主界面
	private boolean IsActivity() {
		boolean temp = false;
		ActivityManager am = (ActivityManager) m_context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(300);
		ApplicationConfig.SystemOutLog("list.size()", list.size());
		for (int s = 0; s < list.size(); s++) {
			if (list.get(s).baseActivity.getClassName().toString()
					.equals("com.garvevo.homepage.RegClientMain")) {
				temp = true;
				break;
			}
		}
		return temp;
	}
}
