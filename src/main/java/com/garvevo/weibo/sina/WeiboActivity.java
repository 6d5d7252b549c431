/*
 * Base screen for subclasses that share a text through the system chooser, cut to its first 140
 * characters, or open the WEIBO_HOME page in a viewer so it can be followed.
 */
package com.garvevo.weibo.sina;

import android.content.Intent;
import android.net.Uri;

import com.garvevo.alfs.font.FontBaseActivity;

/**
 * 带微博分享和关注的界面基类
 */
public class WeiboActivity extends FontBaseActivity {

	/** 官方微博主页 */
	private static final String WEIBO_HOME = "http://weibo.example/";

	/** 通过系统分享发送文字，超过140字时截取前140字 */
	protected void shared(String text) {
		if (text.length() > 140) {
			text = text.substring(0, 140);
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(intent, "分享到"));
	}

	/** 打开官方微博主页以便关注 */
	protected void attention() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEIBO_HOME)));
	}
}
