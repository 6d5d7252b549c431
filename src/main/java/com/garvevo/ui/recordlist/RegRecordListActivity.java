/*
 * Hosts two registration-record list fragments in one container and switches between them from two
 * header tabs, with a back button that closes the screen. onCreate binds the views and picks the
 * first tab. onClick restyles the pair of tabs and calls switchContent, which looks up a fragment
 * by the tag held in FragmentTab, creates it from its class on first use, shows it and stores it
 * in mCurrentFragment. That field is the shared state: switchContent reads it to skip a repeat
 * selection, and onActivityResult forwards results to it.
 */
package com.garvevo.ui.recordlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.xnclient.R;

/**
 * 全部挂号记录
 */
public class RegRecordListActivity extends FontBaseActivity implements
		View.OnClickListener {
	FrameLayout flContainer;
	ImageView regrecordIvBack;
	TextView regrecordTvRegmode, regrecordTvTodayregmode;
	public String orgId;
	RelativeLayout rlHead;
	/**
	 * The fragment last shown by switchContent; null only until onCreate makes its first switch.
	 */
	private Fragment mCurrentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.regrecord_layout);
		regrecordIvBack = (ImageView) findViewById(R.id.regrecord_iv_back);
		regrecordTvRegmode = (TextView) findViewById(R.id.regrecord_tv_regmode);
		regrecordTvTodayregmode = (TextView) findViewById(R.id.regrecord_tv_todayregmode);
		rlHead = (RelativeLayout) findViewById(R.id.rl_head);
		flContainer = (FrameLayout) findViewById(R.id.fl_container);
		// The all-records tab is shown first unless a restored today tab is visible; either way
		// mCurrentFragment is set.
		Fragment today = getSupportFragmentManager().findFragmentByTag(FragmentTab.TODAY.getTag());
		// Going through onClick rather than calling switchContent directly also restyles the two
		// tabs, which the else branch does not do.
		if (today != null && !today.isHidden())
			onClick(regrecordTvTodayregmode);
		else
			switchContent(FragmentTab.ALL);
		regrecordIvBack.setOnClickListener(this);
		regrecordTvRegmode.setOnClickListener(this);
		regrecordTvTodayregmode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regrecord_iv_back:
			finish();
			break;
		case R.id.regrecord_tv_regmode:
			// Each tab branch gives the chosen tab the checked drawable and app colour and the
			// other the unchecked drawable and white, so only one tab looks selected.
			regrecordTvRegmode.setBackgroundResource(R.drawable.regrecord_modecheck);
			regrecordTvRegmode.setTextColor(getResources().getColor(R.color.app_color));
			regrecordTvTodayregmode.setBackgroundResource(R.drawable.regrecord_modeuncheck);
			regrecordTvTodayregmode.setTextColor(getResources().getColor(com.example.lib.R.color.white));
			switchContent(FragmentTab.ALL);
			break;
		case R.id.regrecord_tv_todayregmode:
			regrecordTvTodayregmode.setBackgroundResource(R.drawable.regrecord_modecheck);
			regrecordTvTodayregmode.setTextColor(getResources().getColor(R.color.app_color));
			regrecordTvRegmode.setBackgroundResource(R.drawable.regrecord_modeuncheck);
			regrecordTvRegmode.setTextColor(getResources().getColor(com.example.lib.R.color.white));
			switchContent(FragmentTab.TODAY);
			break;
		}
	}

	// 动态切换fragment
	private void switchContent(FragmentTab tab) {
		FragmentManager fm = getSupportFragmentManager();
		// Fragments are found by tag, so after a restore the fragment manager's existing instance
		// is reused rather than a second one being added.
		Fragment to = fm.findFragmentByTag(tab.getTag());
		FragmentTransaction transaction = fm.beginTransaction();
		if (to == null) {
			try {
				// First use only: the class from FragmentTab is instantiated reflectively, which
				// needs a public no-argument constructor.
				to = (Fragment) tab.getCls().newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			transaction.add(R.id.fl_container, to, tab.getTag());
		} else {
			// 如果要显示的fragment已经是当前显示的，直接退出
			if (mCurrentFragment == to)
				return;
		}
		// 显示要显示的，隐藏不要显示的
		transaction.show(to);
		transaction.commit();
		if (mCurrentFragment != null)
			transaction.hide(mCurrentFragment);
		// Remembered so the next switch can hide this fragment and recognise a repeat selection of
		// the same tab.
		mCurrentFragment = to;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the visible tab's fragment, relying on onCreate having set
        // mCurrentFragment.
        mCurrentFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Pairs each tab with the tag used to find its fragment and the class used to create it; the
     * tag is the class's simple name, e.g. TODAY uses "TodayRegRecordFragment".
     */
    public static enum FragmentTab {
		ALL(AllRegRecordFragment.class.getSimpleName(),
				AllRegRecordFragment.class),
		TODAY(TodayRegRecordFragment.class.getSimpleName(),
				TodayRegRecordFragment.class);
		
		private String tag;
		private Class cls;

		private FragmentTab(String tag, Class cls) {
			this.tag = tag;
			this.cls = cls;
		}

		public String getTag() {
			return tag;
		}

		public Class getCls() {
			return cls;
		}
	}
}
