/*
 * Static state shared by all screens: the logged-in user, which is null when nobody is logged in,
 * and the home page ad bitmaps. Also helpers for console logging, a one-button alert and keeping a
 * dialog open.
 */
package com.garvevo.alfs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.garvevo.webservice.daomain.AmsUser;

import java.lang.reflect.Field;

/**
 * 全局配置：当前登录用户、广告图片、日志输出和通用对话框
 */
public class ApplicationConfig {
	public static AmsUser loginUser = null;//当前登录用户
	public static Bitmap[] adImages = new Bitmap[6];//首页广告图片

	/** 调试日志输出 */
	public static void SystemOutLog(String tag, Object value) {
		System.out.println(tag + ":" + value);
	}

	/** 带确定按钮的提示对话框 */
	public static AlertDialog.Builder baseAlert(Context context, String title, String body) {
		// Returned without being shown, so callers can add buttons before show(); the null
		// listener means the button only closes the dialog.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(body).setPositiveButton("确定", null);
	}

	/** 点击后保持对话框不关闭 */
	public static void holdDialog(DialogInterface dialog) {
		try {
			// Reflection on Dialog's private mShowing field; if the field is missing or
			// inaccessible, the exception is printed and the dialog behaves normally.
			Field field = Dialog.class.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
