/*
 * Handles the clicks and key presses that HealthySpace forwards to it for the personal space
 * screen. Each click is matched by view id: the back view closes the screen, each listed layout
 * logs a label and opens its screen through go, and any other id does nothing. onTouch has no
 * effect.
 */
package com.garvevo.healthyspace.main;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.garvevo.common.method.CommonMethod;
import com.garvevo.healthyspace.attentiondoctor.AttentionDoctorActivity;
import com.garvevo.healthyspace.changepassword.ChangePasswordActivity;
import com.garvevo.healthyspace.feedetails.ConsumeRecordActivity;
import com.garvevo.healthyspace.myfriends.main.MyFriendsActivity;
import com.garvevo.healthyspace.mymessage.MyMessageActivity;
import com.garvevo.healthyspace.personinfo.PersonalInfoActivity;
import com.garvevo.healthyspace.settings.main.SettingsMainActivity;
import com.garvevo.ui.recordlist.RegRecordListActivity;
import com.garvevo.xnclient.R;

public class EventActivity {

	public HealthySpace m_context=null;
	
	public EventActivity(HealthySpace context)
	{
		this.m_context=context;
	}

	/**
	 * Only views that InitActivity bound with SetOnClickListener have the screen as their
	 * listener, so only their ids reach this method.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.healthyspace_back://返回
			m_context.finish();
			break;
		case R.id.healthyspace_userinfolayout:// 个人信息
			CommonMethod.SystemOutLog("-------个人信息--------",null);
			m_context.go(PersonalInfoActivity.class);
			break;
		case R.id.healthyspace_mymessagelayout:
			CommonMethod.SystemOutLog("-------我的系统消息--------",null);
			m_context.go(MyMessageActivity.class);
			break;
		case R.id.healthyspace_regrecordslayout:
			CommonMethod.SystemOutLog("-------挂号记录--------",null);
			//跳转到挂号记录界面
			m_context.go(RegRecordListActivity.class);
			break;
		// Opens the payment record screen, which opens the login screen and closes itself when
		// nobody is logged in.
		case R.id.healthyspace_feedetailslayout:
			CommonMethod.SystemOutLog("-------我的费用明细--------",null);
			m_context.go(ConsumeRecordActivity.class);
			break;
		case R.id.healthyspace_myfriendslayout:
			CommonMethod.SystemOutLog("-------我的亲友管理--------",null);
			m_context.go(MyFriendsActivity.class);
			break;
		case R.id.healthyspace_attentiondoctorlayout:
			CommonMethod.SystemOutLog("-------我关注的医生--------",null);
			m_context.go(AttentionDoctorActivity.class);
			break;
		case R.id.healthyspace_changepasswordlayout:
			CommonMethod.SystemOutLog("-------修改登录密码--------",null);
			m_context.go(ChangePasswordActivity.class);
			break;
		case R.id.healthyspace_systemsetlayout:
			CommonMethod.SystemOutLog("-------设置--------",null);
			m_context.go(SettingsMainActivity.class);
			break;
		// An id without a case here is ignored, so a newly bound view also needs its own case.
		default:
			break;
		}
	}

	public void onTouch(View v, MotionEvent event) {
		return;
	}

	/**
	 * The menu key is consumed without action and the back key closes the screen. All other keys
	 * return false, so they fall through to default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			return true;
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			return true;
		default:
			break;
		}
		return false;
	}
}
