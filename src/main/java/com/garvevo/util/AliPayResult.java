/*
 * Parses a payment result string into its resultStatus and result values by matching each
 * key={value} item. Other keys such as memo are skipped, and an absent key leaves its field null.
 */
package com.garvevo.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果，解析 resultStatus={..};memo={..};result={..}
 */
public class AliPayResult {

	/** 每一项为 key={value}，value止于后接";key={"或结尾的"}" */
	private static final Pattern ITEM = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

	private String resultStatus;
	private String result;

	public AliPayResult(String rawResult) {
		Matcher m = ITEM.matcher(rawResult);
		// The lazy value stops at the first closing brace that is followed by ;key={ or the end,
		// so a brace inside a value does not end it early: resultStatus={A};result={x}y} yields A
		// and x}y.
		while (m.find()) {
			if ("resultStatus".equals(m.group(1))) {
				resultStatus = m.group(2);
			} else if ("result".equals(m.group(1))) {
				result = m.group(2);
			}
		}
	}

	/** 结果码，9000为支付成功 */
	public String getResultStatus() {
		return resultStatus;
	}

	/** 支付返回的结果内容 */
	public String getResult() {
		return result;
	}
}
