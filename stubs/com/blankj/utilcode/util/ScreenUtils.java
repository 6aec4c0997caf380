/*
 * Stand-in for Blankj's utilcode ScreenUtils (com.blankj:utilcode 1.x for the support library, which
 * is not served): the screen's size in pixels.
 */
package com.blankj.utilcode.util;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Utils.getApp().getResources().getDisplayMetrics().heightPixels;
    }
}
