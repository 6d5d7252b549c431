/*
 * Connects the settings screen's clickable views to the SettingsMainActivity that owns them, so
 * every tap reaches that activity's onClick. Its steps run once, from the constructor. Of those
 * steps, only the listener registration does any work.
 */
package com.garvevo.healthyspace.settings.main;

import android.view.View;
import android.widget.ListView;

import com.garvevo.xnclient.R;

public class InitActivity {

	/*Object*/
	public ListView m_attentiondoctorlist = null;
	public SettingsMainActivity m_context = null;
	/**
	 * 构造
	 * @param context
	 */
	public InitActivity(SettingsMainActivity context) {
		// The context must already have called setContentView, since the view lookups below search
		// its current layout.
		m_context = context;
		
		InitData();
		InitListener();
		InitAdapter();
	}

	/**
	 * 初始化数据
	 */
	private void InitData() {
		
	}
	
	/**
	 * 初始化监听
	 */
	private void InitListener() {
		SetOnClickListener(R.id.settingsmain_back);
		SetOnClickListener(R.id.settingsmain_loginout);
		SetOnClickListener(R.id.settingsmain_closesoft);
		SetOnClickListener(R.id.settingsmain_opinionlayout);
		SetOnClickListener(R.id.settingsmain_aboutourslayout);
		SetOnClickListener(R.id.settingsmain_updatelayout);
		SetOnClickListener(R.id.settingsmain_server400layout);
		SetOnClickListener(R.id.settingsmain_serverphonelayout);
		SetOnClickListener(R.id.settingsmain_helplayout);
	}
	

	/**
	 * 初始化适配器
	 */
	private void InitAdapter() {

	
	}
	
	/**
	 * 添加设置listener
	 * @param id
	 */
	private void SetOnClickListener(int id) {
		// Ids missing from the layout, and views not marked clickable, are skipped without error.
		// The activity itself becomes the listener.
		View view = m_context.findViewById(id);
		if(view != null && view.isClickable() == true) {
			view.setOnClickListener(m_context);
		}
	}
}
