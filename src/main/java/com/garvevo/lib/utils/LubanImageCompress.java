/*
 * Shrinks an image file synchronously. It reads only the bounds, derives a target size and a byte
 * limit from the gear, decodes a scaled bitmap with its EXIF rotation, lowers JPEG quality until
 * the limit is met, and writes the result to a cache subfolder. Call load and putGear before
 * launch; any failure returns the source file.
 */
package com.garvevo.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garvevo.lib.common.BitmapUtils;
import com.garvevo.lib.common.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片压缩(同步)：按档位缩放后压成JPEG，保存到缓存目录
 * 用法：LubanImageCompress.get(context).load(file).putGear(THIRD_GEAR).launch()
 */
public class LubanImageCompress {

	/** 一档：长边不超过1280，大小不超过60KB */
	public static final int FIRST_GEAR = 1;
	/** 三档：按宽高比决定长边上限，大小上限随像素数变化 */
	public static final int THIRD_GEAR = 3;

	private static final String CACHE_DIR = "luban_disk_cache";

	private final File mCacheDir;
	private File mFile;
	private int mGear = THIRD_GEAR;

	private LubanImageCompress(File cacheDir) {
		mCacheDir = cacheDir;
	}

	/** 创建压缩器，结果保存在应用缓存目录 */
	public static LubanImageCompress get(Context context) {
		return new LubanImageCompress(new File(context.getCacheDir(), CACHE_DIR));
	}

	/** 设置源图片 */
	public LubanImageCompress load(File file) {
		mFile = file;
		return this;
	}

	/** 设置压缩档位 */
	public LubanImageCompress putGear(int gear) {
		mGear = gear;
		return this;
	}

	/** 执行压缩，返回压缩后的文件；无法解码或写入失败时返回源文件 */
	public File launch() {
		String path = mFile.getAbsolutePath();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled. A file that cannot
		// be decoded leaves them non-positive, which the next check catches.
		BitmapFactory.decodeFile(path, options);
		int width = options.outWidth;
		int height = options.outHeight;
		if (width <= 0 || height <= 0) {
			return mFile;
		}
		int longSide = Math.max(width, height);
		int shortSide = Math.min(width, height);
		double ratio = (double) shortSide / longSide;

		int maxLongSide;
		// Third-gear example: a 3000x4000 photo has ratio 0.75, so the long side is capped at
		// 1664, scale is 0.416 and the target is 1248x1664. For a 2000x8000 long image, ratio 0.25
		// gives a cap of 5120, so the result is 1280x5120.
		if (mGear == FIRST_GEAR) {
			maxLongSide = 1280;
		} else if (ratio > 0.5625) {
			maxLongSide = 1664;
		} else if (ratio > 0.5) {
			maxLongSide = 1280;
		} else {
			// 长图：保证短边不超过1280
			maxLongSide = (int) (1280 / ratio);
		}
		double scale = Math.min(1.0, (double) maxLongSide / longSide);
		int reqWidth = Math.max(1, (int) (width * scale));
		int reqHeight = Math.max(1, (int) (height * scale));

		int maxSize;
		if (mGear == FIRST_GEAR) {
			maxSize = 60;
		} else {
			// The limit scales with pixel count against 400 KB for 1440x2560. The 1248x1664
			// example gives (int)225.3 = 225 KB, and the limit never drops below 60 KB.
			maxSize = Math.max(60, (int) ((double) reqWidth * reqHeight / (1440 * 2560) * 400));
		}

		int degree = BitmapUtils.getExifOrientation(path);
		Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path, reqWidth, reqHeight, true, degree);
		if (bitmap == null) {
			return mFile;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality steps 90, 80 and so on down to 30 and stops there even if the output is still
		// too large, so there are at most six recompressions.
		while (baos.size() > maxSize * 1024 && quality > 30) {
			baos.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		bitmap.recycle();

		// Named by the current time in milliseconds; writeDataToFile creates the cache folder when
		// it is missing.
		File out = new File(mCacheDir, System.currentTimeMillis() + ".jpg");
		if (FileUtils.writeDataToFile(out.getAbsolutePath(), baos.toByteArray())) {
			return out;
		}
		return mFile;
	}
}
