/*
 * Attaches one debounced click listener to the back icon, which calls UnionPayWebActivity's
 * onTitleBack. The view is only listened to and no field on the activity is set. unbind removes
 * that listener and clears the target, and it throws if called twice.
 */
package com.garvevo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvevo.xnclient.R;

public class UnionPayWebActivity_ViewBinding<T extends UnionPayWebActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back view so unbind can remove its listener without a second lookup.
   */
  private View view2131296389;

  @UiThread
  public UnionPayWebActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onTitleBack'");
    view2131296389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing the listener releases the anonymous listener, which holds the target activity.
    view2131296389.setOnClickListener(null);
    view2131296389 = null;

    this.target = null;
  }
}
