/*
 * Shows the hospital's profile and registration notes, first from objects cached through SpUtils
 * and then from a fresh fetch. onCreateView binds the views, reads both cached objects, starts one
 * background task that asks the remote service for the hospital record and then for the notes, and
 * right away renders whatever was cached. Each fetch parses the JSON reply, caches the first list
 * element, replaces mHospital or mRegisterNotes, and posts a redraw to the UI thread, so these
 * fields are written off the UI thread and read on it. Two rows toggle detail panels, and the map
 * icon checks permissions before opening a map at the hospital's coordinates.
 */
package com.garvevo.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvevo.entity.Hospital;
import com.garvevo.entity.RegisterNotes;
import com.garvevo.lib.appbase.Res;
import com.garvevo.lib.appbase.RunUtils;
import com.garvevo.lib.common.GsonUtils;
import com.garvevo.lib.common.SpUtils;
import com.garvevo.util.OpenUtils;
import com.garvevo.util.PermissionUtil;
import com.garvevo.webservice.service.RegAction;
import com.garvevo.xnclient.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalProfileFragment extends BaseFragment {

    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.tv_hospital_introduction)
    TextView mTvHospitalIntroduction;   //介绍详情
    @BindView(R.id.tv_grade)
    TextView mTvGrade;      //医院等级
    @BindView(R.id.tv_address)
    TextView mTvAddress;    //医院地址
    @BindView(R.id.tv_phone_detail)
    TextView mTvPhoneDetail;    //电话详情
    @BindView(R.id.layout_phone_detail)
    RelativeLayout mLayoutPhoneDetail;      //电话详情整体布局
    @BindView(R.id.layout_register_detail)
    LinearLayout mLayoutRegisterDetail;     //挂号须知详情整体布局
    @BindView(R.id.tv_register_detail)
    TextView mTvRegisterDetail;     //挂号须知详情

    private View mView;

    /**
     * Read from the cache first, then replaced by the background fetch; null until one of them
     * yields a record.
     */
    private Hospital mHospital;
    private RegisterNotes mRegisterNotes;       //挂号须知

    /**
     * Request code passed with the runtime map permission request.
     */
    private final int MAP_PERMISSION_REQUEST = 127;
    private String permissionInfo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_hospital_profile, null);
        ButterKnife.bind(this, mView);

        // Order matters: initData loads the cache before the two update calls render it, and the
        // background fetch may render again when it finishes.
        initData();
        updateHospitalInfo();
        updateRegisterNotes();
        return mView;
    }

    private void initData() {
        //取缓存中医院的信息
        mHospital = SpUtils.getObject("config", "hospital_cache", Hospital.class);
        //取缓存中的挂号信息
        mRegisterNotes = SpUtils.getObject("config", "register_notes_cache", RegisterNotes.class);

        //更新最新的数据
        RunUtils.runThread(new Runnable() {
            @Override
            public void run() {
                getHospitalInfo();
                getNotes();
            }
        });

    }

    /**
     * Does nothing while mHospital is null. ORG_REMARK is HTML reduced to plain text; a non-empty
     * ORG_IMG1 is appended to a fixed base address and loaded with Glide, otherwise a default
     * drawable is shown.
     */
    private void updateHospitalInfo() {
        if (mHospital != null) {
            mTvHospitalIntroduction.setText(Html.fromHtml(mHospital.ORG_REMARK).toString());
            mTvGrade.setText(mHospital.ORG_GRADE_NAME);
            mTvAddress.setText(mHospital.ORG_ADDR);
            mTvPhoneDetail.setText(mHospital.CONTACT_WAY);

            if (!TextUtils.isEmpty(mHospital.ORG_IMG1)) {
                String rqImg = "http://www.hospital-portal.example" + mHospital.ORG_IMG1;
                Glide.with(getContext()).load(rqImg).into(mIvLogo);
            } else {
                mIvLogo.setImageResource(R.drawable.common_orgimg);
            }
        }
    }

    private void updateRegisterNotes() {
        if (mRegisterNotes != null) {
            // Unlike the introduction, the notes keep the Spanned result, so their HTML styling
            // shows in the view.
            mTvRegisterDetail.setText(Html.fromHtml(mRegisterNotes.NOTES_TEXT));
        }
    }

    @OnClick(R.id.layout_phone)
    void onClickPhoneDetailLayout() {
        // Toggles between VISIBLE and GONE; a panel that is INVISIBLE also becomes VISIBLE.
        mLayoutPhoneDetail.setVisibility(mLayoutPhoneDetail.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.layout_register)
    void onClickRegisterLayout() {
        mLayoutRegisterDetail.setVisibility(mLayoutRegisterDetail.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    //获取医院信息
    private void getHospitalInfo() {
        // Request parameters read by RegAction.callMethod: the service and method names, and the
        // ids of the organisation and its type.
        HashMap<String, Object> param = new HashMap<>();
        param.put("service", "regService");
        param.put("method", "getOrg");
        param.put("orgId", "1");
        param.put("orgNature", "1");
        //调用
        String resultMap = RegAction.callMethod(param);
        // A null reply, a result other than success, or a JSON error leaves mHospital and the
        // screen unchanged.
        if (resultMap != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultMap);
                String result = jsonObject.opt("result").toString();
                if ("success".equals(result)) {
                    JSONArray orglist = (JSONArray) jsonObject.opt("orgList");
                    // Only the first entry of orgList is used; its raw JSON is cached and parsed
                    // with Gson, so the cache and the field hold the same record.
                    if (orglist != null && orglist.length() > 0) {
                        String info = orglist.opt(0).toString();
                        //缓存医院信息
                        SpUtils.put("config", "hospital_cache", info);
                        mHospital = GsonUtils.fromJson(info, Hospital.class);
                    }
                    // Posted on every success reply, even with an empty orgList, in which case it
                    // redraws the data already held.
                    RunUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // getContext() is null once the fragment is detached; returning here
                            // keeps the redraw from touching views after the user has left.
                            if (getContext() == null) {
                                return;
                            }
                            updateHospitalInfo();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    //获得挂号须知
    public void getNotes() {
        Map<String, Object> param = new HashMap<>();
        param.put("service", "consultService");
        param.put("method", "getMcNotes");
        // notesTypeId 1 selects the registration notes, per the trailing comment.
        param.put("notesTypeId", "1");//获取挂号预约说明
        param.put("orgId", "1");//预约申请单所属的医疗机构
        String resultMap = RegAction.callMethod(param);
        if (resultMap != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultMap);
                if (jsonObject.opt("result").toString().equals("success")) {
                    String info = null;
                    JSONArray notes = (JSONArray) jsonObject.opt("notes");
                    // With a missing or empty notes array, info stays null and is still cached and
                    // parsed below.
                    if (notes != null && notes.length() > 0) {
                        info = notes.opt(0).toString();
                    }
                    SpUtils.put("config", "register_notes_cache", info);
                    mRegisterNotes = GsonUtils.fromJson(info, RegisterNotes.class);

                    RunUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            updateRegisterNotes();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    //点击地图
    @OnClick(R.id.iv_map)
    void onClickMap() {
        // Checks every permission in MAP_PERMISSION; if any is missing, API 23 and later ask at
        // runtime through the fragment, while older versions send the user to the app's settings
        // page with a prompt. The map opens only when all are granted.
        ArrayList<PermissionUtil.PermissionElement> permissionList = PermissionUtil.checkPermissions(getContext(),
                PermissionUtil.MAP_PERMISSION);
        if (!PermissionUtil.isAllPermit(permissionList)) {
            if (Build.VERSION.SDK_INT >= 23) {
                //6.0 才用动态权限
                requestPermissions(PermissionUtil.MAP_PERMISSION, MAP_PERMISSION_REQUEST);
            } else {
                //从设置中获取权限
                PermissionUtil.startActivityAppDetailSetting(getContext(), Res.getString(R.string.map_permission_prompt));
            }
        } else {
            if (mHospital != null) {
                // POINT_X and POINT_Y are strings parsed as doubles and passed to OpenUtils in
                // that order; without a hospital a toast is shown instead.
                OpenUtils.openBaiduMapActivity(getContext(), Double.valueOf(mHospital.POINT_X), Double.valueOf(mHospital.POINT_Y));
            } else {
                Toast.makeText(getActivity(), "获取医院坐标失败", Toast.LENGTH_SHORT).show();
            }
        }
    }



    /**
     * Defers entirely to BaseFragment's back handling.
     */
    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

}
