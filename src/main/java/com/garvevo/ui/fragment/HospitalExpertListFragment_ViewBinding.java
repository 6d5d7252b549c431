/*
 * Attaches HospitalExpertListFragment to its inflated view. The constructor looks up the two
 * lists, the search field, the flipper and the progress image by id and stores them in the
 * fragment. It gives the clear icon, the search bar and the cancel text click listeners that call
 * searchClearClick, onClickSearch and onClickCancel. unbind reverses this once and throws on a
 * second call.
 */
package com.garvevo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvevo.lib.widget.AlphaImageView;
import com.garvevo.xnclient.R;

public class HospitalExpertListFragment_ViewBinding<T extends HospitalExpertListFragment>
        implements Unbinder {
    /**
     * Non-null until unbind; used to detect a repeated unbind.
     */
    protected T target;

    /**
     * These three fields keep the click targets so unbind can remove their listeners.
     */
    private View view2131624457;

    private View view2131624453;

    private View view2131624133;

    @UiThread
    public HospitalExpertListFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has a different type, and the quoted
        // text names the field in the message.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_expert, "field 'mListView'", ListView.class);
        target.mSearchListView = Utils.findRequiredViewAsType(source, R.id.lv_search_expert, "field 'mSearchListView'", ListView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEditText'", EditText.class);
        target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.viewflipper, "field 'mViewFlipper'", ViewFlipper.class);
        target.mIvProgress = Utils.findRequiredViewAsType(source, R.id.iv_progress, "field 'mIvProgress'", ImageView.class);
        // iv_clear is both a bound field and a click target. It is found once as a plain View,
        // then cast for the field and kept for the listener.
        view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mTvClear' and method 'searchClearClick'");
        target.mTvClear = Utils.castView(view, R.id.iv_clear, "field 'mTvClear'", AlphaImageView.class);
        view2131624457 = view;
        // Debounced like the other listeners, so a rapid second tap before the main thread
        // re-enables clicks is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.searchClearClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_search, "method 'onClickSearch'");
        view2131624453 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClickCancel'");
        view2131624133 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Fails fast on a second call instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the view fields lets the view tree be freed while the fragment object remains.
        target.mListView = null;
        target.mSearchListView = null;
        target.mEditText = null;
        target.mViewFlipper = null;
        target.mIvProgress = null;
        target.mTvClear = null;

        // Removing the listeners drops their captured reference to the fragment.
        view2131624457.setOnClickListener(null);
        view2131624457 = null;
        view2131624453.setOnClickListener(null);
        view2131624453 = null;
        view2131624133.setOnClickListener(null);
        view2131624133 = null;
        // Marks the binding as cleared for the check at the top.
        this.target = null;
    }
}
