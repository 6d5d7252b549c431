/*
 * A dialog whose content slides in and out inside a PopLayout that fills the window. Views passed
 * to setContentView are added to that PopLayout instead of replacing it, so content should be set
 * before show(). show() opens the dialog and then starts the slide-in, while dismiss() only starts
 * the slide-out; the window is closed from the PopLayout's onFinallyHide callback once that slide
 * ends. safeClose closes at once with no animation.
 */
package com.garvevo.lib.widget.popwidget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.garvevo.lib.appbase.Res;
import com.garvevo.lib.ui.dialog.TSBaseDialog;
import com.example.lib.R;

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

public class PopDialog extends TSBaseDialog {
	protected Context mContext;
	protected PopLayout mPopLayout;

	protected boolean mOutCancelable = true;
	protected boolean mBackCancelable = true;

	public PopDialog(Context context) {
		super(context, R.style.DimDialogStyle);
		mContext = context;
		mPopLayout = new PopLayout(getContext());
		// A click on the PopLayout itself, outside the child views, starts the hide unless outside
		// cancelling is off or a slide is still running.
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
						PopDialog.super.dismiss();
					}
				});
	}

	public void setOutCancelable(boolean enableOut) {
		mOutCancelable = enableOut;
	}

	public void setBackCancelable(boolean enableBack) {
		mBackCancelable = enableBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(mPopLayout);
		// After the PopLayout becomes the content, the window width is set to Res.getScreenX().
		WindowManager.LayoutParams lWParams = getWindow().getAttributes();
		lWParams.width = Res.getScreenX();
		getWindow().setAttributes(lWParams);
	}

	@Override
	public void safeClose() {
		super.dismiss();
	}

	@Override
	public void dismiss() {
		// With mBackCancelable false every dismiss() call is ignored; the dialog can still close
		// through an outside click or safeClose.
		if (mBackCancelable) {
			mPopLayout.hideView();
		}
	}

	@Override
	public void setContentView(View view) {
		mPopLayout.addView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		mPopLayout.addView(view, params);
	}

	@Override
	public void show() {
		super.show();
		mPopLayout.showView();
	}

}
