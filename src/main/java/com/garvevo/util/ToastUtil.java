/*
 * Shows a short toast through Toast.makeText with LENGTH_SHORT.
 */
package com.garvevo.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastUtil {

	/** 短时间显示提示 */
	public static void showToast(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}
}
