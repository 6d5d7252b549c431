/*
 * Computes completed years of age from a birth date against the current time.
 */
package com.garvevo.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 根据出生日期计算年龄
 */
public class DateGetAge {

	/** 计算周岁：今年的生日未到时减一岁 */
	public static int getAge(Date birthday) {
		Calendar now = Calendar.getInstance();
		Calendar birth = Calendar.getInstance();
		birth.setTime(birthday);
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		// Subtracts one while this year's birthday is still ahead: with the same month, birth day
		// 15 and today 14, the year difference drops by one. On the birthday itself nothing is
		// subtracted.
		if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
				|| (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
						&& now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age;
	}
}
