/*
 * Switches among three child fragments with a tab bar. onCreateView inflates the layout and binds
 * mRadioLayout and mContentLayout. onActivityCreated then selects tab 0, forwards each tab click
 * index to the content layout, and initialises the content with three fragment class names
 * starting at index 0. Tab order and class-name order must match.
 */
package com.garvevo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvevo.lib.widget.ContentLayout;
import com.garvevo.lib.widget.RadioLayout;
import com.garvevo.xnclient.R;

/**
 * 首页导航
 * <p/>
 * 标签导航 三个Fragment组成
 * 1-医院简介
 * 2-本院导航
 * 3-专家列表
 */
public class HomeNavigationFragment extends BaseFragment {

    @BindView(R.id.layout_tab)
    RadioLayout mRadioLayout;

    @BindView(R.id.layout_content)
    ContentLayout mContentLayout;

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_navigation, null);
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Selects the first tab to match the content layout's start index of 0 below.
        mRadioLayout.setCurrentItem(0);
        mRadioLayout.setOnItemClickListener(new RadioLayout.OnItemClickListener() {
            @Override
            public boolean onItemClick(int i, boolean isAnimation) {
                // The tab index is used directly as the content index, which relies on the
                // class-name array order.
                mContentLayout.setCurrentItem(i);
                return false;
            }
        });

        // Order sets the index mapping: 0 profile, 1 navigation, 2 expert list.
        String[] clsNames = new String[]{
                HospitalProfileFragment.class.getName(),
                HospitalNavigationFragment.class.getName(),
                HospitalExpertListFragment.class.getName()
        };

        // Child fragment manager keeps the pages scoped to this fragment; the final 0 matches the
        // tab selected above.
        mContentLayout.init(getChildFragmentManager(), clsNames, null, 0);
    }
}
