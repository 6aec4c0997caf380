/*
 * Stand-in for the Flutter engine's EventChannel (a host program that can't be had here): a "listen"
 * MethodCall on the channel starts the stream handler, whose events go to that call's reply; "cancel"
 * stops it.
 */
package io.flutter.plugin.common;

public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(final StreamHandler handler) {
        messenger.setMessageHandler(name, (message, reply) -> {
            MethodCall call = (MethodCall) message;
            if ("listen".equals(call.method)) {
                // Every event reuses the listen call's reply, whereas Flutter answers listen once
                // and sends each event as its own message.
                handler.onListen(call.arguments, new EventSink() {
                    @Override
                    public void success(Object event) {
                        reply.reply(event);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        // Only errorCode is passed on, whereas Flutter also sends the message and
                        // details.
                        reply.reply(errorCode);
                    }

                    @Override
                    public void endOfStream() {
                        reply.reply(null);
                    }
                });
            } else if ("cancel".equals(call.method)) {
                handler.onCancel(call.arguments);
            }
        });
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
