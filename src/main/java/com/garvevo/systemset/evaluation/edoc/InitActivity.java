/*
 * Prepares the edoc screen once, from its constructor. It finds the side menu and stores it on the
 * activity, then registers the activity as click listener on the menu entries, the edocback
 * control and the touch overlay. The activity's layout must be set first.
 */
package com.garvevo.systemset.evaluation.edoc;

import android.view.View;
import android.widget.LinearLayout;

import com.garvevo.xnclient.R;

public class InitActivity {
    public EDocActivity m_context = null;

    public InitActivity(EDocActivity context) {
        m_context = context;
        InitData();
        InitListener();
        InitAdapter();
    }

    private void InitData() {
        // The menu toggle in EventActivity starts animations on this field, so it has to be filled
        // before any toggle can run.
        m_context.m_left_menu = (LinearLayout) m_context.findViewById(R.id.left_menu);
    }

    private void InitListener() {
        SetOnClickListener(R.id.left_menu_outinbutton);
        SetOnClickListener(R.id.left_menu_mainpage);
        SetOnClickListener(R.id.left_menu_userlogin);
        SetOnClickListener(R.id.left_menu_setting);
        SetOnClickListener(R.id.left_menu_message);
        SetOnClickListener(R.id.left_menu_register);
        SetOnClickListener(R.id.left_menu_search);
        SetOnClickListener(R.id.edocback);
        SetOnClickListener(R.id.touchview);
    }

    private void InitAdapter() {
    }

    /**
     * Views that are missing from the layout or not clickable are skipped without notice, so their
     * clicks never reach EventActivity.onClick.
     */
    private void SetOnClickListener(int id) {
        View view = m_context.findViewById(id);
        if (view != null) {
            if (view.isClickable()) {
                view.setOnClickListener(m_context);
            }
        }
    }

    private void SetOnTouchListener(int id) {
        View view = m_context.findViewById(id);
        if (view != null) {
            if (view.isClickable()) {
                view.setOnTouchListener(m_context);
            }
        }
    }
}
