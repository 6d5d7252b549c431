/* Stand-in for the Baidu push SDK's PushManager: nothing is registered, no push arrives. */
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.List;

public class PushManager {

	private PushManager() {
	}

	public static void startWork(Context context, int loginType, String apiKey) {
	}

	public static void setNotificationBuilder(Context context, int id,
			CustomPushNotificationBuilder builder) {
	}

	/**
	 * The tags are dropped, while the Baidu SDK sends them to its server.
	 */
	public static void setTags(Context context, List<String> tags) {
	}
}
