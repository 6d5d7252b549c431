/*
 * Handles taps and hardware keys for the home screen owned by RegClientMain. onClick maps each
 * tile's view id to a log line and then either navigates through the owner's go method or shows a
 * "service not yet open" toast. onKeyDown consumes the menu key and turns back into a double-press
 * exit. The first back press sets isExit and starts a Timer that clears it after 2000 ms. A second
 * press inside that window calls ExitApplication.exit.
 */
package com.garvevo.homepage;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.healthyspace.main.HealthySpace;
import com.garvevo.inquiryservice.main.InquiryServiceMainActivity;
import com.garvevo.orgguide.OrgActivity;
import com.garvevo.register.depinfo.DepInfoActivity;
import com.garvevo.triage.TriageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.xnclient.R;
import com.garvevo.search.SearchActivity;

import java.util.Timer;
import java.util.TimerTask;

public class EventActivity {

	/* Object */
	public RegClientMain m_context = null;
	/* boolean */
	private Boolean isExit = false;
	/**
	 * 构造
	 * 
	 * @param context
	 */
	public EventActivity(RegClientMain context) {
		m_context = context;
	}

	public void onClick(View v) {
		int viewId = v.getId();

		switch (viewId) {
		case R.id.regclient_announcecontentlayout:
			CommonMethod.SystemOutLog("-------通知公告--------", null);
			break;
		case R.id.regclient_registerlayout:
			CommonMethod.SystemOutLog("-------预约挂号--------", null);
			m_context.go(DepInfoActivity.class);
			break;
		case R.id.regclient_triagelayout:
			CommonMethod.SystemOutLog("-------智能导诊--------", null);
			m_context.go(TriageActivity.class);
			break;
		case R.id.regclient_onlinetreatmentlayout:
			CommonMethod.SystemOutLog("-------网络咨询--------", null);
			Toast.makeText(m_context, "此服务暂未开通", Toast.LENGTH_SHORT).show();
			break;
		case R.id.regclient_privatedoctorlayout:
			CommonMethod.SystemOutLog("-------—-专家出诊--------", null);
			Toast.makeText(m_context, "此服务暂未开通", Toast.LENGTH_SHORT).show();
			break;
		case R.id.regclient_inquiryservicelayout:
			CommonMethod.SystemOutLog("-------查询服务--------", null);
			m_context.go(InquiryServiceMainActivity.class);
			break;
		case R.id.regclient_orgguidelayout:
			CommonMethod.SystemOutLog("-------医院导航--------", null);
			m_context.go(OrgActivity.class);
			break;
		case R.id.regclient_xnsearchlayout:
			CommonMethod.SystemOutLog("-------西南健康搜--------", null);
			m_context.go(SearchActivity.class);
			break;
		case R.id.regclient_personalcenterlayout:
			CommonMethod.SystemOutLog("-------个人中心--------", null);
			// With no logged-in user this tile leads to the login screen, and the early break
			// skips HealthySpace.
			if(ApplicationConfig.loginUser == null){
				m_context.go(UserLoginActivity.class);
				break;
			}
			m_context.go(HealthySpace.class);
			break;
		default:
			break;
		}
	}

	/* 菜单健和返回健事件处理类 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only menu and back return true; unhandled keys return false, so the default key handling
		// still runs for them.
		boolean boolEvent = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU: {
			// Menu is consumed without any action.
			boolEvent = true;
		}
			break;
		case KeyEvent.KEYCODE_BACK: {
			exitBy2Click();
			boolEvent = true;
		}
			break;
		default:
			break;
		}
		return boolEvent;
	}
	
	/**
	 * Example: back at 0 s shows the toast and schedules the reset; back at 1.5 s finds isExit
	 * true and exits; a press at 2.5 s instead repeats the first branch.
	 */
	private void exitBy2Click() {
        Timer tExit = null;
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(m_context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // Each first press creates a new Timer whose thread runs the reset task once.
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
        	ExitApplication.getInstance().exit();
        }
	}

}
