/*
 * Stand-in for Blankj's utilcode StringUtils (com.blankj:utilcode 1.x for the support library, which
 * is not served): text comparison and emptiness.
 */
package com.blankj.utilcode.util;

import android.text.TextUtils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
