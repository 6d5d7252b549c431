/*
 * Row helper for CommonAdapter: a new holder inflates the row layout and stores itself as the
 * row's tag, so when the list recycles that row get returns the same holder, and getView caches
 * child lookups per id so findViewById runs once per child.
 */
package com.garvevo.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 通用列表行ViewHolder，缓存行内控件
 */
public class ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		// attachToRoot is false because the ListView adds the row itself; the parent is passed so
		// the layout params from the row XML still apply.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/** 获取行的ViewHolder，convertView为空时新建 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// The cast relies on every recycled row having been created here; a row tagged with
		// anything else throws ClassCastException.
		return (ViewHolder) convertView.getTag();
	}

	/** 通过id获取行内控件 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			// A lookup that finds nothing stores null, which the next call treats as a miss and
			// searches again.
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	/** 设置TextView的文字 */
	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	/** 获取行视图 */
	public View getConvertView() {
		return mConvertView;
	}
}
