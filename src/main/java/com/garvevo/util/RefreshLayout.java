/*
 * Adds load-more to SwipeRefreshLayout's pull-to-refresh. On the first layout that finds one, it
 * takes the first ListView among its descendants and listens to its scrolling. dispatchTouchEvent
 * records the finger's vertical travel. When a release or a scroll happens with the list on its
 * last item after an upward drag, it shows a footer and calls the listener. isLoading blocks
 * repeat triggers until the owner calls setLoading(false), which also clears the recorded drag.
 */
package com.garvevo.util;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新 + 上拉加载更多：内部ListView滑到底部后继续上拉时回调OnLoadListener.onLoadMore()
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

	/** 只允许下拉刷新 */
	public static final int PULL_FROM_START = 1;
	/** 下拉刷新和上拉加载都允许 */
	public static final int BOTH = 3;

	/**
	 * Only BOTH enables load-more in canLoad, so any other value, PULL_FROM_START included,
	 * disables it.
	 */
	private int mMode = BOTH;
	/** 判定为上拉的最小距离 */
	private final int mTouchSlop;
	/** 内部的ListView */
	private ListView mListView;
	/** 加载更多时显示的底部视图 */
	private final View mFooterView;
	/**
	 * While null, canLoad is always false.
	 */
	private OnLoadListener mOnLoadListener;
	/** 是否正在加载更多 */
	private boolean isLoading = false;
	/** 按下和最后移动时的y */
	private int mYDown;
	/**
	 * mYDown minus mLastY is the upward drag distance. Raw screen coordinates are used, so list
	 * scrolling does not shift them.
	 */
	private int mLastY;

	public RefreshLayout(Context context) {
		this(context, null);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The platform's touch slop scaled to pixels, so the threshold follows screen density.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The footer is built once and reused, and the same instance is added and removed on each
		// load.
		mFooterView = createFooterView(context);
	}

	/** 底部"加载中"视图 */
	private View createFooterView(Context context) {
		LinearLayout footer = new LinearLayout(context);
		footer.setOrientation(LinearLayout.HORIZONTAL);
		footer.setGravity(Gravity.CENTER);
		// 10dp converted to pixels; density 2.0 gives 20px above and below.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		footer.setPadding(0, padding, 0, padding);
		// AbsListView.LayoutParams is used because the footer lives inside the ListView as a
		// footer view.
		footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footer.addView(progressBar);
		TextView textView = new TextView(context);
		textView.setText("正在加载...");
		textView.setPadding(padding, 0, 0, 0);
		footer.addView(textView);
		return footer;
	}

	/** 设置模式：BOTH 或 PULL_FROM_START */
	public void setMode(int mode) {
		mMode = mode;
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		mOnLoadListener = loadListener;
	}

	/** 设置加载更多状态：true显示底部加载视图，false移除 */
	public void setLoading(boolean loading) {
		// Must be called after a layout has found the ListView, since mListView is used directly
		// here.
		isLoading = loading;
		if (isLoading) {
			mListView.addFooterView(mFooterView);
		} else {
			mListView.removeFooterView(mFooterView);
			// Zeroing both makes isPullUp false (0 - 0 < slop) until a new gesture records a fresh
			// drag.
			mYDown = 0;
			mLastY = 0;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The search repeats on each layout until a ListView is found, then stops for good.
		if (mListView == null) {
			mListView = findListView(this);
			if (mListView != null) {
				mListView.setOnScrollListener(this);
			}
		}
	}

	/** 查找内部的ListView */
	private ListView findListView(ViewGroup group) {
		// Depth-first in child order, so the first ListView reached at any depth wins.
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ListView) {
				return (ListView) child;
			}
			if (child instanceof ViewGroup) {
				ListView listView = findListView((ViewGroup) child);
				if (listView != null) {
					return listView;
				}
			}
		}
		return null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Positions are recorded before super handles the event, and super always runs, so refresh
		// gestures keep working.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mYDown = (int) event.getRawY();
			mLastY = mYDown;
			break;
		case MotionEvent.ACTION_MOVE:
			mLastY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// Down at y=800 and last move at y=700 give a drag of 100; if that reaches the slop
			// and the list is at its end, the release loads.
			if (canLoad()) {
				loadData();
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	/** 模式为BOTH、未在刷新或加载、列表到底且为上拉 */
	private boolean canLoad() {
		// Cheap flag checks run first, and the list and drag checks run last.
		return mMode == BOTH && mOnLoadListener != null && !isLoading && !isRefreshing() && isBottom() && isPullUp();
	}

	/** 列表是否已滑到最后一项 */
	private boolean isBottom() {
		// True when the last visible position is the adapter's final index, e.g. 20 items with 19
		// visible last; an empty list never counts as the bottom.
		return mListView != null && mListView.getAdapter() != null && mListView.getCount() > 0
				&& mListView.getLastVisiblePosition() == mListView.getAdapter().getCount() - 1;
	}

	/** 是否为上拉 */
	private boolean isPullUp() {
		// Dragging up makes mYDown larger than mLastY. A downward drag gives a negative value, and
		// both that and a short drag fail.
		return (mYDown - mLastY) >= mTouchSlop;
	}

	/** 开始加载更多 */
	private void loadData() {
		// The flag and footer are set before the callback, so scroll events fired during loading
		// see isLoading, and a callback that finishes at once can still reset it.
		setLoading(true);
		mOnLoadListener.onLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 上拉后惯性滑到底部时也加载
		if (canLoad()) {
			loadData();
		}
	}

	/** 加载更多监听 */
	public interface OnLoadListener {
		/**
		 * Runs from touch or scroll handling. The implementer must call setLoading(false) when
		 * done, or no further loads fire.
		 */
		void onLoadMore();
	}
}
