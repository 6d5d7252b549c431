/*
 * Assigns HostMainActivity's tab bar and content container from the inflated layout. Both lookups
 * are required, so a missing id fails at bind time. unbind nulls both fields and can run once
 * only.
 */
package com.garvevo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvevo.lib.widget.ContentLayout;
import com.garvevo.lib.widget.RadioLayout;
import com.garvevo.xnclient.R;

public class HostMainActivity_ViewBinding<T extends HostMainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HostMainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRadioLayout = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'mRadioLayout'", RadioLayout.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mContentLayout'", ContentLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRadioLayout = null;
    target.mContentLayout = null;

    this.target = null;
  }
}
