/*
 * Shows or hides the soft keyboard for an EditText through the system InputMethodManager.
 */
package com.garvevo.lib.common;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具
 */
public class Alib {

	/** 打开软键盘 */
	public static void openSoftKeyboard(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT is a request the system may decline.
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/** 关闭软键盘 */
	public static void closeSoftKeyboard(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding goes through the field's window token, so it works only while the field is
		// attached to a window.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
