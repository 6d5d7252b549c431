/*
 * Shows the full details of one registration record that arrives as a Serializable Intent extra.
 * It fills its text views from the record, maps the status code to a label, and shows ZLF plus GHF
 * as a two-decimal price. When the record has a non-empty HIS_USER_ID and status "0", it builds a
 * QR image file on a background thread and shows it on the UI thread. Otherwise it hides the QR
 * area. initView must run before initData, because initData writes to the views that initView
 * looks up. The field filePath is shared by the worker thread, the UI callback and the enlargement
 * dialog.
 */
package com.garvevo.todayreg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvevo.util.QRCodeUtil;
import com.garvevo.xnclient.R;
import com.google.zxing.WriterException;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

/**
 * 今日挂号详情页
 */
public class TodayRegDetailsActivity extends Activity {

    /**
     * Closes the screen when tapped.
     */
    private ImageView goBack;//返回
    private Intent intent;
    /**
     * Set once in initData from the extra "todayRegBean".
     */
    private TodayRegBean.RegListBean todayRegBean;
    /**
     * Wraps the QR image and is hidden entirely when no QR code applies.
     */
    private LinearLayout erweimaLayout;
    private ImageView erweimaImageView;
    private TextView orgNameTextView,depNameTextView,docNameTextView,regTimeTextView,guahaoTimeTextView,guahaoPersonTextView,regWayTextView,regStatusTextView,
            jiuzhenPersonTextView,idCardTextView,phoneNumTextView,payWayTextView,guahaozhenliaofeiTextView
            ,xinxifuwufeiTextView,totalPriceTextView;
    /**
     * Order matters: initData would dereference null views if it ran before initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_reg_details);
        initView();
        initData();
    }

    private void initView() {
        goBack = (ImageView) findViewById(R.id.toDayRegDetails_back);
        erweimaLayout = (LinearLayout) findViewById(R.id.todayRegDetails_erweimaLayout);
        erweimaImageView = (ImageView) findViewById(R.id.todayRegDetails_erweimaImageView);
        orgNameTextView = (TextView) findViewById(R.id.todayRegDetails_orgNameTextView);
        depNameTextView = (TextView) findViewById(R.id.todayRegDetails_depNameTextView);
        docNameTextView = (TextView) findViewById(R.id.todayRegDetails_docNameTextView);
        regTimeTextView = (TextView) findViewById(R.id.todayRegDetails_regTimeTextView);
        guahaoTimeTextView = (TextView) findViewById(R.id.todayRegDetails_guahaoTimeTextView);
        guahaoPersonTextView = (TextView) findViewById(R.id.todayRegDetails_guahaoPersonTextView);
        regWayTextView = (TextView) findViewById(R.id.todayRegDetails_regWayTextView);
        regStatusTextView = (TextView) findViewById(R.id.todayRegDetails_regStatusTextView);
        jiuzhenPersonTextView = (TextView) findViewById(R.id.todayRegDetails_jiuzhenPersonTextView);
        idCardTextView = (TextView) findViewById(R.id.todayRegDetails_idCardTextView);
        phoneNumTextView = (TextView) findViewById(R.id.todayRegDetails_phoneNumTextView);
        payWayTextView = (TextView) findViewById(R.id.todayRegDetails_payWayTextView);
        guahaozhenliaofeiTextView = (TextView) findViewById(R.id.todayRegDetails_guahaozhenliaofeiTextView);
        xinxifuwufeiTextView = (TextView) findViewById(R.id.todayRegDetails_xinxifuwufeiTextView);
        totalPriceTextView = (TextView) findViewById(R.id.todayRegDetails_totalTextView);

        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private String filePath;
    /**
     * Every field read below assumes the extra is present. IS_USED and ORDER_TIME in particular
     * are dereferenced without a null check.
     */
    private void initData() {
        intent = getIntent();
        todayRegBean = (TodayRegBean.RegListBean) intent.getSerializableExtra("todayRegBean");
        orgNameTextView.setText(todayRegBean.getORG_NAME());
        depNameTextView.setText(todayRegBean.getDEP_NAME());
        docNameTextView.setText(todayRegBean.getSTAFF_NAME());
        // Keeps the first 10 characters, which for a yyyy-MM-dd-prefixed timestamp is the date.
        // The period name is appended after a tab.
        String orderTime = todayRegBean.getORDER_TIME().substring(0, 10);
        regTimeTextView.setText(orderTime + "\t" + todayRegBean.getPERIOD_NAME());
        guahaoTimeTextView.setText(todayRegBean.getCREATE_TIME());
        guahaoPersonTextView.setText(todayRegBean.getOP_USER_NAME());
        regWayTextView.setText(todayRegBean.getREG_WAY_NAME());

        // Status codes map to labels as follows. E is registration failed and U is booked but
        // unpaid. 0 is collectable, 1 is collected, 2 is cancelled, 3 is expired and 4 is no-show.
        // R is refund in progress and W is waiting. Unlisted codes leave the view's text
        // unchanged.
        if (todayRegBean.getIS_USED().equals("E")) {
            regStatusTextView.setText("挂号失败");
        } else if (todayRegBean.getIS_USED().equals("U")) {
            regStatusTextView.setText("预约未付费");
        } else if (todayRegBean.getIS_USED().equals("0")) {
            regStatusTextView.setText("可取");
        } else if (todayRegBean.getIS_USED().equals("1")) {
            regStatusTextView.setText("已取");
        } else if (todayRegBean.getIS_USED().equals("2")) {
            regStatusTextView.setText("已退号");
        } else if (todayRegBean.getIS_USED().equals("3")) {
            regStatusTextView.setText("过期号");
        } else if (todayRegBean.getIS_USED().equals("4")) {
            regStatusTextView.setText("爽约号");
        } else if (todayRegBean.getIS_USED().equals("R")) {
            regStatusTextView.setText("退款中");
        } else if (todayRegBean.getIS_USED().equals("W")) {
            regStatusTextView.setText("等待");
        }

        jiuzhenPersonTextView.setText(todayRegBean.getUSER_NAME());
        idCardTextView.setText(todayRegBean.getWARRANT_NUM());
        phoneNumTextView.setText(todayRegBean.getCALL_PHONE());
        payWayTextView.setText(todayRegBean.getPAY_WAY_NAME());

        // The two int fees are summed as a double. BigDecimal then rounds the sum half-up to two
        // places, so ZLF 10 and GHF 5 show "15.00元". The same total fills both fee views.
        Double price = Double.parseDouble("" + todayRegBean.getZLF()) + Double.parseDouble ("" + todayRegBean.getGHF());
        BigDecimal totalprice = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP);
        guahaozhenliaofeiTextView.setText(totalprice + "元");
        totalPriceTextView.setText(totalprice + "元");

        // A QR code is shown only for a collectable record, status "0", that has a non-empty
        // HIS_USER_ID. The file name embeds the current millisecond time, so each visit writes a
        // new file rather than reusing one.
        if (!TextUtils.isEmpty(todayRegBean.getHIS_USER_ID())&&(todayRegBean.getIS_USED().equals("0"))){
            //二维码图片保存路径
            filePath = getFileRoot(TodayRegDetailsActivity.this) + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
            // Image generation and file writing run off the UI thread. A WriterException or
            // IOException is printed and leaves success false, so nothing is shown.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean success = false;
                    try {
                        // Encodes HIS_USER_ID at 800 by 800 into filePath. The boolean result
                        // decides whether the file is decoded and displayed.
                        success = QRCodeUtil.createQRImage(todayRegBean.getHIS_USER_ID(), 800, 800, null, filePath);
                    } catch (WriterException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (success) {
                        // Views may only be touched on the UI thread, so the decoded bitmap is
                        // posted back to it.
                        TodayRegDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                erweimaImageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
                            }
                        });
                    }
                }
            }).start();
        }else {
            erweimaLayout.setVisibility(View.GONE);
        }
            // The tap listener is attached in both branches. In the hidden case the image cannot
            // be seen to tap.
            erweimaImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog();
                }
            });

    }

    /**
     * Prefers the app-specific external files directory when storage is mounted and that directory
     * is available. Otherwise it falls back to the app's internal files directory.
     */
    private String getFileRoot(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Shows the same QR file enlarged in a cancelable dialog. It decodes whatever is at filePath
     * when tapped, so it depends on initData having set that path.
     */
    private void showDialog() {
        AlertDialog builder = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.erweima, null);
        // The zero spacing arguments place the custom view flush against the dialog's edges.
        builder.setView(view, 0, 0, 0, 0);
        ImageView erweimaImageView = (ImageView) view.findViewById(R.id.erweimaImageView);
        erweimaImageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
        builder.setCancelable(true);
        builder.show();
    }
}
