/*
 * Stand-in for Blankj's utilcode BarUtils (com.blankj:utilcode 1.x for the support library, which is
 * not served): the status bar drawn black at the given alpha.
 */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

public final class BarUtils {
    private BarUtils() {
    }

    public static void setStatusBarAlpha(Activity activity, int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        }
    }
}
