/*
 * Removes script and style blocks, then all remaining tags, and trims the result.
 */
package com.garvevo.util;

import java.util.regex.Pattern;

/**
 * HTML文本处理
 */
public class HtmlUtil {

	private static final Pattern SCRIPT = Pattern.compile("<script[^>]*?>[\\s\\S]*?</script>", Pattern.CASE_INSENSITIVE);
	private static final Pattern STYLE = Pattern.compile("<style[^>]*?>[\\s\\S]*?</style>", Pattern.CASE_INSENSITIVE);
	private static final Pattern TAG = Pattern.compile("<[^>]+>");

	/** 去掉脚本、样式和所有HTML标签，返回纯文本 */
	public static String delHTMLTag(String html) {
		// Whole script and style blocks are removed first because the tag pass alone would leave
		// their inner text: <p>a<script>x</script></p> becomes a, not ax.
		String text = SCRIPT.matcher(html).replaceAll("");
		text = STYLE.matcher(text).replaceAll("");
		text = TAG.matcher(text).replaceAll("");
		return text.trim();
	}
}
