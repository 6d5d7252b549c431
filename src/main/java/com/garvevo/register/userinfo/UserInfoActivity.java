/*
 * Shows the signed-in staff member's organisation, department, name, staff type and duty time,
 * then reloads the organisation config on a worker thread each time the screen resumes. onCreate
 * builds an InitActivity, which holds the views, the staff and org JSON and a handler, and an
 * EventActivity, which gets every click, key and spinner callback. onResume reads InitActivity's
 * state, so onCreate must have run first.
 */
package com.garvevo.register.userinfo;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class UserInfoActivity extends FontBaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Set to the newest instance in onCreate so other code can reach this screen statically; it is
     * null until then.
     */
    public static UserInfoActivity instance = null;

    /**
     * Built in onCreate; onResume reads its views, JSON objects, selection state and handler.
     */
    public InitActivity m_initactivity = null;
    public EventActivity m_eventactivity = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfo);
        // Both helpers are built after setContentView, so the layout is in place when they are
        // constructed.
        m_initactivity = new InitActivity(UserInfoActivity.this);
        m_eventactivity = new EventActivity(UserInfoActivity.this);
        instance = this;
        ExitApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Prefixing "" turns a missing key into the text "null" rather than throwing.
        m_initactivity.m_org.setText("" + m_initactivity.staff.opt("ORG_NAME"));
        m_initactivity.m_dep.setText("" + m_initactivity.staff.opt("DEP_NAME"));
        m_initactivity.m_doc.setText("" + m_initactivity.staff.opt("STAFF_NAME"));

        // A missing or empty staff type name shows the placeholder text instead.
        if (m_initactivity.staff.opt("STAFF_TYPE_NAME") == null || ("" + m_initactivity.staff.opt("STAFF_TYPE_NAME")).equals("")) {
            m_initactivity.m_level.setText("暂无");
        } else {
            if (("" + m_initactivity.staff.opt("STAFF_TYPE_NAME")).length() > 0) {
                m_initactivity.m_level.setText("" + m_initactivity.staff.opt("STAFF_TYPE_NAME"));
            } else {
                m_initactivity.m_level.setText("暂无");
            }
        }
        // HAS_FSD picks the duty line: "0" shows dutystr alone, "1" appends start~end, "2" appends
        // REG_TIME; any other value leaves m_time unchanged.
        if ("0".equals("" + m_initactivity.org.opt("HAS_FSD"))) {
            m_initactivity.m_time.setText(m_initactivity.dutystr);
        } else if ("1".equals("" + m_initactivity.org.opt("HAS_FSD"))) {
            // substring(11, 16) takes characters 11 to 15, which in a "yyyy-MM-dd HH:mm:ss" value
            // is HH:mm, such as 08:30; a value shorter than 16 characters throws.
            m_initactivity.m_time.setText(m_initactivity.dutystr + "  " + ("" + m_initactivity.dutyperiod.opt("startTime")).substring(11, 16) + "~" + ("" + m_initactivity.dutyperiod.opt("endTime")).substring(11, 16));
        } else if ("2".equals("" + m_initactivity.org.opt("HAS_FSD"))) {
            m_initactivity.m_time.setText(m_initactivity.dutystr + "  " + m_initactivity.dutyperiod.opt("REG_TIME"));
        }
        // Selection state is reset on every resume, before the reload starts.
        m_initactivity.chooseitempos = 0;
        m_initactivity.choosepersionlist.clear();
        m_dataloaddialog.show();

        // UpdateOrgConfig runs off the main thread. Completion is signalled by posting 2016 to
        // InitActivity's handler instead of touching views from this thread.
        new Thread() {
            public void run() {
                m_initactivity.UpdateOrgConfig("" + m_initactivity.staff.opt("ORG_ID"));
                m_initactivity.handler.sendEmptyMessage(2016);
            }
        }.start();
    }

    @Override
    protected void go(Class des) {
        super.go(des);
    }

    /**
     * The click, key and both spinner callbacks all forward to EventActivity; onKeyDown returns
     * its result unchanged.
     */
    @Override
    public void onClick(View view) {
        m_eventactivity.onClick(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return m_eventactivity.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        m_eventactivity.onItemSelected(parent, view, position, id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        m_eventactivity.onNothingSelected(parent);
    }

}
