/*
 * Runs a payment page inside a WebView and reports success to the caller through the activity
 * result. onCreate reads the "pay_url" and boolean "is" extras and keeps every navigation inside
 * the same WebView. After each page finishes, its URL is checked for the success mark; a match
 * sets RESULT_OK and finishes only when "is" was true. The static instance lets another screen
 * close this page and is cleared on destroy.
 */
package com.garvevo.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.xnclient.R;

/**
 * 银联支付页面：在WebView中打开"pay_url"，页面显示支付成功时返回RESULT_OK
 */
public class UnionPayWebActivity extends FontBaseActivity {
	/** 当前支付页面，挂号成功界面用它关闭本页 */
	public static UnionPayWebActivity instance = null;

	/** 支付成功页面地址中含有的标记 */
	private static final String PAY_SUCCESS_MARK = "paysuccess";

	private WebView mWebView;
	/** 为true时支付成功后直接关闭本页回到调用者 */
	private boolean mFinishOnSuccess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unionpayweb);
		ButterKnife.bind(this);
		instance = this;

		mFinishOnSuccess = getIntent().getBooleanExtra("is", false);
		String url = getIntent().getExtras().getString("pay_url");
		CommonMethod.SystemOutLog("pay_url", url);

		mWebView = (WebView) findViewById(R.id.unionpayweb_webview);
		WebSettings webSettings = mWebView.getSettings();
		// JavaScript and DOM storage are enabled for the payment page; wide viewport with overview
		// mode fits a desktop-width page to the screen.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 支付页面内的跳转都留在本页
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				CommonMethod.SystemOutLog("url", url);
				// The test is a case-insensitive substring match, so any finished URL containing
				// the mark in any case counts as success.
				if (url != null && url.toLowerCase().contains(PAY_SUCCESS_MARK)) {
					// 支付成功，调用者收到RESULT_OK后刷新挂号记录
					setResult(RESULT_OK);
					if (mFinishOnSuccess) {
						finish();
					}
				}
			}
		});
		mWebView.loadUrl(url);
	}

	/** 标题栏返回 */
	void onTitleBack() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先回到支付页面的上一页
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points at this page, so a newer instance that replaced it is
		// not lost.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
