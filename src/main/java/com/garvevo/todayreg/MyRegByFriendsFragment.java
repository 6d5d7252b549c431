/*
 * Lists registration records of type "3" in a ListView under a SwipeRefreshLayout. The first load
 * starts in onCreateView, a pull starts a refresh, and a stop at the bottom of the list starts the
 * next page of 20 rows. Each load runs on its own thread and reports back through message 1000 on
 * mHandler. The handler merges todayRegBean's rows into the activity's regList. The activity's row
 * field, regList, todayRegBean and footView_noMore carry the paging state between these calls.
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
 * 挂号记录列表--朋友为我挂的号(类型"3")
 */
public class MyRegByFriendsFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private TodayRegRecord mContext;
	private SwipeRefreshLayout refreshLayout;
	private ListView mListView;
	private TodayRegAdapter mAdapter;
	private boolean haveMore = true;
	/**
	 * Both flags start false by default; initData sets loading before its first thread runs.
	 */
	private boolean loading;
	private boolean pendingRefresh;
	private View regView;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				loading = false;
				// A pull during a fetch is remembered and run here, and the stale result of the
				// finished fetch is not added to the list.
				if (pendingRefresh) {
					pendingRefresh = false;
					onRefresh();
					break;
				}
				if (mContext.todayRegBean.getResult().equals("success")) {

					Log.i("tf", "" + mContext.todayRegBean.getRegList().size());
					refreshLayout.setRefreshing(false);

					mContext.regList.addAll(mContext.todayRegBean.getRegList());
					if (mContext.todayRegBean.getRegList().size() < 20) {
						haveMore = false;
						mListView.addFooterView(mContext.footView_noMore, null,
								false);
					}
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
		regView = inflater.inflate(R.layout.myregbyfriends_fragment, null);
		mContext = (TodayRegRecord) getActivity();
		initData();
		return regView;
	}

	private void initData() {
		mContext.row = 0;
		mContext.regList.clear();
		haveMore = true;
		// Clearing the adapter here as well means each new view gets its own adapter on its first
		// successful load.
		mAdapter = null;
		mListView = (ListView) regView
				.findViewById(R.id.myRegByFriendsFragment_ListView);
		refreshLayout = (SwipeRefreshLayout) regView
				.findViewById(R.id.myRegByFriendsFragment_RefreshLayout);
		refreshLayout.setRefreshing(true);
		refreshLayout.setColorSchemeColors(Res.getColor(R.color.titlegreen));
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);
		refreshLayout.setOnRefreshListener(this);
		loading = true;

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Asks for type "3" rows from mContext.row to mContext.row + 20; message 1000 is
				// sent once the call returns, which clears loading.
				mContext.UpdateTodayRegRecord("3", mContext.row,
						mContext.row + 20);
				mHandler.sendEmptyMessage(1000);// 完成后通知主线程
			}
		}).start();
	}

	@Override
	public void onRefresh() {
		if (loading) {
			pendingRefresh = true;
			return;
		}
		mContext.row = 0;
		haveMore = true;
		// The list is emptied and the adapter told at once, so old rows vanish before the new
		// fetch comes back.
		mContext.regList.clear();
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
		mListView.removeFooterView(mContext.footView_noMore);
		loading = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				mContext.UpdateTodayRegRecord("3", mContext.row,
						mContext.row + 20);
				mHandler.sendEmptyMessage(1000);// 完成后通知主线程
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(mContext, TodayRegDetailsActivity.class);
		// 将选中条目对应的bean通过intent传过去
		intent.putExtra("todayRegBean", mContext.regList.get(position));
		mContext.startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mAdapter = null;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the no-more footer once it is added, but paging has stopped by then
		// because haveMore is false.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& haveMore && !loading) {
			loading = true;

			new Thread(new Runnable() {
				@Override
				public void run() {
					mContext.UpdateTodayRegRecord("3", mContext.row,
							mContext.row + 20);
					mHandler.sendEmptyMessage(1000);// 完成后通知主线程
				}
			}).start();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
