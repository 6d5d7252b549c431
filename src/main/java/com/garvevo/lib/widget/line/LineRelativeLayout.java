/*
 * A RelativeLayout that draws a thin horizontal line over its children at the top or bottom edge.
 * Line position, color, height and side insets are read from the lw* attributes with
 * lineWidgetStyle as the default style, and can be replaced at run time through the setters. The
 * line is painted in dispatchDraw after the children, and each setter triggers a repaint only when
 * its value changes.
 */
package com.garvevo.lib.widget.line;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.example.lib.R;

public class LineRelativeLayout extends RelativeLayout {

	/**
	 * Position codes 0 and 1 mirror the lwPosition integer; fromValue yields null for a code with
	 * no matching constant.
	 */
	public enum LinePosition {
		Top(0x00), Bottom(0x01);
		public int value;

		private LinePosition(int value) {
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
	private int mPaddingLeft;
	private int mPaddingRight;
	private int mLineHeight;
	private int mLineColor;

	public LineRelativeLayout(Context context) {
		this(context, null);
	}

	public LineRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.lineWidgetStyle);
	}

	public LineRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray attr = context.obtainStyledAttributes(attrs,
				R.styleable.LineRelativeLayout, defStyle, 0);
		// Without lwPosition the line goes to the bottom; color and height fall back to 0, which
		// means no line.
		mPositon = LinePosition.fromValue(attr.getInt(
				R.styleable.LineRelativeLayout_lwPosition,
				LinePosition.Bottom.value));
		mLineColor = attr.getColor(
				R.styleable.LineRelativeLayout_lwColor, 0x00000000);
		mPaddingLeft = attr.getDimensionPixelSize(
				R.styleable.LineRelativeLayout_lwPaddingLeft, 0);
		mPaddingRight = attr.getDimensionPixelSize(
				R.styleable.LineRelativeLayout_lwPaddingRight, 0);
		mLineHeight = attr.getDimensionPixelSize(
				R.styleable.LineRelativeLayout_lwHeight, 0);
		attr.recycle();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// A zero height or an all-zero color leaves only the children drawn; a color with zero
		// alpha but nonzero other bits is still painted.
		if (mLineHeight == 0 || mLineColor == 0) {
			// 无线可画
		} else {
			// The Paint and Rect are built once, on the first draw that paints a line, and reused.
			if (mPaint == null) {
				mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			}
			if (mRect == null) {
				mRect = new Rect();
			}
			mPaint.setColor(mLineColor);
			if (mPositon == LinePosition.Bottom) {
				// Example: a 300x60 view with line height 3 and insets 0/20 gives (0, 57, 280, 60)
				// at the bottom or (0, 0, 280, 3) at the top.
				mRect.set(mPaddingLeft, getHeight() - mLineHeight,
						getWidth() - mPaddingRight, getHeight());
			} else if (mPositon == LinePosition.Top) {
				mRect.set(mPaddingLeft, 0, getWidth() - mPaddingRight,
						mLineHeight);
			}
			canvas.drawRect(mRect, mPaint);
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
