/*
 * Edits or deletes one patient linked to the logged-in account. The UserPatientBean arrives as the
 * "data" Parcelable extra and fills the form, with sex derived from the ID-card number when
 * CardUtil validates it. The phone field changes only through UpPhoneActivity, whose verified
 * number comes back in onActivityResult. Save and delete each show the loading dialog and call
 * RegAction on a worker thread. The outcome is posted to handler: what 0 closes with RESULT_OK, 1
 * toasts the server's info text and 2 only hides the dialog.
 */
package com.garvevo.healthyspace.myfriends.updatefriend;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.util.CardUtil;
import com.garvevo.util.DialogUtils;
import com.garvevo.util.ToastUtil;
import com.garvevo.util.time.DateUtil;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateFriendActivity extends FontBaseActivity {

    private ImageView updatefriend_back;
    EditText edName;
    TextView tvSex;
    RelativeLayout rlSex;
    EditText edCradId;
    TextView edPhone;
    EditText edAddress;
    TextView tvSure;
    TextView tvDle;
    /**
     * Bean from the intent; its PATIENT_ID identifies the record for both save and delete, and
     * CREATE_TIME decides whether delete is allowed.
     */
    private UserPatientBean usersBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.updatefriend);
        initView();
        usersBean = getIntent().getParcelableExtra("data");
        if (usersBean != null) {
            if (usersBean.getNAME() != null) {
                edName.setText(usersBean.getNAME());
            }
            if (usersBean.getID_CARD() != null) {
                edCradId.setText(usersBean.getID_CARD());
            }
            // Sex is never taken from the bean's SEX field. A missing or invalid ID card leaves
            // the label empty, and the save check then stops at the sex prompt.
            if (usersBean.getID_CARD() != null && CardUtil.validate(usersBean.getID_CARD().toString())) {
                tvSex.setText(CardUtil.sexCard(usersBean.getID_CARD().toString()));
            } else {
                tvSex.setText("");
            }
            if (usersBean.getMOBILE() != null) {
                edPhone.setText(usersBean.getMOBILE());
            }
            if (usersBean.getADDR() != null) {
                edAddress.setText(usersBean.getADDR());
            }
        }
    }

    private void initView() {
        edName = (EditText) findViewById(R.id.ed_name);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        rlSex = (RelativeLayout) findViewById(R.id.rl_sex);
        edCradId = (EditText) findViewById(R.id.ed_crad_id);
        // Looked up as a TextView, not an EditText; tapping it opens UpPhoneActivity, so the
        // number can only change through SMS verification.
        edPhone = (TextView) findViewById(R.id.ed_phone);
        edAddress = (EditText) findViewById(R.id.ed_address);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvDle = (TextView) findViewById(R.id.tv_dle);
        updatefriend_back = (ImageView) findViewById(R.id.updatefriend_back);

        updatefriend_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and only the first empty field is reported. The ID-card
                // field must be non-empty to save, though updateUser sends only the patient id,
                // sex, mobile, name and addr.
                if (edName.getText().toString().equals("")) {
                    ToastUtil.showToast(UpdateFriendActivity.this, "\u8bf7\u586b\u5199\u59d3\u540d");
                } else if (edCradId.getText().toString().equals("")) {
                    ToastUtil.showToast(UpdateFriendActivity.this, "\u8bf7\u586b\u5199\u8eab\u4efd\u8bc1\u53f7");
                } else if (tvSex.getText().toString().equals("")) {
                    ToastUtil.showToast(UpdateFriendActivity.this, "\u8bf7\u9009\u62e9\u6027\u522b");
                } else if (edPhone.getText().toString().equals("")) {
                    ToastUtil.showToast(UpdateFriendActivity.this, "\u8bf7\u586b\u5199\u624b\u673a\u53f7");
                } else if (edAddress.getText().toString().equals("")) {
                    ToastUtil.showToast(UpdateFriendActivity.this, "\u8bf7\u586b\u5199\u8054\u7cfb\u5730\u5740");
                } else {
                    m_dataloaddialog.show();
                    new Thread() {
                        @Override
                        public void run() {
                            updateUser();
                        }
                    }.start();
                }
            }
        });
        tvDle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete is allowed only once the record is older than 90 days. dqr is
                // 3*30*24*60*60 = 7 776 000 as int, then times 1000L as long: 7 776 000 000 ms,
                // which would exceed the int maximum of 2 147 483 647 without the L. The
                // comparison is strict, so a record exactly 90 days old still shows the refusal
                // dialog.
                long createTime = DateUtil.date2TimeStamp(usersBean.getCREATE_TIME(), "yyyy-MM-dd HH:mm:ss");
                long dqr = 3 * 30 * 24 * 60 * 60 * 1000L;
                if (createTime + dqr < System.currentTimeMillis()) {
                    m_dataloaddialog.show();
                    new Thread() {
                        @Override
                        public void run() {
                            deleteRelUser(usersBean.getPATIENT_ID());
                        }
                    }.start();
                } else {
                    // The text is fixed and both dialog callbacks are empty, so this branch only
                    // informs and changes nothing.
                    String context = "\u4e3a\u675c\u7edd\u9ec4\u725b\u8fdd\u89c4\u5360\u7528\u533b\u7597\u8d44\u6e90,\u4fdd\u969c\u6b63\u5e38\u6302\u53f7,\u9488\u5bf9\u6bcf\u4e2a\u8d26\u53f7\u6700\u591a\u53ef\u6dfb\u52a08\u4e2a\u5c31\u8bca\u4eba,\u4e14\u6dfb\u52a0\u4e4b\u65e5\u8d773\u4e2a\u6708\u5185\u4e0d\u80fd\u5220\u9664\u5c31\u8bca\u4eba.\n\n" +
                            "\u5f53\u524d\u5c31\u8bca\u4eba\u6dfb\u52a0\u4e0d\u6ee13\u4e2a\u6708,\u4e0d\u53ef\u5220\u9664.";
                    SpannableString an = new SpannableString(context);
                    // highlight the patient limit and the three-month period in red
                    an.setSpan(new ForegroundColorSpan(Color.RED), 8 * 4, 8 * 4 + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The spans cover characters 32–33 and 44–46 of context (end index exclusive);
                    // these indices are fixed and must move if the wording changes.
                    an.setSpan(new ForegroundColorSpan(Color.RED), 8 * 5 + 4, 8 * 5 + 4 + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    new DialogUtils.Builder(UpdateFriendActivity.this)
                            .setdialogEnum(DialogUtils.DialogEnum.PROMPTM)
                            .setcontextTexts(an)
                            .setOnChickListener(new DialogUtils.Builder.OnChickListener() {
                                @Override
                                public void OnsureLinstener(String text) {

                                }

                                @Override
                                public void OncancelLinstener(String text) {

                                }
                            })
                            .build()
                            .show();
                }
            }
        });
        edPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdateFriendActivity.this, UpPhoneActivity.class);
                // Request code 1 is the one onActivityResult checks before accepting the returned
                // number.
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Removes the link between the logged-in user and the given patient. The reply is handled like
     * updateUser's: a null reply posts 2, a result of "success" posts 0, and any other result
     * stores the info text and posts 1.
     */
    private void deleteRelUser(String relUserId) {
        HashMap<String, Object> mapuser = new HashMap<String, Object>();
        mapuser.put("service", "userService");
        mapuser.put("method", "delUserPatient");
        mapuser.put("userId", ApplicationConfig.loginUser.getUserId().toString());
        mapuser.put("patientId", relUserId);
        String strupdateuser = RegAction.callMethod(mapuser);
        if (strupdateuser != null) {
            try {
                JSONObject json = new JSONObject(strupdateuser);
                String str_result = (String) json.opt("result");
                if (str_result.equals("success")) {

                    handler.sendEmptyMessage(0);
                } else {
                    reguserinfo = (String) json.opt("info");
                    handler.sendEmptyMessage(1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Written on a worker thread just before sendEmptyMessage(1) and read in case 1 of handler,
     * after the message has been queued.
     */
    String reguserinfo;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    m_dataloaddialog.cancel();
                    // Both save and delete end here with RESULT_OK and no data, so the caller
                    // cannot tell which one happened.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 1:
                    m_dataloaddialog.cancel();
                    ToastUtil.showToast(UpdateFriendActivity.this, reguserinfo);
                    break;
                case 2:
                    m_dataloaddialog.cancel();
                    break;
                default:
                    break;
            }
        }
    };

    private void updateUser() {
        HashMap<String, Object> mapreguser = new HashMap<String, Object>();
        mapreguser.put("service", "userService");
        mapreguser.put("method", "updateUserPatient");
        mapreguser.put("patientId", usersBean.getPATIENT_ID());
        // Only a label exactly equal to this one fixed string maps to "1"; any other non-empty
        // label sends "2".
        if (tvSex.getText().toString().equals("\u7537")) {
            mapreguser.put("sex", "1");
        } else {
            mapreguser.put("sex", "2");
        }
        mapreguser.put("mobile", edPhone.getText().toString());
        mapreguser.put("name", edName.getText().toString());
        mapreguser.put("addr", edAddress.getText().toString());
        String strupdateuser = RegAction.callMethod(mapreguser);
        if (strupdateuser != null) {
            try {
                JSONObject json = new JSONObject(strupdateuser);
                String str_result = (String) json.opt("result");
                if (str_result.equals("success")) {
                    handler.sendEmptyMessage(0);
                } else {
                    reguserinfo = (String) json.opt("info");
                    handler.sendEmptyMessage(1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result for request 1 updates the phone; a cancelled or
        // finished-without-result UpPhoneActivity leaves the current number shown.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String phone = data.getStringExtra("data");
            if (data != null) {
                edPhone.setText(phone);
            }
        }
    }
}
