package com.norlarix.base.util;

import android.app.Activity;
import android.view.WindowManager;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    /**
     * Keeps the soft keyboard hidden when a screen's view appears and lets the window resize for it
     * once it is opened.
     */
    public static void setup(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
