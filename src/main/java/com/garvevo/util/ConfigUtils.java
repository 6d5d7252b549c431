/*
 * Input check helper; isPhone delegates to ValUtil.isMobile.
 */
package com.garvevo.util;

/**
 * 配置与输入校验
 */
public class ConfigUtils {

	/** 是否为手机号码 */
	public static boolean isPhone(String phone) {
		return ValUtil.isMobile(phone);
	}
}
