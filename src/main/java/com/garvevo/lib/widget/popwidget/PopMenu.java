/*
 * A bottom menu built on PopDialog: a vertical LinearLayout collects an optional top view, a list
 * of tappable text rows and an optional bottom row. show() attaches this list aligned to the
 * bottom of the PopLayout, so it slides up from below. Text color and gravity are read as rows are
 * built, so their setters only affect rows added after the call. A row tap reports the row index
 * to the listener and then calls dismiss(), which animates the menu out.
 */
package com.garvevo.lib.widget.popwidget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvevo.lib.appbase.Res;
import com.garvevo.lib.common.BitmapUtils;
import com.example.lib.R;

public class PopMenu extends PopDialog {

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	private LinearLayout mCenterContent;
	private View mTopView;

	private int mTextColor = Res.getColor(R.color.lightblue);
	private int mGravity = Gravity.CENTER;

	public PopMenu(Context context) {
		super(context);
		mCenterContent = new LinearLayout(mContext); // super(context) first
		mCenterContent.setOrientation(LinearLayout.VERTICAL);
		// Passing null still marks the view clickable, so taps on the menu body are consumed here
		// instead of reaching the PopLayout click handler that would hide the dialog.
		mCenterContent.setOnClickListener(null);
	}

	public ViewGroup getParentView() {
		return mCenterContent;
	}

	public void setItemTextColor(int color) {
		mTextColor = color;
	}

	public void setItemTextGravity(int gravity) {
		mGravity = gravity;
	}

	/**
	 * Inserted at index 0, so it sits above the rows whether it is set before or after setItems.
	 */
	public void setTopView(View topView) {
		mTopView = topView;
		mCenterContent.addView(mTopView, 0);
	}

	public void setItems(String[] items, final OnItemClickListener listener) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Res.dp2px(48));
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) Res.dp2px(0.5f));
		// Each row is 48dp high with 20dp side padding and its index as view id; a 0.5dp divider
		// follows every row except the last, so three items yield three rows and two dividers.
		for (int i = 0; i < items.length; i++) {
			final int position = i;
			TextView textView = new TextView(mContext);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener runs first, then the animated dismiss starts.
					listener.onItemClick(position);
					dismiss();
				}
			});
			textView.setTextColor(mTextColor);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			textView.setLayoutParams(params);
			textView.setGravity(mGravity);
			textView.setBackgroundDrawable(BitmapUtils.getRectDrawable(
					0xFFFFFFFF, 0xFFE0E0E0));
			textView.setText(items[i]);
			textView.setId(i);
			textView.setPadding(Res.dp2px(20), 0, Res.dp2px(20), 0);
			mCenterContent.addView(textView);

			if (i < items.length - 1) {
				View line = new View(mContext);
				line.setBackgroundColor(0xFFE0E0E0);
				line.setLayoutParams(lineParams);
				mCenterContent.addView(line);
			}
		}
	}

	/**
	 * Each string resource id is resolved through Res.getString, and the rows are built by the
	 * String overload.
	 */
	public void setItems(int[] items, OnItemClickListener listener) {
		String[] strs = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			strs[i] = Res.getString(items[i]);
		}
		setItems(strs, listener);
	}

	public void setBottomText(String text) {
		// A 5dp transparent gap separates the bottom row from the rows above it.
		LinearLayout.LayoutParams distance = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Res.dp2px(5));
		View view = new View(mContext);
		view.setBackgroundColor(Res.getColor(R.color.full_transparent));
		view.setLayoutParams(distance);
		mCenterContent.addView(view);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Res.dp2px(48));
		TextView textView = new TextView(mContext);
		// The bottom row only closes the menu and reports no position to any listener.
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		textView.setTextColor(mTextColor);
		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundDrawable(BitmapUtils.getRectDrawable(
				0xFFFFFFFF, 0xFFE0E0E0));
		textView.setText(text);
		mCenterContent.addView(textView);
	}

	public void setBottomText(int resID) {
		setBottomText(Res.getString(resID));
	}

	@Override
	public void show() {
		RelativeLayout.LayoutParams alignParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The bottom rule makes PopLayout slide the list up from below and out downward.
		alignParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		setContentView(mCenterContent, alignParams); // 底部显示
		// The window dim is set to 0.2 before the dialog is shown.
		getWindow().setDimAmount(0.2f);
		super.show();
	}

}
