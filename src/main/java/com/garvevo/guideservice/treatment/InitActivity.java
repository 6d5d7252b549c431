/*
 * Wires up TreatMentActivity's views once, from its constructor: it stores the left menu view on
 * the activity, keeps the flow ImageView that EventActivity later swaps, and routes clicks from
 * the menu and tab views back to the activity. It has to run after setContentView, since every
 * lookup goes through findViewById.
 */
package com.garvevo.guideservice.treatment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvevo.xnclient.R;

public class InitActivity {
    /**
     * Starts on regprocess; EventActivity replaces the image when a tab label is tapped.
     */
    public ImageView m_process = null;
    public TreatMentActivity m_context = null;

    public InitActivity(TreatMentActivity context) {
        this.m_context = context;
        InitData();
        InitListener();
        InitAdapter();
    }

    private void InitAdapter() {
    }

    private void InitData() {
        this.m_context.m_left_menu = ((LinearLayout) this.m_context.findViewById(R.id.left_menu));
        m_process = ((ImageView) this.m_context.findViewById(R.id.treatmentprocess));
        m_process.setImageResource(R.drawable.regprocess);
    }

    private void InitListener() {
        SetOnClickListener(R.id.left_menu_outinbutton);
        SetOnClickListener(R.id.left_menu_mainpage);
        SetOnClickListener(R.id.left_menu_userlogin);
        SetOnClickListener(R.id.left_menu_setting);
        SetOnClickListener(R.id.left_menu_message);
        SetOnClickListener(R.id.left_menu_register);
        SetOnClickListener(R.id.left_menu_search);
        SetOnClickListener(R.id.treatmentback);
        SetOnClickListener(R.id.treatmentreg);
        SetOnClickListener(R.id.treatmenthospitalization);
        SetOnClickListener(R.id.treatmentoutpatient);
        SetOnClickListener(R.id.touchview);
    }

    /**
     * Uses the activity itself as the listener, so every click ends in TreatMentActivity.onClick.
     * An id missing from the layout, or a view not already clickable, gets no listener, so its
     * case in EventActivity never runs.
     */
    private void SetOnClickListener(int id) {
        View view = this.m_context.findViewById(id);
        if ((view != null) && (view.isClickable())) {
            view.setOnClickListener(this.m_context);
        }

    }
}
