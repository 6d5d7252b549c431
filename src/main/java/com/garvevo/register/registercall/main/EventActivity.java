/*
 * Handles clicks and key presses for the queue-call screen on behalf of the RegCallActivity, which
 * forwards its onClick, onTouch and onKeyDown calls here. Most actions open another screen with go
 * and then hide the left menu. The menu button and the menu key share ileft_menu_animationstate as
 * the open flag. Refresh reruns InitActivity.UpdateNum on a worker thread, and the handler then
 * shows the result and rebuilds the list.
 */
package com.garvevo.register.registercall.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.alfs.ApplicationConfig;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

public class EventActivity {
    public RegCallActivity m_context = null;
    public EventActivity(RegCallActivity context) {
        m_context = context;
    }

    /**
     * Does nothing; RegCallActivity.onTouch still returns false after calling it, so touches are
     * not consumed.
     */
    public void onTouch(View view, MotionEvent event) {

    }

    public void onClick(View view) {
        int id = view.getId();
        // The overlay counts as a tap outside the menu only while it is visible. When it is hidden
        // the click reaches the switch, which has no case for it, so nothing happens.
        View touchview = m_context.findViewById(R.id.touchview);
        if (id == R.id.touchview && touchview.getVisibility() == View.VISIBLE) {
            m_context.HideLeftMenu();
            return;
        }
        switch (id) {
        case R.id.left_menu_userlogin:
            ImageButton userlogin = (ImageButton) m_context.findViewById(R.id.left_menu_userlogin);
            // onResume sets this tag to the login label when nobody is logged in and to the logout
            // label otherwise. A case-insensitive match opens the login screen, and any other tag
            // logs the user out.
            if (m_context.getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString())) {
                m_context.go(UserLoginActivity.class);
            }
            else {
                RegUtil.logout(m_context);
            }
            m_context.HideLeftMenu();
            break;
        case R.id.left_menu_mainpage:
            m_context.go(RegClientMain.class);
            m_context.HideLeftMenu();
            break;
        case R.id.left_menu_search:
            m_context.go(SearchActivity.class);
            m_context.HideLeftMenu();
            break;
        case R.id.left_menu_message:
            View textlayout = m_context.findViewById(R.id.systemmessagetextlayout);
            View listlayout = m_context.findViewById(R.id.systemmessagelistlayout);
            // When the message text layout is already GONE, only the menu is hidden. Otherwise the
            // text layout is swapped for the message list before the menu closes.
            if (textlayout.getVisibility() == View.GONE) {
                m_context.HideLeftMenu();
            }
            else {
                textlayout.setVisibility(View.GONE);
                listlayout.setVisibility(View.VISIBLE);
                m_context.HideLeftMenu();
            }
            break;
        case R.id.left_menu_register:
            m_context.go(RegisterChoose.class);
            m_context.HideLeftMenu();
            break;
        case R.id.left_menu_setting:
            m_context.go(SystemSetActivity.class);
            m_context.HideLeftMenu();
            break;
        case R.id.left_menu_outinbutton:
            // State 1 means the menu was last slid in, and any other value slides it in. For
            // example, from 0 a press plays m_leftin and stores 1, and the next press plays
            // m_leftout and stores 0.
            if (m_context.ileft_menu_animationstate != 1) {
                m_context.m_left_menu.startAnimation(m_context.m_leftin);
                m_context.ileft_menu_animationstate = 1;
                m_context.LeftMenuButtonState(1);
            }
            else {
                m_context.m_left_menu.startAnimation(m_context.m_leftout);
                m_context.ileft_menu_animationstate = 0;
                m_context.LeftMenuButtonState(0);
            }
            break;
        case R.id.regcallback:
            m_context.finish();
            m_context.HideLeftMenu();
            break;
        case R.id.regcallflash:
            ApplicationConfig.SystemOutLog("-----------------刷新列表-----------------", null);
            // The loading dialog stays up until the handler dismisses it. UpdateNum runs off the
            // main thread and reports back with message code 2009.
            m_context.m_dataloaddialog.show();
            new Thread() {

                @Override
                public void run() {
                    m_context.m_initactivity.UpdateNum();
                    handler.sendEmptyMessage(2009);
                }
            }.start();
            break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 2009:
                // With no queue data, the loading dialog is dismissed and isNull is cleared only
                // when the alert's button is pressed. Otherwise the dialog is dismissed at once.
                if (m_context.m_initactivity.isNull) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(m_context);
                    alert.setTitle("提示");
                    alert.setMessage("您暂无排队信息");
                    alert.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (m_context.m_dataloaddialog.isShowing()) {
                                m_context.m_dataloaddialog.dismiss();
                            }
                            m_context.m_initactivity.isNull = false;
                            dialog.cancel();
                        }
                    }).show();
                }
                else {
                    if (m_context.m_dataloaddialog.isShowing()) {
                        m_context.m_dataloaddialog.dismiss();
                    }
                }
                // Runs in both branches, so the list is rebuilt from m_regcall right away, even
                // while the alert is still open.
                m_context.m_initactivity.InitRegCallListAdapter();
                m_context.HideLeftMenu();
                break;
            }
        }
    };

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bool = false;
        switch (keyCode) {
        // Finishes the screen but returns false, so the key is not reported as handled. Only the
        // menu key returns true, and other keys return false.
        case KeyEvent.KEYCODE_BACK:
            m_context.finish();
            m_context.HideLeftMenu();
            bool = false;
            break;
        case KeyEvent.KEYCODE_MENU:
            if (m_context.ileft_menu_animationstate != 1) {
                m_context.m_left_menu.startAnimation(m_context.m_leftin);
                m_context.ileft_menu_animationstate = 1;
                m_context.LeftMenuButtonState(1);
            }
            else {
                m_context.m_left_menu.startAnimation(m_context.m_leftout);
                m_context.ileft_menu_animationstate = 0;
                m_context.LeftMenuButtonState(0);
            }
            bool = true;
            break;
        }
        return bool;
    }
}
