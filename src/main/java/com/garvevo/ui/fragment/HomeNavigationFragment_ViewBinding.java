/*
 * Binds HomeNavigationFragment's tab bar and content layout. The constructor finds each required
 * id in source, checks its type and stores it in the fragment's field, throwing if a view is
 * missing or of the wrong class. unbind nulls both fields and target; calling it twice throws.
 */
package com.garvevo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvevo.lib.widget.ContentLayout;
import com.garvevo.lib.widget.RadioLayout;
import com.garvevo.xnclient.R;

public class HomeNavigationFragment_ViewBinding<T extends HomeNavigationFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeNavigationFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Assigned before onActivityCreated uses them, since binding happens in onCreateView.
    target.mRadioLayout = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'mRadioLayout'", RadioLayout.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mContentLayout'", ContentLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRadioLayout = null;
    target.mContentLayout = null;

    this.target = null;
  }
}
