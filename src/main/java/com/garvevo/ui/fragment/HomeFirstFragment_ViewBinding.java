/*
 * Binds HomeFirstFragment's views to its fields and click handlers. The constructor looks up each
 * id in source, stores the banner TextView into target.newsTextView, and gives every clickable
 * view a DebouncingOnClickListener that calls the matching fragment method. Each clicked view is
 * also kept in its own field so unbind can detach its listener. unbind then clears the field, the
 * listeners and target; a second call throws.
 */
package com.garvevo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvevo.xnclient.R;

public class HomeFirstFragment_ViewBinding<T extends HomeFirstFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings are already
   * released.
   */
  protected T target;

  /**
   * Each view field holds one clickable view found in the constructor, kept only so unbind can
   * remove its listener.
   */
  private View view2131624466;

  private View view2131624467;

  private View view2131624470;

  private View view2131624473;

  private View view2131624476;

  private View view2131624477;

  private View view2131624478;

  private View view2131624479;

  private View view2131624480;

  private View view2131624481;

  private View view2131624482;

  private View view2131624483;

  @UiThread
  public HomeFirstFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for every lookup; each view is copied into its own field before the next
    // lookup replaces it.
    View view;
    // Butter Knife's findRequiredView throws with the given description when the id is absent from
    // source, so the layout must contain every id used here.
    view = Utils.findRequiredView(source, R.id.regclient_announce, "field 'newsTextView' and method 'onClickAnnounce'");
    // castView checks that the found view is a TextView and throws with the description otherwise.
    target.newsTextView = Utils.castView(view, R.id.regclient_announce, "field 'newsTextView'", TextView.class);
    view2131624466 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap starts one activity
    // rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAnnounce();
      }
    });
    // Layouts from here on bind only a click method, so no target field is assigned.
    view = Utils.findRequiredView(source, R.id.firstPage_regNumberLayout, "method 'onClickRegNumber'");
    view2131624467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegNumber();
      }
    });
    // Forwards to the handler that chooses between the login screen and the registration record.
    view = Utils.findRequiredView(source, R.id.firstPage_todayRegLayout, "method 'onClickTodayRegLayout'");
    view2131624470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTodayRegLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.firstPage_zhinengdaozhenLayout, "method 'onClickzhinengdaozhen'");
    view2131624473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickzhinengdaozhen();
      }
    });
    // This and the next binding forward to handlers that only show a toast.
    view = Utils.findRequiredView(source, R.id.firstPage_netConsultLayout, "method 'onClickNetConsult'");
    view2131624476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNetConsult();
      }
    });
    view = Utils.findRequiredView(source, R.id.firstPage_zhuanjiamenzhenLayout, "method 'onClickzhuanjiamenzhen'");
    view2131624477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickzhuanjiamenzhen();
      }
    });
    view = Utils.findRequiredView(source, R.id.firstPage_menzhenfeiyongchxunLayout, "method 'onClickmenzhenfeiyongchxun'");
    view2131624478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickmenzhenfeiyongchxun();
      }
    });
    view = Utils.findRequiredView(source, R.id.firstPage_zhuyuanfeiyongchaxunLayout, "method 'onClickzhuyuanfeiyongchaxun'");
    view2131624479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickzhuyuanfeiyongchaxun();
      }
    });
    view = Utils.findRequiredView(source, R.id.firstPage_jianyanjiancebaogaoLayout, "method 'onClickjianyanjiancebaogao'");
    view2131624480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickjianyanjiancebaogao();
      }
    });
    view = Utils.findRequiredView(source, R.id.firstPage_jiancexiangmujiageLayout, "method 'onClickjiancexiangmujiage'");
    view2131624481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickjiancexiangmujiage();
      }
    });
    view = Utils.findRequiredView(source, R.id.firstPage_yaopinjiagechaxunLayout, "method 'onClickyaopinjiagechaxun'");
    view2131624482 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickyaopinjiagechaxun();
      }
    });
    // The last binding; the thirteen lookups match the twelve view fields plus newsTextView, which
    // shares the first view.
    view = Utils.findRequiredView(source, R.id.firstPage_jiaohaochaxunLayout, "method 'onClickjiaohaochaxun'");
    view2131624483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickjiaohaochaxun();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the null check and field clearing use one reference.
    T target = this.target;
    // Guards against unbinding twice; calling unbind again after the target is cleared fails
    // loudly instead of silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the field stops the fragment from holding the view after unbind.
    target.newsTextView = null;

    // Removing each listener releases the anonymous classes that capture target, so the views no
    // longer reach the fragment.
    view2131624466.setOnClickListener(null);
    view2131624466 = null;
    view2131624467.setOnClickListener(null);
    view2131624467 = null;
    view2131624470.setOnClickListener(null);
    view2131624470 = null;
    view2131624473.setOnClickListener(null);
    view2131624473 = null;
    view2131624476.setOnClickListener(null);
    view2131624476 = null;
    view2131624477.setOnClickListener(null);
    view2131624477 = null;
    view2131624478.setOnClickListener(null);
    view2131624478 = null;
    view2131624479.setOnClickListener(null);
    view2131624479 = null;
    view2131624480.setOnClickListener(null);
    view2131624480 = null;
    view2131624481.setOnClickListener(null);
    view2131624481 = null;
    view2131624482.setOnClickListener(null);
    view2131624482 = null;
    view2131624483.setOnClickListener(null);
    view2131624483 = null;

    // Marks the binding as cleared for the check above.
    this.target = null;
  }
}
