/*
 * Keeps process-wide app state in static fields filled by init: the Application, the debug flag,
 * the screen width in dp and, if the Application implements Listener, a callback reference. init
 * must run first, or getContext dereferences a null application.
 */
package com.norlarix.base;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.Utils;

public class AppContext {
    public static boolean debug = true;

    private static Application application;
    private static Listener callback;
    private static float screenWidthDp;

    public static void init(Application context, boolean debug) {
        application = context;
        AppContext.debug = debug;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Pixels divided by density gives dp, so 1080 px at density 3.0 is 360 dp.
        screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        Utils.init(context);
        if (application instanceof Listener)
            callback = (Listener) application;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application.getApplicationContext();
    }


    public interface Listener{
        void onReady();
    }
}
