/*
 * Encodes a string as a QR code with ZXing, paints the resulting bit matrix into an ARGB bitmap
 * one pixel at a time, optionally stamps a logo in the centre, and writes the bitmap to a file as
 * PNG. createQRImage lets encoder and file errors propagate, while createQRImages wraps it and
 * turns those two errors into false.
 */
package com.garvevo.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码图片生成
 */
public class QRCodeUtil {

	/**
	 * 生成二维码图片并以PNG格式写入filePath
	 *
	 * @param content 二维码内容
	 * @param widthPix 图片宽度
	 * @param heightPix 图片高度
	 * @param logo 放在中间的图标，为null时不加
	 * @param filePath 图片保存路径
	 * @return 写入成功返回true
	 */
	public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logo, String filePath)
			throws WriterException, IOException {
		// UTF-8 lets non-ASCII content encode, level H is the strongest error correction, which
		// lets the centre logo cover some modules and still scan, and margin 1 keeps a thin quiet
		// zone.
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.MARGIN, 1);
		// The matrix is requested at the full pixel size, so each matrix cell maps to one output
		// pixel.
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
		// Row-major buffer where pixel (x, y) sits at y * widthPix + x; in a 300-wide image, (10,
		// 2) is index 610.
		int[] pixels = new int[widthPix * heightPix];
		for (int y = 0; y < heightPix; y++) {
			for (int x = 0; x < widthPix; x++) {
				pixels[y * widthPix + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
		// For a 300x300 image the logo becomes a 60-pixel square from (120,120) to (180,180), and
		// the logo is scaled into that rect whatever its own size.
		if (logo != null) {
			// 图标占二维码宽度的1/5，居中绘制
			int size = widthPix / 5;
			int left = (widthPix - size) / 2;
			int top = (heightPix - size) / 2;
			new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + size, top + size), null);
		}
		// The stream is closed in finally even if compress throws, and the result is compress's
		// own success flag.
		FileOutputStream out = new FileOutputStream(filePath);
		try {
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	/** 同createQRImage，生成失败时返回false */
	public static boolean createQRImages(String content, int widthPix, int heightPix, Bitmap logo, String filePath) {
		// Only WriterException and IOException are caught, so other runtime exceptions still reach
		// the caller.
		try {
			return createQRImage(content, widthPix, heightPix, logo, filePath);
		} catch (WriterException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
}
