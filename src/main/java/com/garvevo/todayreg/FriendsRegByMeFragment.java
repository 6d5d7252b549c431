/*
 * Shows the registration records of type "2" in a swipe-to-refresh list that pages in blocks of 20
 * rows. A background thread calls UpdateTodayRegRecord on the host activity and then sends message
 * 1000. mHandler reads the activity's todayRegBean, appends its rows to the shared regList and
 * creates or notifies the adapter. The loading and pendingRefresh flags order the fetches: a
 * refresh during a fetch waits for it to finish and then restarts from row 0. The spinner uses the
 * title green color.
 */
package com.garvevo.todayreg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.garvevo.lib.appbase.Res;
import com.garvevo.xnclient.R;

/**
 * 挂号记录列表--我为朋友挂的号(类型"2")
 */
public class FriendsRegByMeFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	private TodayRegRecord mContext;
	private SwipeRefreshLayout refreshLayout;
	private ListView mListView;
	private View regView;
	private TodayRegAdapter mAdapter;
	private boolean haveMore = true;
	/**
	 * Set before each thread starts and cleared first thing in message 1000, so scroll and refresh
	 * events can see whether a fetch is in flight.
	 */
	private boolean loading = false;
	private boolean pendingRefresh = false;

	/*
	 * 加载成功后更新listview并隐藏refreshLayout的加载progress,失败时提示
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				loading = false;
				if (pendingRefresh) {
					pendingRefresh = false;
					onRefresh();
					break;
				}
				// Any result other than "success" hides the spinner and shows a toast, leaving the
				// list as it was.
				if (mContext.todayRegBean.getResult().equals("success")) {
					Log.i("tf", "" + mContext.todayRegBean.getRegList().size());
					refreshLayout.setRefreshing(false);

					// Rows are appended rather than replaced, so after two full pages regList
					// holds 40 rows; onRefresh and initData empty it first.
					mContext.regList.addAll(mContext.todayRegBean.getRegList());
					if (mContext.todayRegBean.getRegList().size() < 20) {
						haveMore = false;
						mListView.addFooterView(mContext.footView_noMore, null,
								false);
					}
					// 判断adapter是否已创建
					if (mAdapter == null) {
						mAdapter = new TodayRegAdapter(mContext,
								mContext.regList);
						mListView.setAdapter(mAdapter);
					} else {
						mAdapter.notifyDataSetChanged();
					}
				} else {
					refreshLayout.setRefreshing(false);
					Toast.makeText(mContext, "获取失败", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		regView = inflater.inflate(R.layout.friendsregbyme_fragment, null);
		mContext = (TodayRegRecord) getActivity();
		initData();
		return regView;
	}

	/*
	 * 初始化数据
	 */
	private void initData() {
		mContext.row = 0;
		mContext.regList.clear();
		haveMore = true;
		mListView = (ListView) regView
				.findViewById(R.id.FriendsRegByMeFragment_ListView);
		refreshLayout = (SwipeRefreshLayout) regView
				.findViewById(R.id.FriendsRegByMeFragment_RefreshLayout);
		refreshLayout.setRefreshing(true);
		// Colors the spinner's progress arrow with the title green resource.
		refreshLayout.setColorSchemeColors(Res.getColor(R.color.titlegreen));
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);
		refreshLayout.setOnRefreshListener(this);
		loading = true;

		new Thread(new Runnable() {

			@Override
			public void run() {
				mContext.UpdateTodayRegRecord("2", mContext.row,
						mContext.row + 20);
				mHandler.sendEmptyMessage(1000);// 完成后通知主线程
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mAdapter = null;
	}

	/*
	 * 刷新界面
	 */
	@Override
	public void onRefresh() {
		if (loading) {
			pendingRefresh = true;
			return;
		}
		mContext.row = 0;
		haveMore = true;
		mContext.regList.clear();
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
		// Removes the no-more footer left by an earlier last page, so it can be added again when a
		// new short page arrives.
		mListView.removeFooterView(mContext.footView_noMore);
		loading = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				mContext.UpdateTodayRegRecord("2", mContext.row,
						mContext.row + 20);
				mHandler.sendEmptyMessage(1000);// 完成后通知主线程
			}
		}).start();
	}

	/*
	 * listview条目点击事件，获取选中条目的bean，并在intent中保存传出去
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The selected record is put into the intent as the "todayRegBean" extra for
		// TodayRegDetailsActivity, so its type must be Serializable or Parcelable.
		Intent intent = new Intent();
		intent.setClass(mContext, TodayRegDetailsActivity.class);
		// 将选中条目对应的bean通过intent传过去
		intent.putExtra("todayRegBean", mContext.regList.get(position));
		mContext.startActivity(intent);
	}

	/*
	 * listview滚动监听,判断滑动时是否为空闲状态,listview是否到达最底部,以及是否还有更多数据,若还有更多数据则继续更新条目
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& haveMore && !loading) {
			loading = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					mContext.UpdateTodayRegRecord("2", mContext.row,
							mContext.row + 20);
					mHandler.sendEmptyMessage(1000);// 完成后通知主线程
				}
			}).start();
		}
	}

	/**
	 * Left empty; paging is decided only when the scroll state changes.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
