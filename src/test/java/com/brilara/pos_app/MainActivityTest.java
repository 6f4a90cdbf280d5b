/*
 * Drives MainActivity under Robolectric through its method-call bridge, with PrinterServiceStandIn
 * bound for the terminal's printer service. Each test makes calls through DartSide.call and checks
 * both the answer string and what the service kept in received, in arrival order. The binding is
 * registered before setup, and the first test expects the binder to be connected as soon as setup
 * returns. The print tests read back the PDF that ShadowPrintManager spools under
 * target/print-spool, named after the job.
 */
package com.brilara.pos_app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import app.printer.PrintResultNotifier;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import standin.PrinterServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final PrinterServiceStandIn printer = new PrinterServiceStandIn();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startWithPrinterService() {
        // Robolectric hands this binder to the connection of any bindService whose intent names
        // this component.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("recieptservice.com.recieptservice", "recieptservice.com.recieptservice.service.PrinterService"),
                printer);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void connectionSetsAndClearsTheBinder() {
        assertSame(printer, activity.binder);
        assertTrue(activity.bound);
        controller.destroy();
        // Idling the main looper lets callbacks posted to the UI thread run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.binder);
        assertFalse(activity.bound);
    }

    @Test
    public void testPageSendsTextThenTheCommand() throws Exception {
        assertEquals("success(true)", DartSide.call(activity, "printTest", Map.of()));
        // The test page gives two transactions: the text, kept as a String, then the command, kept
        // as the Integer 3.
        assertEquals(2, printer.received.size());
        assertTrue(((String) printer.received.get(0)).contains("PRUEBA DE IMPRESORA"));
        assertEquals(3, printer.received.get(1));
    }

    @Test
    public void printerThatFailsAnswersWithItsMessage() throws Exception {
        // A binder that throws on every transaction makes the RemoteException's message come back
        // in the print_failed error.
        activity.binder = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                throw new RemoteException("out of paper");
            }
        };
        assertEquals("error(print_failed, out of paper)", DartSide.call(activity, "printTest", Map.of()));
    }

    @Test
    public void bitmapAnswersItsOneError() throws Exception {
        // The bitmap call is expected to fail even with the service connected, and nothing reaches
        // the printer.
        assertEquals("error(print_failed, AIDL printBitmap failed (service connected: true))",
                DartSide.call(activity, "printBitmap", Map.of("bytes", new byte[]{1}, "paperWidth", 384, "density", 8)));
        assertTrue(printer.received.isEmpty());
    }

    @Test
    public void textAndBytesReachThePrinterService() throws Exception {
        assertEquals("success(true)", DartSide.call(activity, "printTextAidl", Map.of("text", "Total 9.50")));
        assertEquals("success(true)", DartSide.call(activity, "printBytes", Map.of("bytes", new byte[]{27, 64})));
        // printTextAidl gives two transactions, the text and then the command 3; printBytes adds
        // the raw bytes as the third.
        assertEquals(List.of("Total 9.50", 3), printer.received.subList(0, 2));
        assertArrayEquals(new byte[]{27, 64}, (byte[]) printer.received.get(2));
    }

    @Test
    public void withoutThePrinterServiceTheCallsFail() throws Exception {
        // Calling the connection's disconnect callback directly makes each call take its
        // not-connected path, and each of the three calls answers with its own message.
        activity.printerConnection.onServiceDisconnected(null);
        assertEquals("error(print_failed, AIDL printer not connected)", DartSide.call(activity, "printTest", Map.of()));
        assertEquals("error(print_failed, AIDL printText failed (service connected: false))",
                DartSide.call(activity, "printTextAidl", Map.of("text", "Total")));
        assertEquals("error(print_failed, binder null)", DartSide.call(activity, "printBytes", Map.of("bytes", new byte[]{1})));
        assertTrue(printer.received.isEmpty());
    }

    @Test
    public void serialAnswerNamesThePort() {
        DartSide dart = new DartSide();
        // The expected message names whatever port findSerialPort finds, or "not found" when it
        // returns null, so the test holds on machines with or without a serial port.
        new PrintResultNotifier(false, dart, activity, 0).run();
        String port = MainActivity.findSerialPort();
        assertEquals("error(print_failed, Printer port=" + (port != null ? port : "not found") + ", write failed)", dart.answer);
        new PrintResultNotifier(true, dart, activity, 0).run();
        assertEquals("success(true)", dart.answer);
    }

    @Test
    public void knownBrandOrModelIsAPrinterDevice() throws Exception {
        // A manufacturer such as this or a model such as h10s is each expected to count; the
        // manufacturer is reset first so that only the model can match in the second call.
        ShadowBuild.setManufacturer("Sunmi Tech");
        assertEquals("success(true)", DartSide.call(activity, "isKnownPrinterDevice", Map.of()));
        ShadowBuild.setManufacturer("unknown");
        ShadowBuild.setModel("h10s");
        assertEquals("success(true)", DartSide.call(activity, "isKnownPrinterDevice", Map.of()));
    }

    @Test
    public void receiptTextIsSpooledAsAPdfOfItsLines() throws Exception {
        // The spool file is named after the job plus .pdf; deleting it first keeps a file from an
        // earlier run from passing the test.
        File spooled = new File("target/print-spool/Acme Receipt.pdf");
        spooled.delete();
        assertEquals("success(true)", DartSide.call(activity, "printReceipt", Map.of("text", "Coffee 2.00\nTotal 2.00")));
        // The expected text is each line of the receipt followed by a newline, as the stripper
        // reads the two drawn lines back.
        assertEquals("Coffee 2.00\nTotal 2.00\n", textOf(spooled));
    }

    @Test
    public void textRenderedToAPdfFileIsSpooled() throws Exception {
        File spooled = new File("target/print-spool/Order 17.pdf");
        spooled.delete();
        // Here the job name comes from the jobName argument, so the spool file is named after it.
        assertEquals("success(true)", DartSide.call(activity, "printPdf", Map.of("text", "Order 17\n2 x Tea", "jobName", "Order 17")));
        assertEquals("Order 17\n2 x Tea\n", textOf(spooled));
    }

    /**
     * Loads the spooled PDF with PDFBox and returns its text, closing the document afterwards.
     */
    private static String textOf(File pdf) throws Exception {
        try (PDDocument document = Loader.loadPDF(pdf)) {
            return new PDFTextStripper().getText(document);
        }
    }

    @Test
    public void unknownCallIsNotImplemented() throws Exception {
        // A method the bridge does not know is expected to give notImplemented rather than an
        // error.
        assertEquals("notImplemented()", DartSide.call(activity, "openDrawer", Map.of()));
    }
}
