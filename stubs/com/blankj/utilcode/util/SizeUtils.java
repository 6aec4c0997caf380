/*
 * Stand-in for Blankj's utilcode SizeUtils (com.blankj:utilcode 1.x for the support library, which is
 * not served): dp to pixels with the display's density.
 */
package com.blankj.utilcode.util;

public final class SizeUtils {
    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        return ConvertUtils.dp2px(dpValue);
    }
}
