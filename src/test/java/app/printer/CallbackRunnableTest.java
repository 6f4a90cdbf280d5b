/*
 * Checks that CallbackRunnable, chosen by its first argument, hands its payload to the right
 * receiver: 1 sends a JavaScript channel's message through the channel's messenger, 2 gives a
 * typeface to a TypefaceCallback, and 3 gives a result to a ResultCallback. The messenger built in
 * the fields records what would reach the Dart side in sentToDart, so each test can compare it
 * with the expected channel name and message.
 */
package app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;

import com.brilara.pos_app.DartSide;

import font.TypefaceCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import plugin.ResultCallback;

import webview.ChannelApi;
import webview.InstanceManager;
import webview.JavaScriptChannel;
import webview.PigeonApi;

@RunWith(RobolectricTestRunner.class)
public class CallbackRunnableTest {
    private final List<Object> sentToDart = new ArrayList<>();
    private final InstanceManager instances = new InstanceManager();
    /**
     * The messenger ignores the reply and adds two entries per send, the channel name and then the
     * message.
     */
    private final JavaScriptChannel channel = new JavaScriptChannel(new ChannelApi(new PigeonApi(instances,
            (name, message, reply) -> {
                sentToDart.add(name);
                sentToDart.add(message);
            })));

    @Test
    public void javaScriptMessageReachesTheDartSide() {
        // The channel is registered first; the next test shows that a channel missing from the
        // instance manager fails before anything is sent.
        instances.addInstance(channel);
        new CallbackRunnable(1, channel, "paid").run();
        // The message is a list holding the channel instance first and the text second.
        assertEquals(List.of("dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage",
                List.of(channel, "paid")), sentToDart);
    }

    @Test
    public void messageOfAChannelNotInTheInstanceManagerFails() {
        // The failure is expected to carry the missing-instance-error code at the start of its
        // message, with sentToDart left empty.
        Exception e = assertThrows(IllegalStateException.class, () -> new CallbackRunnable(1, channel, "paid").run());
        assertTrue(e.getMessage().startsWith("missing-instance-error"));
        assertTrue(sentToDart.isEmpty());
    }

    @Test
    public void typefaceReachesItsCallback() {
        // A one-element array lets the lambda store the typeface it receives.
        Typeface[] ready = new Typeface[1];
        new CallbackRunnable(2, (TypefaceCallback) typeface -> ready[0] = typeface, Typeface.MONOSPACE).run();
        assertSame(Typeface.MONOSPACE, ready[0]);
    }

    @Test
    public void resultIsHandedOnToItsDelegate() {
        DartSide dart = new DartSide();
        // ResultCallback passes success on to its delegate, so the DartSide given here records the
        // answer.
        new CallbackRunnable(3, new ResultCallback(dart), "done").run();
        assertEquals("success(done)", dart.answer);
    }
}
