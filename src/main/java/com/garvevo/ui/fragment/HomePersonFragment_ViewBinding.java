/*
 * Attaches HomePersonFragment to its inflated view. The constructor finds the avatar and two text
 * views by id and stores them in the fragment's fields. It then gives each of eight menu rows a
 * click listener that calls the matching handler on the fragment. Every row view is also kept in
 * its own field so unbind can detach its listener later. unbind clears all fields and listeners
 * and works only once.
 */
package com.garvevo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvevo.common.control.CircleImageView;
import com.garvevo.xnclient.R;

public class HomePersonFragment_ViewBinding<T extends HomePersonFragment> implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a second call.
   */
  protected T target;

  /**
   * This field and the seven below hold the clickable row views so their listeners can be removed
   * in unbind.
   */
  private View view2131624348;

  private View view2131624354;

  private View view2131624355;

  private View view2131624356;

  private View view2131624359;

  private View view2131624362;

  private View view2131624365;

  private View view2131624368;

  @UiThread
  public HomePersonFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for each row, and each row is then stored in its own field.
    View view;
    target.userImageView = Utils.findRequiredViewAsType(source, R.id.healthyspace_userimg, "field 'userImageView'", CircleImageView.class);
    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.healthyspace_username, "field 'userNameTextView'", TextView.class);
    target.userIdTextView = Utils.findRequiredViewAsType(source, R.id.healthyspace_userid, "field 'userIdTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.healthyspace_userinfolayout, "method 'onClickUserInfo'");
    view2131624348 = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has re-enabled
    // it after the previous one, so a quick double tap starts one activity rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserInfo();
      }
    });
    // The same pattern repeats for each remaining row: look it up, remember it, and attach a
    // listener that forwards to one handler.
    view = Utils.findRequiredView(source, R.id.healthyspace_mymessagelayout, "method 'onClickMessage'");
    view2131624354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.healthyspace_regrecordslayout, "method 'onClickRegrecords'");
    view2131624355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegrecords();
      }
    });
    view = Utils.findRequiredView(source, R.id.healthyspace_feedetailslayout, "method 'onClickFeedetails'");
    view2131624356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFeedetails();
      }
    });
    view = Utils.findRequiredView(source, R.id.healthyspace_myfriendslayout, "method 'onClickMyFriends'");
    view2131624359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMyFriends();
      }
    });
    view = Utils.findRequiredView(source, R.id.healthyspace_attentiondoctorlayout, "method 'onClickAttentionStaff'");
    view2131624362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAttentionStaff();
      }
    });
    view = Utils.findRequiredView(source, R.id.healthyspace_changepasswordlayout, "method 'onClickChangePassword'");
    view2131624365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.healthyspace_systemsetlayout, "method 'onClickSetting'");
    view2131624368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails fast instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the view fields lets the view tree be freed while the fragment object lives on.
    target.userImageView = null;
    target.userNameTextView = null;
    target.userIdTextView = null;

    // Each listener captures target, so removing them breaks the path from the views back to the
    // fragment.
    view2131624348.setOnClickListener(null);
    view2131624348 = null;
    view2131624354.setOnClickListener(null);
    view2131624354 = null;
    view2131624355.setOnClickListener(null);
    view2131624355 = null;
    view2131624356.setOnClickListener(null);
    view2131624356 = null;
    view2131624359.setOnClickListener(null);
    view2131624359 = null;
    view2131624362.setOnClickListener(null);
    view2131624362 = null;
    view2131624365.setOnClickListener(null);
    view2131624365 = null;
    view2131624368.setOnClickListener(null);
    view2131624368 = null;

    // Marks the binding as cleared for the check at the top.
    this.target = null;
  }
}
