/*
 * An activity that shows registration records under four radio-button tabs, swapping one fragment
 * container between four fragment instances created once in onCreate. It exposes public fields (a
 * record list, a "no more" footer view, the last row bound and the last parsed reply) for other
 * code to use. UpdateTodayRegRecord builds a request map with a condition code and a row window.
 * It takes the reply string straight from RegAction.callMethod and parses it with Gson into
 * todayRegBean.
 */
package com.garvevo.todayreg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TodayRegRecord extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
    private FragmentManager mFragmentManager;
    private RadioGroup mRadioGroup;
    private RadioButton firstRadioButton;
    private FrameLayout mFrameLayout;
    private MyRegRecordFragment mMyRegRecordFragment;
    private MyRegByFriendsFragment mMyRegByFriendsFragment;
    private FriendsRegByMeFragment mFriendsRegByMeFragment;
    private AllRegFragment mAllRegFragment;
    private ImageView goBack;
    public View footView_noMore;

    public List<TodayRegBean.RegListBean> regList;

    private Fragment thisFragment;
    /**
     * Codes passed as the condition argument of UpdateTodayRegRecord.
     */
    public final String MeForMe = "1";
    public final String MeForFriend = "2";
    public final String FriendForMe = "3";
    public final String All = "4";
    /**
     * Holds the MAX_ROWS of the latest request, e.g. 10 after UpdateTodayRegRecord("1", 0, 10).
     */
    public int row = 0;

    public TodayRegBean todayRegBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_reg_record);

        // Order matters: initView adds mMyRegRecordFragment to the container, so initFragment must
        // have created it first.
        initFragment();
        initView();
        initData();
    }

    private void initFragment() {
        mFragmentManager = getSupportFragmentManager();
        mMyRegRecordFragment = new MyRegRecordFragment();
        mMyRegByFriendsFragment = new MyRegByFriendsFragment();
        mFriendsRegByMeFragment = new FriendsRegByMeFragment();
        mAllRegFragment = new AllRegFragment();
    }

    private void initView() {
        regList = new ArrayList<TodayRegBean.RegListBean>();
        thisFragment = mMyRegRecordFragment;
        footView_noMore = LayoutInflater.from(getApplication()).inflate(R.layout.footview_nomore, null);
        goBack = (ImageView) findViewById(R.id.toDayReg_back);
        mFrameLayout = (FrameLayout) findViewById(R.id.todayRegRecordActivity_FrameLayout);
        mRadioGroup = (RadioGroup) findViewById(R.id.todayRegRecordActivity_RadioGroup);
        firstRadioButton = (RadioButton) findViewById(R.id.todayRegRecordActivity_RadioButton1);
        // The first button is checked before the listener is attached, so no replace transaction
        // runs here; the first fragment is added explicitly below instead.
        firstRadioButton.setChecked(true);
        mRadioGroup.setOnCheckedChangeListener(this);
        // When the activity is recreated, the fragment manager may already have restored a
        // fragment into the container, and adding another would stack two fragments.
        if (mFragmentManager.findFragmentById(mFrameLayout.getId()) == null) {
            mFragmentManager.beginTransaction().add(mFrameLayout.getId(), mMyRegRecordFragment).commit();
        }
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Each tab replaces the container contents with one of the four instances made in
        // initFragment, so the same fragment objects are reused across switches; unknown ids leave
        // the container as it is.
        switch (checkedId) {
            case R.id.todayRegRecordActivity_RadioButton1:
                mFragmentManager.beginTransaction().replace(mFrameLayout.getId(), mMyRegRecordFragment).commit();
                break;
            case R.id.todayRegRecordActivity_RadioButton2:
                mFragmentManager.beginTransaction().replace(mFrameLayout.getId(), mMyRegByFriendsFragment).commit();
                break;
            case R.id.todayRegRecordActivity_RadioButton3:
                mFragmentManager.beginTransaction().replace(mFrameLayout.getId(), mFriendsRegByMeFragment).commit();
                break;
            case R.id.todayRegRecordActivity_RadioButton4:
                mFragmentManager.beginTransaction().replace(mFrameLayout.getId(), mAllRegFragment).commit();
                break;
            default:
                break;
        }
    }

    public void UpdateTodayRegRecord(String condition, int MIN_ROWS, int MAX_ROWS) {
        // row is updated before the request, so it changes even when the call returns nothing.
        row = MAX_ROWS;
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("service", "regTodayService");
        param.put("method", "getTodayReg");
        // Dereferences ApplicationConfig.loginUser, so a user must be logged in before this is
        // called.
        param.put("conditionUser", ApplicationConfig.loginUser.getUserId().toString());
        Log.i("tf", "userID==" + ApplicationConfig.loginUser.getUserId());
        param.put("condition", condition);// 1代表为我约约 2 代表我为别人约 3别人为我约 4代表全部
        param.put("orgId", "1");
        // The bounds are sent as strings, so 0 and 20 become "0" and "20".
        param.put("MIN_ROWS", MIN_ROWS + "");
        param.put("MAX_ROWS", MAX_ROWS + "");
        String resultMap = RegAction.callMethod(param);
        // On a null reply todayRegBean keeps the result of the previous call, so the field alone
        // does not show that this request failed.
        if (resultMap == null) {
            Log.i("tf", "todayRegResultMap====null");
        } else {
            Log.i("tf", "todayRegResultMap===" + resultMap);
            Gson gson = new Gson();
            // Gson throws on text that is not valid JSON, and that exception is not caught here.
            todayRegBean = gson.fromJson(resultMap, TodayRegBean.class);
        }
    }
}
