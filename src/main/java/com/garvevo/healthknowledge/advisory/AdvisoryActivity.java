/*
 * Hosts the news-advisory screen: a list of article titles, and an article view that replaces the
 * list when a row is tapped. Setup is handed to InitActivity, and every click, row tap and key
 * press goes to EventActivity, so this class mostly wires the two together. InitActivity fills and
 * shows the list, while EventActivity switches views and follows or unfollows the chosen article.
 * A share icon builds a text from the chosen article and passes it to the inherited shared method.
 */
package com.garvevo.healthknowledge.advisory;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.weibo.sina.WeiboActivity;
import com.garvevo.xnclient.R;

/**
 * 显示咨询信息的页面
 * 
 */
public class AdvisoryActivity extends WeiboActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before InitActivity is built, because its constructor looks up
		// views, registers listeners and shows the loading dialog.
		setContentView(R.layout.advisory);
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		ExitApplication.getInstance().addActivity(this);// 将该Activity添加进退出系统中

		ImageView mShared = (ImageView) findViewById(R.id.advisorysinaweibo);
		mShared.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String jkwinPath="http://www.portal.example/";
				// Reads the article that EventActivity.onItemClick stored. Turning its HTML into
				// plain text makes the 140-character test count visible characters only.
				String content=Html.fromHtml(m_eventactivity.mcNewsChoose.getNewsText()).toString();
				String url=m_eventactivity.mcNewsChoose.getUrl();
				String topic=m_eventactivity.mcNewsChoose.getNewsTopic();
				String txt=content;
				// len is the room left for the topic. If the url and the prefix are 50 characters
				// together, len is 84, so a 100-character topic is cut to its first 84. Past 134
				// characters, len is 0 and the topic becomes empty.
				int len=Math.max(0,134-url.length()-jkwinPath.length());
				// 正文超过140字时改为分享标题和链接
				if(content.length()>140){
					if(topic.length()>len){
						topic=topic.substring(0,len);
					}
					txt="【医事通】"+topic+"\n"+jkwinPath+url;
				}
				shared(txt);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The tag written here is the text EventActivity compares to choose between opening the
		// login screen and logging out, so the image and the tag must change together.
		if (ApplicationConfig.loginUser == null) {
			ImageButton userlogin = (ImageButton) this
					.findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogin);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogin)
					.toString());
		} else {
			ImageButton userlogin = (ImageButton) this
					.findViewById(R.id.left_menu_userlogin);
			userlogin.setImageResource(R.drawable.left_menu_userlogout);
			userlogin.setTag(getResources().getText(R.string.left_menu_userlogout)
					.toString());
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		LayoutShowOrHide(R.id.advisorytextlayout,false);
		LayoutShowOrHide(R.id.advisorylist,false);
	}
	@Override
	protected void go(Class des){
		super.go(des);
	}
	@Override
	public void onClick(View view) {
		// Every registered view forwards here, so all click handling lives in
		// EventActivity.onClick.
		m_eventactivity.onClick(view);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		m_eventactivity.onItemClick(parent, view, position, id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}
	
}
