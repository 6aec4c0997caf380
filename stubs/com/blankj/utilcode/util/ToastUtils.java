/*
 * Stand-in for Blankj's utilcode ToastUtils (com.blankj:utilcode 1.x for the support library, which
 * is not served): shows a short Toast on the main thread.
 */
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showShort(final CharSequence text) {
        MAIN.post(() -> Toast.makeText(Utils.getApp(), text == null ? "null" : text, Toast.LENGTH_SHORT).show());
    }

    public static void showShort(int resId) {
        showShort(Utils.getApp().getString(resId));
    }
}
