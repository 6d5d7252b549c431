/*
 * Shows one news item taken from its launching intent. The newsTitle and newsTime extras are shown
 * as plain text, and the body extra is rendered from HTML into styled text. The back button and
 * the back key both finish the screen, and the activity registers with ExitApplication when it is
 * created.
 */
package com.garvevo.information;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

/**
 * 资讯详情：显示NewsFragment传入的标题（newsTitle）、发布时间（newsTime）和正文（body，HTML）
 */
public class NewsDetailsActivity extends FontBaseActivity implements View.OnClickListener {
	public TextView m_title = null;
	public TextView m_time = null;
	public TextView m_body = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsdetails);
		m_title = (TextView) findViewById(R.id.newsdetails_title);
		m_time = (TextView) findViewById(R.id.newsdetails_time);
		m_body = (TextView) findViewById(R.id.newsdetails_body);
		findViewById(R.id.newsdetails_back).setOnClickListener(this);

		m_title.setText(getIntent().getStringExtra("newsTitle"));
		m_time.setText(getIntent().getStringExtra("newsTime"));
		// 正文为HTML，按格式显示文字
		m_body.setText(Html.fromHtml(getIntent().getStringExtra("body")));
		// Registered after the views are filled.
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newsdetails_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		default:
			// Keys other than back go to the superclass's default handling rather than being
			// swallowed.
			return super.onKeyDown(keyCode, event);
		}
	}
}
