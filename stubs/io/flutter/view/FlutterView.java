/*
 * Stand-in for the Flutter engine's FlutterView (a host program that can't be had here): a view that
 * shows its route's name, and the messenger of its page. Its plugin registry hands out registrars bound
 * to the activity; a call sent on a channel (as the Dart page would send it) reaches the handler
 * registered on that channel, and the handler's reply comes back to the sender.
 */
package io.flutter.view;

import android.app.Activity;
import android.widget.TextView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Map;

public class FlutterView extends TextView implements BinaryMessenger {
    private final Activity activity;
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

    public FlutterView(Activity activity, String route) {
        super(activity);
        this.activity = activity;
        setText(route);
    }

    public PluginRegistry getPluginRegistry() {
        // The key is ignored and may be reused, whereas Flutter's registry rejects a plugin key
        // that is already in use.
        return key -> new PluginRegistry.Registrar() {
            @Override
            public Activity activity() {
                return activity;
            }

            @Override
            public BinaryMessenger messenger() {
                return FlutterView.this;
            }
        };
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            callback.reply(null);
        } else {
            handler.onMessage(message, callback);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        handlers.put(channel, handler);
    }
}
