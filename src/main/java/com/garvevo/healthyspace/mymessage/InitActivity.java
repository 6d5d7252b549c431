/*
 * Sets up the message screen as soon as it is built. It wires the back view's click to the
 * activity and shows the loading dialog, then a background thread posts message 9002. On that
 * message the handler reveals the empty-state layout and dismisses the dialog. No data is ever
 * loaded, so the screen always ends on its empty layout.
 */
package com.garvevo.healthyspace.mymessage;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garvevo.xnclient.R;

public class InitActivity {

	public MyMessageActivity m_context=null;
	
	
	public InitActivity(MyMessageActivity model) {
		this.m_context = model;
		InitData();//初始化数据
		InitListener();//初始化监听
		InitAdapter();//初始化适配
		m_context.m_dataloaddialog.show();
		// The handler field is initialized before this constructor body runs, so it already exists
		// when the thread posts to it.
		new Thread(){
			public void run() {
				handler.sendEmptyMessage(9002);
			};
		}.start();
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9002:
				m_context.LayoutShowOrHide(R.id.mymessage_nulllayout, true);
				if(m_context.m_dataloaddialog.isShowing()){
					m_context.m_dataloaddialog.dismiss();
				}
				break;

			default:
				break;
			}
		}
	};
	
	
	private void InitData() {
		
	}
	
	private void InitListener() {
		SetOnClickListener(R.id.mymessage_back);
	}
	
	private void InitAdapter() {
		
	}
	
	
	private void SetOnClickListener(int id){
		View myview = m_context.findViewById(id);
		// A view that is missing from the layout or not clickable is skipped silently and gets no
		// listener.
		if (myview != null && myview.isClickable()) {
			myview.setOnClickListener(m_context);
		}
	}
	
}
