/*
 * Stand-in for the Flutter engine's PluginRegistry (a host program that can't be had here).
 */
package io.flutter.plugin.common;

import android.app.Activity;

public interface PluginRegistry {
    Registrar registrarFor(String pluginKey);

    interface Registrar {
        Activity activity();

        BinaryMessenger messenger();
    }
}
