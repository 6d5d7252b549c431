/*
 * Base for the home tab fragments; onBackPressed returns false unless a subclass overrides it.
 */
package com.garvevo.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * 首页各标签页Fragment的基类
 */
public class BaseFragment extends Fragment {

	/** 返回键处理，返回true表示已处理，默认不处理 */
	public boolean onBackPressed() {
		return false;
	}
}
