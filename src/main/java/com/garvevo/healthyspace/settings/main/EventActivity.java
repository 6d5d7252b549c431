/*
 * Dispatches clicks and keys on the settings screen. Back finishes the screen, and logout goes
 * through RegUtil when a user is logged in. Closing the app asks for confirmation first. Other
 * rows open the feedback, about and help screens, broadcast an update check to the home screen, or
 * open the dialer. onKeyDown consumes back and menu and lets other keys through.
 */
package com.garvevo.healthyspace.settings.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.healthyspace.settings.aboutours.AboutOursActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.systemset.opinion.OpinionActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

/**
 * 设置界面的点击和按键处理：退出登录、关闭软件、意见反馈、关于我们、检查更新、客服电话、帮助
 */
public class EventActivity {
	public SettingsMainActivity m_context = null;

	public EventActivity(SettingsMainActivity context) {
		m_context = context;
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.settingsmain_back:
			m_context.finish();
			break;
		//退出登录：清除当前登录用户及保存的loginUser.obj
		case R.id.settingsmain_loginout:
			// ApplicationConfig.loginUser being null means nobody is logged in, so only a toast is
			// shown.
			if (ApplicationConfig.loginUser == null) {
				Toast.makeText(m_context, "您还没有登录！", Toast.LENGTH_SHORT).show();
			} else {
				RegUtil.logout(m_context);
			}
			break;
		//关闭软件
		case R.id.settingsmain_closesoft:
			// Only the positive button exits; the negative button cancels the dialog and the app
			// keeps running.
			AlertDialog.Builder alert = new AlertDialog.Builder(m_context);
			alert.setTitle("提示");
			alert.setMessage("确定要关闭软件吗？");
			alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// 已登录时先记录退出日志
					if (ApplicationConfig.loginUser != null) {
						// Runs before ExitApplication.exit() and only when a user is logged in.
						m_context.updateLoginLogOut();
					}
					ExitApplication.getInstance().exit();
				}
			});
			alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			alert.show();
			break;
		case R.id.settingsmain_opinionlayout:
			m_context.go(OpinionActivity.class);
			break;
		case R.id.settingsmain_aboutourslayout:
			m_context.go(AboutOursActivity.class);
			break;
		case R.id.settingsmain_helplayout:
			m_context.go(HelpInfor.class);
			break;
		//检查更新：通知首页执行版本检查（regService.getVersionConfig），由首页提示或弹出更新对话框
		case R.id.settingsmain_updatelayout:
			// The broadcast carries what = updateSYSCheck on RegClientMain.action. This screen
			// finishes right after sending and does not wait for the check.
			Intent i = new Intent(RegClientMain.action);
			i.putExtra("what", RegClientMain.updateSYSCheck);
			m_context.sendBroadcast(i);
			m_context.finish();
			break;
		//客服电话
		case R.id.settingsmain_server400layout:
			Dial("4000000000");
			break;
		case R.id.settingsmain_serverphonelayout:
			Dial("02300000000");
			break;
		default:
			break;
		}
	}

	/** 打开拨号界面并填入号码 */
	private void Dial(String phone) {
		// ACTION_DIAL only fills the number into the dialer; the user still places the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		m_context.startActivity(intent);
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
			return true;
		default:
			return false;
		}
	}
}
