/*
 * Shows the second booking step, a department's staff list, and handles its clicks itself.
 * onCreate builds the local InitActivity helper and publishes this screen in the static instance
 * field. Tapping a row copies that row's JSONObject and the hospital into the staff page's static
 * fields, then opens StaffActivity. The back button and the back key both just finish.
 */
package com.garvevo.register.stafflist;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.staff.StaffActivity;
import com.garvevo.xnclient.R;

import org.json.JSONObject;

/**
 * 预约挂号第二步：科室医生列表。没有EventActivity，点击由本界面处理
 */
public class RegStaffListActivity extends FontBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	public InitActivity m_initactivity = null;

	/** 挂号成功后由regsuccess关闭本界面 */
	public static RegStaffListActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regstafflist);
		m_initactivity = new InitActivity(this);
		// Set here so another screen can close this one after a successful booking; it keeps
		// pointing at this activity until a newer one replaces it.
		instance = this;
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regstafflist_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 所选医生和医院通过静态字段交给医生主页，再打开StaffActivity
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both static fields must be assigned before go(...) so they are in place when
		// StaffActivity starts. The position indexes stafflist directly, so list rows and array
		// entries must stay in the same order.
		com.garvevo.staff.InitActivity.m_staff = (JSONObject) m_initactivity.stafflist.opt(position);
		com.garvevo.staff.InitActivity.m_org = InitActivity.m_org;
		go(StaffActivity.class);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
