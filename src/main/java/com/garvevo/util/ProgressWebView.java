/*
 * WebView with a thin progress bar at the top that hands page file choosers to a host. The
 * constructor installs ProgressChromeClient, but setProgressWebView must be called to create the
 * bar; otherwise progress updates are ignored. When a page asks for a file, the pending
 * ValueCallback is stored. pickFile passes both callbacks to OnFileUpload.mUploadUri and then asks
 * it to launch an image chooser with RESULT_PICK_IMAGE_CODE. The host must deliver the picked Uri
 * to the callback and then call setupImageNull.
 */
package com.garvevo.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 带顶部进度条的WebView，并把网页的文件选择交给页面(OnFileUpload)处理
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

	/** 选择文件的请求码(与WebViewActivity.FILECHOOSER_RESULTCODE一致) */
	public static final int RESULT_PICK_IMAGE_CODE = 1;

	private ProgressBar mProgressBar;
	private OnProgressTypeLinterner mOnProgressTypeLinterner;
	private OnFileUpload mOnFileUpload;
	/** 等待结果的文件选择回调(5.0以下/5.0及以上) */
	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mUploadCallbackAboveL;

	public ProgressWebView(Context context) {
		this(context, null);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebChromeClient(new ProgressChromeClient());
	}

	/** 添加进度条，styleAttr如android.R.attr.progressBarStyleHorizontal */
	public void setProgressWebView(int styleAttr) {
		mProgressBar = new ProgressBar(getContext(), null, styleAttr);
		int height = (int) (3 * getResources().getDisplayMetrics().density);
		// Places the bar at (0, 0) in content coordinates, full width and 3dp tall, e.g. 6px at
		// density 2.0.
		mProgressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
		mProgressBar.setMax(100);
		mProgressBar.setVisibility(View.GONE);
		addView(mProgressBar);
	}

	public void setOnProgressTypeLinterner(OnProgressTypeLinterner listener) {
		mOnProgressTypeLinterner = listener;
	}

	public void setOnFileUpload(OnFileUpload onFileUpload) {
		mOnFileUpload = onFileUpload;
	}

	/** 文件选择结束后清空等待中的回调 */
	public void setupImageNull() {
		mUploadMessage = null;
		mUploadCallbackAboveL = null;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// 进度条固定在可见区域顶部
		if (mProgressBar != null) {
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) mProgressBar.getLayoutParams();
			// The bar is positioned in content coordinates, so it moves to the current scroll
			// offset to stay at the visible top.
			lp.x = l;
			lp.y = t;
			mProgressBar.setLayoutParams(lp);
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	/** 打开文件选择 */
	private void pickFile() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		// The callbacks are handed over before the chooser starts, so the host already holds them
		// when the activity result arrives.
		mOnFileUpload.mUploadUri(mUploadMessage, mUploadCallbackAboveL);
		mOnFileUpload.uploadFile(Intent.createChooser(intent, "选择图片"), RESULT_PICK_IMAGE_CODE);
	}

	private class ProgressChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (mProgressBar != null) {
				// Progress of 100 hides the bar and fires endType. startType fires only on the
				// change from GONE to VISIBLE, so once per load even though progress arrives many
				// times.
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.GONE);
					if (mOnProgressTypeLinterner != null) {
						mOnProgressTypeLinterner.endType(view, mProgressBar);
					}
				} else {
					if (mProgressBar.getVisibility() == View.GONE) {
						mProgressBar.setVisibility(View.VISIBLE);
						if (mOnProgressTypeLinterner != null) {
							mOnProgressTypeLinterner.startType(view, mProgressBar);
						}
					}
					mProgressBar.setProgress(newProgress);
				}
			}
			super.onProgressChanged(view, newProgress);
		}

		/** 5.0及以上的文件选择 */
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) {
			if (mOnFileUpload == null) {
				// Returning false tells WebView the callback will not be invoked.
				return false;
			}
			// A page may open a new chooser before the last one finished, so the old callback is
			// first answered with null, since each callback expects exactly one reply.
			cancelPending();
			mUploadCallbackAboveL = filePathCallback;
			pickFile();
			return true;
		}

		/** 5.0以下的文件选择(系统隐藏方法) */
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			if (mOnFileUpload == null) {
				// Replies null at once so the page is not left waiting for a file.
				uploadMsg.onReceiveValue(null);
				return;
			}
			cancelPending();
			mUploadMessage = uploadMsg;
			pickFile();
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			// The shorter overloads forward to the three-argument version with empty accept type
			// and capture, covering the different signatures older WebViews call.
			openFileChooser(uploadMsg, acceptType, "");
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooser(uploadMsg, "", "");
		}

		/** 取消上一次未完成的选择 */
		private void cancelPending() {
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
			}
			if (mUploadCallbackAboveL != null) {
				mUploadCallbackAboveL.onReceiveValue(null);
			}
			// Both fields are cleared after cancelling so neither callback can be answered twice.
			setupImageNull();
		}
	}

	/** 页面加载开始/结束监听 */
	public interface OnProgressTypeLinterner {
		void startType(WebView webview, ProgressBar progressBar);

		void endType(WebView webview, ProgressBar progressBar);
	}

	/** 文件选择：页面启动选择界面并接收回调 */
	public interface OnFileUpload {
		void uploadFile(Intent intent, int requestCode);

		void mUploadUri(ValueCallback<Uri> uploadMessage, ValueCallback<Uri[]> uploadCallbackAboveL);
	}
}
