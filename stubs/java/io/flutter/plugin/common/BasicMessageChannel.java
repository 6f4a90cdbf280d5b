// Stand-in for the Flutter engine's message channel: hands each message to its messenger under the
// channel's name, and the messenger's answer to the reply.
package io.flutter.plugin.common;

public final class BasicMessageChannel {
    public interface Reply {
        void reply(Object reply);
    }

    private final BinaryMessenger messenger;
    private final String name;

    /**
     * Codec and task queue are ignored; nothing is encoded.
     */
    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
    }

    public void send(Object message, Reply reply) {
        messenger.send(name, message, reply);
    }
}
