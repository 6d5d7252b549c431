/*
 * Handles every click and key press that TreatMentActivity forwards to it, turning them into
 * left-menu slides, screen changes, login or logout, or a switch of the treatment flow picture. It
 * keeps no state of its own: the menu's open flag, its animations and the menu view live on the
 * activity, and the flow image comes from the activity's InitActivity, so InitActivity must exist
 * before any click arrives. The open flag is read and written by both onClick and onKeyDown, so
 * the on-screen menu button and the MENU key stay in step.
 */
package com.garvevo.guideservice.treatment;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvevo.healthyspace.systemmessage.SystemMessageActivity;
import com.garvevo.healthyspace.userlogin.UserLoginActivity;
import com.garvevo.homepage.RegClientMain;
import com.garvevo.register.registerchoose.RegisterChoose;
import com.garvevo.search.SearchActivity;
import com.garvevo.systemset.main.SystemSetActivity;
import com.garvevo.util.RegUtil;
import com.garvevo.xnclient.R;

public class EventActivity {
    public TreatMentActivity m_context = null;

    public EventActivity(TreatMentActivity context) {
        this.m_context = context;
    }

    /**
     * Dispatches on the clicked view's id. A tap on the visible touchview only closes the menu;
     * ids with no matching case fall to default and are ignored.
     */
    public void onClick(View view) {
        int id = view.getId();
        View touchview = this.m_context.findViewById(R.id.touchview);
        // getVisibility() returning 0 means View.VISIBLE, so only a shown touchview closes the
        // menu; a click on it while hidden reaches the switch, matches no case and does nothing.
        if ((id == R.id.touchview) && (touchview.getVisibility() == 0)) {
            this.m_context.HideLeftMenu();
        } else {
            switch (id) {
                default:
                    break;
                case R.id.left_menu_outinbutton:
                    // A state of 1 means the menu is shown and any other value counts as hidden,
                    // so the first press slides it in. Setting the state right after starting the
                    // animation makes the next press go the other way, and LeftMenuButtonState
                    // gets the same 1 or 0.
                    if (this.m_context.ileft_menu_animationstate != 1) {
                        this.m_context.m_left_menu.startAnimation(this.m_context.m_leftin);
                        this.m_context.ileft_menu_animationstate = 1;
                        this.m_context.LeftMenuButtonState(1);
                    } else {
                        this.m_context.m_left_menu.startAnimation(this.m_context.m_leftout);
                        this.m_context.ileft_menu_animationstate = 0;
                        this.m_context.LeftMenuButtonState(0);
                    }
                    break;
                case R.id.left_menu_register:
                    // Each menu destination opens its screen first and then hides the menu, in the
                    // same order for every item below.
                    this.m_context.go(RegisterChoose.class);
                    this.m_context.HideLeftMenu();
                    break;
                case R.id.left_menu_search:
                    this.m_context.go(SearchActivity.class);
                    this.m_context.HideLeftMenu();
                    break;
                case R.id.left_menu_message:
                    this.m_context.go(SystemMessageActivity.class);
                    this.m_context.HideLeftMenu();
                    break;
                case R.id.left_menu_userlogin:
                    ImageButton userlogin = (ImageButton) this.m_context.findViewById(R.id.left_menu_userlogin);
                    // The tag holds the login text while no user is logged in
                    if (this.m_context.getResources().getText(R.string.left_menu_userlogin).toString().equalsIgnoreCase(userlogin.getTag().toString())) {
                        // The comparison ignores case. A match opens the login screen, and any
                        // other tag, such as the logout text onResume sets while a user is logged
                        // in, logs out through RegUtil.
                        this.m_context.go(UserLoginActivity.class);
                    }  else{
                    	RegUtil.logout(m_context);
                    }
                    // Hidden in both branches, whether the user logged in or out.
                    this.m_context.HideLeftMenu();
                    break;
                case R.id.left_menu_setting:
                    this.m_context.go(SystemSetActivity.class);
                    this.m_context.HideLeftMenu();
                    break;
                case R.id.left_menu_mainpage:
                    this.m_context.go(RegClientMain.class);
                    this.m_context.HideLeftMenu();
                    break;
                case R.id.treatmentback:
                    // The menu is still hidden after finish(), the same order the BACK key uses in
                    // onKeyDown.
                    this.m_context.finish();
                    this.m_context.HideLeftMenu();
                    break;
                case R.id.treatmentreg: {
                    // Each tab label swaps the flow image and recolours all three labels so only
                    // the chosen one is blue, rgb(0, 102, 204); for example, tapping
                    // hospitalization shows hospitalizationprocess and turns reg and outpatient
                    // black.
                    this.m_context.m_initactivity.m_process.setImageResource(R.drawable.regprocess);
                    TextView reg = (TextView) this.m_context.findViewById(R.id.treatmentreg);
                    TextView hospitalization = (TextView) this.m_context.findViewById(R.id.treatmenthospitalization);
                    TextView outpatient = (TextView) this.m_context.findViewById(R.id.treatmentoutpatient);
                    reg.setTextColor(Color.rgb(0, 102, 204));
                    hospitalization.setTextColor(Color.BLACK);
                    outpatient.setTextColor(Color.BLACK);
                    break;
                }
                case R.id.treatmenthospitalization: {
                    this.m_context.m_initactivity.m_process.setImageResource(R.drawable.hospitalizationprocess);
                    TextView reg = (TextView) this.m_context.findViewById(R.id.treatmentreg);
                    TextView hospitalization = (TextView) this.m_context.findViewById(R.id.treatmenthospitalization);
                    TextView outpatient = (TextView) this.m_context.findViewById(R.id.treatmentoutpatient);
                    reg.setTextColor(Color.BLACK);
                    hospitalization.setTextColor(Color.rgb(0, 102, 204));
                    outpatient.setTextColor(Color.BLACK);
                    break;
                }
                case R.id.treatmentoutpatient: {
                    this.m_context.m_initactivity.m_process.setImageResource(R.drawable.outpatientprocess);
                    TextView reg = (TextView) this.m_context.findViewById(R.id.treatmentreg);
                    TextView hospitalization = (TextView) this.m_context.findViewById(R.id.treatmenthospitalization);
                    TextView outpatient = (TextView) this.m_context.findViewById(R.id.treatmentoutpatient);
                    reg.setTextColor(Color.BLACK);
                    hospitalization.setTextColor(Color.BLACK);
                    outpatient.setTextColor(Color.rgb(0, 102, 204));
                    break;
                }
            }
        }

    }

    /**
     * BACK returns false after finishing. MENU returns true, which reports it as handled to the
     * caller. Every other key returns false, which reports it as not handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            default:
                result = false;
                break;
            case KeyEvent.KEYCODE_BACK:
                this.m_context.finish();
                this.m_context.HideLeftMenu();
                result = false;
                break;
            case KeyEvent.KEYCODE_MENU:
                // Same toggle as the left_menu_outinbutton click, so the key and the button share
                // one flag and can be mixed, e.g. open with the button and close with MENU.
                if (this.m_context.ileft_menu_animationstate != 1) {
                    this.m_context.m_left_menu.startAnimation(this.m_context.m_leftin);
                    this.m_context.ileft_menu_animationstate = 1;
                    this.m_context.LeftMenuButtonState(1);
                } else {
                    this.m_context.m_left_menu.startAnimation(this.m_context.m_leftout);
                    this.m_context.ileft_menu_animationstate = 0;
                    this.m_context.LeftMenuButtonState(0);
                }
                result = true;
                break;
        }
        return result;
    }
}
