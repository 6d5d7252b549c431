/*
 * ImageView drawn at half opacity while pressed. Alpha is reset on every drawable-state change, so
 * an alpha set elsewhere is overwritten by the next change.
 */
package com.garvevo.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按下时半透明的ImageView
 */
public class AlphaImageView extends ImageView {

	private static final float PRESSED_ALPHA = 0.5f;

	public AlphaImageView(Context context) {
		super(context);
	}

	public AlphaImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlphaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		setAlpha(isPressed() ? PRESSED_ALPHA : 1f);
	}
}
