// Stand-in for the Flutter engine's messenger: the Dart side (here a test) receives each message
// sent on a channel and answers it through the reply.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void send(String channel, Object message, BasicMessageChannel.Reply reply);
}
