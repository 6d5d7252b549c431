/*
 * Lists check prices by item name in pages of PAGE rows. onCreate binds a SimpleAdapter to
 * m_checkpricelist and loads page 0. The search button stores the trimmed name, clears the list
 * and loads page 0 again. The scroll listener loads from the current size when the list rests on
 * its last row and fewer than total rows are shown. LoadPrice fetches on a new thread, and
 * ShowPrice appends the rows on the UI thread, numbering them from start.
 */
package com.garvevo.inquiryservice.checkprice;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检查价格查询：按项目名称查询，每次加载50条，滚动到底部加载下一页
 */
public class CheckPriceActivity extends FontBaseActivity implements View.OnClickListener {

	/** 每页条数 */
	private static final int PAGE = 50;

	public ListView m_checkprice = null;
	/** 列表数据，行：序号、项目名称、单位、价格 */
	public List<Map<String, Object>> m_checkpricelist = new ArrayList<Map<String, Object>>();
	public SimpleAdapter m_checkpriceadapter = null;
	/** 当前查询的项目名称，翻页沿用 */
	public String m_itemname = "";
	/** 符合条件的总条数 */
	public int total = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkprice);
		m_checkprice = (ListView) findViewById(R.id.checkprice_list);
		// The keys map in order to view ids in list_feedetailsitem, so item name, unit and price
		// appear in the views with ids time, total and payments.
		m_checkpriceadapter = new SimpleAdapter(this, m_checkpricelist, R.layout.list_feedetailsitem,
				new String[] { "serialnumber", "itemName", "itemUnit", "itemPrice" },
				new int[] { R.id.serialnumber, R.id.time, R.id.total, R.id.payments });
		m_checkprice.setAdapter(m_checkpriceadapter);
		findViewById(R.id.checkprice_back).setOnClickListener(this);
		findViewById(R.id.checkprice_namesearchbutton).setOnClickListener(this);
		m_checkprice.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 停止滚动且最后一行可见时加载下一页
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					// With total 120 and PAGE 50, loads start at 0, 50 and 100. Once 120 rows are
					// shown, the toast appears instead of another request.
					if (m_checkpricelist.size() >= total) {
						Toast.makeText(CheckPriceActivity.this, "已经加载了所有符合条件的检查项目...", Toast.LENGTH_SHORT).show();
					} else {
						LoadPrice(m_checkpricelist.size());
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		ExitApplication.getInstance().addActivity(this);
		LoadPrice(0);
	}

	/** 单击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkprice_back:
			finish();
			break;
		case R.id.checkprice_namesearchbutton:
			EditText namesearch = (EditText) findViewById(R.id.checkprice_namesearch);
			// A search restarts paging. The list is cleared and the adapter notified before
			// LoadPrice(0), so the old rows disappear while the new page loads.
			m_itemname = namesearch.getText().toString().trim();
			m_checkpricelist.clear();
			m_checkpriceadapter.notifyDataSetChanged();
			LoadPrice(0);
			break;
		default:
			break;
		}
	}

	/** 按键事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Menu and back are consumed; other keys return false.
		case KeyEvent.KEYCODE_MENU:
			return true;
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		return false;
	}

	/** 后台获取从 start 开始的一页检查价格，回到主线程追加到列表 */
	private void LoadPrice(final int start) {
		// The name is copied before the thread starts, so the request uses the name in effect at
		// call time even if m_itemname changes during the request.
		final String itemname = m_itemname;
		m_dataloaddialog.show();
		new Thread() {
			public void run() {
				final Map<String, Object> resultMap = GetCheckPrice(itemname, start);
				runOnUiThread(new Runnable() {
					public void run() {
						// ShowPrice runs on the UI thread because it changes the list the adapter
						// reads and shows toasts. The dialog is dismissed afterwards, whether or
						// not rows were added.
						ShowPrice(resultMap, start);
						if (m_dataloaddialog.isShowing())
							m_dataloaddialog.dismiss();
					}
				});
			}
		}.start();
	}

	/** 获取检查价格 */
	public Map<String, Object> GetCheckPrice(String itemname, int start) {
		HashMap<String, Object> requestParam = new HashMap<String, Object>();
		requestParam.put("method", "getCheckPrice");
		requestParam.put("start", start);
		// start is sent as a number and count as a string. An empty name leaves out itemName, so
		// the request carries no name filter.
		requestParam.put("count", String.valueOf(PAGE));
		if (itemname.length() > 0) {
			requestParam.put("itemName", itemname);
		}
		return RegAction.callMethod(requestParam);
	}

	/** 将一页结果追加到列表 */
	@SuppressWarnings("unchecked")
	private void ShowPrice(Map<String, Object> resultMap, int start) {
		// A null result is reported as a network failure, and total and the list stay unchanged.
		if (resultMap == null) {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// total is taken from every non-null result, even an empty page, so the scroll check uses
		// the latest count.
		total = (Integer) resultMap.get("total");
		List<Map<String, Object>> pricelist = (List<Map<String, Object>>) resultMap.get("priceList");
		if (pricelist == null || pricelist.size() <= 0) {
			// The not-found toast shows only for the first page; an empty later page just returns.
			if (start == 0)
				Toast.makeText(this, "没有找到您要的检查项目", Toast.LENGTH_SHORT).show();
			return;
		}
		for (int i = 0; i < pricelist.size(); i++) {
			Map<String, Object> price = pricelist.get(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			// serialnumber is 1-based and continues across pages, so a page loaded at start 50 is
			// numbered 51 to 100.
			map.put("serialnumber", String.valueOf(start + i + 1));
			map.put("itemName", price.get("itemName"));
			map.put("itemUnit", price.get("itemUnit"));
			map.put("itemPrice", price.get("itemPrice"));
			m_checkpricelist.add(map);
		}
		m_checkpriceadapter.notifyDataSetChanged();
		// Only later pages report how many rows were added.
		if (start > 0)
			Toast.makeText(this, "新加载" + pricelist.size() + "条数据...", Toast.LENGTH_SHORT).show();
	}
}
