/*
 * Handles input for AboutXNActivity, which forwards its clicks, touches and key presses here.
 * Side-menu entries open other screens through the activity's go method and then hide the menu.
 * The back control and the BACK key close the screen. The toggle button and the MENU key slide the
 * menu in or out. Menu state lives in the activity's ileft_menu_animationstate field, which both
 * the click path and the key path read and write, so the two toggle branches must be changed
 * together.
 */
package com.garvevo.systemset.aboutxn;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

public class EventActivity {
    /**
     * Back reference to the owning activity, used for view lookups, navigation and the menu
     * fields.
     */
    public AboutXNActivity m_context = null;

    public EventActivity(AboutXNActivity context) {
        m_context = context;
    }

    public void onTouch(View v, MotionEvent event) {
        // Does nothing; touch events only reach here through the activity's onTouch.
        return;
    }

    public void onClick(View v) {
        int iid = v.getId();
        // Looked up on every click but read only in the touchview branch.
        View view = m_context.findViewById(R.id.touchview);
        if (iid == R.id.touchview) {
            // The overlay only closes the menu while it is shown
            if (view.getVisibility() == View.VISIBLE) {
                m_context.HideLeftMenu();
            }
            else {
                return;
            }
        }
        else {
            switch (iid) {
                case R.id.aboutxnback:
                    // finish only schedules the screen to close, so the HideLeftMenu call that
                    // follows still runs on this activity.
                    m_context.finish();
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
                case R.id.left_menu_register:
                    m_context.go(RegisterChoose.class);
                    m_context.HideLeftMenu();
                    break;
                case R.id.left_menu_message:
                    m_context.go(SystemMessageActivity.class);
                    m_context.HideLeftMenu();
                    break;
                // onResume set the tag to one of two string resources. A case-insensitive match
                // with the login text means no user is signed in, so the login screen opens. Any
                // other tag logs the user out through RegUtil.
                case R.id.left_menu_userlogin:
                    ImageButton userlogin = (ImageButton) m_context.findViewById(R.id.left_menu_userlogin);
                    if (m_context.getResources().getText(R.string.left_menu_userlogin).toString()
                            .equalsIgnoreCase(userlogin.getTag().toString())) {
                        m_context.go(UserLoginActivity.class);
                    }
                    else {
                        RegUtil.logout(m_context);
                    }
                    m_context.HideLeftMenu();
                    break;
                case R.id.left_menu_setting:
                    // Opens AboutXNActivity, the same class that forwards to this handler.
                    m_context.go(AboutXNActivity.class);
                    m_context.HideLeftMenu();
                    break;
                case R.id.left_menu_outinbutton:
                    // Any state other than 1 counts as closed. From state 0 the slide-in animation
                    // starts and the state becomes 1. A second press sees 1, slides the menu out
                    // and sets the state to 0. LeftMenuButtonState gets the same value.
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
                default:
                    break;
            }
        }
    }

    /**
     * Only BACK and MENU are consumed. BACK closes the screen, MENU toggles the menu, and all other
     * keys are left to the system.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Uses the same toggle as the click handler, so a MENU press and a toggle-button press
        // both act on the one shared state.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                m_context.finish();
                m_context.HideLeftMenu();
                return true;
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
                return true;
            default:
                return false;
        }
    }
}
