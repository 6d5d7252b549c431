/*
 * Shows a paged list of registration records fetched with type "4", with pull-to-refresh and more
 * loading when the list is scrolled to its end. onCreateView casts the host activity to
 * TodayRegRecord and starts the first load. Each load runs UpdateTodayRegRecord on a new thread
 * and then posts message 1000 to mHandler. The handler appends the rows from the activity's
 * todayRegBean to the activity's regList and redraws the list. The loading flag allows only one
 * fetch at a time, and a refresh asked for during a fetch waits in pendingRefresh until that fetch
 * reports back.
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

import com.garvevo.xnclient.R;

/**
 * 挂号记录列表--全部(类型"4")
 */
public class AllRegFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	private TodayRegRecord mContext;
	private ListView mListView;
	private View regView;
	private SwipeRefreshLayout refreshLayout;
	private TodayRegAdapter mAdapter;
	private boolean haveMore = true;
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
				// A refresh arrived while this fetch ran, so this result is dropped and the
				// refresh starts now from row 0; the spinner stays on for that new fetch.
				if (pendingRefresh) {
					pendingRefresh = false;
					onRefresh();
					break;
				}
				if (mContext.todayRegBean.getResult().equals("success")) {

					Log.i("tf", "" + mContext.todayRegBean.getRegList().size());
					refreshLayout.setRefreshing(false);

					mContext.regList.addAll(mContext.todayRegBean.getRegList());
					// A page shorter than 20 rows is the last one: for example 13 rows sets
					// haveMore false and adds the no-more footer, while exactly 20 rows keeps
					// paging open.
					if (mContext.todayRegBean.getRegList().size() < 20) {
						haveMore = false;
						mListView.addFooterView(mContext.footView_noMore, null,
								false);
					}
					// 判断adapter是否已创建
					if (mAdapter == null) {
						Log.i("tf", "adapter==null");
						mAdapter = new TodayRegAdapter(mContext,
								mContext.regList);
						mListView.setAdapter(mAdapter);
					} else {
						Log.i("tf", "adapter!=null");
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
		regView = inflater.inflate(R.layout.allreg_fragment, null);
		mContext = (TodayRegRecord) getActivity();
		initData();
		return regView;
	}

	private void initData() {
		// Starts again at row 0 with an empty list, because regList lives on the activity and may
		// still hold rows from an earlier view.
		mContext.row = 0;
		mContext.regList.clear();
		haveMore = true;
		mListView = (ListView) regView
				.findViewById(R.id.allRegFragment_ListView);
		refreshLayout = (SwipeRefreshLayout) regView
				.findViewById(R.id.allRegFragment_RefreshLayout);
		refreshLayout.setRefreshing(true);
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);
		refreshLayout.setOnRefreshListener(this);
		loading = true;

		new Thread(new Runnable() {

			@Override
			public void run() {
				mContext.UpdateTodayRegRecord("4", mContext.row,
						mContext.row + 20);
				mHandler.sendEmptyMessage(1000);// 完成后通知主线程
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropped so that a recreated view gets a new adapter on its new ListView when the first
		// successful result arrives.
		mAdapter = null;
	}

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
		mListView.removeFooterView(mContext.footView_noMore);
		loading = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				mContext.UpdateTodayRegRecord("4", mContext.row,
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
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fetches the next page only when scrolling has stopped with the last row or the footer on
		// screen, more rows are expected and no fetch is running.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& haveMore && !loading) {
			loading = true;
			new Thread(new Runnable() {

				@Override
				public void run() {
					mContext.UpdateTodayRegRecord("4", mContext.row,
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
