/*
 * One shared registry: screens add themselves in onCreate, and exit finishes every screen still
 * listed and empties the list.
 */
package com.garvevo.common.function;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的界面，退出程序时全部关闭
 */
public class ExitApplication {
	private static ExitApplication instance = new ExitApplication();
	private List<Activity> activityList = new LinkedList<Activity>();

	public static ExitApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		// Activities already finishing are dropped first, so finished screens are not kept;
		// duplicates are not checked.
		Iterator<Activity> it = activityList.iterator();
		while (it.hasNext()) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		activityList.add(activity);
	}

	/** 关闭所有界面并退出 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
