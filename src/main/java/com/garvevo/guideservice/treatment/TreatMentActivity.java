/*
 * Hosts the treatment guide screen and splits its work between two helpers: InitActivity finds and
 * wires the views, and EventActivity handles clicks and keys. The activity forwards onClick and
 * onKeyDown unchanged. On every resume it sets the login button's image and tag from
 * ApplicationConfig.loginUser, and EventActivity reads that tag to choose between login and
 * logout.
 */
package com.garvevo.guideservice.treatment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.common.function.ExitApplication;
import com.garvevo.xnclient.R;

public class TreatMentActivity extends FontBaseActivity implements View.OnClickListener {

    public InitActivity m_initactivity = null;
    public EventActivity m_eventactivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before InitActivity is built, because its constructor looks views
        // up by id.
        this.setContentView(R.layout.treatment);

        m_initactivity = new InitActivity(this);
        m_eventactivity = new EventActivity(this);
        ExitApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redone on every resume so the button matches loginUser whenever the screen returns to
        // the front; the tag string set here is what EventActivity compares with the login text.
        if (ApplicationConfig.loginUser == null) {
            ImageButton userlogin = (ImageButton) findViewById(R.id.left_menu_userlogin);
            userlogin.setImageResource(R.drawable.left_menu_userlogin);
            userlogin.setTag(getResources().getText(R.string.left_menu_userlogin).toString());
        } else {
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

        this.m_eventactivity.onClick(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The return value decides whether the key counts as consumed. EventActivity returns true
        // only for MENU.
        return this.m_eventactivity.onKeyDown(keyCode, event);

    }
}
