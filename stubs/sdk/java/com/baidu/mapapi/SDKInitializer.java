/* Stand-in for the Baidu map SDK's SDKInitializer: initialising does nothing. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private SDKInitializer() {
	}

	/**
	 * Unlike the Baidu SDK, no MapView here depends on this call having come first.
	 */
	public static void initialize(Context context) {
	}
}
