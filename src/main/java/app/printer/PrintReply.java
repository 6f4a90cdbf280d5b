/*
 * Reports the outcome of the printer test page on a ResultCallback: mode 0 sends a "print_failed"
 * error saying the AIDL printer is not connected, and any other mode sends success(true);
 * PrinterTask posts it to the UI thread.
 */
package app.printer;

import plugin.ResultCallback;

public final class PrintReply implements Runnable {
    // 0: report printer not connected, other: report success
    public final int mode;
    public final ResultCallback callback;

    public PrintReply(ResultCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    public final void run() {
        switch (this.mode) {
        case 0: {
            callback.error("print_failed", "AIDL printer not connected", null);
            return;
        }
        default: {
            callback.success(true);
            return;
        }
        }
    }
}
