/*
 * Runs tasks on one shared cached thread pool or posts them to the main thread's looper.
 */
package com.garvevo.lib.appbase;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工具类：后台线程执行与主线程执行
 */
public class RunUtils {

	/**
	 * A cached pool reuses idle threads and starts new ones when all are busy.
	 */
	private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

	/**
	 * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
	 * them.
	 */
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	/** 在后台线程中执行 */
	public static void runThread(Runnable runnable) {
		sExecutor.execute(runnable);
	}

	/** 在主线程中执行 */
	public static void runOnUIThread(Runnable runnable) {
		sHandler.post(runnable);
	}
}
