/*
 * Hosts the friends list screen and hands its work to two helpers built with this activity:
 * InitActivity for loading, and EventActivity for clicks, list item selections and key presses.
 * Each time the screen resumes, the loading dialog is shown and a worker thread refreshes the list
 * through InitActivity. After that refresh returns, the thread posts what-code 9020 to that
 * helper's handler. The activity also publishes itself through the static instance field and
 * registers with ExitApplication.
 */
package com.garvevo.healthyspace.myfriends.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class MyFriendsActivity extends FontBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * 实例
     */
    public static MyFriendsActivity instance = null;
    /**
     * 初始加载
     */
    public InitActivity m_initactivity = null;
    /**
     * 触发
     */
    public EventActivity m_eventactivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfriends);
        m_initactivity = new InitActivity(this);
        m_eventactivity = new EventActivity(this);
        // instance is assigned only after both helpers exist, so code that reaches the activity
        // through it finds them set; nothing here ever clears it, onDestroy included.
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
        m_dataloaddialog.show();
        new Thread() {
            @Override
            public void run() {

                m_initactivity.UpdateMyFriendsList();
                m_initactivity.handler.sendEmptyMessage(9020);


            }
        }.start();
    }

    @Override
    protected void go(Class des) {
        super.go(des);
    }

    @Override
    public void onClick(View v) {
        m_eventactivity.onClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return m_eventactivity.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        m_eventactivity.onItemClick(parent, view, position, id);
    }
}
