// Stand-in for the webview plugin's generated API registrar: its instance manager, the messenger
// to the Dart side and the codec of its channels.
package webview;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

public final class PigeonApi {
    public final InstanceManager instanceManager;
    public final BinaryMessenger binaryMessenger;
    private final MessageCodec codec = new MessageCodec() {
    };

    public PigeonApi(InstanceManager instanceManager, BinaryMessenger binaryMessenger) {
        this.instanceManager = instanceManager;
        this.binaryMessenger = binaryMessenger;
    }

    public MessageCodec getCodec() {
        return codec;
    }
}
