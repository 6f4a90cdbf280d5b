package com.brilara.pos_app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.plugin.common.MethodCall;

import java.util.Map;

import plugin.ResultCallback;

/**
 * The Dart side as the tests and the start play it: makes a call on the bridge and receives the answer.
 */
public final class DartSide extends ResultCallback {
    /**
     * Null until one of the three answers arrives; a later answer replaces an earlier one.
     */
    public String answer;

    /**
     * Delivers one call on the bridge and runs the UI thread's queue until the answer is back.
     */
    public static String call(MainActivity activity, String method, Map<String, Object> arguments)
            throws InterruptedException {
        DartSide dart = new DartSide();
        activity.handleMethodCall(activity.bridgeName, new MethodCall(method, arguments), dart);
        // The test page waits up to five seconds for the printer service.
        for (int i = 0; dart.answer == null && i < 1000; i++) {
            // Idling runs work posted to the main looper; the sleep gives other threads time to
            // answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Null if no answer came within the 1000 rounds of 10 ms, about ten seconds.
        return dart.answer;
    }

    public DartSide() {
        // No delegate is needed: the overrides below take every answer themselves.
        super(null);
    }

    @Override
    public void success(Object result) {
        answer = "success(" + result + ")";
    }

    @Override
    public void error(String code, String message, Object details) {
        answer = "error(" + code + ", " + message + ")";
    }

    @Override
    public void notImplemented() {
        answer = "notImplemented()";
    }
}
