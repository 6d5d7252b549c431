/*
 * Scans one camera frame per attempt. onResume and the rescan button both call scan, which shows
 * the frame from CameraManager.getFrame in the preview and hands it to decode. If decode finds a
 * code, the text goes back to the caller as the "result" extra with RESULT_OK and the screen
 * closes. Otherwise the screen stays open with a hint so the user can aim and tap rescan. The back
 * button finishes without setting a result.
 */
package com.garvevo.Zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvevo.Zxing.camera.CameraManager;
import com.garvevo.xnclient.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫码界面：识别相机画面中的二维码或条码，识别成功后以 "result" 返回内容
 */
public class CaptureActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		findViewById(R.id.capture_back).setOnClickListener(this);
		findViewById(R.id.capture_rescan).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		scan();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.capture_back:
			finish();
			break;
		case R.id.capture_rescan:
			scan();
			break;
		default:
			break;
		}
	}

	/** 取相机当前画面识别，成功则返回结果并关闭，否则提示 */
	private void scan() {
		Bitmap frame = CameraManager.getFrame();
		((ImageView) findViewById(R.id.capture_preview)).setImageBitmap(frame);
		String text = decode(frame);
		if (text != null) {
			setResult(RESULT_OK, new Intent().putExtra("result", text));
			finish();
		} else {
			((TextView) findViewById(R.id.capture_status)).setText("未识别到二维码或条码，请对准后重新扫描");
		}
	}

	/** 识别画面中的二维码或条码，没有则返回 null */
	private static String decode(Bitmap frame) {
		if (frame == null) {
			return null;
		}
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		// getPixels fills one ARGB int per pixel, row by row with a stride of width, which is the
		// layout RGBLuminanceSource reads; e.g. a 640x480 frame gives a 307200-int array.
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		try {
			Result result = new MultiFormatReader().decode(bitmap);
			return result.getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
