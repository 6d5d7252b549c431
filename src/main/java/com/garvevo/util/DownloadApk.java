/*
 * Downloads an update package over HTTP into CommonMethod.getUpdateFile() and then starts the
 * system installer. down blocks its calling thread and reports cumulative bytes to the listener
 * after every chunk. It checks the volatile downloading flag before each read, so
 * Isinterceptflag(false) from another thread stops the loop. A stopped download leaves a partial
 * file and skips installation. IO errors are printed and swallowed.
 */
package com.garvevo.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.garvevo.common.method.CommonMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载更新安装包到CommonMethod.getUpdateFile()，下载完成后打开安装界面
 */
public class DownloadApk {

	/** 下载进度回调（在下载线程中调用） */
	public interface OnProgressListener {
		void onProgress(int progress, int fileSize);
	}

	private Context m_context;
	/** 是否继续下载，取消时置为false */
	private volatile boolean downloading = true;

	public DownloadApk(Context ctx) {
		m_context = ctx;
	}

	/** 设置是否继续下载：取消按钮传false，下载随即中止 */
	public void Isinterceptflag(boolean flag) {
		downloading = flag;
	}

	/** 下载安装包（阻塞，须在子线程调用），每读一段回调一次进度 */
	public void down(String url, OnProgressListener listener) {
		HttpURLConnection conn = null;
		// 设置update.host（如http://127.0.0.1:8080）时从该主机取同一路径，默认用版本信息中的地址
		String host = System.getProperty("update.host");
		if (host != null) {
			url = host + url.replaceFirst("^\\w+://[^/]*", "");
		}
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// May be -1 when the server sends no length; the listener receives that value
			// unchanged.
			int fileSize = conn.getContentLength();
			InputStream is = conn.getInputStream();
			File file = CommonMethod.getUpdateFile();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int count = 0;
			int numread;
			while (downloading && (numread = is.read(buf)) != -1) {
				fos.write(buf, 0, numread);
				count += numread;
				// listener must be non-null; it is called once per chunk of up to 4096 bytes, with
				// count as the running total.
				listener.onProgress(count, fileSize);
			}
			fos.close();
			is.close();
			if (downloading) {
				installApk(file);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 打开安装界面 */
	private void installApk(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri contentUri = FileProvider.getUriForFile(m_context, "com.garvevo.xnclient.fileProvider", file);
			intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
		} else {
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// NEW_TASK is needed because m_context may not be an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		m_context.startActivity(intent);
	}
}
