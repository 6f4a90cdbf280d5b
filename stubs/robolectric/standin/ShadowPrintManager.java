// Stand-in for Android's print spooler, which Robolectric lacks: a shadow of PrintManager.print that
// runs the adapter as the framework does and spools the job to target/print-spool/<job name>.pdf.
package standin;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import java.io.File;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PrintManager.class)
public class ShadowPrintManager {
    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter adapter, PrintAttributes attributes) throws IOException {
        File spooled = new File("target/print-spool", printJobName + ".pdf");
        spooled.getParentFile().mkdirs();
        // The attributes argument is ignored: layout always gets A4 at 300 dpi with no margins.
        PrintAttributes a4 = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("spool", "spool", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build();
        adapter.onStart();
        adapter.onLayout(null, a4, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
        }, null);
        try (ParcelFileDescriptor destination = ParcelFileDescriptor.open(spooled, ParcelFileDescriptor.MODE_WRITE_ONLY
                | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE)) {
            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, destination, new CancellationSignal(),
                    new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFinished(PageRange[] pages) {
                            System.out.println("print spool: " + spooled.getPath());
                        }

                        @Override
                        public void onWriteFailed(CharSequence error) {
                            System.out.println("print spool: " + printJobName + " failed: " + error);
                        }
                    });
        }
        adapter.onFinish();
        // Android's PrintManager.print returns a PrintJob; this shadow returns null.
        return null;
    }
}
