/*
 * Stand-in for the com.common.design MaterialDialog library: its Builder shows a plain
 * android.app.AlertDialog. A button's listener runs and the dialog then closes, as any
 * AlertDialog button does; the listener's boolean answer is not used.
 */
package com.common.design;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builder passes each setting straight to an AlertDialog.Builder, except
 * canceled-on-touch-outside, which AlertDialog.Builder lacks, so it is held and applied to the
 * dialog that show() creates.
 */
public class MaterialDialog {

	private MaterialDialog() {
	}

	public interface OnClickListener {
		boolean onClick(DialogInterface dialog, int which);
	}

	public static class Builder {

		private final AlertDialog.Builder builder;
		private boolean canceledOnTouchOutside = true;

		public Builder(Context context) {
			builder = new AlertDialog.Builder(context);
		}

		public Builder setTitle(CharSequence title) {
			builder.setTitle(title);
			return this;
		}

		public Builder setMessage(CharSequence message) {
			builder.setMessage(message);
			return this;
		}

		public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
			builder.setPositiveButton(text, wrap(listener));
			return this;
		}

		public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
			builder.setNegativeButton(text, wrap(listener));
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			builder.setCancelable(cancelable);
			return this;
		}

		public Builder setCanceledOnTouchOutside(boolean cancel) {
			canceledOnTouchOutside = cancel;
			return this;
		}

		public AlertDialog show() {
			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			dialog.show();
			return dialog;
		}

		private static DialogInterface.OnClickListener wrap(final OnClickListener listener) {
			if (listener == null) {
				return null;
			}
			return new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onClick(dialog, which);
				}
			};
		}
	}
}
