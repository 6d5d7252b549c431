/*
 * Verifies a phone number by SMS before returning it to the caller. Tapping the code label checks
 * that the number is non-empty and passes ConfigUtils.isPhone. It then greys the label, starts a
 * one-minute countdown and, on a worker thread, generates a six-digit code and sends it through
 * RegAction. The confirm button accepts only when the typed code equals the generated one and the
 * phone field still holds the number that code went to. It then returns the number as the "data"
 * extra with RESULT_OK.
 */
package com.garvevo.healthyspace.myfriends.updatefriend;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.util.ConfigUtils;
import com.garvevo.util.ToastUtil;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.security.SecureRandom;
import java.util.HashMap;

public class UpPhoneActivity extends FontBaseActivity {

    /**
     * Last code sent, written on the worker thread by UpdateInputSms and compared as text on the
     * main thread. Before any send it is 0, but codePhone is still null then, so no entry can be
     * confirmed.
     */
    private int code;
    private String codePhone;
    EditText edCode;
    EditText message;
    TextView tvCode;
    private TimeCount time;
    Button negativeButton;
    Button positiveButton;

    /**
     * Set when a send starts and cleared only in TimeCount.onFinish, so repeated taps during the
     * countdown send nothing.
     */
    private boolean isStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_phone_layout);

        message = (EditText) findViewById(R.id.message);
        edCode = (EditText) findViewById(R.id.ed_code);
        tvCode = (TextView) findViewById(R.id.tv_code);
        negativeButton = (Button) findViewById(R.id.negativeButton);
        positiveButton = (Button) findViewById(R.id.positiveButton);

        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.getText().toString().equals("")) {
                    ToastUtil.showToast(UpPhoneActivity.this, "\u8bf7\u586b\u5199\u624b\u673a\u53f7");
                } else if (!ConfigUtils.isPhone(message.getText().toString())) {
                    ToastUtil.showToast(UpPhoneActivity.this, "\u8bf7\u586b\u5199\u6b63\u786e\u624b\u673a\u53f7");
                } else {
                    if (!isStart) {
                        tvCode.setTextColor(getResources().getColor(R.color.text_gray));
                        tvCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_gray_common));

                        isStart = true;
                        // 60 000 ms in total with a tick every 1 000 ms, so the label counts the
                        // seconds down until onFinish re-enables sending.
                        time = new TimeCount(1000 * 60, 1000);
                        time.start();

                        // UpdateInputSms and its RegAction call run off the main thread; the label
                        // and countdown update immediately without waiting for the send.
                        new Thread(){
                            @Override
                            public void run() {
                                UpdateInputSms(message.getText().toString());
                            }
                        }.start();

                    }
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edCode.getText().length() > 0) {
                    String args = edCode.getText().toString();
                    // The comparison is textual: code 482913 becomes "482913", so any extra
                    // character in the entry fails. Matching the phone field against codePhone
                    // stops a code sent to one number from confirming a different number typed
                    // afterwards.
                    if (args.equals(code + "") && message.getText().toString().equals(codePhone)) {
                        Intent intent = new Intent();
                        intent.putExtra("data", message.getText().toString());
                        UpPhoneActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.showToast(UpPhoneActivity.this, "\u9a8c\u8bc1\u7801\u6709\u8bef");
                    }
                } else {
                    ToastUtil.showToast(UpPhoneActivity.this, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
                }
            }
        });

    }

    /**
     * Records the target number and a fresh code, then builds the request map for
     * RegAction.callMethod. The message names the logged-in user by getNameCn when that is
     * non-null, otherwise by getLogonAcct, and embeds the code. The return value of callMethod is
     * not read here.
     */
    public void UpdateInputSms(String telephone) {
        // six-digit verification code in [100000, 999999]
        codePhone = telephone;
        code = 100000 + new SecureRandom().nextInt(900000);
        HashMap<String, Object> mapinputsms = new HashMap<String, Object>();
        mapinputsms.put("service", "smsService");
        mapinputsms.put("method", "inputSms");
        mapinputsms.put("USERNAME", "YOUR_SMS_USERNAME");
        mapinputsms.put("PASSWORD", "YOUR_SMS_PASSWORD");
        mapinputsms.put("TELEPHONE", telephone);

        if (ApplicationConfig.loginUser.getNameCn() != null) {
            mapinputsms.put("CONTENT", "\u7528\u6237" + ApplicationConfig.loginUser.getNameCn().toString() + "\u6b63\u5728\u6dfb\u52a0\u60a8\u4f5c\u4e3a\u5c31\u8bca\u4eba\uff0c\u9a8c\u8bc1\u7801\u4e3a" + code + "\u3002\u82e5\u975e\u60a8\u672c\u4eba\u64cd\u4f5c\uff0c\u5219\u5ffd\u7565\u6b64\u6d88\u606f\u3002");
        } else {
            mapinputsms.put("CONTENT", "\u7528\u6237" + ApplicationConfig.loginUser.getLogonAcct() + "\u6b63\u5728\u6dfb\u52a0\u60a8\u4f5c\u4e3a\u5c31\u8bca\u4eba\uff0c\u9a8c\u8bc1\u7801\u4e3a" + code + "\u3002\u82e5\u975e\u60a8\u672c\u4eba\u64cd\u4f5c\uff0c\u5219\u5ffd\u7565\u6b64\u6d88\u606f\u3002");
        }

        mapinputsms.put("RE_SOURCE", "CQXNCLIENT");
        RegAction.callMethod(mapinputsms);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // time stays null when no code was ever requested; cancelling stops further onTick and
        // onFinish calls from touching the views after destruction.
        if (time != null){
            time.cancel();
        }
    }

    /**
     * Inner class so its callbacks can reset isStart and restyle this activity's label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Clearing isStart and restoring the label's text, colour and background undoes what
            // the send click did, allowing a new request.
            isStart = false;
            tvCode.setText("\u53d1\u9001\u9a8c\u8bc1\u7801");
            tvCode.setTextColor(getResources().getColor(com.example.lib.R.color.white));
            tvCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.changeidcard_circularbutton));

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Seconds shown are millisUntilFinished / 1000 with integer division, e.g. 45 900 ms
            // displays 45.
            tvCode.setText("\u5df2\u53d1\u9001(" + millisUntilFinished / 1000 + "\u79d2)");
        }
    }

}
