/*
 * Static helpers: logging through ApplicationConfig, the update package path, Gson mapping of
 * column-keyed JSON to beans, sizing a ListView inside a ScrollView, and removing a JSONArray
 * item.
 */
package com.garvevo.common.method;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * 通用方法
 */
public class CommonMethod {

	/** 调试日志输出 */
	public static void SystemOutLog(String tag, Object value) {
		ApplicationConfig.SystemOutLog(tag, value);
	}

	/** 下载的更新安装包 */
	public static File getUpdateFile() {
		// filedir is set in FontBaseActivity.onCreate; before that, the path is only the bare
		// relative file name.
		return new File(FontBaseActivity.filedir + "xnclient.apk");
	}

	/** 以列名为键（如USER_ID）的JSON对象转为实体对象 */
	public static <T> T toBean(JSONObject json, Class<T> type) {
		// UPPER_CASE_WITH_UNDERSCORES maps a field userId to the key USER_ID; date strings must
		// match the pattern exactly.
		return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CASE_WITH_UNDERSCORES)
				.setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(json.toString(), type);
	}

	/** 按所有行的高度设置列表高度（列表放在ScrollView中时） */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its natural
			// height.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		// Dividers sit only between rows; e.g. three 40px rows with a 1px divider give 122. This
		// needs layout params, so the list must already be in a layout.
		listView.getLayoutParams().height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.requestLayout();
	}

	/** 删除JSONArray中的一项 */
	public static void JsonArrayRemove(int index, JSONArray array) {
		array.remove(index);
	}
}
