/*
 * The main screen: four fragment tabs, with the fourth gated behind login, plus two background
 * jobs started from onCreate. checkUpdate queries the server's version config on a worker thread
 * and posts messages to mHandler, which runs on the main thread and shows the update,
 * network-error or install steps. Accepting an update opens a download dialog, and a worker
 * streams the package while a listener advances its progress bar. UpdateOrg fills the public org
 * fields from the server on its own thread, and readers of those fields must allow for them still
 * being null. Back presses go to the current fragment first, then need a second press within two
 * seconds to exit.
 */
package com.garvevo.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.lib.common.Logger;
import com.garvevo.lib.widget.ContentLayout;
import com.garvevo.lib.widget.RadioLayout;
import com.garvevo.ui.GetVersionConfig;
import com.garvevo.ui.fragment.BaseFragment;
import com.garvevo.ui.fragment.HomeFirstFragment;
import com.garvevo.ui.fragment.HomeNavigationFragment;
import com.garvevo.homepage20170331.NewsFragment;
import com.garvevo.ui.fragment.HomePersonFragment;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.util.DownloadApk;
import com.garvevo.util.FileWriteUtils;
import com.garvevo.util.GsonUtil;
import com.garvevo.util.SerializeUtil;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;
import com.garvevo.webservice.daomain.AmsUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostMainActivity extends FontBaseActivity {
	@BindView(R.id.layout_tab)
	RadioLayout mRadioLayout;
	@BindView(R.id.layout_content)
	ContentLayout mContentLayout;
	public static final int LOGIN_REQUEST_CODE = 1001;
	private FragmentManager mFragmentManager;
	private long mLastClickTime;
	public String orglistresult = null;
	public String orglistinfo = null;
	public Integer orglistcount = null;
	public JSONObject org;
	public JSONArray orglist = null;
	private boolean interceptFlag = false;
	private GetVersionConfig versionConfigInfo;
	private double verdouble = 0;
	private double buliddouble = 0;
	private Context context = null;
	private int updateType = 1;
	private ProgressBar m_progressbar;
	public static String m_fileDir = null;
	private JSONObject versionconfig = new JSONObject();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The saved login user is restored before the tabs are built, so the tab-3 login check
		// sees it.
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_home_fragment);
		ButterKnife.bind(this);
		if(ApplicationConfig.loginUser == null){
			Object obj = SerializeUtil.readObject(filedir+"loginUser.obj");
			if(obj !=null){
				ApplicationConfig.loginUser = (AmsUser)obj;
			}
		}
		initFragment();
		// checkUpdate and initData each start their own thread, so neither blocks onCreate and
		// their order of finishing is not fixed.
		checkUpdate();
		initData();
	}

	private void initData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				UpdateOrg();
			}
		}).start();
	}

	// 初始化组件
	private void initFragment() {
		mFragmentManager = getSupportFragmentManager();
		mRadioLayout.setCurrentItem(0);
		mRadioLayout.setOnItemClickListener(new RadioLayout.OnItemClickListener() {
			@Override
			public boolean onItemClick(int position, boolean clicked) {
				boolean flag = false;
				// Tab 3 needs a logged-in user: without one, the login screen opens, true is
				// returned and the content page is left unchanged; onActivityResult switches to
				// tab 3 after a successful login.
				if (position == 3 && ApplicationConfig.loginUser == null) {
					Intent intent = new Intent(HostMainActivity.this,UserLoginActivity.class);
					startActivityForResult(intent, LOGIN_REQUEST_CODE);
					flag = true;
				}else {
					mContentLayout.setCurrentItem(position);
				}
				return flag;
			}
		});
		// The array order must match the tab positions, so position 3 opens HomePersonFragment.
		String[] clsNames = new String[]{HomeFirstFragment.class.getName(),NewsFragment.class.getName(),HomeNavigationFragment.class.getName(),HomePersonFragment.class.getName()};
		mContentLayout.init(mFragmentManager,clsNames,null,0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent to the existing activity always returns it to the first tab.
		mRadioLayout.setCurrentItem(0);
	}

	public void checkUpdate() {
		Thread th = new Thread(new Runnable() {
        	@Override
        	public void run() {
				try {
					Map<String, Object> param = new HashMap<String, Object>();
					param.put("service", "regService");
					param.put("method", "getVersionConfig");
					param.put("verType", "xnAndroid");
					// Runs on the worker thread; a null reply ends the job early, and the finally
					// block still runs.
					String resultMap = RegAction.callMethod(param);
					if(resultMap==null){
						return;
					}
					JSONObject jsonObject = new JSONObject(resultMap);
					String result = (String) jsonObject.opt("result");
					String ver_value = "";
					String remark = "";
					try {
						if (result.equals("success")) {
							versionConfigInfo = GsonUtil.toGson(resultMap, GetVersionConfig.class);
							versionconfig = (JSONObject) jsonObject.opt("versionConfig");
							ver_value = (String) versionconfig.opt("VER_VALUE");
							String ver_bulid = (String) versionconfig.opt("BUILD");
							remark = (String) versionconfig.opt("REMARK");
							// Only VER_VALUE decides the dialog; BUILD is parsed but only logged,
							// and a parse failure leaves verdouble at its earlier value (0 at
							// first).
							verdouble = Double.parseDouble(ver_value);
							buliddouble = Double.parseDouble(ver_bulid);
							CommonMethod.SystemOutLog("verdouble",verdouble);
							CommonMethod.SystemOutLog("buliddouble",buliddouble);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The server version is compared with the fixed 20.0 that the dialog also
					// shows: 20.1 posts SHOW_UPDATEDIALOG, while 20.0 or an unparsed 0 only logs.
					if (20.0 < verdouble) {
						CommonMethod.SystemOutLog("version", 20.0);
						CommonMethod.SystemOutLog("bulid", 1.0);
						Message m = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("ver", ver_value);
						bundle.putString("txt", remark);
						m.what = SHOW_UPDATEDIALOG;
						m.setData(bundle);
						mHandler.sendMessage(m);
					} else {
						CommonMethod.SystemOutLog("version", 20.0);
						CommonMethod.SystemOutLog("bulid", 1.0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.d("1", "服务器连接异常!");
					// Any failure outside the inner try, such as malformed JSON, turns into the
					// network-error dialog on the main thread.
					mHandler.sendEmptyMessage(NET_ERROR);
				}finally{
					if (m_dataloaddialog.isShowing()){
						m_dataloaddialog.dismiss();
					}
				}
        	}
        });
		th.start();
	}

	/**
	 * Message codes that the worker threads post and mHandler switches on.
	 */
	private final int DOWN_UPDATE = 1;
	private final int DOWN_OVER = 2;
	private final int SHOW_UPDATEDIALOG = 3;
	private final int SHOW_MAIN = 4;
	private final int SHOW_MSG = 5;
	private final int NET_ERROR = 6;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case NET_ERROR:
					AlertDialog.Builder build = new AlertDialog.Builder(context);
					build.setTitle("网络连接异常");
					build.setMessage("网络异常，是否退出应用？\n您也可以取消当前对话并重试");
					build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							// Confirming ends the whole process; cancelling only closes the dialog
							// and starts no retry.
							System.exit(0);
						}
					});
					build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					});
					build.show();
					break;
				case SHOW_MSG:// 提示没有新版本
					Toast.makeText(context, "您使用的已经是最新版本.", Toast.LENGTH_SHORT).show();
					break;
				case SHOW_UPDATEDIALOG:
					showUpdateDialog(msg.getData().getString("txt"), msg.getData().getString("ver"));
					break;
				case DOWN_UPDATE:
					// 只在进度过半段或下载完成时刷新进度条
					if ((progress % 100 > 40) || (progress == progressMax)) {
						mProgress.setMax(progressMax);
						mProgress.setProgress(progress);
					}
					break;
				case DOWN_OVER:
					// Cached login, info and data objects are deleted before the installer starts,
					// so the updated app starts without them.
					SerializeUtil.delObject(filedir+"loginUser.obj");
					SerializeUtil.delObject(filedir+"ryinfo.obj");
					SerializeUtil.delObject(filedir+"cachedata.obj");
					installApk();
					break;
				case SHOW_MAIN:
					break;
				default:
					break;
			}
		}
	};

	private ProgressBar mProgress;
	private int progress;
	private int progressMax;
	private void showUpdateDialog(String txt,String ver) {
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		// The dialog can't be cancelled, so the user must press one of its two buttons.
		build.setCancelable(false);
		build.setTitle("软件更新");
		build.setMessage("原版本:20.0\n"+txt);
		build.setPositiveButton("立即更新",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		String FORCE_UPDATE = (String)versionconfig.opt("FORCE_UPDATE");
		// With FORCE_UPDATE "N", declining just closes the dialog; with any other value and
		// updateType 1 (its starting value, never reassigned here), declining also exits the
		// application.
		if(FORCE_UPDATE.equals("N")){
			build.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					switch (updateType) {
						case 1:
							dialog.dismiss();
							break;
						case 2:
							dialog.dismiss();
							break;
						default:
							break;
					}
				}
			});
		}else {
			build.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					switch (updateType) {
						case 1:
							dialog.dismiss();
							ExitApplication.getInstance().exit();
							break;
						case 2:
							dialog.dismiss();
							break;
						default:
							break;
					}
				}
			});
		}
		build.show();
	}

	private DownloadApk downloadApk;
	private void showDownloadDialog() {
		final Dialog dialog = new Dialog (this,R.style.activity_full_transparent);
		dialog.setContentView(R.layout.donw_dialog);
		dialog.show();
		m_progressbar = (ProgressBar)dialog.findViewById(R.id.progress);
		TextView titlename = (TextView)dialog.findViewById(R.id.down_title);
		titlename.setText("软件更新");
		Button NegativeButton = (Button)dialog.findViewById(R.id.donw_negativeButton);
		NegativeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancelling the download always calls Isinterceptflag(false); when FORCE_UPDATE
				// is "Y" it also finishes this activity.
				String FORCE_UPDATE = versionConfigInfo.getVersionConfig().getFORCE_UPDATE();
				if(FORCE_UPDATE.equals("Y")){
					dialog.dismiss();
					downloadApk.Isinterceptflag(false);
					finish();
				}else {
					downloadApk.Isinterceptflag(false);
					dialog.dismiss();
				}
			}
		});
		m_fileDir = FileWriteUtils.getFileDir(this);
		// m_fileDir is static and set here, and cachedata.obj is deleted before the download
		// starts.
		SerializeUtil.delObject(m_fileDir+"cachedata.obj");
		String url = versionConfigInfo.getVersionConfig().getVER_URL();
		downloadApks(url);
	}
	private void downloadApks(final String url) {
		new Thread(){
			@Override
			public void run() {
				downloadApk = new DownloadApk(HostMainActivity.this);
				downloadApk.down(url, new DownloadApk.OnProgressListener() {
					@Override
					public void onProgress(int progress,int fileSize) {
						// The listener sets the bar's max to the file size each time, so progress
						// is measured in the same units as fileSize.
						m_progressbar.setMax(fileSize);
						m_progressbar.setProgress(progress);
					}
				});
			}
		}.start();

	}

	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri contentUri = FileProvider.getUriForFile(this, "com.garvevo.xnclient.fileProvider", CommonMethod.getUpdateFile());
			intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
		} else {
			intent.setDataAndType(Uri.fromFile(CommonMethod.getUpdateFile()), "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		startActivity(intent);
		// The process ends right after the installer is launched, so nothing after startActivity
		// in this activity runs.
		System.exit(0);
	}



	// 查询单位列表信息
	private void UpdateOrg() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("service", "regService");
		param.put("method", "getOrg");
		param.put("orgId", "1");
		param.put("orgNature", "1");
		// Runs on the initData worker thread and writes the public org fields, which remain null
		// until the reply arrives and on any failure.
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				orglistresult = (String) jsonObject.opt("result");
				if (orglistresult.equals("success")) {
					CommonMethod.SystemOutLog("orglistresult", orglistresult);
					orglist = (JSONArray) jsonObject.opt("orgList");
					CommonMethod.SystemOutLog("orglist", orglist);
					orglistcount = (Integer) jsonObject.opt("orgCount");
					CommonMethod.SystemOutLog("orglistcount", orglistcount);
					// org is the first entry of orgList; opt gives null for an empty array.
					org = (JSONObject) orglist.opt(0);
				} else {
					// On a non-success result only orglistinfo is set, and the list fields keep
					// their previous values.
					orglistinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("orglistinfo", orglistinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.i("--->onActivityResult requestCode = "+requestCode+" resultCode = "+resultCode);
		// resultCode is ignored: tab 3 is selected whenever the login screen returns and a user
		// now exists.
		if(requestCode == LOGIN_REQUEST_CODE && ApplicationConfig.loginUser!=null){
			mRadioLayout.setCurrentItem(3);
		}
	}

	@Override
	public void onBackPressed() {
		BaseFragment fragment = (BaseFragment)mContentLayout.getCurretItem();
		// The current fragment gets the first chance and returns true when it handled the press.
		boolean isBack = fragment.onBackPressed();
		if(!isBack){
			// Two presses within 2000 ms exit: presses at 0 and 1500 ms exit, but at 0 and 2500 ms
			// the second only shows the toast again and restarts the window.
			if((System.currentTimeMillis()-mLastClickTime) < 2000){
				super.onBackPressed();
				ExitApplication.getInstance().exit();
			}else {
				mLastClickTime = System.currentTimeMillis();
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
