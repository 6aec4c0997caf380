/*
 * Stand-in for Blankj's utilcode ToastUtils (com.blankj:utilcode 1.x for the support library, which
 * is not served): shows a short Toast on the main thread, at the gravity set, plain or with a custom view.
 */
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

public final class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static int gravity = -1;
    private static int xOffset;
    private static int yOffset;

    private ToastUtils() {
    }

    public static void showShort(final CharSequence text) {
        // Gravity from setGravity is not applied here, and an earlier toast is not cancelled
        // first; utilcode's ToastUtils does both.
        MAIN.post(() -> Toast.makeText(Utils.getApp(), text == null ? "null" : text, Toast.LENGTH_SHORT).show());
    }

    public static void showShort(int resId) {
        showShort(Utils.getApp().getString(resId));
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    public static View showCustomShort(int layoutId) {
        final View view = LayoutInflater.from(Utils.getApp()).inflate(layoutId, null);
        MAIN.post(() -> {
            Toast toast = new Toast(Utils.getApp());
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            if (gravity != -1) {
                toast.setGravity(gravity, xOffset, yOffset);
            }
            toast.show();
        });
        return view;
    }
}
