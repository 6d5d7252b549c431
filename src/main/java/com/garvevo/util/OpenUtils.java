/*
 * Throttles repeated taps with one shared static timestamp and opens the map screen with a pair of
 * coordinates. openBaiduMapActivity consults checkClickTime first, so a call within 300 ms of the
 * last accepted one is dropped silently.
 */
package com.garvevo.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garvevo.ui.activity.BaiduMapActivity;

public class OpenUtils {

	private static final long CLICK_INTERVAL_TIME = 300;
	/**
	 * Time of the last accepted call, static so the window is shared by every caller; starting at
	 * 0 lets the first call through.
	 */
	private static long sLastClickTime = 0;

	public static boolean checkClickTime() {
		boolean checked = false;

		long currentTime = System.currentTimeMillis();
		// With a call accepted at t=1000, a call at t=1250 (250 < 300) is refused and leaves the
		// timestamp alone, while one at t=1300 passes.
		if (currentTime - sLastClickTime < CLICK_INTERVAL_TIME) {
			checked = false;// 间隔时间过短不允许执行方法
		} else {
			sLastClickTime = System.currentTimeMillis();
			checked = true;
		}

		return checked;
	}

	/**
	 * 打开百度地图界面
	 *
	 * @param context
	 * @param locationX
	 * @param locationY
	 */
	public static void openBaiduMapActivity(Context context, double locationX,
			double locationY) {
		// 防重
		if (!checkClickTime()) {
			return;
		}

		Intent intent = new Intent(context, BaiduMapActivity.class);

		Bundle bundle = new Bundle();
		// The receiving activity must read the extras under these same two keys.
		bundle.putDouble("location_x", locationX);
		bundle.putDouble("location_y", locationY);
		intent.putExtras(bundle);

		context.startActivity(intent);
	}

}
