/*
 * Stand-in for Blankj's utilcode SizeUtils (com.blankj:utilcode 1.x for the support library, which is
 * not served): dp to pixels with the display's density.
 */
package com.blankj.utilcode.util;

import android.view.View;

public final class SizeUtils {
    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        return ConvertUtils.dp2px(dpValue);
    }

    /** The view's height as it measures itself with no bound. */
    public static int getMeasuredHeight(View view) {
        // Ignores layout params; utilcode measures a set height exactly.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }
}
