/*
 * Connects NewsFragment to its inflated layout. The constructor assigns the list view to the
 * fragment and attaches a click listener to each of the three tab layouts, each listener calling
 * the matching tab method. unbind undoes this in the same order and drops every reference; calling
 * it twice throws IllegalStateException.
 */
package com.garvevo.homepage20170331;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvevo.xnclient.R;

public class NewsFragment_ViewBinding<T extends NewsFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener from the first tab layout; the next two fields do
   * the same for the other two tabs.
   */
  private View view2131624517;

  private View view2131624519;

  private View view2131624521;

  @UiThread
  public NewsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws when the view is missing or is not a ListView, so a layout without xnsearch_list
    // fails at bind time rather than on first use.
    target.m_listview = Utils.findRequiredViewAsType(source, R.id.xnsearch_list, "field 'm_listview'", ListView.class);
    view = Utils.findRequiredView(source, R.id.xnsearch_medicaldynamicslayout, "method 'onClickLaoYouSuoYi'");
    view2131624517 = view;
    // DebouncingOnClickListener drops further clicks that come in right after one it has accepted,
    // so a quick double tap doesn't start two loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLaoYouSuoYi();
      }
    });
    view = Utils.findRequiredView(source, R.id.xnsearch_helpyoulayout, "method 'onClickMotherBaby'");
    view2131624519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMotherBaby();
      }
    });
    view = Utils.findRequiredView(source, R.id.xnsearch_healthlayout, "method 'onClickInterestingHealth'");
    view2131624521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInterestingHealth();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.m_listview = null;

    view2131624517.setOnClickListener(null);
    view2131624517 = null;
    view2131624519.setOnClickListener(null);
    view2131624519 = null;
    view2131624521.setOnClickListener(null);
    view2131624521 = null;

    this.target = null;
  }
}
