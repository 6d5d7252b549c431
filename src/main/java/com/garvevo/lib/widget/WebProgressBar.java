/*
 * Draws a bar whose filled width follows a progress value from 0 to 100, animating every increase
 * instead of jumping. setProgress clamps the value, ignores anything not above the last target,
 * and queues each increase as a (from, to) pair. Each queued task animates mCurProgress linearly,
 * redrawing and notifying the listener on every frame, and when it ends asks the queue for the
 * next pair, so steps play one after another. mProgress is the latest target, while mCurProgress
 * is the value currently drawn.
 */
package com.garvevo.lib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.garvevo.lib.utils.QueueTask;
import com.example.lib.R;

public class WebProgressBar extends View {
	/**
	 * Colour used when the wpb_color attribute is absent.
	 */
	private static final int DEF_COLOR = 0xffb8b8b8;
	private int mColor;

	private Paint mPaint;
	private Rect mRect;

	private int mProgress;

	private ProgressListener mProgressListener;
	/** 进度 */
	private int mCurProgress;
	/** 进度队列 */
	private QueueTask<Point> mQueueTask;

	public WebProgressBar(Context context) {
		this(context, null);
	}

	public WebProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WebProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray attributeSet = context.obtainStyledAttributes(attrs, R.styleable.WebProgressBar, 0, 0);
		mColor = attributeSet.getColor(R.styleable.WebProgressBar_wpb_color, DEF_COLOR);
		attributeSet.recycle();
		mRect = new Rect();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(mColor);

		mQueueTask = new QueueTask<Point>() {
			@Override
			public void doTask(Point task) {
				ValueAnimator animator = ValueAnimator.ofInt(task.x, task.y);
				// Eight milliseconds per percent, so a step from 20 to 70 runs for 400 ms.
				animator.setDuration((task.y - task.x) * 8);
				animator.setInterpolator(new LinearInterpolator());
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						mCurProgress = (int) animation.getAnimatedValue();
						invalidate();
						if (mProgressListener != null) {
							mProgressListener.onProgress(mCurProgress);
						}
					}
				});
				animator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// The next queued step starts only once this animation has ended.
						mQueueTask.checkForNextTask();
					}
				});
				animator.start();
			}
		};
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The width is multiplied before dividing to keep integer precision: a 1080-pixel view at
		// 37 fills 1080 * 37 / 100 = 399 pixels.
		mRect.set(0, 0, getWidth() * mCurProgress / 100, getHeight());
		canvas.drawRect(mRect, mPaint);
	}

	public void setColor(int color) {
		mColor = color;
		mPaint.setColor(mColor);
		invalidate();
	}

	public void setProgressListener(ProgressListener listener) {
		mProgressListener = listener;
	}

	public void setProgress(int progress) {
		// Clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
		progress = Math.min(100, Math.max(0, progress));
		// Equal or lower values are ignored, so mProgress only grows.
		if (mProgress < progress) {
			mQueueTask.addTask(new Point(mProgress, progress));
			// The next step starts from this target, so steps join up: 0 to 30, then 30 to 80.
			mProgress = progress;
		}
	}

	public interface ProgressListener {
		void onProgress(int progress);
	}

}
