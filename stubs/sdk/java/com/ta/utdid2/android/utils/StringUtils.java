/* Stand-in for the UTDID library's StringUtils: the string check the app uses. */
package com.ta.utdid2.android.utils;

public class StringUtils {

	private StringUtils() {
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
