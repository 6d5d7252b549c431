/*
 * Keeps one parameter Bundle that survives activity recreation. It is taken from the launching
 * intent's extras on the first create and from saved state after that, and it is written back on
 * every save. hasParam and getParam read from it, and LayoutShowOrHide switches a view between
 * shown and removed.
 */
package com.garvevo.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public class BaseActivity extends FragmentActivity {
    private static final String PARAM_BASE_STATE = "base_state";

    protected Bundle mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a rotation, savedInstanceState is non-null, so the Bundle saved under
        // PARAM_BASE_STATE is used and the intent extras are read only once.
        mBundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState.getBundle(PARAM_BASE_STATE);
    }

    public boolean hasParam(String key){
        return mBundle!=null && mBundle.containsKey(key);
    }

    public <T> T getParam(String key){
        if(mBundle!=null && mBundle.containsKey(key)){
            // The cast is unchecked, so asking for the wrong T fails with ClassCastException where
            // the caller assigns the result.
            return (T) mBundle.get(key);
        }
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(PARAM_BASE_STATE,mBundle);
    }

    public void LayoutShowOrHide(int layoutid,boolean IsShow){
        View view = findViewById(layoutid);
        if (IsShow){
            view.setVisibility(View.VISIBLE);
        }else {
            // GONE also frees the view's layout space, unlike INVISIBLE.
            view.setVisibility(View.GONE);
        }
    }

}
