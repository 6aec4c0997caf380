/*
 * Registers a stream handler on the "flutter_baby_plugin/send" channel, bound to the registering
 * activity. Because onListen ignores its sink and onCancel does nothing, no events are sent to
 * Flutter.
 */
package com.norlarix.minigrowth.plugin

import android.app.Activity
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.PluginRegistry

class FlutterPluginSend private constructor(private val activity: Activity) : EventChannel.StreamHandler {

    companion object {

        fun registerWith(registrar: PluginRegistry.Registrar) {
            val channel = EventChannel(registrar.messenger(), "flutter_baby_plugin/send")
            channel.setStreamHandler(FlutterPluginSend(registrar.activity()))
        }
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink) {

    }

    override fun onCancel(arguments: Any?) {

    }


}
