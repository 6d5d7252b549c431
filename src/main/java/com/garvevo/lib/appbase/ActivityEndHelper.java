/*
 * Runs a callback once when the Activity behind a Context is destroyed. assist unwraps the context
 * through ContextWrapper base contexts until it reaches an Activity. It then registers
 * application-wide lifecycle callbacks that react only to that activity's destruction. The
 * callback unregisters itself before notifying, so the listener fires at most once and the
 * registration does not outlive the activity.
 */
package com.garvevo.lib.appbase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

/**
 * Activity销毁监听：所属Activity销毁时回调
 */
public class ActivityEndHelper {

	public interface OnActivityDestroyListener {
		void onActivityDestroyed();
	}

	/** 监听context所属Activity的销毁 */
	public static void assist(Context context, final OnActivityDestroyListener listener) {
		final Activity activity = findActivity(context);
		// A context with no Activity in its wrapper chain, such as the application context, gets
		// no listener, and the call does nothing.
		if (activity == null) {
			return;
		}
		final Application application = activity.getApplication();
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityDestroyed(Activity a) {
				// Lifecycle callbacks fire for every activity in the app, so the identity check
				// picks out the one that was found.
				if (a == activity) {
					// Unregistering first keeps the anonymous callback, and the activity and
					// listener it captures, from staying attached to the application.
					application.unregisterActivityLifecycleCallbacks(this);
					listener.onActivityDestroyed();
				}
			}

			@Override
			public void onActivityCreated(Activity a, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity a) {
			}

			@Override
			public void onActivityResumed(Activity a) {
			}

			@Override
			public void onActivityPaused(Activity a) {
			}

			@Override
			public void onActivityStopped(Activity a) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity a, Bundle outState) {
			}
		});
	}

	/** 从context中找到所属Activity */
	private static Activity findActivity(Context context) {
		// Each step removes one wrapper layer. The loop ends at the first base that is not a
		// ContextWrapper and then returns null.
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}
}
