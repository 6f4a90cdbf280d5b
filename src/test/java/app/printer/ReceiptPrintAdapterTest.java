/*
 * Checks that ReceiptPrintAdapter reports cancelled work and a missing PDF file to its callbacks.
 * The callbacks override only the cancel and failure hooks and add one entry to answers each time,
 * so the final list shows these outcomes in call order.
 */
package app.printer;

import static org.junit.Assert.assertEquals;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReceiptPrintAdapterTest {
    private final List<String> answers = new ArrayList<>();
    private final PrintDocumentAdapter.LayoutResultCallback layoutCallback = new PrintDocumentAdapter.LayoutResultCallback() {
        @Override
        public void onLayoutCancelled() {
            answers.add("layout cancelled");
        }
    };
    private final PrintDocumentAdapter.WriteResultCallback writeCallback = new PrintDocumentAdapter.WriteResultCallback() {
        @Override
        public void onWriteCancelled() {
            answers.add("write cancelled");
        }

        @Override
        public void onWriteFailed(CharSequence error) {
            answers.add("write failed");
        }
    };

    @Test
    public void cancelledOrMissingWorkIsReported() throws Exception {
        CancellationSignal cancelled = new CancellationSignal();
        // The signal is cancelled before any call, so every call that receives it sees a cancelled
        // job.
        cancelled.cancel();
        PageRange[] pages = {PageRange.ALL_PAGES};
        // This file is never created, so the adapter has nothing to copy from it.
        ReceiptPrintAdapter missingFile = new ReceiptPrintAdapter(new File("target/no-such.pdf"), "Missing");
        try (ParcelFileDescriptor destination = ParcelFileDescriptor.open(File.createTempFile("spool", ".pdf"),
                ParcelFileDescriptor.MODE_WRITE_ONLY)) {
            // Layout with the cancelled signal is expected to report cancellation even though the
            // other arguments are null.
            missingFile.onLayout(null, null, cancelled, layoutCallback, null);
            missingFile.onWrite(pages, destination, cancelled, writeCallback);
            // The adapter built from text rather than a file is also expected to honour the
            // cancelled signal.
            new ReceiptPrintAdapter("Total 2.00").onWrite(pages, destination, cancelled, writeCallback);
            // With a fresh, uncancelled signal the missing file is what is left, and it is
            // expected to give write failed.
            missingFile.onWrite(pages, destination, new CancellationSignal(), writeCallback);
        }
        // Four answers in this order mean each of the four calls gave the one outcome expected of
        // it.
        assertEquals(List.of("layout cancelled", "write cancelled", "write cancelled", "write failed"), answers);
    }
}
