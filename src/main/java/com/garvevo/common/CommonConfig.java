package com.garvevo.common;

/**
 * 公用配置
 */
public class CommonConfig {

	/** 本客户端的挂号途径编码（短信来源） */
	public static String REGWAYCODELOGGER = "CQXNCLIENT";
}
