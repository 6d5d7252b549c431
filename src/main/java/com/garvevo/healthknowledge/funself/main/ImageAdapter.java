/*
 * Feeds the self-test grid one centered text cell per GAMES entry, so a grid position is also the
 * test index the click handler uses. Cells are recycled through convertView.
 */
package com.garvevo.healthknowledge.funself.main;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 趣味自测宫格：顺序与 EventActivity.onItemClick 的位置对应
 */
public class ImageAdapter extends BaseAdapter {
	/** 0:BMI 1:乙肝 2:血型 3:怀孕 */
	private static final String[] GAMES = { "BMI自测", "乙肝自测", "血型自测", "怀孕自测" };

	private Context m_context;

	public ImageAdapter(Context context) {
		m_context = context;
	}

	@Override
	public int getCount() {
		return GAMES.length;
	}

	@Override
	public Object getItem(int position) {
		return GAMES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView item;
		if (convertView == null) {
			item = new TextView(m_context);
			item.setGravity(Gravity.CENTER);
			// 16 dp is converted to pixels, e.g. density 2.0 gives 32 px per side. Padding is set
			// only on new cells, because recycled ones already carry it.
			int padding = (int) (16 * m_context.getResources().getDisplayMetrics().density);
			item.setPadding(padding, padding, padding, padding);
		} else {
			item = (TextView) convertView;
		}
		item.setText(GAMES[position]);
		return item;
	}
}
