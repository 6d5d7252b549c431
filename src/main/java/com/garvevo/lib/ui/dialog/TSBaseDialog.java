/*
 * Base for the library's dialogs: on creation it registers with ActivityEndHelper for its context,
 * and when that activity is reported destroyed it calls safeClose, which each subclass implements
 * to close itself.
 */
package com.garvevo.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.garvevo.lib.appbase.ActivityEndHelper;

public abstract class TSBaseDialog extends Dialog{
	
    private Context mContext;

    public TSBaseDialog(Context context) {
        this(context, 0);
    }

    public TSBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate, so a dialog that was never shown is never registered.
        ActivityEndHelper.assist(mContext, new ActivityEndHelper.OnActivityDestroyListener() {
            @Override
            public void onActivityDestroyed() {
                safeClose();
            }
        });
    }
	
	public abstract void safeClose();
}
