/*
 * A full-size RelativeLayout that slides one content child in from, and back out past, the top or
 * bottom edge with ViewPropertyAnimator. The edge is taken from the child's ALIGN_PARENT_BOTTOM
 * rule: bottom-aligned content rises from below, any other content drops from above. mIsAnimation
 * guards both showView and hideView, so a call made while a slide is running is ignored. When the
 * slide-out ends the layout turns GONE and calls the OnFinallyHideListener, which PopDialog and
 * PopWindow use to close their window.
 */
package com.garvevo.lib.widget.popwidget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.example.lib.R;

public class PopLayout extends RelativeLayout {
	public static final int TIME_ANIMATE_HIDE = 250;
	public static final int TIME_ANIMATE_SHOW = 250;

	public interface OnFinallyHideListener {
		void onFinallyHide();
	}

	public OnFinallyHideListener mOnFinallyHideListener;

	/**
	 * 显示的view
	 */
	private View mLayoutContent;
	/**
	 * 动画操作标识符
	 */
	private boolean mIsAnimation = false;
	private int mAnimateShowTime = TIME_ANIMATE_SHOW;
	private int mAnimateHideTime = TIME_ANIMATE_HIDE;

	public PopLayout(Context context) {
		this(context, null);
	}

	public PopLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PopLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray attr = context.obtainStyledAttributes(attrs,
				R.styleable.PopLayout);

		// The combined pl_AnimateShowHideTime attribute overrides the separate show and hide
		// times; every time defaults to 250 ms.
		if (attr.hasValue(R.styleable.PopLayout_pl_AnimateShowHideTime)) {
			mAnimateShowTime = attr.getInteger(
					R.styleable.PopLayout_pl_AnimateShowHideTime, TIME_ANIMATE_SHOW);
			mAnimateHideTime = mAnimateShowTime;
		} else {
			mAnimateShowTime = attr.getInteger(
					R.styleable.PopLayout_pl_AnimateShowTime, TIME_ANIMATE_SHOW);
			mAnimateHideTime = attr.getInteger(
					R.styleable.PopLayout_pl_AnimateHideTime, TIME_ANIMATE_HIDE);
		}

		attr.recycle();
	}

	public void setOnFinallyHideListener(OnFinallyHideListener listener) {
		mOnFinallyHideListener = listener;
	}

	/**
	 * 单位毫秒
	 */
	public void setAnimateShowHideTime(int time) {
		mAnimateShowTime = time;
		mAnimateHideTime = time;
	}

	/**
	 * 单位毫秒
	 */
	public void setAnimateShowTime(int time) {
		mAnimateShowTime = time;
	}

	/**
	 * 单位毫秒
	 */
	public void setAnimateHideTime(int time) {
		mAnimateHideTime = time;
	}

	public boolean isAnimation() {
		return mIsAnimation;
	}

	public void showView() {
		// Takes the last visible child, falling back to child 0; with child A visible and child B
		// gone, A is animated.
		mLayoutContent = getChildAt(0);
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getVisibility() == VISIBLE) {
				mLayoutContent = getChildAt(i);
			}
		}
		if (!mIsAnimation) {
			mIsAnimation = true;
			setVisibility(VISIBLE);
			// Before the first layout pass the measured heights are still 0, so the slide waits
			// for one global layout and removes its listener so it runs only once.
			if (ViewCompat.isLaidOut(PopLayout.this)) {
				doReallyShow();
			} else {
				getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
								doReallyShow();
							}
						});
			}
		}
	}

	public void hideView() {

		mLayoutContent = getChildAt(0);
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getVisibility() == VISIBLE) {
				mLayoutContent = getChildAt(i);
			}
		}
		if (!mIsAnimation) {

			mIsAnimation = true;
			// The default target is one content height above the top edge, fully out of view.
			int end = -mLayoutContent.getMeasuredHeight();

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLayoutContent
					.getLayoutParams();
			if (params != null) {
				int[] rules = params.getRules();
				// A nonzero entry means the child is aligned to the parent's bottom, so it leaves
				// downward to y equal to the parent height.
				if (rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0) {
					end = getMeasuredHeight();
				}
			}

			mLayoutContent.animate().y(end).setDuration(mAnimateHideTime)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mIsAnimation = false;
							setVisibility(GONE);
							if (mOnFinallyHideListener != null) {
								mOnFinallyHideListener.onFinallyHide();
							}
						}
					}).start();
		}
	}

	private void doReallyShow() {
		// 从上到下, 从下到上
		int start = -mLayoutContent.getMeasuredHeight();
		int end = 0;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLayoutContent
				.getLayoutParams();
		if (params != null) {
			int[] rules = params.getRules();
			// Example: parent height 1920 and content height 400 give a slide from y 1920 to 1520;
			// top-placed content goes from -400 to 0.
			if (rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0) {
				start = getMeasuredHeight();
				end = getMeasuredHeight() - mLayoutContent.getMeasuredHeight();
			}
		}

		// The child is moved to its off-screen start before animating, so it does not appear first
		// at its laid-out position.
		mLayoutContent.setY(start);
		mLayoutContent.animate().y(end).setDuration(mAnimateShowTime)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mIsAnimation = false;
					}
				}).start();
	}
}
