/*
 * Stand-in for the device camera: there is no camera here, so the scan screen reads its picture
 * from one static frame. A test or a run puts a Bitmap in view with setFrame (a picture of a QR
 * code or barcode, for example); null means nothing is in view. CaptureActivity takes the
 * current frame with getFrame each time it scans.
 */
package com.garvevo.Zxing.camera;

import android.graphics.Bitmap;

public final class CameraManager {

	private static volatile Bitmap frame = null;

	private CameraManager() {
	}

	/** 设置相机当前看到的画面，null 表示取景框内没有东西 */
	public static void setFrame(Bitmap bitmap) {
		frame = bitmap;
	}

	/** 获取相机当前画面 */
	public static Bitmap getFrame() {
		return frame;
	}
}
