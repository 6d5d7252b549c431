/*
 * A FrameLayout that paints one horizontal line over its children, along its top or bottom edge.
 * Position, color, thickness and left/right insets come from the lw* attributes, with the
 * lineWidgetStyle theme attribute as the default style, and can be changed later through the
 * setters. dispatchDraw runs the normal child drawing first and paints the line afterwards, so the
 * line stays on top of the children. Each setter calls invalidate only when the value really
 * changes.
 */
package com.garvevo.lib.widget.line;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.example.lib.R;

/**
 * 
 * 直接添加在布局中的分割线
 */
public class LineFrameLayout extends FrameLayout {

	/**
	 * Codes 0 and 1 match the integer read from lwPosition; fromValue scans the constants and
	 * returns null when no code matches.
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

	public LineFrameLayout(Context context) {
		this(context, null);
	}

	public LineFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.lineWidgetStyle);
	}

	public LineFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray attr = context.obtainStyledAttributes(attrs,
				R.styleable.LineFrameLayout, defStyle, 0);
		// Bottom is the default when lwPosition is absent; color and height default to 0, so
		// nothing is drawn until both are given.
		mPositon = LinePosition.fromValue(attr.getInt(
				R.styleable.LineFrameLayout_lwPosition,
				LinePosition.Bottom.value));
		mLineColor = attr.getColor(
				R.styleable.LineFrameLayout_lwColor, 0x00000000);
		mPaddingLeft = attr.getDimensionPixelSize(
				R.styleable.LineFrameLayout_lwPaddingLeft, 0);
		mPaddingRight = attr.getDimensionPixelSize(
				R.styleable.LineFrameLayout_lwPaddingRight, 0);
		mLineHeight = attr.getDimensionPixelSize(
				R.styleable.LineFrameLayout_lwHeight, 0);
		attr.recycle();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Color 0 is fully transparent black; any other value, even one with zero alpha but other
		// bits set, passes this check and is drawn.
		if (mLineHeight == 0 || mLineColor == 0) {
			// 无线可画
		} else {
			// Paint and Rect are created on the first real draw and reused on every later frame
			// instead of being allocated per draw.
			if (mPaint == null) {
				mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			}
			if (mRect == null) {
				mRect = new Rect();
			}
			mPaint.setColor(mLineColor);
			if (mPositon == LinePosition.Bottom) {
				// Example: a 100x40 view with height 2 and insets 16/16 gives the rect (16, 38,
				// 84, 40) for Bottom, or (16, 0, 84, 2) for Top.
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
