/*
 * Registered as the shadow for TabHost and TabHost.TabSpec with no methods of its own, so the
 * Android code of both classes runs as is.
 */
package com.garvevo;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** TabHost as Android runs it (Robolectric's own shadows add no tab views to the TabWidget). */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
