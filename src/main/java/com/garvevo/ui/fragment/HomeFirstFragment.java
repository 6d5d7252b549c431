/*
 * Home page of entry points plus a news banner. Each @OnClick handler, wired by
 * HomeFirstFragment_ViewBinding, either starts an activity through goNextActivity or shows a "not
 * opened" toast. The today-registration entry first sends users who are not logged in to
 * UserLoginActivity. onCreateView starts a thread that runs UpdateAnnounce to fetch news topics
 * into m_announce and concatenate up to three into notice. It then posts message 1 so mHandler
 * writes notice into newsTextView on the main thread. getAds only queries adverts and logs the raw
 * response.
 */
package com.garvevo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.method.CommonMethod;
import com.garvevo.todayreg.TodayRegRecord;
import com.garvevo.information.InformationActivity;
import com.garvevo.inquiryservice.checkprice.CheckPriceActivity;
import com.garvevo.healthknowledge.encyclopedia.druglib.DrugLibActivity;
import com.garvevo.inquiryservice.hospitalization.enter.HospitalizationEnterActivity;
import com.garvevo.inquiryservice.outpatient.enter.OutPatientEnterActivity;
import com.garvevo.inquiryservice.registercall.main.RegCallMainActivity;
import com.garvevo.inquiryservice.reportservice.main.CheckingActivity;
import com.garvevo.register.depinfo.DepInfoActivity;
import com.garvevo.triage.TriageActivity;
import com.garvevo.ui.activity.HostMainActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFirstFragment extends BaseFragment {

    private View view;
    /**
     * The host activity, used as the Context for intents and toasts; the cast in onCreateView
     * requires this fragment to live inside a HostMainActivity.
     */
    private HostMainActivity context;
    @BindView(R.id.regclient_announce)
    TextView newsTextView;
    /**
     * Built up by UpdateAnnounce; each topic is followed by a run of spaces to separate it from
     * the next, and the handler trims the trailing run.
     */
    private String notice = "";
    /**
     * Created in onCreateView before initView starts the thread, so UpdateAnnounce's null check
     * passes on the first load.
     */
    private List<String> m_announce;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_firstpage_fragment, null);
        ButterKnife.bind(this, view);
        context = (HostMainActivity) getActivity();
        m_announce = new ArrayList<String>();
        initView();
        return view;
    }

    private void initView(){
        // Message 1 is sent whether or not the fetch succeeded; on failure notice is still empty,
        // so the banner is set to empty text.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateAnnounce();
                mHandler.sendEmptyMessage(1);
            }
        }).start();
    }

    @OnClick(R.id.regclient_announce)
    void onClickAnnounce() {
        goNextActivity(InformationActivity.class);
    }

    /**
     * 挂号点击事件
     */
    @OnClick(R.id.firstPage_regNumberLayout)
    void onClickRegNumber() {
        goNextActivity(DepInfoActivity.class);
    }

    /**
     * 第一页今日挂号点击事件
     */
    @OnClick(R.id.firstPage_todayRegLayout)
    void onClickTodayRegLayout() {
        // A null loginUser means nobody is signed in; the fragment's own startActivityForResult
        // routes the login result, with request code 20000, back to this fragment.
        if (ApplicationConfig.loginUser == null) {
            Intent intent = new Intent(context, UserLoginActivity.class);
            startActivityForResult(intent, 20000);
        } else {
            goNextActivity(TodayRegRecord.class);
        }
    }

    /**
     * 智能导诊点击事件
     */
    @OnClick(R.id.firstPage_zhinengdaozhenLayout)
    void onClickzhinengdaozhen() {
        goNextActivity(TriageActivity.class);
    }

    /**
     * onClickNetConsult
     */
    @OnClick(R.id.firstPage_netConsultLayout)
    void onClickNetConsult() {
        // Shows a toast only; no screen is opened.
        Toast.makeText(context,"此服务暂未开通",Toast.LENGTH_SHORT).show();
    }

    /**
     * 专家门诊
     */
    @OnClick(R.id.firstPage_zhuanjiamenzhenLayout)
    void onClickzhuanjiamenzhen() {
        Toast.makeText(context,"此服务暂未开通",Toast.LENGTH_SHORT).show();
    }

    /**
     * 门诊费用查询
     */
    @OnClick(R.id.firstPage_menzhenfeiyongchxunLayout)
    void onClickmenzhenfeiyongchxun() {
        goNextActivity(OutPatientEnterActivity.class);
    }

    /**
     * 住院费用查询
     */
    @OnClick(R.id.firstPage_zhuyuanfeiyongchaxunLayout)
    void onClickzhuyuanfeiyongchaxun() {
        goNextActivity(HospitalizationEnterActivity.class);
    }

    /**
     * 检验检查报告
     */
    @OnClick(R.id.firstPage_jianyanjiancebaogaoLayout)
    void onClickjianyanjiancebaogao() {
        goNextActivity(CheckingActivity.class);
    }

    /**
     * 检查项目价格
     */
    @OnClick(R.id.firstPage_jiancexiangmujiageLayout)
    void onClickjiancexiangmujiage() {
        goNextActivity(CheckPriceActivity.class);
    }

    /**
     * 药品价格查询
     */
    @OnClick(R.id.firstPage_yaopinjiagechaxunLayout)
    void onClickyaopinjiagechaxun() {
        goNextActivity(DrugLibActivity.class);
    }

    /**
     * 叫号查询
     */
    @OnClick(R.id.firstPage_jiaohaochaxunLayout)
    void onClickjiaohaochaxun() {
        goNextActivity(RegCallMainActivity.class);
    }

    /**
     * mHandler：更新UI
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Runs on the main thread after the worker has finished appending, so notice
                    // is complete when read.
                    newsTextView.setText(notice.trim());
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * 获取通告信息列表信息
     */
    public void UpdateAnnounce() {
        if (m_announce != null) {
            // Request parameters are fixed; only the server response varies.
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("service", "consultService");
            param.put("method", "getMcNews");
            param.put("MIN_ROWS", "0"); // 查询信息的 起始行 和截至行
            param.put("MAX_ROWS", "5");
            param.put("areaId", "3347");
            param.put("state", "orggg");
            param.put("newsType", "2");
            param.put("orgId", "1");
            String resultMap = RegAction.callMethod(param);
            CommonMethod.SystemOutLog("resultMap", resultMap);
            if (resultMap != null) {
                try {
                    JSONObject jsonObject = new JSONObject(resultMap);
                    if (((String) jsonObject.opt("result")).equals("success")) {
                        // Every entry's NEWS_TOPIC is appended; through string concatenation, an
                        // entry without that key becomes the text "null".
                        JSONArray announcelist = (JSONArray) jsonObject.opt("news");
                        for (int i = 0; i < announcelist.length(); i++) {
                            JSONObject jsonObject_micro_message = (JSONObject) announcelist.opt(i);
                            m_announce.add("" + jsonObject_micro_message.opt("NEWS_TOPIC"));
                        }
                        CommonMethod.SystemOutLog("size", m_announce.size());
                        // Uses at most the first three topics: with 5 topics only indexes 0 to 2
                        // are joined, and with 2 topics both are used.
                        if (m_announce.size() < 3) {
                            for (int j = 0; j < m_announce.size(); j++) {
                                notice += (String) m_announce.get(j) + "           ";
                            }
                            CommonMethod.SystemOutLog("小于三条通知", null);
                        } else {
                            for (int k = 0; k < 3; k++) {
                                notice += (String) m_announce.get(k) + "           ";
                            }
                            CommonMethod.SystemOutLog("大于三条通知", null);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends an advert query with fixed filters and writes the raw response to the log under tag
     * "sun"; nothing is parsed or shown.
     */
    public void getAds(){
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("service", "advertService");
        param.put("method", "getAdverts");
        param.put("IS_ACTIVE", "1");
        param.put("USE_TYPE", "14");
        param.put("USE_PLACE", "23");
        String resultMap = RegAction.callMethod(param);
        Log.i("sun","----->getAds resultMap = "+resultMap);
    }

    /**
     * 页面跳转
     *
     * @param toClass 目标Activity
     */
    private void goNextActivity(Class toClass) {
        // Starts the target through the host activity rather than the fragment, so no result comes
        // back here.
        Intent intent = new Intent(context, toClass);
        context.startActivity(intent);
    }
}
