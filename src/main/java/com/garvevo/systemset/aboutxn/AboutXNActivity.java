/*
 * Shows the about screen and hands its work to two helper objects. InitActivity is built right
 * after the layout is set. It looks up views, fills in the about text and registers this activity
 * as the click listener. EventActivity receives every click, touch and key event that this
 * activity forwards. onResume keeps the login button's image and tag in step with
 * ApplicationConfig.loginUser, and EventActivity later reads that tag to choose between logging in
 * and logging out.
 */
package com.garvevo.systemset.aboutxn;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class AboutXNActivity extends FontBaseActivity implements View.OnTouchListener, View.OnClickListener {
    public InitActivity m_initactivity = null;
    public EventActivity m_eventactivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutxn);
        // InitActivity calls findViewById, so it must come after setContentView. The listeners it
        // registers forward to m_eventactivity, which is assigned on the next line, before any
        // input can arrive.
        m_initactivity = new InitActivity(this);
        m_eventactivity = new EventActivity(this);
        // Adds this activity to the shared ExitApplication instance.
        ExitApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check runs on every resume, so a change to loginUser made while another screen was
        // shown is picked up on return. The tag text set here is what EventActivity compares on
        // click.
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
    public void onClick(View v) {
        m_eventactivity.onClick(v);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch event unconsumed, so the view still handles it itself.
        m_eventactivity.onTouch(v, event);
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delegate reports only back and menu as handled.
        return m_eventactivity.onKeyDown(keyCode, event);
    }
}
