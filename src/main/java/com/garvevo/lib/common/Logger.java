/*
 * Logs info messages under one fixed tag and runs String.format only when arguments are passed, so
 * a bare '%' with no arguments is logged as written.
 */
package com.garvevo.lib.common;

import android.util.Log;

/**
 * 日志工具类
 */
public class Logger {

	private static final String TAG = "garvevo";

	/** 输出info日志，支持String.format格式 */
	public static void i(String format, Object... args) {
		Log.i(TAG, args.length == 0 ? format : String.format(format, args));
	}
}
