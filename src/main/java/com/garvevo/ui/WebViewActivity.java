/*
 * Hosts a web page in a ProgressWebView and turns certain URLs into native actions. onCreate sets
 * up the view and loads the "ex_url" extra. From then on every navigation passes through dealUrl,
 * which checks the URL against a fixed list of substrings and either lets the view load it or
 * handles it natively: going back, finishing, opening other screens, dialing, or starting an
 * Alipay or WeChat payment. Payment outcomes come back through mHandler or PayBroadCastReceiver,
 * and both load the shared returnUrl on success. File uploads go from the view's chooser
 * callbacks, stored in mUploadMessage and mUploadCallbackAboveL, to onActivityResult, which
 * answers them.
 */
package com.garvevo.ui;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garvevo.ui.activity.HostMainActivity;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.ui.activity.BaseActivity;
import com.garvevo.ui.recordlist.RegRecordListActivity;
import com.garvevo.util.AliPayResult;
import com.garvevo.util.FileUtils;
import com.garvevo.util.PayService;
import com.garvevo.util.ProgressWebView;
import com.garvevo.util.ToastUtil;
import com.garvevo.xnclient.R;
import com.common.design.MaterialDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原生url跳转借口activity
 */
public class WebViewActivity extends BaseActivity {
    public Uri imageUri;
    /**
     * The page to show after a successful payment. The aliPay and wechatPay branches of dealUrl
     * write it, and mHandler and PayBroadCastReceiver read it later, so the most recently started
     * payment decides it.
     */
    private String returnUrl;
    /**
     * onActivityResult acts only on results whose request code equals this value.
     */
    public final static int FILECHOOSER_RESULTCODE = 1;
    /**
     * Pending chooser callbacks: the single-Uri one serves releases before Lollipop and the array
     * one serves Lollipop and later. The upload listener sets them and onActivityResult answers
     * them.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Once true, a back press finishes the activity instead of stepping back in the page history.
     * dealUrl sets it when a payment-result or order page is opened.
     */
    public boolean isfinish = false;
    ProgressWebView mWebView;
    private String title = null;
    private String type = null;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        mWebView = (ProgressWebView) findViewById(R.id.webview);
        // The progress bar uses the platform horizontal style; the start and end listeners below
        // do nothing.
        mWebView.setProgressWebView(android.R.attr.progressBarStyleHorizontal);
        mWebView.setOnProgressTypeLinterner(new ProgressWebView.OnProgressTypeLinterner() {

            @Override
            public void startType(WebView webview, ProgressBar progressWebView) {

            }

            @Override
            public void endType(WebView webview, ProgressBar progressWebView) {

            }
        });
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript, DOM storage and file access are all enabled for whatever page is loaded.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, an HTTPS page is never allowed to load HTTP subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CommonMethod.SystemOutLog("url", url);
                if (dealUrl(view, url)) {
                    view.loadUrl(url);
                }
                return true;// 返回true,防止加载网页时调起系统浏览器
            }
        });
        String url = getIntent().getStringExtra("ex_url");
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        CommonMethod.SystemOutLog("urlinit", url);
        // clearCache(true) also drops disk-cached files before the first load, so the start page
        // is fetched fresh.
        mWebView.clearCache(true);
        mWebView.loadUrl(url);
        // The view hands over its chooser intent and callbacks here. The intent is started for a
        // result, and the callbacks are kept for onActivityResult.
        mWebView.setOnFileUpload(new ProgressWebView.OnFileUpload() {
            public void uploadFile(Intent intent, int result_pick_image_folder_code) {
                startActivityForResult(intent, result_pick_image_folder_code);
            }

            public void mUploadUri(ValueCallback<Uri> mUpload, ValueCallback<Uri[]> mUploadCallbackAboveLs) {
                mUploadMessage = mUpload;
                mUploadCallbackAboveL = mUploadCallbackAboveLs;
            }
        });
    }

    /**
     * Only back presses are intercepted, and only while the view has history; otherwise the base
     * class handles the key, which by default leaves the activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            if (isfinish) {
                this.finish();
            } else {
                mWebView.goBack(); // goBack()表示返回WebView的上一页面
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Injects a key press as if the user had made it. Instrumentation.sendKeyDownUpSync may not be
     * called on the main thread, so it runs on a new thread. A back key sent this way reaches
     * onKeyDown and so either goes back in history or finishes.
     */
    public void actionKey(final int eventcode) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(eventcode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    String urlstr = "", titlestr = "", descriptionstr = "";

    /**
     * Rules are tried in order with contains or equals, and the first match wins; a URL containing
     * both "goBack" and "aliPay" is treated only as goBack. Returns true only when no rule
     * matched, telling the caller to load the URL itself.
     */
    private boolean dealUrl(WebView view, String url) {
        boolean isLoads = true;
        if (url.contains("goBack")) {
            isLoads = false;
            actionKey(KeyEvent.KEYCODE_BACK);
        } else if (url.contains("newsback")) {
            isLoads = false;
            actionKey(KeyEvent.KEYCODE_BACK);
        } else if (url.contains("evaluateclose")) {
            isLoads = false;
            // Result code 3 tells the starting activity that the page closed this screen.
            this.setResult(3);
            this.finish();
        } else if (url.contains("backHome")) {
            isLoads = false;
            this.finish();
        } else if (url.contains("loginIdPwdToLogin")) {
            isLoads = false;
            view.loadUrl(url);
        } else if (url.contains("www.healthportal.example/regregreg2day")) {// 我的预约跳转
            isLoads = false;
            // Opens the appointment list with data "today" while this page stays open underneath.
            Intent newsComment = new Intent(WebViewActivity.this, RegRecordListActivity.class);
            newsComment.putExtra("data", "today");
            startActivity(newsComment);
        } else if (url.contains("PaySuccess.aspx") || url.contains("Hospital.aspx")) {
            // Both result-page branches load the page themselves and set isfinish, so the next
            // back press closes the activity.
            isfinish = true;
            isLoads = false;
            view.loadUrl(url);
        } else if (url.contains("order/lookPayResult.do") || url.contains("ystm/shop.do?method=gotoPZPH")) {// 跳转到查看订单
            isfinish = true;
            isLoads = false;
            view.loadUrl(url);
        } else if (url.equals("https://www.healthportal.example/ystm ") || url.equals("https://www.healthportal.example/ystm/") ) {
            Intent intent = new Intent(WebViewActivity.this, HostMainActivity.class);
            startActivity(intent);
            finish();
            isLoads = false;
        }
        else if (url.contains("kefu_phone")) {// 拨打电话
            isLoads = false;
            // "kefu_phone" has 10 characters, so begin + 10 is where a number would start, and
            // begin + 11 skips one separator. For "…kefu_phone_88.html" the number is "88". For
            // "…kefu_phone.html", begin + 10 equals end, so the fixed number is offered instead.
            int begin = url.indexOf("kefu_phone");
            int end = url.lastIndexOf(".html");
            if (begin + 10 != end) {
                final String number = url.substring(begin + 11, end);
                CommonMethod.SystemOutLog("number", number);
                MaterialDialog.Builder alert = new MaterialDialog.Builder(this);
                alert.setTitle("提示");
                alert.setMessage("确定要拨打" + number + "吗？");
                alert.setPositiveButton("确定", new MaterialDialog.OnClickListener() {
                    public boolean onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // ACTION_CALL dials at once without showing the dialer, and it needs the
                        // CALL_PHONE permission.
                        Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + number));
                        startActivity(phoneIntent);
                        return false;
                    }
                });
                alert.setNegativeButton("取消", new MaterialDialog.OnClickListener() {
                    public boolean onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        return false;
                    }
                });
                alert.show();
            } else {
                MaterialDialog.Builder alert = new MaterialDialog.Builder(this);
                alert.setTitle("提示");
                alert.setMessage("确定要拨打4001234567吗？");
                alert.setPositiveButton("确定", new MaterialDialog.OnClickListener() {
                    public boolean onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:4001234567"));
                        startActivity(phoneIntent);
                        return false;
                    }
                });
                alert.setNegativeButton("取消", new MaterialDialog.OnClickListener() {
                    public boolean onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        return false;
                    }
                });
                alert.show();
            }
        } else if (url.contains("ydevl")) {
            // Matching URLs are kept from loading, so the view stays on its current page.
            isLoads = false;
            if (url.contains("srcId") && url.contains("staff_id")) {
                int urlbegins = url.indexOf("srcId");
                int urlends = url.indexOf("staff_id");
                url.substring(urlbegins + 6, urlends - 1);

            }
            if (url.contains("staff_id")) {
                int urlbegin = url.indexOf("staff_id");
                url.substring(urlbegin + 9, url.length());
            }

        }
        else if (url.contains("aliPay")) {
            isLoads = false;
            // "aliPay" has 6 characters and "returnUrl" has 9, so +7 and +10 each skip one
            // separator, and the order string ends one character before "returnUrl". For
            // "…aliPay=A&returnUrl=B", ss is "A" and returnUrl is "B"; both are then URL-decoded
            // as UTF-8.
            int thumbbegin = url.indexOf("aliPay");
            int thumbbegin2 = url.indexOf("returnUrl");
            String ss = url.substring(thumbbegin + 7, thumbbegin2 - 1);
            returnUrl = url.substring(thumbbegin2 + 10);
            try {
                ss = URLDecoder.decode(ss, "UTF-8");
                returnUrl = URLDecoder.decode(returnUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Alipay reports its outcome back through mHandler.
            PayService.alipay(this, mHandler, ss);
        } else if (url.contains("wechatPay")) {
            isLoads = false;
            // Same layout as the aliPay branch; "wechatPay" has 9 characters, hence +10.
            int thumbbegin = url.indexOf("wechatPay");
            int thumbbegin2 = url.indexOf("returnUrl");
            String ss = url.substring(thumbbegin + 10, thumbbegin2 - 1);
            returnUrl = url.substring(thumbbegin2 + 10);
            try {
                ss = URLDecoder.decode(ss, "UTF-8");
                returnUrl = URLDecoder.decode(returnUrl, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            try {
                // A new receiver for the "com.yst.wxpay" broadcast is registered on every WeChat
                // payment. The decoded ss must parse as a JSON object; if it does not, the payment
                // is not started, although the receiver is already registered.
                PayBroadCastReceiver payBroadCastReceiver = new PayBroadCastReceiver(this);
                IntentFilter intentFilter = new IntentFilter("com.yst.wxpay");
                WebViewActivity.this.registerReceiver(payBroadCastReceiver, intentFilter);
                PayService.weichatPay(WebViewActivity.this, new JSONObject(ss));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        else if (url.contains("platformapi/startApp")) {
            isLoads = false;
            startAlipayActivity(url);
        }

        return isLoads;
    }

    /**
     * Receives the WeChat payment outcome as an int "code" extra. A missing extra reads as -1 and
     * is reported as a failure, and codes other than 0, -1 and -2 are ignored. As an inner class
     * it loads into this activity's mWebView.
     */
    public class PayBroadCastReceiver extends BroadcastReceiver {
        Activity activity;

        public PayBroadCastReceiver(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int code = intent.getIntExtra("code", -1);
            Log.e("orderpay", code + "");
            switch (code) {
                case 0:// 支付成功
                    mWebView.loadUrl(returnUrl);
                    break;
                case -1:// 支付失败
                    ToastUtil.showToast(context, getString(R.string.msg_error_pay));
                    break;
                case -2:// 支付取消
                    ToastUtil.showToast(context, getString(R.string.msg_error_pay_cancel));
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // With no pending callback there is nothing to answer, so the result is dropped.
            if (null == mUploadMessage && null == mUploadCallbackAboveL) {
                return;
            }
            // A cancelled pick or missing data gives null, which is still delivered so the page's
            // file input is released and can open again.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (result == null) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
                mWebView.setupImageNull();
                return;
            } else {
                // The picked Uri is turned into a file path and wrapped again as a file: Uri. An
                // empty path is answered with null, just like a cancel.
                String path = FileUtils.getPath(this, result);
                if (TextUtils.isEmpty(path)) {
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                    }
                    if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(null);
                    }
                    mWebView.setupImageNull();
                } else {
                    Uri uri = Uri.fromFile(new File(path));
                    // Lollipop and later answer through the array callback, older releases through
                    // the single-Uri one. setupImageNull runs after every answer.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(new Uri[] { uri });
                        }
                    } else {
                        mUploadMessage.onReceiveValue(uri);
                    }
                    mWebView.setupImageNull();
                }
            }
        }
    }

    /**
     * Resolves a content: Uri through its "_data" column and a file: Uri through its path; any
     * other scheme gives null. No selection is applied to the query.
     */
    public static String getPath(Context context, Uri uri) {

        String selection = null;
        String[] selectionArgs = null;

        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, selection, selectionArgs);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Reads the "_data" column of the first row and returns null when the query gives no cursor or
     * no rows. getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks that
     * column. The cursor is closed in every case.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = { column };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Built while the activity is constructed on the main thread, so messages are handled there
     * and may touch mWebView. Only messages whose what is 30 are handled, and their obj must be an
     * AliPayResult.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 30:
                    AliPayResult payResult = (AliPayResult) msg.obj;

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mWebView.loadUrl(returnUrl);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        ToastUtil.showToast(WebViewActivity.this, payResult.getResult());

                    }
                    break;
            }
        }
    };

    /**
     * 跳转支付宝
     */
    private void startAlipayActivity(String url) {
        try {
            // The URL is parsed as an intent: URI. Adding BROWSABLE and clearing the component
            // means it resolves only to activities that accept browsable intents, not to a class
            // named in the URL. Any exception, including a parse error or a missing app, is
            // printed and otherwise ignored.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
