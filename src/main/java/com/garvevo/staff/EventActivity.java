/*
 * Handles clicks and keys for the staff home page on behalf of StaffActivity, which it reaches
 * through m_context. Following or unfollowing needs a logged-in user; the request then runs on a
 * worker thread and reports back through the InitActivity handler. Booking copies the staff and
 * hospital statics into the duty-list InitActivity before opening DutyListActivity. The two title
 * bars toggle the visibility of their content views.
 */
package com.garvevo.staff;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.register.dutylist.DutyListActivity;
import com.garvevo.xnclient.R;

import java.math.BigDecimal;

/**
 * 医生主页的点击和按键处理：返回、关注/取消关注、预约挂号、展开简介和评价
 */
public class EventActivity {
	public StaffActivity m_context = null;

	public EventActivity(StaffActivity context) {
		m_context = context;
	}

	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.staff_back:
			m_context.finish();
			break;
		//关注或取消关注
		case R.id.staff_concern:
			if (ApplicationConfig.loginUser == null) {
				Toast.makeText(m_context, "请登录后再关注！", Toast.LENGTH_SHORT).show();
				m_context.go(UserLoginActivity.class);
				// Without a login the user is sent to the login screen and no request is made.
				break;
			}
			UpdateConcern(ApplicationConfig.loginUser.getUserId());
			break;
		//预约挂号：医生和医院通过静态字段交给排班列表
		case R.id.staff_reglayout:
			com.garvevo.register.dutylist.InitActivity.m_staff = InitActivity.m_staff;
			com.garvevo.register.dutylist.InitActivity.m_org = InitActivity.m_org;
			m_context.go(DutyListActivity.class);
			break;
		//展开或收起医生简介
		case R.id.staff_remarktitlelayout:
			ShowOrHide(R.id.staff_remarkcontent);
			break;
		//展开或收起评价列表
		case R.id.staff_evaluatetitlelayout:
			ShowOrHide(R.id.staff_evaluatelist);
			break;
		default:
			break;
		}
	}

	/**
	 * 按m_iscollect决定取消关注还是添加关注；请求在子线程中执行，结果由InitActivity的10009/10010处理
	 */
	private void UpdateConcern(final BigDecimal loginUserId) {
		final InitActivity init = m_context.m_initactivity;
		// The flag is read once here, on the main thread, so the branch taken in the worker
		// matches the state shown when the user tapped.
		final boolean iscollect = init.m_iscollect;
		m_context.m_dataloaddialog.show();
		new Thread() {
			@Override
			public void run() {
				if (iscollect) {
					// The result field is cleared before the call so a value left from an earlier
					// request cannot be mistaken for success; a non-null result after the call is
					// the only success test.
					init.deleteconcernresult = null;
					init.DeleteConcern(loginUserId);
					if (init.deleteconcernresult != null) {
						// Messages go through init.handler so the outcome is handled on the
						// handler's thread rather than on this worker.
						init.handler.sendEmptyMessage(10009);
					} else {
						init.handler.post(failed);
					}
				} else {
					init.addconcernresult = null;
					init.AddConcern(loginUserId);
					if (init.addconcernresult != null) {
						init.handler.sendEmptyMessage(10010);
					} else {
						init.handler.post(failed);
					}
				}
			}
		}.start();
	}

	/** 没有取得服务器应答时提示并关闭等待对话框 */
	private Runnable failed = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(m_context, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
			if (m_context.m_dataloaddialog.isShowing()) {
				m_context.m_dataloaddialog.dismiss();
			}
		}
	};

	private void ShowOrHide(int id) {
		View v = m_context.findViewById(id);
		// Passes true when the view is currently hidden or gone, so each tap flips it: a visible
		// view becomes hidden, and anything else becomes shown.
		m_context.LayoutShowOrHide(id, v.getVisibility() != View.VISIBLE);
	}

	/**
	 * 返回键关闭界面；只有返回键和菜单键视为已处理，其他按键交给系统处理
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			return true;
		case KeyEvent.KEYCODE_MENU:
			// The menu key is consumed with no action, so it has no effect on this screen.
			return true;
		default:
			return false;
		}
	}
}
