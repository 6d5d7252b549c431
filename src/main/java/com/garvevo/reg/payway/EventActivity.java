/*
 * Handles the pay-way screen's input for PayWayActivity, which forwards its clicks, list item taps
 * and key presses here. Clicks close the touch overlay, move to another screen through the
 * activity's go and finish, log out, or toggle the left menu. Item taps copy the organisation,
 * doctor and duty period from InitActivity's static fields onto the chosen payment screen's static
 * fields before starting it. The left menu state is the activity's ileft_menu_animationstate,
 * which this class reads and flips.
 */
package com.garvevo.reg.payway;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.reg.freepay.FreePayActivity;
import com.garvevo.reg.pay.PhonePay;
import com.garvevo.reg.zfbpay.ZFBPayActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.webservice.daomain.AmsUser;
import com.garvevo.xnclient.R;

public class EventActivity {
	public static AmsUser amsUser = null; // 登录用user
	public static String amsUserId=null; 
	public PayWayActivity m_context = null;
	private String regStatusTemp = null;

	public EventActivity(PayWayActivity context) {
		m_context = context;
	}
	public void onClick(View v) {
		int i = v.getId();
		View menu_touchview = (View) m_context.findViewById(R.id.touchview);
		// While the touch overlay is visible, a tap on it only hides the left menu and returns, so
		// it never reaches the switch below.
		if (i == R.id.touchview && menu_touchview.getVisibility() == View.VISIBLE) {
			m_context.HideLeftMenu();
			return;
		}
		switch (i) {
		case R.id.paywayback: {
			m_context.finish();
			m_context.HideLeftMenu();
			break;
		}
		case R.id.left_menu_register:
			m_context.finish();
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_mainpage:
			m_context.go(RegClientMain.class);
			m_context.finish();
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_search:
			m_context.finish();
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_message:
			m_context.go(SystemMessageActivity.class);
			m_context.finish();
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_userlogin:
			ImageButton userloginMenu_button = (ImageButton) m_context
					.findViewById(R.id.left_menu_userlogin);
			// PayWayActivity.onResume sets this tag to the login or logout label text. If it
			// equals the login label, the login screen opens; otherwise the user is logged out and
			// stays here. The tag is dereferenced without a check, so it must be set before clicks
			// arrive.
			if (m_context
					.getResources()
					.getText(R.string.left_menu_userlogin).toString()
					.equalsIgnoreCase(userloginMenu_button.getTag().toString())) {
				m_context.go(UserLoginActivity.class);
				m_context.finish();
			} else {
				RegUtil.logout(m_context);
			}
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_setting:
			m_context.go(SystemSetActivity.class);
			m_context.finish();
			m_context.HideLeftMenu();
			break;
		case R.id.left_menu_outinbutton: // 查看左边栏按钮
			// Only the value 1 counts as open, so any other value opens the menu. Each toggle also
			// updates the button through LeftMenuButtonState.
			if (m_context.ileft_menu_animationstate != 1) { // 判断左侧菜单是否显示
				// 打开左侧边栏动画
				m_context.m_left_menu.startAnimation(m_context.m_leftin);
				// 更改标识
				m_context.ileft_menu_animationstate = 1;
				m_context.LeftMenuButtonState(m_context.ileft_menu_animationstate);
			} else {
				// 关闭左侧边栏动画
				m_context.m_left_menu.startAnimation(m_context.m_leftout);
				// 更改标识
				m_context.ileft_menu_animationstate = 0;
				m_context.LeftMenuButtonState(m_context.ileft_menu_animationstate);
			}
			break;
		default:
			break;
		}
	}
	@SuppressWarnings("deprecation")
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 always opens ZFBPayActivity, while position 1 is routed by the fee total.
		// Each branch calls the target's init() before copying pyorg, pydoc and pydutyperiod into
		// its static fields. It then starts the target with go and does not finish this screen.
		switch (position) {
		case 0:
			ZFBPayActivity.init();
			ZFBPayActivity.zfbpayorg=m_context.m_initactivity.pyorg;
			ZFBPayActivity.zfbpaydoc=m_context.m_initactivity.pydoc;
			ZFBPayActivity.zfbpaydutyperiod = m_context.m_initactivity.pydutyperiod;
			m_context.go(ZFBPayActivity.class);
			break;
		case 1: {
			if (m_context.m_initactivity.pyfee_ad+m_context.m_initactivity.pyfee_hs <= 0) {
				FreePayActivity.init();
				FreePayActivity.freepayorg=m_context.m_initactivity.pyorg;
				FreePayActivity.freepaydoc=m_context.m_initactivity.pydoc;
				FreePayActivity.freepaydutyperiod = m_context.m_initactivity.pydutyperiod;
				m_context.go(FreePayActivity.class);
				break;
			} 
			else {
				PhonePay.init();
				// initpaytype(true) needs both fees above zero. For example, pyfee_hs 5 and
				// pyfee_ad 0 give a total of 5, so PhonePay opens, but with initpaytype(false).
				if (m_context.m_initactivity.pyfee_ad > 0&&m_context.m_initactivity.pyfee_hs>0) {
					PhonePay.initpaytype(true);
				} 
				else {
					PhonePay.initpaytype(false);
				}
				PhonePay.pppayorg=m_context.m_initactivity.pyorg;
				PhonePay.pppaydoc=m_context.m_initactivity.pydoc;
				PhonePay.pppaydutyperiod = m_context.m_initactivity.pydutyperiod;
				m_context.go(PhonePay.class);
			}
			break;
		}
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// This is the same toggle as the left_menu_outinbutton click, so the menu key and the
		// on-screen button share one state.
		case KeyEvent.KEYCODE_MENU: {
			if (m_context.ileft_menu_animationstate != 1) { // 判断左侧菜单是否显示
				// 打开左侧边栏动画
				m_context.m_left_menu.startAnimation(m_context.m_leftin);
				// 更改标识
				m_context.ileft_menu_animationstate = 1;
				// 改变左侧边栏按钮方向
				m_context.LeftMenuButtonState(m_context.ileft_menu_animationstate);
			} else {
				// 关闭左侧边栏动画
				m_context.m_left_menu.startAnimation(m_context.m_leftout);
				// 更改标识
				m_context.ileft_menu_animationstate = 0;
				// 改变左侧边栏按钮方向
				m_context.LeftMenuButtonState(m_context.ileft_menu_animationstate);
			}
			return true;
		}
		// Key code 4 is KeyEvent.KEYCODE_BACK, and it closes the screen the same way as
		// paywayback.
		case 4: {
			// 关闭当前界面
			m_context.finish();
			m_context.HideLeftMenu();
			return true;
		}
		default:
			break;
		}
		// Keys not handled above are reported as not consumed.
		return false;
	}
}
