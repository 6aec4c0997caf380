/*
 * Stand-in for the Flutter engine's BinaryMessenger (a host program that can't be had here). Messages
 * are passed as objects, in place of the engine's encoded bytes.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void send(String channel, Object message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }
}
