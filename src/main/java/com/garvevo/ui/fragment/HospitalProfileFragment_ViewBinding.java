/*
 * Connects HospitalProfileFragment to its inflated layout: eight views are found by id and stored
 * in the fragment's fields, and three clickable views get debounced listeners forwarding to the
 * phone, register and map handlers. Those three views are kept in fields so unbind can detach
 * them; unbind then nulls the fragment's view fields and the target, and throws if called a second
 * time.
 */
package com.garvevo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvevo.xnclient.R;

public class HospitalProfileFragment_ViewBinding<T extends HospitalProfileFragment> implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind reads it to detect a second call.
   */
  protected T target;

  /**
   * Each field holds one clicked view so unbind can remove its listener; the names are used as
   * they stand.
   */
  private View view2131624508;

  private View view2131624512;

  private View view2131624507;

  @UiThread
  public HospitalProfileFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // A missing id or a view of another type throws here; onCreateView renders into these fields
    // right after binding, so all eight must be set first.
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
    target.mTvHospitalIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_hospital_introduction, "field 'mTvHospitalIntroduction'", TextView.class);
    target.mTvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'mTvGrade'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvPhoneDetail = Utils.findRequiredViewAsType(source, R.id.tv_phone_detail, "field 'mTvPhoneDetail'", TextView.class);
    target.mLayoutPhoneDetail = Utils.findRequiredViewAsType(source, R.id.layout_phone_detail, "field 'mLayoutPhoneDetail'", RelativeLayout.class);
    target.mLayoutRegisterDetail = Utils.findRequiredViewAsType(source, R.id.layout_register_detail, "field 'mLayoutRegisterDetail'", LinearLayout.class);
    target.mTvRegisterDetail = Utils.findRequiredViewAsType(source, R.id.tv_register_detail, "field 'mTvRegisterDetail'", TextView.class);
    View view;
    // Each row and the map icon get their own debounced listener; rapid repeat taps reach the
    // handler once.
    view = Utils.findRequiredView(source, R.id.layout_phone, "method 'onClickPhoneDetailLayout'");
    view2131624508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPhoneDetailLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_register, "method 'onClickRegisterLayout'");
    view2131624512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegisterLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_map, "method 'onClickMap'");
    view2131624507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMap();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the fragment's view fields are null; a background redraw that reaches them later
    // would fail.
    target.mIvLogo = null;
    target.mTvHospitalIntroduction = null;
    target.mTvGrade = null;
    target.mTvAddress = null;
    target.mTvPhoneDetail = null;
    target.mLayoutPhoneDetail = null;
    target.mLayoutRegisterDetail = null;
    target.mTvRegisterDetail = null;

    // The listeners hold target, so clearing them breaks the link from the views back to the
    // fragment.
    view2131624508.setOnClickListener(null);
    view2131624508 = null;
    view2131624512.setOnClickListener(null);
    view2131624512 = null;
    view2131624507.setOnClickListener(null);
    view2131624507 = null;

    this.target = null;
  }
}
