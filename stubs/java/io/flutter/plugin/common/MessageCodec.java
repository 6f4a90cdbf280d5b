// Stand-in for the Flutter engine's message codec: only a type here, messages are not encoded.
package io.flutter.plugin.common;

public interface MessageCodec {
}
