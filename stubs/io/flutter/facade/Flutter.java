/*
 * Stand-in for the Flutter engine's io.flutter.facade.Flutter (a host program that can't be had here):
 * createView gives a FlutterView for a route, with no Dart code running behind it.
 */
package io.flutter.facade;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;

import io.flutter.view.FlutterView;

public final class Flutter {
    private Flutter() {
    }

    public static FlutterView createView(Activity activity, Lifecycle lifecycle, String initialRoute) {
        // The lifecycle is ignored and no Dart code runs, unlike in Flutter's createView.
        return new FlutterView(activity, initialRoute);
    }
}
