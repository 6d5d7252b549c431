/*
 * Draws the image, then erases every pixel outside a circle centered in the padded content area.
 * onSizeChanged rebuilds the circle path whenever the size changes, and onDraw paints the image
 * into an offscreen layer and wipes the masked area there.
 */
package com.garvevo.common.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按控件中心的内切圆裁剪
 */
public class CircleImageView extends ImageView {

	/** 圆外区域 */
	private final Path mOutsidePath = new Path();
	private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// DST_OUT clears the destination wherever this paint draws, turning those pixels
		// transparent.
		mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		// Inverse fill makes the path cover everything outside the circle instead of inside it.
		mOutsidePath.setFillType(Path.FillType.INVERSE_WINDING);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int contentW = w - getPaddingLeft() - getPaddingRight();
		int contentH = h - getPaddingTop() - getPaddingBottom();
		// The radius is half the shorter content side; e.g. 100x80 with padding 10 on every side
		// gives 80x60 content, radius 30 and center (50, 40).
		float radius = Math.min(contentW, contentH) / 2f;
		mOutsidePath.reset();
		mOutsidePath.addCircle(getPaddingLeft() + contentW / 2f, getPaddingTop() + contentH / 2f, radius,
				Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() == null) {
			return;
		}
		// 在离屏层中绘制图片，再擦除圆外部分
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
		super.onDraw(canvas);
		canvas.drawPath(mOutsidePath, mMaskPaint);
		canvas.restoreToCount(layer);
	}
}
