/*
 * Handles input for the registration-success screen; RegSuccessActivity forwards its clicks and
 * key presses here. Both buttons finish every booking-flow screen that is still open, reaching
 * each one through its static instance field. The home button then only finishes this screen. The
 * record button first opens the registration record list and then finishes this screen. Back and
 * menu keys are swallowed, so these two buttons are the only way off the screen.
 */
package com.garvevo.register.regsuccess;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.common.method.CommonMethod;
import com.garvevo.register.depinfo.DepInfoActivity;
import com.garvevo.register.dutylist.DutyListActivity;
import com.garvevo.register.payway.PayWayActivity;
import com.garvevo.register.stafflist.RegStaffListActivity;
import com.garvevo.register.userinfo.UserInfoActivity;
import com.garvevo.staff.StaffActivity;
import com.garvevo.ui.activity.UnionPayWebActivity;
import com.garvevo.ui.recordlist.RegRecordListActivity;
import com.garvevo.xnclient.R;

/**
 * 事件中心
 * 
 */
public class EventActivity{
	public RegSuccessActivity m_context = null;

	public EventActivity(RegSuccessActivity context) {
		m_context = context;
	}

	public void onClick(View v) {
		int id = v.getId();//资源ID
		switch (id) {
		case R.id.regsuccess_gohomepage://返回首页
			CommonMethod.SystemOutLog("-----返回首页-----", null);
			// Each finish is guarded because a screen's static instance is null when that screen
			// was never opened or has already been cleared.
			if (DepInfoActivity.instance != null) {
				DepInfoActivity.instance.finish();
			}
			if (RegStaffListActivity.instance != null) {
				RegStaffListActivity.instance.finish();
			}
			if (StaffActivity.instance != null) {
				StaffActivity.instance.finish();
			}
			if (DutyListActivity.instance != null) {
				DutyListActivity.instance.finish();
			}
			if (UserInfoActivity.instance != null) {
				UserInfoActivity.instance.finish();
			}
			if (PayWayActivity.instance !=null) {
				PayWayActivity.instance.finish();
			}
			//关闭银联支付界面
			if (UnionPayWebActivity.instance != null) {
				UnionPayWebActivity.instance.finish();
			}
			// Only finishing is needed here; no new screen is started.
			m_context.finish();
			break;
		case R.id.regsuccess_goregrecord://预约挂号记录
			CommonMethod.SystemOutLog("-----挂号记录-----", null);
			if (DepInfoActivity.instance != null) {
				DepInfoActivity.instance.finish();
			}
			if (RegStaffListActivity.instance != null) {
				RegStaffListActivity.instance.finish();
			}
			if (StaffActivity.instance != null) {
				StaffActivity.instance.finish();
			}
			if (DutyListActivity.instance != null) {
				DutyListActivity.instance.finish();
			}
			if (UserInfoActivity.instance != null) {
				UserInfoActivity.instance.finish();
			}
			if (PayWayActivity.instance !=null) {
				PayWayActivity.instance.finish();
			}
			//关闭银联支付界面
			if (UnionPayWebActivity.instance != null) {
				UnionPayWebActivity.instance.finish();
			}
			// The record list is started while this activity is still running, and this activity
			// finishes on the next line.
			m_context.go(RegRecordListActivity.class);// 跳转到预约挂号记录
			m_context.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Returning true tells Android the key was handled, so back and menu do nothing on this
	 * screen. Any other key returns false, which reports it as unhandled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键和菜单键被消费（屏蔽），其他按键交给系统处理
		boolean b = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			b = true;
			break;
		case KeyEvent.KEYCODE_MENU:
			b = true;
			break;
		}
		return b;
	}

}
