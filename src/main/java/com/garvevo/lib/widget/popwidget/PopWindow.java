/*
 * The PopupWindow version of PopDialog: a PopLayout sized to the activity's decor view hosts the
 * content and plays the slide animations. show() places the window at the top of the decor view
 * and then starts the slide-in. dismiss() only starts the slide-out, and the window is really
 * closed from onFinallyHide when that slide ends. The background drawable is transparent, so any
 * dimming comes from the PopLayout.
 */
package com.garvevo.lib.widget.popwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

/**
 * 动画弹出效果
 * 
 * xmlns:tools="http://schemas.android.com/tools"
 * xmlns:animate="http://schemas.android.com/apk/res-auto"
 * 
 * animate:pl_AnimateShowTime="400"
 * animate:pl_AnimateHideTime="250"
 * 
 * animate:pl_AnimateShowHideTime="1000"
 * 
 */

public class PopWindow extends PopupWindow {
	protected Context mContext;
	protected PopLayout mPopLayout;

	protected boolean mOutCancelable = true;
	protected boolean mBackCancelable = true;

	public PopWindow(Context context) {
		// The context must be an Activity; the height copies the decor view's measured height at
		// construction time.
		View mRootView = ((Activity) context).getWindow().getDecorView();
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(mRootView.getMeasuredHeight());

		mContext = context;
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));// 此处不做明显背景处理，所有的背景交由PopLayout处理。
		mPopLayout = new PopLayout(context);
		// A click on the PopLayout outside the content hides it, unless outside cancelling is off
		// or a slide is running.
		mPopLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOutCancelable && !mPopLayout.isAnimation()) {
					mPopLayout.hideView();
				}
			}
		});
		mPopLayout
				.setOnFinallyHideListener(new PopLayout.OnFinallyHideListener() {
					@Override
					public void onFinallyHide() {
						PopWindow.super.dismiss();
					}
				});

		super.setContentView(mPopLayout);
	}

	public void show() {
		View mRootView = ((Activity) mContext).getWindow().getDecorView();
		showAtLocation(mRootView, Gravity.TOP, 0, 0);
		mPopLayout.showView();
	}

	public void setOutCancelable(boolean enableOut) {
		mOutCancelable = enableOut;
	}

	public void setBackCancelable(boolean enableBack) {
		mBackCancelable = enableBack;
	}

	@Override
	public void setContentView(View view) {
		// Content added without params is bottom-aligned, so it slides up from below.
		RelativeLayout.LayoutParams alignParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		alignParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		setContentView(view, alignParams);
	}

	public void setContentView(View view, RelativeLayout.LayoutParams params) {
		// mPopLayout is null until the constructor body assigns it, so calls that arrive earlier
		// are skipped.
		if (mPopLayout != null) {
			mPopLayout.addView(view, params);
		}
	}

	@Override
	public void dismiss() {
		// With mBackCancelable false, dismiss() never starts the slide-out; only a click on the
		// PopLayout can then close the window.
		if (mBackCancelable) {
			mPopLayout.hideView();
		}
	}

}
