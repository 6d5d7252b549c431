/*
 * Starts a screen whose result comes back to from's onActivityResult with the same requestCode.
 */
package com.garvevo.common;

import android.app.Activity;
import android.content.Intent;

/**
 * 界面跳转
 */
public class ActivityHelper {

	/** 打开下一界面并等待其返回结果 */
	public static void toNextActivity(Activity from, Intent intent, int requestCode) {
		from.startActivityForResult(intent, requestCode);
	}
}
