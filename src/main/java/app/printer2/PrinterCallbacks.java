/*
 * Declares a contract to register a callback and to open with an Android context, session and
 * callback.
 */
package app.printer2;

import app.embedding.Callback;

import app.engine.Session;

import android.content.Context;

public interface PrinterCallbacks {
    void setCallback(Callback callback);
    void open(Context context, Session session, Callback callback);
}
