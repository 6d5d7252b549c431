/*
 * Reads a string from the application's manifest meta-data. Returns null when the package info,
 * the meta-data bundle or the key is missing.
 */
package com.garvevo.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 推送工具
 */
public class Utils {

	/** 获取AndroidManifest.xml中application下meta-data的值，没有时返回null */
	public static String getMetaValue(Context ctx, String key) {
		try {
			// Without GET_META_DATA the metaData bundle is not filled in.
			ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				return ai.metaData.getString(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
