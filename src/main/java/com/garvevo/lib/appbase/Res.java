/*
 * Static helpers that read resources and display metrics through one stored application context.
 * Every method except attatch reads sContext, so attatch must run first.
 */
package com.garvevo.lib.appbase;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

/**
 * 资源工具类，在Application中attatch后使用
 */
public class Res {

	private static Context sContext;

	/** 绑定应用上下文 */
	public static void attatch(Context context) {
		// Keeps the application context rather than the context passed in, so an Activity passed
		// here is not retained.
		sContext = context.getApplicationContext();
	}

	/** dp转px */
	public static int dp2px(float dp) {
		float density = sContext.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5, which becomes 5.
		return (int) (dp * density + 0.5f);
	}

	/** 获取字符串资源 */
	public static String getString(int resId) {
		return sContext.getString(resId);
	}

	/** 获取颜色资源 */
	public static int getColor(int resId) {
		return ContextCompat.getColor(sContext, resId);
	}

	/** 获取屏幕宽度(px) */
	public static int getScreenX() {
		DisplayMetrics dm = sContext.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/** 获取屏幕高度(px) */
	public static int getScreenY() {
		DisplayMetrics dm = sContext.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/** 获取应用的targetSdkVersion */
	public static int getTargetSdkVersion() {
		return sContext.getApplicationInfo().targetSdkVersion;
	}
}
