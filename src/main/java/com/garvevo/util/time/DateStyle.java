/*
 * Fixed date patterns that DateUtil.stringToStr tries in declaration order, longest first.
 */
package com.garvevo.util.time;

/**
 * 日期格式
 */
public enum DateStyle {

	YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss"),
	YYYY_MM_DD_HH_MM("yyyy-MM-dd HH:mm"),
	YYYY_MM_DD("yyyy-MM-dd"),
	YYYY_MM_DD_EN("yyyy/MM/dd");

	private final String value;

	DateStyle(String value) {
		this.value = value;
	}

	/** 获取格式串 */
	public String getValue() {
		return value;
	}
}
