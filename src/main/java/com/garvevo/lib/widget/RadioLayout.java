/*
 * Makes the children of this LinearLayout act as a single-choice group: each child gets a click
 * listener that selects it, and the choice is shown through the children's selected state.
 * mCurrent holds the selected index, or -1 when nothing is selected. A listener may veto any
 * change by returning true, and with the selfCancel attribute set, choosing the selected item
 * again clears the selection.
 */
package com.garvevo.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.example.lib.R;

public class RadioLayout extends LinearLayout {
	private OnItemClickListener mOnItemClickListener;
	private int mCurrent = -1;
	private boolean mSelfCancel;

	public RadioLayout(Context context) {
		this(context, null);
	}

	public RadioLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RadioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray attributeSet = context.obtainStyledAttributes(attrs, R.styleable.RadioLayout, 0, 0);
		// selfCancel comes from XML and defaults to false.
		mSelfCancel = attributeSet.getBoolean(R.styleable.RadioLayout_selfCancel, false);
		attributeSet.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children exist only after inflation; children added later need setInnerClick called
		// again.
		setInnerClick();
	}

	public void setInnerClick() {
		for (int i = 0; i < getChildCount(); i++) {
			// Each listener captures its own index, the child's position at the time this runs.
			final int index = i;
			View child = getChildAt(i);
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(index, true);
				}
			});
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setCurrentItem(int index) {
		// Calls from code pass clicked=false so the listener can tell them apart from user taps.
		setCurrentItem(index, false);
	}

	private void setCurrentItem(int index, boolean clicked) {
		// A listener returning true consumes the event and leaves the selection unchanged.
		if (mOnItemClickListener == null || !mOnItemClickListener.onItemClick(index, clicked)) {
			if (index != mCurrent) {
				// The new child is selected before the old one is cleared; mCurrent is then
				// updated before the change hook runs.
				getChildAt(index).setSelected(true);
				if (mCurrent != -1) {
					getChildAt(mCurrent).setSelected(false);
				}
				mCurrent = index;
				onSelectItemChanged();
			} else {
				// Only with selfCancel does re-choosing the selected item clear it; otherwise it
				// is a no-op.
				if (mSelfCancel) {
					getChildAt(mCurrent).setSelected(false);
					mCurrent = -1;
					onSelectItemChanged();
				}
			}
		}
	}

	/**
	 * Hook for subclasses, called after each change once mCurrent holds the new value.
	 */
	protected void onSelectItemChanged() {

	}

	public int getCurrent() {
		return mCurrent;
	}

	public interface OnItemClickListener {
		boolean onItemClick(int index, boolean clicked);
	}

}
