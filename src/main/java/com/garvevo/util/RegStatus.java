/*
 * Defines the registration status codes as one-character strings and maps a code to a display
 * label. getValue compares case-insensitively, so "e" and "E" both match regFail. A null or blank
 * key returns "ERROR". Any other unmatched key returns the default label set on entry.
 */
package com.garvevo.util;

public class RegStatus {

	public static final String regFail = "E";//挂号失败

	public static final String unPay = "U";//未付费

	public static final String canTake = "0";//可取号

	public static final String hasTake = "1";//已取号

	public static final String hasRefund = "2";//已退号

	public static final String timeout = "3";//过期号

	public static final String noCome = "4";//爽约号

	public static final String refundFail = "R";//退费失败

	public static final String wait = "W"; //等待

	public static String getValue(String key) {
		String val = "\u672a\u77e5\u72b6\u6001";//未知状态
		// trim makes whitespace-only keys such as " " count as blank.
		if (key == null || key.trim().equals("")) {
			return "ERROR";
		}
		// The branches are tried in order, and since every code is distinct at most one matches.
		if (key.equalsIgnoreCase(RegStatus.regFail))
			val = "\u6302\u53F7\u5931\u8D25";//挂号失败
		else if (key.equalsIgnoreCase(RegStatus.unPay))
			val = "\u672A\u4ED8\u8D39";//未付费
		else if (key.equalsIgnoreCase(RegStatus.canTake))
			val = "\u53EF\u53D6\u53F7";//可取号
		else if (key.equalsIgnoreCase(RegStatus.hasTake))
			val = "\u5DF2\u53D6\u53F7";//已取号
		else if (key.equalsIgnoreCase(RegStatus.hasRefund))
			val = "\u5DF2\u9000\u53F7";//已退号
		else if (key.equalsIgnoreCase(RegStatus.timeout))
			val = "\u8FC7\u671F\u53F7";//过期号
		else if (key.equalsIgnoreCase(RegStatus.noCome))
			val = "\u723D\u7EA6\u53F7";
		else if (key.equalsIgnoreCase(RegStatus.refundFail))
			val = "\u53EF\u9000\u8D39";
		else if (key.equalsIgnoreCase(RegStatus.wait))
			val = "\u7B49\u5F85";//等待

		return val;
	}
}
