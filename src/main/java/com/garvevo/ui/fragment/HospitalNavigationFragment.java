/*
 * Shows a hospital map where tapping one of eight building areas, or a list item labelled from
 * mData, opens a detail panel with a title and a picture. Each selection path ends in setDepImage,
 * which makes the panel visible and picks the drawable by an index from 0 to 7. The back label
 * hides the panel again.
 */
package com.garvevo.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvevo.xnclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * com.garvevo.ui.fragment.HospitalNavigationFragment 医院导航界面
 * <p>
 */

public class HospitalNavigationFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Labels indexed by list position; onItemClick titles the panel from this list and passes the
     * same position to setDepImage, so the order here must match that method's index-to-image
     * cases.
     */
    public List<String> mData = new ArrayList<>();

    @BindView(R.id.layout_detail)
    LinearLayout mLayoutDetail;        //整体的详情布局
    @BindView(R.id.tv_detail_title)
    TextView mTvDetailTitle;
    @BindView(R.id.iv_image)
    ImageView mIvImg;

    private View mView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container.
        mView = inflater.inflate(R.layout.layout_hospital_navigation, null);
        // Binding must happen before any handler runs, since every handler writes to the bound
        // views.
        ButterKnife.bind(this, mView);

        return mView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position must be a valid index into mData; for position 2 the title is mData.get(2) and
        // setDepImage shows its case-2 drawable.
        mLayoutDetail.setVisibility(View.VISIBLE);
        mTvDetailTitle.setText(mData.get(position));
        setDepImage(position);
    }


    @OnClick(R.id.tv_detail_back)
    void onClickDetailBack() {
        // Only a visible panel is hidden; a GONE panel is left as it is.
        if (mLayoutDetail.getVisibility() == View.VISIBLE) {
            mLayoutDetail.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.layout_outpatient_department)
    void onClickOutpatientDepartment() {
        // The title is fixed text, and the index passed below selects the matching case in
        // setDepImage, so title and picture must be changed together.
        mTvDetailTitle.setText("门诊部");
        setDepImage(0);
    }

    @OnClick(R.id.layout_surgery)
    void onClickSurgery() {
        mTvDetailTitle.setText("外科楼");
        setDepImage(1);
    }

    @OnClick(R.id.layout_medicine)
    void onClickMedicine() {
        mTvDetailTitle.setText("内科楼");
        setDepImage(2);
    }

    @OnClick(R.id.layout_specialties)
    void onClickSpecialties() {
        mTvDetailTitle.setText("专科楼");
        setDepImage(3);
    }

    @OnClick(R.id.layout_plastic_surgery)
    void onClickPlasticSurgery() {
        mTvDetailTitle.setText("整形美容楼");
        setDepImage(4);
    }

    @OnClick(R.id.layout_recovery)
    void onClickRecovery() {
        mTvDetailTitle.setText("康复楼");
        setDepImage(5);
    }

    @OnClick(R.id.technology_center)
    void onClickTechnologyCenter() {
        mTvDetailTitle.setText("科技中心");
        setDepImage(6);
    }

    @OnClick(R.id.layout_teaching)
    void onClickTeaching() {
        mTvDetailTitle.setText("教学楼");
        setDepImage(7);
    }

    /**
     * Shows the detail panel and picks the image by index; an index outside 0 to 7 matches no
     * case, so the panel opens still showing the last picture set, for example position 8 from the
     * list.
     */
    private void setDepImage(int position) {
        mLayoutDetail.setVisibility(View.VISIBLE);
        switch (position) {
            case 0:
                mIvImg.setImageResource(R.drawable.org_depmenzhen);
                break;
            case 1:
                mIvImg.setImageResource(R.drawable.org_depwaike);
                break;
            case 2:
                mIvImg.setImageResource(R.drawable.org_depneike);
                break;
            case 3:
                mIvImg.setImageResource(R.drawable.org_depzhuanke);
                break;
            case 4:
                mIvImg.setImageResource(R.drawable.org_depzhenxinmeirong);
                break;
            case 5:
                mIvImg.setImageResource(R.drawable.org_depkangfu);
                break;
            case 6:
                mIvImg.setImageResource(R.drawable.org_depkejizhongxin);
                break;
            case 7:
                mIvImg.setImageResource(R.drawable.org_depjiaoxue);
                break;
        }
    }


}
