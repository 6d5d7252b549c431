/*
 * Hosts the queue-call screen. onCreate sets the layout, builds InitActivity for loading and
 * listener wiring, then builds EventActivity, which receives every click, touch and key press.
 * onResume refreshes the login button's image and tag each time the screen returns to the
 * foreground.
 */
package com.garvevo.register.registercall.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class RegCallActivity extends FontBaseActivity implements View.OnTouchListener, View.OnClickListener {
    public InitActivity     m_initactivity  = null;
    public EventActivity    m_eventactivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regcall);
        // InitActivity registers this activity as the click listener and starts loading. Both
        // objects are created during onCreate on the main thread, so EventActivity exists before
        // any click can be delivered.
        m_initactivity = new InitActivity(this);
        m_eventactivity = new EventActivity(this);
        ExitApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // EventActivity compares the tag set here to choose between opening the login screen and
        // logging out.
        if (ApplicationConfig.loginUser == null) {
            ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
            userlogin.setImageResource(R.drawable.left_menu_userlogin);
            userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
        }
        else {
            ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
            userlogin.setImageResource(R.drawable.left_menu_userlogout);
            userlogin.setTag(getResources().getText(R.string.left_menu_userlogout).toString());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void go(Class des) {
        super.go(des);
    }

    @Override
    public void onClick(View view) {
        m_eventactivity.onClick(view);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        m_eventactivity.onTouch(view, event);
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return m_eventactivity.onKeyDown(keyCode, event);
    }
}
