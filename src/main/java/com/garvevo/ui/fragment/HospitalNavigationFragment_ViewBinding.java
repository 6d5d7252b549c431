/*
 * Connects HospitalNavigationFragment to its inflated layout: the constructor finds the three
 * detail views by id, stores them in the fragment's fields, and gives each of nine clickable views
 * a debounced listener that forwards to the matching handler. Each clicked view is also kept in a
 * private field so unbind can detach its listener. unbind clears the fragment's view fields,
 * removes every listener and drops the target, and calling it a second time throws because target
 * is already null.
 */
package com.garvevo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvevo.xnclient.R;

/**
 * The type parameter lets one binding serve the fragment or any subclass of it.
 */
public class HospitalNavigationFragment_ViewBinding<T extends HospitalNavigationFragment> implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind reads it to detect a second call.
   */
  protected T target;

  /**
   * Each of these fields holds one clicked view so unbind can remove its listener; the names are
   * used as they stand.
   */
  private View view2131624493;

  private View view2131624484;

  private View view2131624485;

  private View view2131624486;

  private View view2131624487;

  private View view2131624488;

  private View view2131624489;

  private View view2131624490;

  private View view2131624491;

  @UiThread
  public HospitalNavigationFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing from the layout or
    // the view has another type, so the layout must contain all three ids.
    target.mLayoutDetail = Utils.findRequiredViewAsType(source, R.id.layout_detail, "field 'mLayoutDetail'", LinearLayout.class);
    target.mTvDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_detail_title, "field 'mTvDetailTitle'", TextView.class);
    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImg'", ImageView.class);
    // One local is reused for every clickable view; each value is copied into its own field before
    // the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_detail_back, "method 'onClickDetailBack'");
    view2131624493 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDetailBack();
      }
    });
    // The eight building areas are wired the same way, each to its own handler, which passes a
    // fixed index to setDepImage.
    view = Utils.findRequiredView(source, R.id.layout_outpatient_department, "method 'onClickOutpatientDepartment'");
    view2131624484 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOutpatientDepartment();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_surgery, "method 'onClickSurgery'");
    view2131624485 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSurgery();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_medicine, "method 'onClickMedicine'");
    view2131624486 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMedicine();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_specialties, "method 'onClickSpecialties'");
    view2131624487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSpecialties();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_plastic_surgery, "method 'onClickPlasticSurgery'");
    view2131624488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlasticSurgery();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_recovery, "method 'onClickRecovery'");
    view2131624489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRecovery();
      }
    });
    view = Utils.findRequiredView(source, R.id.technology_center, "method 'onClickTechnologyCenter'");
    view2131624490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTechnologyCenter();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_teaching, "method 'onClickTeaching'");
    view2131624491 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTeaching();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the fragment's detail views are null, so a handler running later would fail on
    // them.
    target.mLayoutDetail = null;
    target.mTvDetailTitle = null;
    target.mIvImg = null;

    // The listeners hold target, so clearing them breaks the link from the views back to the
    // fragment.
    view2131624493.setOnClickListener(null);
    view2131624493 = null;
    view2131624484.setOnClickListener(null);
    view2131624484 = null;
    view2131624485.setOnClickListener(null);
    view2131624485 = null;
    view2131624486.setOnClickListener(null);
    view2131624486 = null;
    view2131624487.setOnClickListener(null);
    view2131624487 = null;
    view2131624488.setOnClickListener(null);
    view2131624488 = null;
    view2131624489.setOnClickListener(null);
    view2131624489 = null;
    view2131624490.setOnClickListener(null);
    view2131624490 = null;
    view2131624491.setOnClickListener(null);
    view2131624491 = null;

    // Marks the binding as cleared; a further unbind call throws at the check above.
    this.target = null;
  }
}
