/*
 * Hosts the platform bridge that lets the Dart side detect a receipt-printer device and print by
 * several routes. Those routes are a bound printer service reached through raw Binder
 * transactions, a serial device node, or the system print framework with a receipt adapter or a
 * rendered PDF. onCreate registers the bridge handler and binds the service, and onDestroy unbinds
 * it. Service and serial work is queued on one background thread, so those jobs run one at a time
 * in arrival order, and their replies are posted back to the UI thread. The transaction helpers
 * read the binder field and throw RemoteException while it is null.
 */
package com.brilara.pos_app;

import app.printer.CallbackRunnable;
import app.printer.PrintReply;
import app.printer.PrintResultNotifier;
import app.printer.PrinterServiceConnection;
import app.printer.PrinterTask;
import app.printer.ReceiptPrintAdapter;

import app.embedding.BaseActivity;

import app.collections.Lists;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.print.PrintManager;
import android.util.Log;

import io.flutter.plugin.common.MethodCall;

import plugin.ResultCallback;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.text.Strings;

public final class MainActivity extends BaseActivity {

    /**
     * Channel name the bridge handler is registered under in onCreate.
     */
    public final String bridgeName = "mjk_pos/bridge";

    /**
     * A single worker thread runs queued print jobs in submission order, so a slow print delays
     * every later one.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Interface token written first into each outgoing transaction parcel.
     */
    public final String printerDescriptor = "recieptservice.com.recieptservice.PrinterInterface";
    // Binder transaction codes of the printer service interface
    public final int writeBytesTransaction = 1;
    public final int writeStringTransaction = 3;
    public final int noArgTransaction = 9;
    public final int queryTransaction = 5;

    /**
     * Read once per send helper call; while it is null, each helper throws before touching any
     * parcel.
     */
    public IBinder binder;
    public boolean bound;
    public final CountDownLatch serviceLatch = new CountDownLatch(1);

    /**
     * Connection object passed to both bindService and unbindService; it is given this activity.
     */
    public final PrinterServiceConnection printerConnection = new PrinterServiceConnection(this);

    /**
     * Upper-case entries tested against the manufacturer and brand in isKnownPrinterDevice.
     */
    public final List<String> knownBrands = Lists.listOf("HRET", "HUARUI", "SENRAISE", "HCC",
            "2CONNET", "2CONNECT", "CENTERM", "PAX", "NEWLAND", "WIZARPOS",
            "TELPO", "SUNMI", "VERIFONE", "INGENICO", "TOPWISE", "UROVO", "IMIN");

    /**
     * Upper-case entries tested against the model name only.
     */
    public final List<String> knownModels = Lists.listOf("H10", "H10S", "V17", "POS");

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is registered before binding, so bridge calls are served even if the bind
        // fails; service-based calls then fail on the null binder.
        setMethodCallHandler(bridgeName, this::onBridgeCall);

        // Bind to the receipt printer service
        try {
            Intent serviceIntent = new Intent();
            serviceIntent.setComponent(new ComponentName(
                    "recieptservice.com.recieptservice",
                    "recieptservice.com.recieptservice.service.PrinterService"));
            // BIND_AUTO_CREATE starts the service if needed; false means the system could not
            // bind, and only the serial and print-framework routes remain usable.
            boolean ok = bindService(serviceIntent, printerConnection, Context.BIND_AUTO_CREATE);
            Log.i("ACME_POS", "bindPrinterService: bound=" + ok);
            if (!ok) {
                Log.w("ACME_POS", "PrinterService not found, falling back to serial");
            }
        } catch (Exception e) {
            // A SecurityException or other bind failure is only logged, so the activity still
            // starts.
            Log.e("ACME_POS", "bindPrinterService error: " + e.getMessage(), e);
        }

        // cleanup handled in onDestroy
    }

    // The Dart side's calls on bridgeName; printer work runs on executor and answers on the UI thread.
    public final void onBridgeCall(MethodCall call, ResultCallback result) {
        switch (call.method) {
            case "isKnownPrinterDevice":
                // Answered directly on the calling thread, since it only reads Build fields and
                // checks file existence.
                result.success(isKnownPrinterDevice());
                return;
            case "printTest":
                // Queued behind any earlier job; the task is given the result callback to answer.
                executor.execute(new PrinterTask(this, result));
                return;
            case "printBitmap":
                // Arguments are forwarded as read; a missing key arrives as null.
                executor.execute(new PrinterTask(this, call.argument("bytes"),
                        call.argument("paperWidth"), call.argument("density"), result));
                return;
            case "printText": {
                String text = call.argument("text");
                // The boolean outcome is computed on the worker thread, then handed with the
                // callback to the notifier that runs on the UI thread.
                executor.execute(() -> runOnUiThread(new PrintResultNotifier(printTextViaSerial(text), result, this, 0)));
                return;
            }
            case "printTextAidl": {
                String text = call.argument("text");
                executor.execute(() -> runOnUiThread(new PrintResultNotifier(printTextViaAidl(text), result, this, 1)));
                return;
            }
            case "printBytes": {
                byte[] bytes = call.argument("bytes");
                executor.execute(() -> {
                    try {
                        // Any exception, including RemoteException for a null binder, is sent to
                        // the error runnable on the UI thread instead of escaping the worker.
                        sendBytesCommand(bytes);
                        runOnUiThread(new PrintReply(result, 1));
                    } catch (Exception e) {
                        runOnUiThread(new CallbackRunnable(0, result, e));
                    }
                });
                return;
            }
            case "printReceipt":
                // Runs on the UI thread; success only means the job was handed to the print
                // framework, not that anything printed.
                getSystemService(PrintManager.class).print("Acme Receipt", new ReceiptPrintAdapter(call.argument("text")), null);
                result.success(true);
                return;
            case "printPdf":
                try {
                    // The PDF is built synchronously on the UI thread; an IOException while
                    // writing it is reported as print_failed.
                    File file = renderTextToPdf(call.argument("text"));
                    String jobName = call.argument("jobName");
                    getSystemService(PrintManager.class).print(jobName, new ReceiptPrintAdapter(file, jobName), null);
                    result.success(true);
                } catch (IOException e) {
                    result.error("print_failed", e.getMessage(), null);
                }
                return;
            default:
                result.notImplemented();
        }
    }

    // Writes the text to the serial printer port; false when there is no port or the write fails.
    public final boolean printTextViaSerial(String text) {
        // Null means none of the candidate nodes exists.
        String port = findSerialPort();
        if (port == null) return false;
        // try-with-resources closes the node on every path; the text goes out as UTF-8 with no
        // line ending added, so "AB" writes exactly two bytes.
        try (FileOutputStream out = new FileOutputStream(port)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (IOException e) {
            Log.e("ACME_POS", "printTextViaSerial error: " + e.getMessage(), e);
            return false;
        }
    }

    // Sends the text to the printer service, then the no-argument command, as the test page does.
    public final boolean printTextViaAidl(String text) {
        // Any exception from either step, including an interruption during the pause, turns the
        // result into false.
        try {
            sendStringCommand(text);
            Thread.sleep(60L);
            sendNoArgCommand();
            return true;
        } catch (Exception e) {
            Log.e("ACME_POS", "printTextViaAidl error: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Makes two passes over the same ordered list: first for a node that exists and is writable,
     * then for the first that merely exists, else it returns null. For example, if /dev/ttyS1
     * exists but only /dev/ttyS3 is writable, /dev/ttyS3 wins. A path chosen only because it
     * exists may still fail to open later, which printTextViaSerial reports as false.
     */
    public static String findSerialPort() {
        List<String> candidates = Lists.listOf("/dev/ttyS1", "/dev/ttyS3", "/dev/ttyS4", "/dev/ttyS0");
        String found = null;
        for (String path : candidates) {
            if (new File(path).exists() && new File(path).canWrite()) {
                found = path;
                break;
            }
        }
        if (found == null) {
            for (String path : candidates) {
                if (new File(path).exists()) {
                    found = path;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Follows the same parcel protocol as the other send helpers: interface token, one payload, a
     * synchronous transact with flags 0, then readException rethrows any failure the service wrote
     * into the reply.
     */
    public final void sendNoArgCommand() throws RemoteException {
        IBinder localBinder = this.binder;
        if (localBinder == null) throw new RemoteException("binder null");
        Parcel data = Parcel.obtain();
        Intrinsics.checkNotNullExpressionValue(data, "obtain(...)");
        Parcel reply = Parcel.obtain();
        Intrinsics.checkNotNullExpressionValue(reply, "obtain(...)");
        try {
            data.writeInterfaceToken(printerDescriptor);
            data.writeInt(3);
            localBinder.transact(noArgTransaction, data, reply, 0);
            reply.readException();
        } finally {
            // Parcels come from a shared pool, so both are recycled in finally, even when transact
            // throws.
            reply.recycle();
            data.recycle();
        }
    }


    public final void sendStringCommand(String text) throws RemoteException {
        IBinder localBinder = this.binder;
        if (localBinder == null) throw new RemoteException("binder null");
        Parcel data = Parcel.obtain();
        Intrinsics.checkNotNullExpressionValue(data, "obtain(...)");
        Parcel reply = Parcel.obtain();
        Intrinsics.checkNotNullExpressionValue(reply, "obtain(...)");
        try {
            data.writeInterfaceToken(printerDescriptor);
            // A null text is written as a null string rather than rejected.
            data.writeString(text);
            localBinder.transact(writeStringTransaction, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final void sendBytesCommand(byte[] bytes) throws RemoteException {
        IBinder localBinder = this.binder;
        if (localBinder == null) throw new RemoteException("binder null");
        Parcel data = Parcel.obtain();
        Intrinsics.checkNotNullExpressionValue(data, "obtain(...)");
        Parcel reply = Parcel.obtain();
        Intrinsics.checkNotNullExpressionValue(reply, "obtain(...)");
        try {
            data.writeInterfaceToken(printerDescriptor);
            // A null array is written by writeByteArray as length -1 rather than rejected.
            data.writeByteArray(bytes);
            localBinder.transact(writeBytesTransaction, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void onDestroy() {
        // unbindService throws IllegalArgumentException when the connection was never bound, as
        // after a failed bind; that is swallowed so teardown continues.
        try { unbindService(printerConnection); } catch (Exception ignored) {}
        super.onDestroy();
    }

    // Returns true if device is known to have a compatible printer
    public final boolean isKnownPrinterDevice() {
        // Upper-casing with Locale.ROOT keeps matching independent of the device locale, such as
        // Turkish dotted and dotless i.
        String man = Build.MANUFACTURER.toUpperCase(Locale.ROOT);
        String mod = Build.MODEL.toUpperCase(Locale.ROOT);
        String brand = Build.BRAND.toUpperCase(Locale.ROOT);

        // The first entry found by Strings.contains in either value returns true at once.
        for (String b : knownBrands) {
            if (Strings.contains(man, b) || Strings.contains(brand, b)) return true;
        }
        for (String model : knownModels) {
            if (Strings.contains(mod, model)) return true;
        }
        // Final fallback: one of the known ttyS serial paths exists => likely built-in printer
        for (String path : Lists.listOf("/dev/ttyS1", "/dev/ttyS3", "/dev/ttyS4")) {
            // Unlike findSerialPort, /dev/ttyS0 is not checked here, and writability is ignored.
            if (new File(path).exists()) return true;
        }
        return false;
    }

    // Render plain text to a simple PDF file in cache
    public final File renderTextToPdf(String text) throws IOException {
        PdfDocument doc = new PdfDocument();
        int pageWidth = 595;  // A4 portrait width @72dpi
        int pageHeight = 842; // A4 portrait height @72dpi
        // The page number is 1; only this one page is ever created.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
        PdfDocument.Page page = doc.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        Paint paint = new Paint();
        paint.setTextSize(12.0F);
        // The first baseline sits 40 points from the left and top edges, and each line moves down
        // 18 points.
        float x = 40, y = 40;
        // Simple multiline text rendering
        for (String line : Strings.split(text, new String[]{"\n"})) {
            // drawText does not wrap, so a long line runs past the right edge.
            canvas.drawText(line, x, y, paint);
            y += 18;
            if (y > 800) break; // single page
        }
        doc.finishPage(page);

        // The timestamp in the name gives each call its own file in the cache directory.
        File out = new File(getCacheDir(), "acme_receipt_" + System.currentTimeMillis() + ".pdf");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            doc.writeTo(fos);
            fos.flush();
        } finally {
            // close in finally releases the document even when the write fails; the IOException
            // still propagates to the caller.
            doc.close();
        }
        return out;
    }
}
