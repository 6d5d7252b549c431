/*
 * Runs tasks one at a time. addTask starts a task at once when idle and otherwise queues it in
 * order. The doTask implementation must call checkForNextTask when each task ends, or queued tasks
 * never run.
 */
package com.garvevo.lib.utils;

import java.util.LinkedList;

/**
 * 顺序任务队列：空闲时立即执行，否则排队；当前任务结束后调用checkForNextTask执行下一个
 */
public abstract class QueueTask<T> {

	private final LinkedList<T> mTasks = new LinkedList<T>();
	/** 是否有任务在执行 */
	private boolean mRunning = false;

	/** 添加任务 */
	public void addTask(T task) {
		if (mRunning) {
			mTasks.add(task);
		} else {
			mRunning = true;
			doTask(task);
		}
	}

	/** 当前任务结束，执行下一个 */
	public void checkForNextTask() {
		T task = mTasks.poll();
		if (task == null) {
			mRunning = false;
		} else {
			doTask(task);
		}
	}

	/** 执行任务 */
	public abstract void doTask(T task);
}
