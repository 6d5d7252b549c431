/*
 * Typed result of a successful booking cancellation, exposing the SMS mobile number and content
 * through read-only getters.
 */
package com.garvevo.ui.recordlist;

import com.garvevo.common.BaseResult;

/**
 * 退号成功的返回结果：发送短信的手机号和内容
 */
public class CancelRegResult extends BaseResult<CancelRegResult> {

	private String mobile;
	private String content;

	/** 获取短信接收手机号 */
	public String getMobile() {
		return mobile;
	}

	/** 获取短信内容 */
	public String getContent() {
		return content;
	}
}
