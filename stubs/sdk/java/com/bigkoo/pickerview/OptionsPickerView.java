/*
 * Stand-in for the Android-PickerView library's OptionsPickerView: the app only builds one
 * (it never shows it), so this holds the listener and colours and draws nothing.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

public class OptionsPickerView {

	private final Context context;
	private final OnOptionsSelectListener listener;
	private final int submitColor;
	private final int cancelColor;

	private OptionsPickerView(Builder builder) {
		context = builder.context;
		listener = builder.listener;
		submitColor = builder.submitColor;
		cancelColor = builder.cancelColor;
	}

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int options2, int options3, View v);
	}

	public static class Builder {

		private final Context context;
		private final OnOptionsSelectListener listener;
		private int submitColor;
		private int cancelColor;

		public Builder(Context context, OnOptionsSelectListener listener) {
			this.context = context;
			this.listener = listener;
		}

		public Builder setSubmitColor(int color) {
			submitColor = color;
			return this;
		}

		public Builder setCancelColor(int color) {
			cancelColor = color;
			return this;
		}

		/**
		 * The library's picker takes its option lists through setPicker and appears with show(),
		 * but this one has neither.
		 */
		public OptionsPickerView build() {
			return new OptionsPickerView(this);
		}
	}
}
