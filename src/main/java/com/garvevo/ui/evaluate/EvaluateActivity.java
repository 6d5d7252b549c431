/*
 * Collects a rating of a service visit and submits it to the remote "evaluateService". onCreate
 * reads an EvaluateSend from the intent extra "data", which supplies the head image, source type
 * and id, and staff id. initView wires the submit button, and the radio-group listener stores a
 * satisfaction score in servie_curative. A valid submit shows m_dataloaddialog and runs getMcDz on
 * a new thread. getMcDz posts message 0 (show reginfo) or 1 (return RESULT_OK and finish) to
 * handler, which acts on the main thread.
 */
package com.garvevo.ui.evaluate;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.control.CircleImageView;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.ui.evaluate.bean.send.EvaluateSend;
import com.garvevo.util.GlideUtils;
import com.garvevo.util.ToastUtil;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateActivity extends FontBaseActivity {

    CircleImageView cvUserHead;
    RatingBar rbService;
    RatingBar rbLevel;
    EditText edConxt;
    RadioButton rbVeryGood;
    RadioButton rbSatisfied;
    RadioButton rbCommonly;
    RadioButton rbResentful;
    RadioGroup rgTab;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    /**
     * Parcelable from the "data" extra; getMcDz reads srcType, srcId and staffId from it, and
     * onCreate reads the head image URL.
     */
    private EvaluateSend send;
    /**
     * Stays null until a radio button is checked, then holds "4", "3", "2" or "1" from very good
     * down to resentful; submit is refused while it is null.
     */
    private String servie_curative=null;
    /**
     * Written by the worker thread just before sendEmptyMessage(0), then read by handler case 0 as
     * the toast text.
     */
    private String reginfo;

    private void initView() {

        cvUserHead = (CircleImageView) findViewById(R.id.cv_user_head);
        rbService = (RatingBar) findViewById(R.id.rb_service);
        rbLevel = (RatingBar) findViewById(R.id.rb_level);
        edConxt = (EditText) findViewById(R.id.ed_conxt);
        rbVeryGood = (RadioButton) findViewById(R.id.rb_very_good);
        rbSatisfied = (RadioButton) findViewById(R.id.rb_satisfied);
        rbCommonly = (RadioButton) findViewById(R.id.rb_commonly);
        rbResentful = (RadioButton) findViewById(R.id.rb_resentful);
        rgTab = (RadioGroup) findViewById(R.id.rg_tab);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        // Checks run in order and the first failure shows its toast and stops the submit: service
        // rating, medical-effect rating, satisfaction choice, then text length. For example,
        // service 3 stars with level 0 stars shows only the medical-effect message.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rbService.getRating() <= 0f) {
                    ToastUtil.showToast(EvaluateActivity.this, "请选择服务态度");
                } else if (rbLevel.getRating() <= 0f) {
                    ToastUtil.showToast(EvaluateActivity.this, "请选择医疗效果");
                } else if (servie_curative==null) {
                    ToastUtil.showToast(EvaluateActivity.this, "请选择满意度");
                } else if (edConxt.getText().length()<6) {
                    ToastUtil.showToast(EvaluateActivity.this, "评价内容不得少于6");
                } else {
                    m_dataloaddialog.show();
                    // The network call blocks, so it runs off the main thread; its outcome reaches
                    // the UI only through handler.
                    new Thread() {
                        public void run() {
                            getMcDz();
                        }
                    }.start();

                }
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluate_layout);
        send = getIntent().getParcelableExtra("data");

        // Must run before the listener below, because rgTab is null until initView assigns it.
        initView();

        // With no extra, the image view keeps whatever the layout shows; otherwise common_staffimg
        // is the placeholder while loading.
        if (send != null) {
            GlideUtils.loadCircleImage(this, send.getHeadUrl(), true, cvUserHead, R.drawable.common_staffimg);
        }

        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves servie_curative unchanged.
                switch (checkedId) {
                    case R.id.rb_very_good:
                        servie_curative = "4";
                        break;
                    case R.id.rb_satisfied:
                        servie_curative = "3";
                        break;
                    case R.id.rb_commonly:
                        servie_curative = "2";
                        break;
                    case R.id.rb_resentful:
                        servie_curative = "1";
                        break;
                }
            }
        });
    }



    /**
     * @Fields handler : 用于更新UI
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        // Both cases close the loading dialog first; case 1 tells the caller the submission
        // succeeded through RESULT_OK before closing the screen.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    m_dataloaddialog.cancel();
                    ToastUtil.showToast(EvaluateActivity.this, reginfo);
                    break;
                case 1:
                    m_dataloaddialog.cancel();
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    };

    private void getMcDz(){
        HashMap<String,Object> param = new HashMap<String, Object>();
        param.put("service", "evaluateService");
        param.put("method", "addServiceEvl");
        // Appending "" turns the user id into a String, whatever its type.
        param.put("userId", ApplicationConfig.loginUser.getUserId()+"");
        param.put("srcType", send.getSrcType());
        // The staffId key is left out entirely when the source has no staff id.
        if(send.getStaffId() != null){
            param.put("staffId", send.getStaffId());
        }

        param.put("content", edConxt.getText().toString());
        param.put("srcId", send.getSrcId());
        // Packs all three scores into one string; ratings are floats, so satisfaction "4", service
        // 3 stars and level 5 stars give
        // "doctor_servie:4,servie_attitude:3.0,servie_curative:5.0".
        param.put("evNum", "doctor_servie:"+servie_curative+",servie_attitude:"+rbService.getRating()+",servie_curative:"+rbLevel.getRating());
        String resultMap = RegAction.callMethod(param);
        CommonMethod.SystemOutLog("resultMap", resultMap);
        // On a null response or unparseable JSON, a generic failure is posted to handler.
        if (resultMap != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultMap);
                // Only the exact value "success" counts as success; any other result takes its
                // toast text from the response's "info" field.
                if (((String) jsonObject.opt("result")).equals("success")) {
                    handler.sendEmptyMessage(1);
                }else{
                    reginfo = (String) jsonObject.opt("info");
                    handler.sendEmptyMessage(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                reginfo = "提交失败，请稍后重试";
                handler.sendEmptyMessage(0);
            }
        } else {
            reginfo = "提交失败，请稍后重试";
            handler.sendEmptyMessage(0);
        }
    }
}
