/*
 * Runs one of several deferred callbacks, chosen by mode. It can report a print exception as a
 * "print_failed" error, forward a JavaScript channel message to Dart over a Pigeon
 * BasicMessageChannel, hand a loaded Typeface to its callback, or pass a value to a result
 * delegate's success. The two Object fields are cast per mode, so whoever builds an instance must
 * pair each mode with matching argument types, or run fails with a ClassCastException.
 */
package app.printer;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import reply.ReplyHandler;

import plugin.ResultCallback;

import webview.ChannelApi;
import webview.JavaScriptChannel;
import webview.MessageReply;
import webview.PigeonApi;

import errors.ErrorUtils;

import app.collections.Lists;

import font.TypefaceCallback;

import android.graphics.Typeface;

import kotlin.jvm.internal.Intrinsics;

public final class CallbackRunnable implements Runnable {
    // 0: print error, 1: JavaScript channel message, 2: typeface ready, other: delegated success
    public final int mode;
    /**
     * What first and second hold depends on mode: mode 0 takes a ResultCallback and an Exception,
     * 1 a JavaScriptChannel and a String, 2 a TypefaceCallback and a Typeface, and any other mode
     * a ResultCallback and the success value.
     */
    public final Object first;
    public final Object second;

    public CallbackRunnable(int mode, Object first, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    public final void run() {
        switch (this.mode) {
        case 0: {
            // Only the exception's message is sent; the error details slot is null.
            Throwable e = (Exception) this.second;
            ResultCallback callback = (ResultCallback) this.first;
            callback.error("print_failed", e.getMessage(), null);
            return;
        }
        case 1: {
            JavaScriptChannel channel = (JavaScriptChannel) this.first;
            String messageString = (String) this.second;
            ChannelApi channelApi = channel.channelApi;
            MessageReply reply = new MessageReply(0);
            Intrinsics.checkNotNullParameter(messageString, "messageArg");
            PigeonApi pigeonApi = channelApi.pigeonApi;
            // Sending requires the channel to be registered in the Pigeon instance manager; if it
            // is not, ErrorUtils.throwError is called with a missing-instance error and no message
            // goes out.
            if (!pigeonApi.instanceManager.containsInstance(channel)) {
                ErrorUtils.throwError("missing-instance-error", "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.", "");
            } else {
                BinaryMessenger binaryMessenger = pigeonApi.binaryMessenger;
                String channelName = "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage";
                MessageCodec messageCodec = pigeonApi.getCodec();
                BasicMessageChannel messageChannel = new BasicMessageChannel(binaryMessenger, channelName, messageCodec, null);
                // The channel and its message string are packed together by Lists.wrapMessage, and
                // the reply from Dart goes to the ReplyHandler wrapping reply.
                messageChannel.send(Lists.wrapMessage(channel, messageString), new ReplyHandler(6, reply));
            }
            return;
        }
        case 2: {
            ((TypefaceCallback)this.first).onTypefaceReady((Typeface)this.second);
            return;
        }
        }
        // Any mode other than 0, 1 or 2 lands here, calling success on the callback's delegate
        // rather than on the callback itself.
        ResultCallback resultCallback = (ResultCallback)this.first;
        resultCallback.delegate.success(this.second);
    }
}
