/*
 * Shows the logged-in user's name, login account and avatar, and opens one of eight screens when
 * its menu rows are tapped. onCreateView inflates the layout, binds the views and keeps the host
 * activity. onStart then fills the header from the static ApplicationConfig.loginUser, so the
 * header is refreshed each time the fragment becomes visible again. Each click handler hands an
 * activity class to goNextActivity, which starts it from the kept host activity.
 */
package com.garvevo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.common.control.CircleImageView;
import com.garvevo.healthyspace.attentiondoctor.AttentionDoctorActivity;
import com.garvevo.healthyspace.changepassword.ChangePasswordActivity;
import com.garvevo.healthyspace.feedetails.ConsumeRecordActivity;
import com.garvevo.healthyspace.myfriends.main.MyFriendsActivity;
import com.garvevo.healthyspace.mymessage.MyMessageActivity;
import com.garvevo.healthyspace.personinfo.PersonalInfoActivity;
import com.garvevo.healthyspace.settings.main.SettingsMainActivity;
import com.garvevo.ui.activity.HostMainActivity;
import com.garvevo.ui.recordlist.RegRecordListActivity;
import com.garvevo.xnclient.R;
import com.bumptech.glide.Glide;

/**
 * UI - 个人
 */
public class HomePersonFragment extends BaseFragment {

    /**
     * Set in onCreateView. The cast throws ClassCastException unless the fragment is attached to a
     * HostMainActivity. It is used as the Glide context and to start activities.
     */
    private HostMainActivity context;
    private View mView;

    @BindView(R.id.healthyspace_userimg)
    CircleImageView userImageView;
    @BindView(R.id.healthyspace_username)
    TextView userNameTextView;
    @BindView(R.id.healthyspace_userid)
    TextView userIdTextView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the framework attaches the returned view to the container
        // itself.
        mView = inflater.inflate(R.layout.healthyspace, null);
        // Binding must happen here, before onStart writes into these fields through initData.
        ButterKnife.bind(this, mView);
        context = (HostMainActivity) getActivity();
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so after returning from any launched screen the header reflects the
        // current login user.
        initData();
    }

    private void initData() {
        // With no login user nothing is written, and the views keep their layout defaults or
        // earlier values.
        if (ApplicationConfig.loginUser != null) {
            if (ApplicationConfig.loginUser.getNameCn() != null) {
                userNameTextView.setText(ApplicationConfig.loginUser.getNameCn() + "");
            } else {
                // A null name from getNameCn blanks the field instead of leaving a previous value
                // on screen.
                userNameTextView.setText("");
            }
            // String concatenation turns a null account into the text null after the label.
            userIdTextView.setText("登录名:" + ApplicationConfig.loginUser.getLogonAcct());
            if (ApplicationConfig.loginUser.getLogo() != null) {
                // The logo path is appended to the server base, and the image is requested at
                // width 148.
                String url = "http://www.clinic-portal.example" + ApplicationConfig.loginUser.getLogo() + "?width=148";
                // common_userimg shows while the image loads and stays in place if the load fails;
                // the request follows the host activity's lifecycle.
                Glide.with(context).load(url).error(R.drawable.common_userimg).placeholder(R.drawable.common_userimg).into(userImageView);
            } else {
                userImageView.setImageResource(R.drawable.common_userimg);
            }
        }

    }

    @OnClick(R.id.healthyspace_userinfolayout)
    void onClickUserInfo() {
        goNextActivity(PersonalInfoActivity.class);
    }

    @OnClick(R.id.healthyspace_mymessagelayout)
    void onClickMessage() {
        goNextActivity(MyMessageActivity.class);
    }

    @OnClick(R.id.healthyspace_regrecordslayout)
    void onClickRegrecords() {
        goNextActivity(RegRecordListActivity.class);
    }

    @OnClick(R.id.healthyspace_feedetailslayout)
    void onClickFeedetails() {
        goNextActivity(ConsumeRecordActivity.class);
    }

    @OnClick(R.id.healthyspace_myfriendslayout)
    void onClickMyFriends() {
        goNextActivity(MyFriendsActivity.class);
    }

    @OnClick(R.id.healthyspace_attentiondoctorlayout)
    void onClickAttentionStaff() {
        goNextActivity(AttentionDoctorActivity.class);
    }

    @OnClick(R.id.healthyspace_changepasswordlayout)
    void onClickChangePassword() {
        goNextActivity(ChangePasswordActivity.class);
    }

    @OnClick(R.id.healthyspace_systemsetlayout)
    void onClickSetting() {
        goNextActivity(SettingsMainActivity.class);
    }

    /**
     * Starts the target activity with an Intent that carries no extras.
     */
    private void goNextActivity(Class toClass) {
        Intent intent = new Intent(context, toClass);
        context.startActivity(intent);
    }
}
