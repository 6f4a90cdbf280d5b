/*
 * Delivers a finished print result to a ResultCallback, and mode only chooses the wording of the
 * failure. On success both modes answer true. On failure, mode 0 names the serial port and any
 * other mode names the AIDL service's bound flag.
 */
package app.printer;

import plugin.ResultCallback;

import com.brilara.pos_app.MainActivity;

public final class PrintResultNotifier implements Runnable {
    // 0: serial port print result, other: AIDL text print result
    public final int mode;
    public final boolean success;
    public final ResultCallback callback;
    public final MainActivity activity;

    public PrintResultNotifier(boolean success, ResultCallback callback, MainActivity activity, int mode) {
        this.mode = mode;
        this.success = success;
        this.callback = callback;
        this.activity = activity;
    }

    public final void run() {
        switch (this.mode) {
        case 0: {
            if (success) {
                callback.success(true);
            } else {
                // The port is looked up again at reporting time, so a null result gives "Printer
                // port=not found, write failed".
                String portPath = MainActivity.findSerialPort();
                callback.error("print_failed", "Printer port=" + (portPath != null ? portPath : "not found") + ", write failed", null);
            }
            return;
        }
        default: {
            if (success) {
                callback.success(true);
            } else {
                // activity.bound is read when this runs, so the message shows the connection state
                // at the moment the failure is reported, not when printing started.
                callback.error("print_failed", "AIDL printText failed (service connected: " + activity.bound + ")", null);
            }
            return;
        }
        }
    }
}
