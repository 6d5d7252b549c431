/*
 * Renders the "id" extra as a QR code image and shows it. onCreate picks a cache file path and has
 * QRCodeUtil generate an 800 by 800 image there on a worker thread. On success it decodes the file
 * and sets it on the ImageView from the UI thread; on failure the image stays empty.
 */
package com.garvevo.ui.recordlist;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.util.QRCodeUtil;
import com.garvevo.xnclient.R;
import com.google.zxing.WriterException;

import java.io.File;
import java.io.IOException;

/**
 * 就诊二维码：把传入的"id"生成二维码图片显示
 */
public class QRCodeActivity extends FontBaseActivity implements View.OnClickListener {
	private ImageView m_qrcodeimg = null;
	/** 二维码图片保存路径 */
	private String filePath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode);
		m_qrcodeimg = (ImageView) findViewById(R.id.qrcode_iv_img);
		findViewById(R.id.qrcode_iv_back).setOnClickListener(this);

		final String content = getIntent().getStringExtra("id");
		// The millisecond timestamp gives each opening of the screen its own file name in the app
		// cache directory.
		filePath = getCacheDir() + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
		// 在子线程生成图片，成功后在主线程显示
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean success = false;
				try {
					success = QRCodeUtil.createQRImage(content, 800, 800, null, filePath);
				} catch (WriterException e) {
					// Encoding and file errors are only logged; success stays false and nothing is
					// displayed.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (success) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The ImageView must be touched on the main thread, hence
							// runOnUiThread after the worker finishes.
							m_qrcodeimg.setImageBitmap(BitmapFactory.decodeFile(filePath));
						}
					});
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.qrcode_iv_back:
				finish();
				break;
		}
	}
}
