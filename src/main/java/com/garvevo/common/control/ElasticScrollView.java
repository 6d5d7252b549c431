/*
 * Lets the single child be dragged past the ends of the scroll range. dispatchTouchEvent records
 * where a touch starts, and onTouchEvent turns each move into a delta for pull. While the view is
 * at the top or bottom, pull shifts the child by laying it out again; on release, back animates it
 * home. mNormal holds the child's resting frame while a pull is in progress and is empty
 * otherwise.
 */
package com.garvevo.common.control;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 有弹性的ScrollView：滑到顶部或底部后继续拖动，内容跟随移动，松手后回弹
 */
public class ElasticScrollView extends ScrollView {

	/** 回弹动画时长 */
	private static final int BACK_DURATION = 300;

	/** 内容视图 */
	private View mInner;
	/** 上次触摸的y */
	private float mLastY;
	/** 内容视图的正常位置，为空表示未被拉动 */
	private final Rect mNormal = new Rect();

	public ElasticScrollView(Context context) {
		super(context);
	}

	public ElasticScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			// Only a child present at inflation is used; without one, touches go straight to
			// ScrollView.
			mInner = getChildAt(0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Recorded here because a child may consume ACTION_DOWN, so onTouchEvent would never
			// see it.
			mLastY = ev.getY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mInner != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				float y = ev.getY();
				// Positive when the finger moves up.
				int deltaY = (int) (mLastY - y);
				mLastY = y;
				if (pull(deltaY)) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!mNormal.isEmpty()) {
					back();
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/** 在顶部下拉或底部上拉时移动内容视图(移动距离为手指的一半)，返回是否处理 */
	private boolean pull(int deltaY) {
		// offset is the largest scrollY the content allows.
		int offset = mInner.getMeasuredHeight() - getHeight();
		int scrollY = getScrollY();
		int moved = mNormal.isEmpty() ? 0 : mInner.getTop() - mNormal.top;
		// At the top, only a downward drag starts a pull, but once the child is pulled down any
		// drag is handled, so the user can push it back.
		boolean atTop = scrollY <= 0 && (deltaY < 0 || moved > 0);
		boolean atBottom = scrollY >= offset && (deltaY > 0 || moved < 0);
		if (!atTop && !atBottom) {
			return false;
		}
		if (mNormal.isEmpty()) {
			mNormal.set(mInner.getLeft(), mInner.getTop(), mInner.getRight(), mInner.getBottom());
		}
		// The child moves half the finger distance; e.g. at rest, a 20px downward drag gives
		// deltaY -20 and moves it 10px down. Integer division drops 1px drags.
		int newMoved = moved - deltaY / 2;
		// 不越过正常位置
		if ((moved > 0 && newMoved < 0) || (moved < 0 && newMoved > 0)) {
			// E.g. with moved 10, a 30px upward drag gives -5, which is clamped to 0, so the child
			// stops at rest instead of jumping past to the other side.
			newMoved = 0;
		}
		mInner.layout(mNormal.left, mNormal.top + newMoved, mNormal.right, mNormal.bottom + newMoved);
		// Returning true keeps ScrollView from scrolling during the pull.
		return true;
	}

	/** 回弹到正常位置 */
	private void back() {
		TranslateAnimation animation = new TranslateAnimation(0, 0, mInner.getTop() - mNormal.top, 0);
		animation.setDuration(BACK_DURATION);
		mInner.startAnimation(animation);
		// The layout returns home at once, but the animation starts from the old offset, so the
		// child appears to slide back.
		mInner.layout(mNormal.left, mNormal.top, mNormal.right, mNormal.bottom);
		mNormal.setEmpty();
	}
}
