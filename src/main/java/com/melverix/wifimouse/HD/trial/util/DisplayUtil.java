/*
 * Pixel helpers driven by the display density factor: at density 2.0, 10 dp is 20 px and 20 px is
 * 10 dp.
 */
package com.melverix.wifimouse.HD.trial.util;

import android.content.Context;

public class DisplayUtil {
	public static float dpToPx(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	public static float pxToDp(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().density;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
