/*
 * Stand-in for Blankj's utilcode ConvertUtils (com.blankj:utilcode 1.x for the support library, which
 * is not served): dp to pixels with the display's density.
 */
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class ConvertUtils {
    private ConvertUtils() {
    }

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
