/*
 * Stand-in for Blankj's utilcode Utils (com.blankj:utilcode 1.x for the support library, which is not
 * served): holds the Application the other utilcode stand-ins work with.
 */
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {
    private static Application app;

    private Utils() {
    }

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
