/*
 * Applies and resolves Gravity, using the layout-direction-aware platform calls on API 17 and
 * above and the older overloads below that.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;

public final class GravityCompat {

	/**
	 * Below API 17 layoutDirection is ignored and start and end are not resolved.
	 */
	public static void applyGravity(int gravity, int w, int h, Rect container,
			Rect outRect, int layoutDirection) {
		if (Build.VERSION.SDK_INT >= 17) {
			Gravity.apply(gravity, w, h, container, outRect, layoutDirection);
		} else {
			Gravity.apply(gravity, w, h, container, outRect);
		}
	}

	public static int toAbsoluteGravity(int gravity, int layoutDirection) {
		// before API 17 only the relative-direction flag is stripped
		return Build.VERSION.SDK_INT >= 17 ? Gravity.getAbsoluteGravity(gravity, layoutDirection) : ~0x800000 & gravity;
	}
}
