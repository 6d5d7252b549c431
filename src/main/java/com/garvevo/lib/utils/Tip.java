/*
 * Shows a toast for a string resource in one call.
 */
package com.garvevo.lib.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示
 */
public class Tip {

	/** 显示提示，duration为Toast.LENGTH_SHORT或LENGTH_LONG */
	public static void show(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}
}
