/*
 * A LinearLayout that paints a single horizontal line at its top or bottom edge, on top of its
 * children. The line is configured from the lw* attributes under the lineWidgetStyle theme
 * attribute and changed later through the setters. Unlike the frame and relative variants it also
 * carries a visibility flag, checked before any other condition, so the line can be hidden without
 * losing its color or height. Setters only invalidate when the stored value differs from the new
 * one.
 */
package com.garvevo.lib.widget.line;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.example.lib.R;

/**
 * 直接添加在layout中的分割线
 * 
 */
public class LineLinearLayout extends LinearLayout {

	/**
	 * Codes 0 and 1 correspond to the integer stored in lwPosition; fromValue returns null for any
	 * other code.
	 */
	public enum LinePosition {
		Top(0x00), Bottom(0x01);
		public int value;

		LinePosition(int value) {
			this.value = value;
		}

		public static LinePosition fromValue(int aValue) {
			LinePosition[] values = LinePosition.values();
			for (LinePosition value : values) {
				if (value.value == aValue) {
					return value;
				}
			}
			return null;
		}
	}

	private Paint mPaint;
	private Rect mRect;

	private LinePosition mPositon;

	private int mLineColor;
	private int mPaddingLeft;
	private int mPaddingRight;
	private int mLineHeight;

	/**
	 * Starts as true, so a configured line shows until setLineVisible(false) is called.
	 */
	private boolean mLineVisible = true;

	public LineLinearLayout(Context context) {
		this(context, null);
	}

	public LineLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.lineWidgetStyle);
	}

	public LineLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray attr = context.obtainStyledAttributes(attrs,
				R.styleable.LineLinearLayout, defStyle, 0);
		// Bottom is used when lwPosition is missing; color 0 and height 0 are the defaults, which
		// leave the line undrawn.
		mPositon = LinePosition.fromValue(attr.getInt(
				R.styleable.LineLinearLayout_lwPosition,
				LinePosition.Bottom.value));
		mLineColor = attr.getColor(R.styleable.LineLinearLayout_lwColor,
				0x00000000);
		mPaddingLeft = attr.getDimensionPixelSize(
				R.styleable.LineLinearLayout_lwPaddingLeft, 0);
		mPaddingRight = attr.getDimensionPixelSize(
				R.styleable.LineLinearLayout_lwPaddingRight, 0);
		mLineHeight = attr.getDimensionPixelSize(
				R.styleable.LineLinearLayout_lwHeight, 0);
		attr.recycle();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The visibility flag is tested first, so a hidden line skips drawing even when height and
		// color are both set.
		if (!mLineVisible) {
			// 不显示线
		} else if (mLineHeight == 0 || mLineColor == 0) {
			// 无线可画
		} else {
			// Paint and Rect are allocated lazily on the first frame that needs them and reused
			// afterwards.
			if (mPaint == null) {
				mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			}
			if (mRect == null) {
				mRect = new Rect();
			}
			mPaint.setColor(mLineColor);
			// Example: with width 200, height 48, line height 1 and insets 10/0, Bottom gives (10,
			// 47, 200, 48) and Top gives (10, 0, 200, 1).
			if (mPositon == LinePosition.Bottom) {
				mRect.set(mPaddingLeft, getHeight() - mLineHeight,
						getWidth() - mPaddingRight, getHeight());
			} else if (mPositon == LinePosition.Top) {
				mRect.set(mPaddingLeft, 0, getWidth() - mPaddingRight,
						mLineHeight);
			}
			canvas.drawRect(mRect, mPaint);
		}
	}

	/**
	 * Repaints only on an actual change; the parameter shadows the field, hence the explicit this.
	 */
	public void setLineVisible(boolean mLineVisible) {
		if (this.mLineVisible != mLineVisible) {
			this.mLineVisible = mLineVisible;
			invalidate();
		}
	}

	public void setLinePadding(int paddingLeft, int paddingRight) {
		if (mPaddingLeft != paddingLeft || mPaddingRight != paddingRight) {
			mPaddingLeft = paddingLeft;
			mPaddingRight = paddingRight;
			invalidate();
		}
	}

	public void setLineHeight(int lineHeight) {
		if (mLineHeight != lineHeight) {
			mLineHeight = lineHeight;
			invalidate();
		}
	}

	public void setLineColor(int lineColor) {
		if (mLineColor != lineColor) {
			mLineColor = lineColor;
			invalidate();
		}
	}

	public void setLinePosition(LinePosition pos) {
		if (mPositon != pos) {
			mPositon = pos;
			invalidate();
		}
	}
}
