/*
 * Registers the two app plugin classes with a Flutter PluginRegistry, each under its own fully
 * qualified class name as the registrar key.
 */
package com.norlarix.minigrowth.plugin;

import io.flutter.plugin.common.PluginRegistry;

public class FlutterPluginRegistrant {
    public static void registerWith(PluginRegistry registry) {
        com.norlarix.minigrowth.plugin.FlutterPluginReceive.Companion.registerWith(registry.registrarFor("com.norlarix.minigrowth.plugin.FlutterPluginReceive"));
        com.norlarix.minigrowth.plugin.FlutterPluginSend.Companion.registerWith(registry.registrarFor("com.norlarix.minigrowth.plugin.FlutterPluginSend"));
    }
}
