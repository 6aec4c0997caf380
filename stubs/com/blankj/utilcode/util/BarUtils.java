/*
 * Stand-in for Blankj's utilcode BarUtils (com.blankj:utilcode 1.x for the support library, which is
 * not served): the status bar drawn black at the given alpha.
 */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

public final class BarUtils {
    private BarUtils() {
    }

    public static void setStatusBarAlpha(Activity activity, int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        }
    }

    public static int getStatusBarHeight() {
        int id = Utils.getApp().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : Utils.getApp().getResources().getDimensionPixelSize(id);
    }

    public static void addMarginTopEqualStatusBarHeight(View view) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin += getStatusBarHeight();
        view.setLayoutParams(params);
    }

    /** The drawer's fake status bar as high as the status bar, in the given colour. */
    public static void setStatusBarColor4Drawer(Activity activity, DrawerLayout drawer, View fakeStatusBar,
                                                int color, int alpha, boolean isDecor) {
        ViewGroup.LayoutParams params = fakeStatusBar.getLayoutParams();
        params.height = getStatusBarHeight();
        fakeStatusBar.setLayoutParams(params);
        fakeStatusBar.setBackgroundColor(color);
        setStatusBarAlpha(activity, alpha);
    }
}
