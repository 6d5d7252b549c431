/*
 * Shows the user's own registration records, fetched with type "1", in a list that refreshes on a
 * pull and loads 20 more rows when scrolled to its end. onCreateView takes the host TodayRegRecord
 * and starts the first fetch on a worker thread. After UpdateTodayRegRecord returns, message 1000
 * goes to mHandler, which reads todayRegBean, extends regList and updates the adapter. isLoading
 * serializes the fetches, and pendingRefresh defers a pull until the running fetch is done. Unlike
 * the other lists, the handler checks for a missing activity or result before using them.
 */
package com.garvevo.todayreg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
 * 挂号记录列表--我自己的挂号(类型"1")
 */
public class MyRegRecordFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private TodayRegRecord mContext;
	private ListView mListView;
	private View regView;
	private SwipeRefreshLayout refreshLayout;
	private TodayRegAdapter mAdapter;
	private boolean haveMore = true;
	private boolean isLoading = false;
	private boolean pendingRefresh = false;

	/*
	 * 加载成功后更新listview并隐藏refreshLayout的加载progress,失败时提示
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				isLoading = false;
				if (pendingRefresh) {
					pendingRefresh = false;
					onRefresh();
					break;
				}
				// If mContext or todayRegBean is null, or the result is not "success", the code
				// takes the failure branch, which hides the spinner and shows a toast.
				if (mContext != null
						&& mContext.todayRegBean != null
						&& "success".equals(mContext.todayRegBean.getResult())) {

					refreshLayout.setRefreshing(false);

					mContext.regList.addAll(mContext.todayRegBean.getRegList());
					// Fewer than 20 rows means no more pages: haveMore turns false and the footer
					// is added as not selectable.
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
		regView = inflater.inflate(R.layout.todayreg_fragment, null);
		mContext = (TodayRegRecord) getActivity();
		initData();
		return regView;
	}

	private void initData() {
		mContext.row = 0;
		mContext.regList.clear();
		haveMore = true;
		// Reset along with the list, so the first success on this view builds an adapter around
		// regList.
		mAdapter = null;
		mListView = (ListView) regView
				.findViewById(R.id.todayRegRecordFragment_ListView);
		refreshLayout = (SwipeRefreshLayout) regView
				.findViewById(R.id.todayRegRecordFragment_RefreshLayout);
		refreshLayout.setRefreshing(true);
		refreshLayout.setColorSchemeColors(Res.getColor(R.color.titlegreen));
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);
		refreshLayout.setOnRefreshListener(this);
		isLoading = true;

		new Thread(new Runnable() {

			@Override
			public void run() {
				mContext.UpdateTodayRegRecord("1", mContext.row,
						mContext.row + 20);
				mHandler.sendEmptyMessage(1000);// 完成后通知主线程
			}
		}).start();
	}

	@Override
	public void onRefresh() {
		if (isLoading) {
			pendingRefresh = true;
			return;
		}
		// The list is emptied and redrawn before the row is reset and the footer removed, so no
		// stale rows stay on screen during the new fetch.
		mContext.regList.clear();
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
		mContext.row = 0;
		haveMore = true;
		mListView.removeFooterView(mContext.footView_noMore);
		isLoading = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				mContext.UpdateTodayRegRecord("1", mContext.row,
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
		// All four conditions must hold, so a second fetch cannot start while isLoading is true or
		// after the last page.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& haveMore && !isLoading) {
			isLoading = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					mContext.UpdateTodayRegRecord("1", mContext.row,
							mContext.row + 20);
					mHandler.sendEmptyMessage(1000);// 完成后通知主线程
				}
			}).start();
		}
	}

	/**
	 * Required by the interface and left empty.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
