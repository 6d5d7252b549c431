/*
 * Builds the tabbed home for the newer UI tests and wraps the taps they make. The constructor
 * clears the static login, resets butterknife's static debounce flag, builds the activity and
 * waits for the hospital and the first notice. tab and click run the main looper around each tap
 * so posted work has finished before text reads the screen.
 */
package com.garvevo.ui;

import android.view.View;
import android.view.ViewGroup;

import com.garvevo.StandIn;
import com.garvevo.Start;
import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.ui.activity.HostMainActivity;
import com.garvevo.xnclient.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;


/** The tabbed home as its tests open it (after StandIn.backend()): nobody logged in, the first tab loaded. */
class Host {
	final HostMainActivity home;
	/** The home's own tab bar (the navigation tab holds another one with the same id). */
	final ViewGroup tabs;

	Host() throws Exception {
		ApplicationConfig.loginUser = null;
		// butterknife ignores clicks until its re-enabling post runs; one left by an earlier test is gone
		java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
		enabled.setAccessible(true);
		// The field is static, so the receiver passed is null.
		enabled.setBoolean(null, true);
		home = Robolectric.buildActivity(HostMainActivity.class).setup().get();
		tabs = (ViewGroup) home.findViewById(R.id.layout_tab);
		// Both the hospital and the first notice must be present before any test taps.
		StandIn.waitFor(() -> home.org != null && text().contains("元旦期间门诊安排通知"));
	}

	void tab(int index) {
		tabs.getChildAt(index).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void click(View view) {
		ShadowLooper.idleMainLooper();
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	void click(int id) {
		click(home.findViewById(id));
	}

	String text() {
		return String.join("\n", Start.visibleText(home));
	}
}
