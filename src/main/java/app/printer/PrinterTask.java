/*
 * Runs one of three printer jobs, picked by the constructor that built it: the five-argument one
 * makes a bitmap request, (activity, callback) makes a test page print, and (callback, activity)
 * makes a bitmap failure report. The bitmap request only logs and posts a failure report to the UI
 * thread. The test page waits for the printer service, sends text and a follow-up command through
 * the activity, and posts each outcome back with runOnUiThread.
 */
package app.printer;

import plugin.ResultCallback;

import android.util.Log;

import com.brilara.pos_app.MainActivity;

import java.util.concurrent.TimeUnit;

public final class PrinterTask implements Runnable {
    // 0: report bitmap failure, 1: bitmap print (skipped), other: printer test page
    public final int mode;
    public final ResultCallback callback;
    public final MainActivity activity;

    public PrinterTask(MainActivity activity, byte[] pngBytes, int paperWidth, int density, ResultCallback callback) {
        this.mode = 1;
        this.activity = activity;
        this.callback = callback;
    }

    public PrinterTask(MainActivity activity, ResultCallback callback) {
        this.mode = 2;
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * The two two-argument constructors differ only in parameter order, and that order decides
     * between mode 0 and mode 2.
     */
    public PrinterTask(ResultCallback callback, MainActivity activity) {
        this.mode = 0;
        this.callback = callback;
        this.activity = activity;
    }

    public final void run() {
        switch (this.mode) {
            case 0: {
                callback.error("print_failed", "AIDL printBitmap failed (service connected: " + activity.bound + ")", null);
                return;
            }
            case 1: {
                Log.w("ACME_TERMINAL", "printBitmapViaAidl: skipped — raw transact code unknown, use text AIDL");
                // The failure report is a new mode-0 task, so its message carries the bound flag
                // as it stands when that task runs.
                activity.runOnUiThread(new PrinterTask(callback, activity));
                return;
            }
            default: {
                ResultCallback result = this.callback;
                MainActivity mainActivity = this.activity;
                try {
                    // If the service is not bound yet, this blocks the calling thread for up to 5
                    // seconds on serviceLatch, which PrinterServiceConnection releases on connect.
                    // The await result is ignored and binder is checked instead, so a timeout ends
                    // in the not-connected reply.
                    if (!mainActivity.bound) {
                        mainActivity.serviceLatch.await(5L, TimeUnit.SECONDS);
                    }
                    if (mainActivity.binder == null) {
                        mainActivity.runOnUiThread(new PrintReply(result, 0));
                    } else {
                        mainActivity.sendStringCommand("================================\r\n      PRUEBA DE IMPRESORA\r\n================================\r\nAcme Gaming Terminal\r\nImpresora OK\r\n================================\r\n");
                        // Waits 60 ms between the text and the following no-argument command; this
                        // sleep also blocks the calling thread.
                        Thread.sleep(60L);
                        mainActivity.sendNoArgCommand();
                        mainActivity.runOnUiThread(new PrintReply(result, 1));
                    }
                } catch (Exception e) {
                    Log.e("ACME_TERMINAL", "printBlackStripeTest error: " + e.getMessage(), e);
                    // Any exception, including an interrupt during the wait or the sleep, is
                    // reported on the UI thread as a print_failed error carrying its message.
                    mainActivity.runOnUiThread(new CallbackRunnable(0, result, e));
                }
                return;
            }
        }
    }
}
