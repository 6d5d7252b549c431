/*
 * Builds background drawables with a pressed state, and decodes images scaled and rotated for
 * display. The drawable helpers create normal and pressed layers and combine them in a
 * StateListDrawable. decodeSampledBitmap reads the image bounds first and picks a power-of-two
 * sample size with calculateInSampleSize. It can then shrink the image further and rotate it, for
 * example by the degree getExifOrientation returns.
 */
package com.garvevo.lib.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片工具类
 */
public class BitmapUtils {

	/** 圆角背景，按下时显示pressedColor */
	public static Drawable getRoundDrawable(int normalColor, int pressedColor, float radius) {
		// The same radius fills all 8 values, one x and y pair per corner.
		return getRoundDrawable(normalColor, pressedColor,
				new float[] { radius, radius, radius, radius, radius, radius, radius, radius });
	}

	/** 圆角背景(四个角分别指定，8个值)，按下时显示pressedColor */
	public static Drawable getRoundDrawable(int normalColor, int pressedColor, float[] radii) {
		GradientDrawable normal = new GradientDrawable();
		normal.setColor(normalColor);
		normal.setCornerRadii(radii);
		GradientDrawable pressed = new GradientDrawable();
		pressed.setColor(pressedColor);
		pressed.setCornerRadii(radii);
		return getStateDrawable(normal, pressed);
	}

	/** 矩形背景，按下时显示pressedColor */
	public static Drawable getRectDrawable(int normalColor, int pressedColor) {
		return getStateDrawable(new ColorDrawable(normalColor), new ColorDrawable(pressedColor));
	}

	private static Drawable getStateDrawable(Drawable normal, Drawable pressed) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		// A StateListDrawable uses the first entry that matches, and the empty state set matches
		// everything, so the pressed entry has to be added first.
		drawable.addState(new int[] {}, normal);
		return drawable;
	}

	/** 读取图片的Exif旋转角度 */
	public static int getExifOrientation(String path) {
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			// Any orientation other than the three rotations gives 0. An unreadable file logs the
			// exception and also returns 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 按目标尺寸采样解码图片
	 * @param exact true时再缩放到不超过reqWidth x reqHeight，false时只按2的幂采样
	 * @param degree 旋转角度
	 */
	public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight, boolean exact, int degree) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only width and height, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		if (exact) {
			// The smaller ratio makes both sides fit, and it is applied only when below 1, so
			// images are never enlarged. For example, 2000x1500 into 1000x1000 gives min(0.5,
			// 0.667) = 0.5, which produces 1000x750.
			float scale = Math.min((float) reqWidth / bitmap.getWidth(), (float) reqHeight / bitmap.getHeight());
			if (scale < 1) {
				matrix.postScale(scale, scale);
			}
		}
		if (degree != 0) {
			matrix.postRotate(degree);
		}
		// With no scaling and no rotation, the decoded bitmap is returned as it is.
		if (matrix.isIdentity()) {
			return bitmap;
		}
		Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// createBitmap can return its source unchanged, so the decoded bitmap is recycled only
		// when a new one was made.
		if (result != bitmap) {
			bitmap.recycle();
		}
		return result;
	}

	/** 计算采样率：采样后宽高仍不小于目标尺寸 */
	private static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// Doubles while the next halving still covers both targets. For 4000x3000 to 1000x1000,
		// sample 2 gives 2000x1500, but sample 4 would give 750 for the height, so the loop stops
		// at 2.
		while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
