/*
 * Shows a loading dialog built from the dialog_loading layout, with an optional message, and keeps
 * it open when the user touches outside. The message must be set before the dialog is first
 * created, because onCreate reads it only once into tv_text.
 */
package com.garvevo.lib.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.garvevo.lib.appbase.Res;
import com.example.lib.R;

public class TSLoadingDialog extends TSBaseDialog {
	
	private String mMsgText;
	
	public TSLoadingDialog(Context context) {
		this(context, R.style.TSLoadingDialog);
	}

	public TSLoadingDialog(Context context, int theme) {
		super(context, R.style.TSLoadingDialog);
		setCanceledOnTouchOutside(false);
	}
	
	public void setMsgText(String msgText) {
		mMsgText = msgText;
	}
	
	public void setMsgText(int resId) {
		mMsgText = Res.getString(resId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
        // Without a message, the layout's own text is left as it is.
        if (mMsgText != null) {
        	TextView tvMsg = (TextView) findViewById(R.id.tv_text);
        	tvMsg.setText(mMsgText);
        }
	}

	@Override
	public void safeClose() {
		dismiss();
	}

}
