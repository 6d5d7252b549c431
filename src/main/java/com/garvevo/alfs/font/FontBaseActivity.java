/*
 * Base class for the app's screens. onCreate records the screen as curContext, sets filedir and
 * reads the "paramter" map that go(Class, HashMap) put in the intent. It also builds three loading
 * dialogs and the slide animations for the left and top menus. onPostCreate runs after the
 * subclass's setContentView, hides the left menu and resets its button. Subclasses assign
 * m_left_menu and m_top_menu and track in the animation state fields whether each menu is out;
 * HideLeftMenu and LeftMenuButtonState keep the touch overlay and button in step with that state.
 */
package com.garvevo.alfs.font;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.util.FileWriteUtils;
import com.garvevo.webservice.daomain.McLog;
import com.garvevo.webservice.service.RegServiceImpl;
import com.garvevo.xnclient.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;

/**
 * 所有界面的基类：加载对话框、左侧滑动菜单、顶部菜单、界面跳转和图片缓存
 */
public class FontBaseActivity extends FragmentActivity {
	/**
	 * Static, so it points at the most recently created or resumed screen and outlives that
	 * screen.
	 */
	public static FontBaseActivity curContext = null;//当前界面
	public static String filedir = "";//应用文件目录，以"/"结尾

	public ProgressDialog m_dataloaddialog = null;
	public ProgressDialog m_searchloaddialog = null;
	public ProgressDialog m_payloaddialog = null;

	public LinearLayout m_left_menu = null;
	public int ileft_menu_animationstate = 0;//1：左侧菜单已滑出
	public Animation m_leftin = null;
	public Animation m_leftout = null;

	public RelativeLayout m_top_menu = null;
	public int itop_menu_animationstate = 0;//1：顶部菜单已滑出
	public Animation m_topin = null;
	public Animation m_topout = null;

	public HashMap<String, Object> paramter = null;//上一界面传入的参数

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		curContext = this;
		filedir = FileWriteUtils.getFileDir(this) + "/";
		// Null when the screen was opened without params, e.g. through go(Class).
		paramter = (HashMap<String, Object>) getIntent().getSerializableExtra("paramter");
		m_dataloaddialog = loadDialog("数据加载中，请稍候...");
		m_searchloaddialog = loadDialog("正在查询，请稍候...");
		m_payloaddialog = loadDialog("正在支付，请稍候...");
		LeftMenuInitAnimtion();
		m_topin = slide(0, 0, -1, 0, View.VISIBLE);
		m_topout = slide(0, 0, 0, -1, View.GONE);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The menu is hidden here rather than in onCreate because the view exists only after the
		// subclass has called setContentView.
		View leftmenu = findViewById(R.id.left_menu);
		if (leftmenu != null) {
			leftmenu.setVisibility(View.GONE);
		}
		LeftMenuButtonState(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		curContext = this;
	}

	private ProgressDialog loadDialog(String message) {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(message);
		// Cancelable, so the user can dismiss a stuck load with back.
		dialog.setCancelable(true);
		return dialog;
	}

	/** 滑动动画，结束时菜单为给定的可见状态 */
	private Animation slide(float fromX, float toX, float fromY, float toY, final int visibility) {
		// Values are fractions of the menu's own size, so fromX -1 starts the menu one full width
		// left of its place and fromY -1 one full height above it.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(300);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation a) {
				// Showing the menu at start makes a slide-in visible from its first frame; the end
				// listener then applies the final state, GONE after a slide-out.
				menu(a).setVisibility(View.VISIBLE);
			}

			public void onAnimationEnd(Animation a) {
				menu(a).setVisibility(visibility);
			}

			public void onAnimationRepeat(Animation a) {
			}
		});
		return animation;
	}

	private View menu(Animation a) {
		// Chosen by identity: the two left animations map to m_left_menu and any other to
		// m_top_menu, so each menu must be assigned before its animation runs or setVisibility
		// throws on null.
		return a == m_leftin || a == m_leftout ? m_left_menu : m_top_menu;
	}

	/** 初始化左侧菜单的滑入滑出动画 */
	public void LeftMenuInitAnimtion() {
		m_leftin = slide(-1, 0, 0, 0, View.VISIBLE);
		m_leftout = slide(0, -1, 0, 0, View.GONE);
	}

	/** 左侧菜单按钮状态，1：菜单已滑出，显示遮罩 */
	public void LeftMenuButtonState(int state) {
		View touchview = findViewById(R.id.touchview);
		if (touchview != null) {
			// With the menu out, the overlay covers the screen so a tap on it can close the menu.
			touchview.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
		}
		View button = findViewById(R.id.left_menu_outinbutton);
		if (button != null) {
			button.setSelected(state == 1);
		}
	}

	/** 隐藏左侧菜单 */
	public void HideLeftMenu() {
		// The slide-out plays only if the menu was out, but the state and the button are reset in
		// every case so they end consistent.
		if (ileft_menu_animationstate == 1 && m_left_menu != null) {
			m_left_menu.startAnimation(m_leftout);
		}
		ileft_menu_animationstate = 0;
		LeftMenuButtonState(0);
	}

	public void LayoutShowOrHide(int layoutid, boolean IsShow) {
		// Throws if the id is not in the current layout.
		findViewById(layoutid).setVisibility(IsShow ? View.VISIBLE : View.GONE);
	}

	protected void go(Class des) {
		startActivity(new Intent(this, des));
	}

	protected void go(Class<?> des, HashMap<String, Object> params) {
		startActivity(new Intent(this, des).putExtra("paramter", params));
	}

	protected void back() {
		finish();
	}

	public int dip2px(float dpValue) {
		// Adding 0.5 before truncating rounds to nearest; e.g. at density 1.5, 10dp gives 15.5 and
		// then 15 px.
		return (int) (dpValue * getResources().getDisplayMetrics().density + 0.5f);
	}

	public boolean CheckDocIsExist(String id) {
		return new File("/sdcard/updateXN/docpic", id).exists();
	}

	public boolean CheckDepIsExist(String id) {
		return new File("/sdcard/updateXN/deppic", id).exists();
	}

	public boolean CheckDrugIsExist(String id) {
		return new File("/sdcard/updateXN/drugpic", id).exists();
	}

	public Bitmap GetPicFromFolder(String folder, String name) {
		// decodeFile gives null when the file is missing or not an image.
		return BitmapFactory.decodeFile(new File(folder, name).getPath());
	}

	public void SavePicToFolder(Bitmap bmp, String name, String folder) {
		try {
			// mkdirs creates any missing parent folders and does nothing when they already exist.
			new File(folder).mkdirs();
			FileOutputStream out = new FileOutputStream(new File(folder, name));
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 保存用户登录日志 */
	public void addLoginLog() {
		addLog("login");
	}

	/** 保存用户退出日志 */
	public void updateLoginLogOut() {
		addLog("logout");
	}

	private void addLog(final String type) {
		final McLog log = new McLog();
		// Reads the user id on the calling thread, so ApplicationConfig.loginUser must be set or
		// this throws; only the upload runs in the background, and its outcome is ignored.
		log.setUserId(ApplicationConfig.loginUser.getUserId());
		log.setLogType(type);
		log.setLogTime(new Date());
		new Thread(new Runnable() {
			public void run() {
				RegServiceImpl.getReg().addMcLog(log);
			}
		}).start();
	}
}
