/*
 * Starts the backend through StandIn, launches the activity named by the manifest's launch intent,
 * waits for a FontBaseActivity's loading dialog to close, and prints every visible text on the
 * screen. launch and visibleText are public static helpers that work on any activity.
 */
package com.garvevo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvevo.alfs.font.FontBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the program as its users do: the backend stand-in on loopback, then the launcher
 * activity of the manifest, and prints the text the screen shows (README: the start command).
 */
@RunWith(AppTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		System.out.println("backend stand-in: " + StandIn.backend().store.getClass().getName() + " at " + System.getProperty("regservice.url"));
		final Activity screen = launch();
		System.out.println("screen: " + screen.getClass().getName());
		// A screen that is not a FontBaseActivity passes at once. Any other waits until
		// m_dataloaddialog stops showing or waitFor runs out of tries.
		StandIn.waitFor(() -> !(screen instanceof FontBaseActivity) || !((FontBaseActivity) screen).m_dataloaddialog.isShowing());
		for (String line : visibleText(screen)) {
			System.out.println(line);
		}
	}

	/** The launcher activity of the manifest, started from its launch intent. */
	public static Activity launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage returns null when no launcher activity is declared, and the
		// next line then throws.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The texts of the visible text views of a screen, in layout order. */
	public static List<String> visibleText(Activity screen) {
		List<String> lines = new ArrayList<String>();
		collect(screen.getWindow().getDecorView(), lines);
		return lines;
	}

	/**
	 * Depth-first walk in child order, and a view that is not VISIBLE drops its whole subtree. A
	 * TextView with text adds that text. Any other view, including a TextView with empty text,
	 * adds its content description when it has one; for example, an ImageView described as "back"
	 * adds "back".
	 */
	private static void collect(View view, List<String> lines) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			lines.add(((TextView) view).getText().toString());
		} else if (view.getContentDescription() != null) {
			lines.add(view.getContentDescription().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), lines);
			}
		}
	}
}
