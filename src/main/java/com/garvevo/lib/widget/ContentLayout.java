/*
 * Shows one of several fragments at a time inside this FrameLayout, creating each fragment only
 * when it is first needed and switching by hide/show rather than replace. init must be called
 * first: it stores the class names, arguments and FragmentManager, then in one transaction shows
 * the chosen index and hides every other fragment already present. Each fragment is tagged with
 * TAG plus its index, so getItem reuses a fragment the FragmentManager already holds before it
 * instantiates a new one by class name.
 */
package com.garvevo.lib.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 使用fragment加载的内容区域
 */
public class ContentLayout extends FrameLayout {
	/**
	 * Tag prefix for fragments; the index is appended, so index 2 is tagged
	 * "com.garvevo.lib.widget.ContentLayout:2".
	 */
	private static final String TAG = ContentLayout.class.getName() + ":";
	/** 上下文，用于实例化fragment */
	private Context mContext;
	/** Fragment 全名数组 */
	private String[] mClsNames;
	/** Arguments 数组 */
	private Bundle[] mArguments;
	/** fragment数组 */
	private Fragment[] mFragments;
	/** 当前fragment索引 */
	private int mCurrent = -1;
	/** fragment总数 */
	private int mCount;
	/**
	 * Set only in init; every other method uses it, so init must run before them.
	 */
	private FragmentManager mFm;

	public ContentLayout(Context context) {
		super(context);
	}

	public ContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 初始化
	 * 
	 * @param fm
	 *            fragment管理器
	 * @param clsNames
	 *            需要加载的fragment全名数组
	 * @param arguments
	 *            fragment参数
	 * @param cur
	 *            当前fragment索引
	 */
	public void init(FragmentManager fm, String[] clsNames, Bundle[] arguments, int cur) {
		mContext = getContext();
		mClsNames = clsNames;
		mArguments = arguments;
		// The fragment count is the length of clsNames; a non-null arguments array is read at the
		// same indices.
		mCount = mClsNames.length;
		mFm = fm;
		// 异步处理
		FragmentTransaction ft = mFm.beginTransaction();
		for (int i = 0; i < mCount; i++) {
			if (i != cur) {
				hide(ft, i);
			} else {
				show(ft, i);
			}
		}
		// Plain commit, unlike setCurrentItem, so init is expected to run before the host saves
		// its state.
		ft.commit();
		mCurrent = cur;
	}

	public int getCurrent() {
		return mCurrent;
	}

	/**
	 * 设置当前显示内容的索引
	 * 
	 * @param current
	 */
	public void setCurrentItem(int current) {
		// Selecting the index already shown does nothing.
		if (mCurrent != current) {
			FragmentTransaction ft = mFm.beginTransaction();
			hide(ft, mCurrent);
			show(ft, current);
			// Allows switching after the host has saved state, at the cost that this change may
			// not be restored.
			ft.commitAllowingStateLoss();
			mCurrent = current;
		}
	}

	private void hide(FragmentTransaction ft, int current) {
		// The lookup is by tag only, so an index whose fragment was never added is simply skipped.
		Fragment oldFragment = mFm.findFragmentByTag(TAG + current);
		if (oldFragment != null && !oldFragment.isHidden()) {
			ft.hide(oldFragment);
		}
	}

	private void show(FragmentTransaction ft, int current) {
		Fragment fragment = getItem(current);
		if (!fragment.isAdded()) {
			// The first show adds the fragment into this view's own id, so this layout needs an
			// id.
			ft.add(getId(), fragment, TAG + current);
		} else {
			ft.show(fragment);
		}
	}

	@SuppressWarnings("unchecked")
	/**
	 * 根据索引获取fragment
	 * @param position 索引
	 */
	public <T extends Fragment> T getItem(int position) {
		if (mFragments == null) {
			mFragments = new Fragment[mCount];
		}
		Fragment fragment = mFragments[position];

		// On a cache miss the FragmentManager is checked first, so fragments it restored are
		// reused instead of being added twice under the same tag.
		if (fragment == null) {
			fragment = mFm.findFragmentByTag(TAG + position);
			mFragments[position] = fragment;
		}

		if (fragment == null) {
			// 如果不存在，新建
			fragment = Fragment.instantiate(mContext, mClsNames[position],
							mArguments == null ? null : mArguments[position]);
			mFragments[position] = fragment;
		}
		// The cast is unchecked; a T that does not match the stored fragment fails with
		// ClassCastException in the caller.
		return (T) fragment;
	}

	/**
	 * 获取当前的fragment
	 */
	public <T extends Fragment> T getCurretItem() {
		return getItem(mCurrent);
	}
}
