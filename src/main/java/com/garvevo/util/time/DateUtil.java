/*
 * Converts between date strings and epoch milliseconds in the default time zone, with a fresh
 * SimpleDateFormat on every call.
 */
package com.garvevo.util.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期字符串、时间戳的转换
 */
public class DateUtil {

	/** 按格式把日期字符串转为毫秒时间戳，无法解析时返回0 */
	public static long date2TimeStamp(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			// Failure returns 0, the same value as the epoch instant itself.
			return 0;
		}
	}

	/** 把日期字符串（DateStyle中的任一格式）转为pattern格式，无法解析时原样返回 */
	public static String stringToStr(String date, String pattern) {
		// parse accepts a matching prefix, so a full date-time would also parse under
		// "yyyy-MM-dd". Trying the longer patterns first keeps the time part.
		for (DateStyle style : DateStyle.values()) {
			try {
				Date d = new SimpleDateFormat(style.getValue()).parse(date);
				return new SimpleDateFormat(pattern).format(d);
			} catch (ParseException e) {
				// 换下一种格式
			}
		}
		return date;
	}

	/** 按格式把毫秒时间戳转为日期字符串 */
	public static String TimeStamp2date(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/** 按格式解析的日期是否为今天，无法解析时返回false */
	public static boolean isNow(String date, String pattern) {
		try {
			Date d = new SimpleDateFormat(pattern).parse(date);
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
			// Only the formatted day is compared, so the time of day is ignored.
			return day.format(d).equals(day.format(new Date()));
		} catch (ParseException e) {
			return false;
		}
	}
}
