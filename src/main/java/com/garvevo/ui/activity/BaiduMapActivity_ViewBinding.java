/*
 * Looks up BaiduMapActivity's map view and four travel-mode text views and stores them in the
 * activity's fields. It attaches click listeners that forward taps on walk, transit, drive, bike
 * and back to the matching activity methods, and unbind later undoes all of this. The constructor
 * needs the inflated layout, because every lookup is required and fails if its id is missing. Each
 * clicked view is also kept in a field of this class so unbind can detach its listener.
 */
package com.garvevo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvevo.xnclient.R;
import com.baidu.mapapi.map.MapView;

public class BaiduMapActivity_ViewBinding<T extends BaiduMapActivity> implements Unbinder {
  /**
   * Stays non-null until unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Views that got listeners are kept here, because unbind clears listeners through these fields
   * rather than looking the views up again.
   */
  private View view2131296262;

  private View view2131296270;

  private View view2131296271;

  private View view2131296274;

  private View view2131296389;

  @UiThread
  public BaiduMapActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mMapView'", MapView.class);
    // The description string names both the field and the method, so a missing view is reported
    // against both in the lookup error.
    view = Utils.findRequiredView(source, R.id.tv_walk, "field 'mTvWalk' and method 'onClickWalk'");
    target.mTvWalk = Utils.castView(view, R.id.tv_walk, "field 'mTvWalk'", TextView.class);
    view2131296271 = view;
    // The debouncing listener drops repeated clicks that arrive before its reset runs, so a fast
    // double tap calls onClickWalk only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWalk();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_transit, "field 'mTvTransit' and method 'onClickTransit'");
    target.mTvTransit = Utils.castView(view, R.id.tv_transit, "field 'mTvTransit'", TextView.class);
    view2131296270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTransit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_drive, "field 'mTvDrive' and method 'onClickDrive'");
    target.mTvDrive = Utils.castView(view, R.id.tv_drive, "field 'mTvDrive'", TextView.class);
    view2131296262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDrive();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bike, "field 'mTvBike' and method 'onClickBike'");
    target.mTvBike = Utils.castView(view, R.id.tv_bike, "field 'mTvBike'", TextView.class);
    view2131296274 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBike();
      }
    });
    // The back icon binds only a method and sets no activity field, so unbind has no target field
    // to null for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    view2131296389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind is one-shot: the second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the activity's references to views of a layout that is being
    // torn down.
    target.mMapView = null;
    target.mTvWalk = null;
    target.mTvTransit = null;
    target.mTvDrive = null;
    target.mTvBike = null;

    // Removing each listener also drops the anonymous listener, which holds a reference to target.
    view2131296271.setOnClickListener(null);
    view2131296271 = null;
    view2131296270.setOnClickListener(null);
    view2131296270 = null;
    view2131296262.setOnClickListener(null);
    view2131296262 = null;
    view2131296274.setOnClickListener(null);
    view2131296274 = null;
    view2131296389.setOnClickListener(null);
    view2131296389 = null;

    // target is cleared last, after every listener is gone, so the null check above marks a
    // completed unbind.
    this.target = null;
  }
}
