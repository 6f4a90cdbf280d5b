/*
 * Tracks the printer service binding on the activity. Connecting stores the binder, sets bound and
 * releases serviceLatch so threads waiting for the service can go on; disconnecting clears binder
 * and bound.
 */
package app.printer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.brilara.pos_app.MainActivity;

public final class PrinterServiceConnection implements ServiceConnection {
    public final MainActivity activity;

    public PrinterServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i("ACME_TERMINAL", "PrinterService CONNECTED: " + name);
        activity.binder = service;
        activity.bound = true;
        // Counting down wakes PrinterTask's timed wait on this latch before its 5 second limit.
        activity.serviceLatch.countDown();
    }

    public void onServiceDisconnected(ComponentName name) {
        Log.w("ACME_TERMINAL", "PrinterService DISCONNECTED");
        // Only binder and bound are reset here; serviceLatch is left as it is.
        activity.binder = null;
        activity.bound = false;
    }
}
