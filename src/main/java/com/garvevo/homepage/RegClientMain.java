/*
 * An Android activity that runs a version check against the reg service on a worker thread as soon
 * as it is created, and restores a serialized login user while building its screen. The worker
 * compares the server's version and build with the fixed values 20.0 and 1.0, then posts message
 * codes to mHandler, which does all dialog, toast and progress-bar work on the main thread.
 * Accepting an update opens a progress dialog and starts a download thread that writes the APK to
 * CommonMethod.getUpdateFile() and then triggers installation. A broadcast with this class's
 * action string and extra "what"=1 reruns the check in manual mode.
 */
package com.garvevo.homepage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.util.SerializeUtil;
import com.garvevo.webservice.daomain.Dep;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.garvevo.webservice.daomain.Org;
import com.garvevo.webservice.daomain.AmsUser;
import org.json.JSONObject;

public class RegClientMain extends FontBaseActivity implements
		View.OnClickListener {

	/**
	 * Both are created in initSystem; onClick and onKeyDown forward to m_eventactivity, so input
	 * that arrives before initSystem has run would hit a null reference.
	 */
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	/**
	 * Set by the download dialog's cancel button; the download loop tests it after each chunk it
	 * writes and stops when it is true.
	 */
	private boolean interceptFlag = false;
	/**
	 * Message codes 1 to 6 are posted by the worker threads and dispatched in
	 * mHandler.handleMessage.
	 */
	private final int DOWN_UPDATE = 1;
	private final int DOWN_OVER = 2;
	private final int SHOW_UPDATEDIALOG = 3;
	private final int SHOW_MAIN = 4;
	private final int SHOW_MSG = 5;
	private final int NET_ERROR = 6;
	/**
	 * Written by the download thread before each DOWN_UPDATE and read by the handler on the main
	 * thread.
	 */
	private int progress, progressMax;
	public static final String action = "com.garvevo.homepage.RegClientMain"; 
	private double verdouble,buliddouble = 0;
	private Context context = null;
	private MyBroadcastReceiver myBR = null;
	/**
	 * Either 1 (startup check) or 2 (broadcast-triggered check); it decides between silence and a
	 * toast, and what the "not now" button does.
	 */
	private int updateType = updateSYSCheck;
	/**
	 * Holds the server's versionConfig after a successful check; showUpdateDialog reads
	 * FORCE_UPDATE from it, so before any check it is an empty object.
	 */
	private JSONObject versionconfig = new JSONObject();
	private ProgressBar mProgress;
	public Context BRcontext ;
	public static final int updateSYSCheck = 1;
    public static JSONObject org = null;
    public static Org xnorg = null;//当前医院（旧版界面使用）
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		checkUpdate(updateSYSCheck);
		myBR = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        registerReceiver(myBR, filter);
		initSystem();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myBR != null) {
            unregisterReceiver(myBR);
            myBR = null;
        }
		finish();
		System.exit(0);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void go(Class des) {
		super.go(des);
	}

	public void onClick(View view) {
		m_eventactivity.onClick(view);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return m_eventactivity.onKeyDown(keyCode, event);
	}

	/**
	 * The saved user is read from disk only when none is in memory. Declining an optional update
	 * during the startup check calls this again, which re-inflates the layout and recreates both
	 * helper objects.
	 */
	private void initSystem() {
		setContentView(R.layout.regclientmain);
		if(ApplicationConfig.loginUser==null){
			Object obj = SerializeUtil.readObject(filedir+"loginUser.obj");
			if(obj!=null){
				ApplicationConfig.loginUser = (AmsUser) obj;
				CommonMethod.SystemOutLog("loginUser",ApplicationConfig.loginUser);
			}
		}
		m_initactivity = new InitActivity(RegClientMain.this);
		m_eventactivity = new EventActivity(RegClientMain.this);
	    ExitApplication.getInstance().addActivity(this); 
	}
	
	/**
	 * Stores the type in a shared field before starting the thread, so a second call replaces the
	 * mode used by any pending result and by the update dialog's buttons.
	 */
	public void checkUpdate(int type) {
		updateType = type;
		Thread th = new Thread(new Runnable() {
			public void run() {
				try {
	                Map<String, Object> param = new HashMap<String, Object>();
	                param.put("service", "regService");
	                param.put("method", "getVersionConfig");
	                param.put("verType", "xnAndroid");
	        		String resultMap = RegAction.callMethod(param);
	        		// A null service response ends the thread without any message, so the user
	        		// sees neither a dialog nor a toast.
	        		if(resultMap==null) return;
	        		JSONObject jsonObject = new JSONObject(resultMap);
	                String result = (String) jsonObject.opt("result");
	                String ver_value  = "";
	        		String remark  = "";
	        		// Stays false if the result is not "success" or if VER_VALUE or BUILD cannot
	        		// be parsed as a number; the thread then returns silently.
	        		boolean parsed = false;
	        		try{
	        			if (result.equals("success")) {
		        			versionconfig = (JSONObject) jsonObject.opt("versionConfig");
		        			ver_value = (String) versionconfig.opt("VER_VALUE");
		        			String ver_bulid = (String) versionconfig.opt("BUILD");
		        			remark = (String)versionconfig.opt("REMARK");
		        			verdouble = Double.parseDouble(ver_value);
		        			buliddouble = Double.parseDouble(ver_bulid);
		        			CommonMethod.SystemOutLog("verdouble",verdouble);
		        			CommonMethod.SystemOutLog("buliddouble",buliddouble);
		        			parsed = true;
	        			}
	        		 }catch(Exception e){
	                 	e.printStackTrace();
	                 }
	                if (!parsed) {
	                	return;
	                }
	                // Example: server "19.5"/"1" gives 20.0 >= 19.5 and build 1.0, so the app
	                // counts as current (nothing for type 1, a toast for type 2); "21.0"/"1" or
	                // "20.0"/"2" posts SHOW_UPDATEDIALOG with the version and remark.
	                if (20.0 >= verdouble && 1.0 == buliddouble) {
	                	CommonMethod.SystemOutLog("version",20.0);
	                	CommonMethod.SystemOutLog("bulid",1.0);
	                	switch(updateType){
	                	case updateSYSCheck:
	                		mHandler.sendEmptyMessage(SHOW_MAIN);
	                		break;
	                	case 2:
	                		mHandler.sendEmptyMessage(SHOW_MSG);
	                		break;
	                	}
	                } else {
	                	CommonMethod.SystemOutLog("version",20.0);
	                	CommonMethod.SystemOutLog("bulid",1.0);
	                	Message m = new Message();
	                	Bundle bundle = new Bundle();
	                	bundle.putString("ver", ver_value);
	                	bundle.putString("txt", remark);
						m.what = SHOW_UPDATEDIALOG;
						m.setData(bundle);
						mHandler.sendMessage(m);
	                }
				} catch (Exception e) {
					e.printStackTrace();
					Log.d("1", "服务器连接异常!");
					mHandler.sendEmptyMessage(NET_ERROR);
				} finally {
					if (m_dataloaddialog.isShowing()) {
						m_dataloaddialog.dismiss();
					}
				}
			}
		});
		th.start();
	}

	private void showUpdateDialog(String txt, String ver) {
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setCancelable(false);
		build.setTitle("软件更新");
		build.setMessage("原版本:20.0\n"+txt);
		build.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});

		String updatetype = (String)versionconfig.opt("FORCE_UPDATE");
		// Only the exact value "N" makes the update optional: "not now" then rebuilds the screen
		// on a startup check. Any other value, including a missing key, makes "not now" exit the
		// app on a startup check; a manual check only closes the dialog either way.
		if("N".equals(updatetype)) {
			build.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
				 
				public void onClick(DialogInterface dialog, int which) {
					switch (updateType) {
					case updateSYSCheck:
						dialog.dismiss();
						initSystem();
						break;
					case 2:
						dialog.dismiss();
						break;
					}
				}
			});	
		}else{
			build.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
				 
				public void onClick(DialogInterface dialog, int which) {
					switch (updateType) {
					case updateSYSCheck:
						dialog.dismiss();
						ExitApplication.getInstance().exit();
						break;
					case 2:
						dialog.dismiss();
						break;
					}
				}
			});	
		}
		build.show();
	}
	
	/**
	 * The download starts right after the dialog is shown; mProgress must be assigned here before
	 * the first DOWN_UPDATE is handled.
	 */
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("软件更新");
		builder.setCancelable(false);
		final LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		builder.setView(v);
		builder.setNegativeButton("取消",
		new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int which) {
						// Only the whole-number parts are compared: server 20.7 gives floor 20 ==
						// 20, so cancel just stops the download, while 21.0 also exits the app.
						if(Math.floor(20.0)==Math.floor(verdouble)) {
							dialog.dismiss();
							interceptFlag = true;
						}else {
							dialog.dismiss();
							ExitApplication.getInstance().exit();
							interceptFlag = true;
						}
					}
				 });
		AlertDialog downloadDialog = builder.create();
		downloadDialog.show();
		downloadApk();
	}
	
	private void downloadApk() {
	    Thread downLoadThread = new Thread(new Runnable() {
	    	public void run() {
	    		try{
	    			URL url = new URL("http://downloads.example/androidapp/client.apk");
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setDoOutput(true);
					conn.setDoInput(true);
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.connect();
					// getContentLength returns -1 when the server sends no length, which triggers
					// the ETag fallback.
					int length = conn.getContentLength();
					// Without a content length, take the size from the leading part of the ETag header
					if (length < 0) {
						Map<String, List<String>> map = conn.getHeaderFields();
						Iterator<String> iterator = map.keySet().iterator();
						String fileSizeString = null;
						while (iterator.hasNext()) {
							String str = iterator.next();
							if("ETag".equals(str)) {
								if(map.get(str).size()>0) {
									fileSizeString = map.get(str).get(0);
									// Example: ETag "\"5242880-1a2b\"" is cut after the first
									// quote and split on '-', giving length 5242880.
									length = Integer.parseInt(fileSizeString.substring(fileSizeString.indexOf("\"") + 1).split("-")[0]);
								}
								break;
							}
						}
					}
					InputStream is = conn.getInputStream();
					File fileLocal = CommonMethod.getUpdateFile();
					FileOutputStream fos = new FileOutputStream(fileLocal);
					int count = 0;
					byte[] buf = new byte[1024];
					// Each read reports progress before the end test, so the final read that
					// returns 0 or less still posts one DOWN_UPDATE ahead of DOWN_OVER.
					do {
						int numread = is.read(buf);
						count += numread;
						progress = count;
						progressMax = length;
						mHandler.sendEmptyMessage(DOWN_UPDATE);
						if (numread <= 0) {
							mHandler.sendEmptyMessage(DOWN_OVER);
							break;
						}
						fos.write(buf, 0, numread);
					} while (!interceptFlag);
					fos.close();
					is.close();
	    		}catch(MalformedURLException e){
					e.printStackTrace();
				}catch(IOException e){
					e.printStackTrace();
				}
	    	}
	    });
	    downLoadThread.start();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				// Redraws only when the byte count is a multiple of 10 or equals the expected
				// length; for example, 5120 bytes after five full chunks triggers a redraw.
				if (progress % 10 == 0|| progress == progressMax) {
					mProgress.setMax(progressMax);
					mProgress.setProgress(progress);
				}
				break;
			case DOWN_OVER:
				// The saved login file is deleted before installation starts.
				SerializeUtil.delObject(filedir+"loginUser.obj");
				installApk();
				break;
			case SHOW_UPDATEDIALOG:
				showUpdateDialog(msg.getData().getString("txt"),msg.getData().getString("ver"));
				break;
			case SHOW_MAIN:
				break;
			case SHOW_MSG:
				Toast.makeText(context, "您使用的已经是最新版本.", Toast.LENGTH_SHORT).show();
				break;

			// "Confirm" kills the process; "cancel" only closes the dialog, and nothing schedules
			// another check.
			case NET_ERROR:
				AlertDialog.Builder build = new AlertDialog.Builder(context);
				build.setTitle("网络连接异常");
				build.setMessage("网络异常，是否退出应用？\n您也可以取消当前对话并重试");
				build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								System.exit(0);
							}
						});
				build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
							}
						});
											
				build.show();
			break;
			default:
				break;
			}
		}
	};

	private class MyBroadcastReceiver extends BroadcastReceiver{

		/**
		 * A missing "what" extra defaults to -1 and is ignored; only 1 starts a check, and it runs
		 * in manual mode (type 2).
		 */
		public void onReceive(Context context, Intent intent) {
			BRcontext = context;
			int what = (int)intent.getIntExtra("what", -1);
			switch(what){
			case updateSYSCheck:
				checkUpdate(2);
				break;
			}
		}
		 
	 }

	private void installApk() {
		File apkfile = CommonMethod.getUpdateFile();
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent("android.intent.action.VIEW");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		startActivity(i);
		ExitApplication.getInstance().exit();
	}
	
	
	/**
	 * A serializable pair of a creation time and a Dep list; the fixed serialVersionUID lets
	 * instances stored on disk be read back as long as the fields stay compatible.
	 */
	public static class divisionbacklist implements Serializable {

		private static final long serialVersionUID = 3000L;
		public Date divisioncreatetime;
		public List<Dep> divisionbl = new ArrayList<Dep>();
	}
	
	/**
	 * Same shape as divisionbacklist with its own serialVersionUID, so saved objects of the two
	 * classes cannot be read back as each other.
	 */
	public static class departmentbacklist implements Serializable {

		private static final long serialVersionUID = 4000L;
		public Date departmentcreatetime;
		public List<Dep> departmentbl = new ArrayList<Dep>();
	}
	
}
