/*
 * Helpers for identity card numbers: validation delegates to ValUtil.isIdCard, and sexCard reads
 * the sex digit by its position.
 */
package com.garvevo.util;

/**
 * 身份证号工具
 */
public class CardUtil {

	/** 校验身份证号 */
	public static boolean validate(String idCard) {
		return ValUtil.isIdCard(idCard);
	}

	/** 根据身份证号取性别：18位看第17位，15位看第15位，奇数为男，偶数为女 */
	public static String sexCard(String idCard) {
		// Any length other than 18 uses index 14, and strings shorter than 15 characters throw
		// StringIndexOutOfBoundsException.
		char c = idCard.length() == 18 ? idCard.charAt(16) : idCard.charAt(14);
		// An odd digit gives 男 and an even digit gives 女; e.g. '7' gives 7 % 2 = 1, so 男.
		return (c - '0') % 2 == 1 ? "男" : "女";
	}
}
