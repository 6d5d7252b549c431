/* Stand-in for the Baidu map SDK's MapView: a plain view, no map is drawn. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private boolean resumed;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This only sets a flag that nothing reads, while Baidu's MapView resumes drawing its map.
	 */
	public void onResume() {
		resumed = true;
	}

	public void onPause() {
		resumed = false;
	}

	public void onDestroy() {
		resumed = false;
	}

	/* Nothing is stored: the stand-in has no map state to save. */
	public void onSaveInstanceState(Bundle outState) {
	}
}
