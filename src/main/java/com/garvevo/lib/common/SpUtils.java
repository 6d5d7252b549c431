/*
 * Stores strings in named private SharedPreferences and reads them back as objects parsed from
 * JSON. attatch must run before any other call, since every access goes through the static context
 * it stores. Keeping the application context, not the one passed in, avoids holding on to an
 * activity.
 */
package com.garvevo.lib.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类，对象以JSON保存
 */
public class SpUtils {

	private static Context sContext;

	/** 绑定应用上下文 */
	public static void attatch(Context context) {
		sContext = context.getApplicationContext();
	}

	private static SharedPreferences getSp(String spName) {
		return sContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
	}

	/** 保存字符串，value为null时删除该项 */
	public static void put(String spName, String key, String value) {
		getSp(spName).edit().putString(key, value).apply();
	}

	/** 读取保存的JSON并转为对象，没有保存返回null */
	public static <T> T getObject(String spName, String key, Class<T> clazz) {
		String json = getSp(spName).getString(key, null);
		if (json == null) {
			return null;
		}
		return GsonUtils.fromJson(json, clazz);
	}
}
