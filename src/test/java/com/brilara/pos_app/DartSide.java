package com.brilara.pos_app;

import plugin.ResultCallback;

/**
 * The Dart side as the tests and the start play it: receives the answer to a call.
 */
public final class DartSide extends ResultCallback {
    public String answer;

    public DartSide() {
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
