/*
 * Builds and caches a RegService client for the remote registration service over Hessian, and
 * wraps it in a JDK dynamic proxy so every call passes through invoke. getReg lazily calls init,
 * which picks the primary or backup URL from the static isneedchangeurl flag, builds the Hessian
 * stub and binds it to a new RegServiceImpl. On the first failed call, invoke switches to the
 * backup URL, rebuilds the cached client and starts UpdateThread. Any later failure starts
 * LooperThread, which shows a network-error dialog that exits the app. A failed call is not
 * retried and returns null to its caller.
 */
package com.garvevo.webservice.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.AppContext;
import com.caucho.hessian.client.HessianProxyFactory;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 挂号接口代理实现类，调用失败时切换到备用地址
 */
@SuppressLint("HandlerLeak")
public class RegServiceImpl implements Serializable, InvocationHandler {
	private static final long serialVersionUID = 5345176695357196955L;
	/**
	 * Cached proxy handed out by getReg; invoke clears it on the first failure so that getReg
	 * rebuilds it.
	 */
	private static RegService reg = null;
	/**
	 * Only the private constructor assigns this, and init passes it the field's own current value.
	 */
	private static FontBaseActivity m_context=null;//传入的上下文
	/**
	 * Makes init use the backup URL; nothing in this class resets it to false.
	 */
	private static boolean isneedchangeurl=false;
	/**
	 * Together with isneedchangeurl, this limits the address switch to one time, so later failures
	 * go to the error dialog instead.
	 */
	private static int isneedurlchangetimes=0;//是否需要更改过地址 ，防止跳出程序无线循环
	/**
	 * The Hessian stub that invoke forwards to; bind sets it, and invoke nulls it when switching
	 * addresses.
	 */
	private Object target;
	private RegServiceImpl(FontBaseActivity context) {
		super();
		m_context=context;
	}

	/**
	 * 初始化接口
	 * 
	 * @return RegService
	 * @throws MalformedURLException
	 */
	private static RegService init() throws MalformedURLException {
		ApplicationConfig.SystemOutLog("------------------RegService init()----------------", null);
		String url = "";
		//先使用默认地址，当网络异常后再改用备用地址
		if(isneedchangeurl){
			url =  "https://203.0.113.10:2029/ystcomservicecq/remoting/services";
			ApplicationConfig.SystemOutLog("url", url);
		}
		else
		{
			url =  "http://203.0.113.11:2023/ystcomservice/remoting/services";
			ApplicationConfig.SystemOutLog("url", url);
		}
		//设置regservice.url时改用该地址（如本机的服务）
		url = System.getProperty("regservice.url", url);
		HessianProxyFactory f = new HessianProxyFactory();
		// Accepts every hostname; it is applied only to HTTPS connections opened through
		// serviceUrl.
		final HostnameVerifier hv = new HostnameVerifier() {

			@Override
			public boolean verify(String hostname, SSLSession session) {
				return true;
			}

		};
		// May be null if the TLS context cannot be built; the connection then keeps its default
		// socket factory but still uses hv.
		final SSLSocketFactory sf = trustAllHosts();
		f.setChunkedPost(false);
		f.setDebug(false);
		f.setUser("SERVICE_USER");
		f.setPassword("SERVICE_PASSWORD");
		f.setHessian2Reply(false);
		// Read timeout is in milliseconds: 120000 ms is two minutes per call.
		f.setReadTimeout(120000L);
		//只对本接口的连接放宽证书校验，不改全局默认
		URL serviceUrl = new URL(null, url, new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL u) throws IOException {
				URLConnection conn = new URL(u.toString()).openConnection();
				if (conn instanceof HttpsURLConnection) {
					if (sf != null) {
						((HttpsURLConnection) conn).setSSLSocketFactory(sf);
					}
					((HttpsURLConnection) conn).setHostnameVerifier(hv);
				}
				return conn;
			}
		});
		RegService r = (RegService) f.create(RegService.class, serviceUrl, RegService.class.getClassLoader());
		RegServiceImpl proxy = new RegServiceImpl(m_context);
		// Hessian's stub is wrapped so that every RegService call is routed through invoke on a
		// new RegServiceImpl.
		RegService regServiceProxy = (RegService) proxy.bind(r);
		return regServiceProxy;
	}

	/**
	 * 信任协议
	 */
	private static SSLSocketFactory trustAllHosts() {

		// None of the checks throw, so any certificate chain is accepted; the accepted-issuer list
		// is empty.
		TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
			public java.security.cert.X509Certificate[] getAcceptedIssuers() {
				return new java.security.cert.X509Certificate[] {};
			}

			public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			}

			public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			}
		} };

		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, trustAllCerts, new java.security.SecureRandom());
			return sc.getSocketFactory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取接口方法实例
	 * 
	 * @return RegService
	 */
	public static RegService getReg() {
		// On MalformedURLException, init is tried once more; if that also throws, the application
		// is exited and null is returned.
		if (reg == null) {
			try {
				reg = init();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				System.out.println("接口初始化失败1次，再次尝试");
				if (reg == null) {
					try {
						reg = init();
					} catch (MalformedURLException e2) {
						e2.printStackTrace();
						System.out.println("接口初始化失败2次，系统退出");
						ExitApplication.getInstance().exit();
					}
				}
			}
		}
		return reg;
	}

	/**
	 * 绑定方法
	 * 
	 * @param Object
	 * @return Object
	 */
	private Object bind(Object target) {
		this.target = target;
		// The proxy implements every interface of the stub's class, which is why init can cast it
		// to RegService.
		return Proxy.newProxyInstance(target.getClass().getClassLoader(), target.getClass().getInterfaces(), this);
	}
	
	/**
	 * 指定方法拦截
	 * 
	 * @param Object
	 * @param Object
	 * @return Object
	 */
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		ApplicationConfig.SystemOutLog("------------------Object invoke----------------", null);
		// Stays null when the call fails, so callers get null instead of an exception.
		Object o=null;
		Object result = new Object();
		try {
			ApplicationConfig.SystemOutLog("执行接口方法调用.............", null);
			ApplicationConfig.SystemOutLog("----------------before result--------------------", null);
			// Exceptions thrown by the remote call arrive wrapped in InvocationTargetException and
			// are caught below.
			result = method.invoke(target, args);
			ApplicationConfig.SystemOutLog("----------------after result--------------------", null);
			ApplicationConfig.SystemOutLog("result", result);
			o = result;
		} catch (Exception e) {
			if(!isneedchangeurl&&isneedurlchangetimes==0){//只在第一次调用失败时切换到备用地址
				ApplicationConfig.SystemOutLog("执行接口方法调用异常,改变地址.............", null);
				isneedchangeurl=true;
				// After this, an older proxy still held by a caller calls a null target and falls
				// into the else branch, so callers must get the client through getReg again.
				target=null;
				RegServiceImpl.reg=null;
				//更改地址后，在初始界面重新检查版本
				getReg();
				++isneedurlchangetimes;
				new UpdateThread().start();
			}
			else
			{
				new LooperThread().start();
			}
		}
		return o;
	}
	
	
	/**
	 * Looks up the top task's activity class, reads its public static curContext field and, if it
	 * is a FontBaseActivity, closes both loading dialogs and shows an error dialog whose button
	 * exits the app.
	 */
	public class LooperThread extends Thread {
		@Override
		public void run() {
			// Handler() with no arguments binds to the current thread's Looper and throws if there
			// is none.
			Looper.prepare();  //notice: cann't miss it
			new Handler()
			{

				@Override
				public void handleMessage(Message msg) {
					try
					{
						ActivityManager manager = (ActivityManager) AppContext.getContext().getSystemService(AppContext.getContext().ACTIVITY_SERVICE); 
						ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
						String className = cn.getClassName();
						// getField throws if the class has no public curContext field; the catch
						// below then only logs it.
						Field f = Class.forName(className).getField("curContext");
						if (f != null) {
							Object	instance = f.get(null);
							if (instance instanceof FontBaseActivity) {
								ProgressDialog d = ((FontBaseActivity) instance).m_dataloaddialog;
								if (d != null && d.isShowing()) {
									System.out.println("关闭对话框1");
									d.dismiss();
								}
								ProgressDialog d2 = ((FontBaseActivity) instance).m_searchloaddialog;
								if (d2 != null && d2.isShowing()) {
									System.out.println("关闭对话框2");
									d2.dismiss();
								}
								System.out.println("关闭对话框完毕");
								AlertDialog.Builder dialog = new AlertDialog.Builder(((FontBaseActivity) instance)).setTitle("网络连接异常").setMessage("网络异常，请检查您的网络").setPositiveButton("确认",	  
										new DialogInterface.OnClickListener() {  
				
											@Override  
											public void onClick(DialogInterface dialog,  
													int which) {  
												ExitApplication.getInstance().exit();
												
											}  
								
										});  
								dialog.show();
							}
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
			
				}
				
			}.sendEmptyMessage(0);			

			// Blocks to deliver the queued message; nothing here calls quit, so the thread keeps
			// running afterward.
			Looper.loop();
		}
	}
	
	/**
	 * Uses the same top-activity lookup as LooperThread, but only if curContext is a
	 * RegClientMain; it then calls checkUpdate(1) so the version check runs against the new
	 * address.
	 */
	public class UpdateThread extends Thread {
		@Override
		public void run() {
			Looper.prepare();  //notice: cann't miss it
			new Handler()
			{

				@Override
				public void handleMessage(Message msg) {
					try
					{
						ActivityManager manager = (ActivityManager) AppContext.getContext().getSystemService(AppContext.getContext().ACTIVITY_SERVICE); 
						ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
						String className = cn.getClassName();
						Field f = Class.forName(className).getField("curContext");
						if (f != null) {
							Object	instance = f.get(null);
							if (instance instanceof RegClientMain) {
								((RegClientMain) instance).checkUpdate(1);
							}
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
			
				}
				
			}.sendEmptyMessage(0);			

			Looper.loop();
		}
	}
}
