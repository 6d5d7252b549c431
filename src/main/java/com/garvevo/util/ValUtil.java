/*
 * String checks for mobile numbers, ID card numbers and Chinese names. The ID checks share
 * getBirthByIdCard, which cuts the birth date from 15- or 18-digit numbers and parses it strictly.
 */
package com.garvevo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 输入校验：手机号、身份证号、中文姓名
 */
public class ValUtil {

	/** 18位身份证前17位的加权因子 */
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和对11取余对应的校验码 */
	private static final String ID_CHECK_CODES = "10X98765432";

	/** 是否为手机号码：1开头的11位数字 */
	public static boolean isMobile(String mobile) {
		// Exactly 11 digits starting with 1, with a second digit from 3 to 9; surrounding spaces
		// fail.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/** 是否为移动手机号码（按号段） */
	public static boolean isCMCC(String mobile) {
		// Same shape but with narrower prefixes, so a number can pass isMobile and still fail
		// here.
		return mobile != null && mobile.matches("^1(3[4-9]|4[78]|5[012789]|7[28]|8[23478]|9[578])\\d{8}$");
	}

	/** 是否为有效身份证号：15位或18位，出生日期有效，18位的校验码正确 */
	public static boolean isIdCard(String idCard) {
		// Only the 18th character may be X or x, and 15-character numbers must be all digits.
		if (idCard == null || !idCard.matches("^(\\d{15}|\\d{17}[\\dXx])$")) {
			return false;
		}
		Date birth = getBirthByIdCard(idCard);
		// Impossible dates fail the strict parse, and future birth dates are rejected.
		if (birth == null || birth.after(new Date())) {
			return false;
		}
		if (idCard.length() == 15) {
			return true;
		}
		// A weighted sum of 200 gives 200 % 11 = 2, which picks 'X' from ID_CHECK_CODES, and a
		// lowercase x passes after uppercasing.
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// The regex has already ensured digits here, so each term is 0 to 9 times its weight.
			sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
	}

	/** 是否全为中文 */
	public static boolean checkChinese(String str) {
		// Needs one or more characters, all in that range, so an empty string, a space or a dot
		// fails.
		return str != null && str.matches("^[\\u4e00-\\u9fa5]+$");
	}

	/** 身份证号持有人是否未满18周岁 */
	public static boolean isChild(String idCard) {
		// An invalid number yields age 0, so it counts as under 18.
		return getAgeByIdCard(idCard) < 18;
	}

	/** 是否为空 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 根据身份证号计算周岁，号码中没有有效出生日期时返回0 */
	public static int getAgeByIdCard(String idCard) {
		Date birth = getBirthByIdCard(idCard);
		if (birth == null) {
			return 0;
		}
		return DateGetAge.getAge(birth);
	}

	/** 取身份证号中的出生日期：18位为第7至14位，15位为第7至12位（19xx年） */
	private static Date getBirthByIdCard(String idCard) {
		String birth;
		if (idCard.length() == 18) {
			birth = idCard.substring(6, 14);
		} else if (idCard.length() == 15) {
			// The 15-digit form holds a yyMMdd date, which becomes 19yyMMdd here.
			birth = "19" + idCard.substring(6, 12);
		} else {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing makes month 13 or day 32 fail instead of rolling into the next
		// month.
		sdf.setLenient(false);
		try {
			return sdf.parse(birth);
		} catch (ParseException e) {
			return null;
		}
	}
}
