/*
 * Feeds the Android print framework a document in one of two ways, chosen by the constructor: the
 * File constructor streams an existing file unchanged, and the String constructor draws the text
 * onto one A4 PdfDocument page and writes that. The framework calls onLayout first, which reports
 * a PDF document named after jobName with an unknown page count. It then calls onWrite, which
 * fills the destination descriptor and tells the write callback whether the output finished,
 * failed or was cancelled. Both paths copy bytes with the same 16 KB buffer loop and close their
 * streams even when the copy throws.
 */
package app.printer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import app.text.Strings;

/**
 * PrintDocumentAdapter that either copies an existing file to the print
 * destination or renders plain text onto a single PDF page.
 */
public final class ReceiptPrintAdapter extends PrintDocumentAdapter {
    // 0: copy a file, 1: render text
    public final int mode;
    /**
     * The document is named jobName + ".pdf"; the text constructor always uses its fixed receipt
     * name.
     */
    public final String jobName;
    /**
     * Holds a String in text mode and a File in copy mode, and onWrite casts it to match.
     */
    public final Object content;

    public ReceiptPrintAdapter(String receiptText) {
        this.mode = 1;
        this.jobName = "Acme Receipt";
        this.content = receiptText;
    }

    public ReceiptPrintAdapter(File pdfFile, String jobName) {
        this.mode = 0;
        this.jobName = jobName;
        this.content = pdfFile;
    }

    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, PrintDocumentAdapter.LayoutResultCallback callback, Bundle extras) {
        switch (this.mode) {
        default: {
            Intrinsics.checkNotNullParameter(callback, "callback");
            // Here a null cancellationSignal counts as not cancelled. Otherwise the info is
            // reported with the changed flag set to true, so the framework treats the content as
            // needing a fresh write.
            if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
            } else {
                // With the page count left unknown, the framework works it out from the
                // written PDF.
                PrintDocumentInfo documentInfo = new PrintDocumentInfo.Builder(this.jobName + ".pdf").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN).build();
                Intrinsics.checkNotNullExpressionValue(documentInfo, "build(...)");
                callback.onLayoutFinished(documentInfo, true);
            }
            return;
        }
        case 0: {
            Intrinsics.checkNotNullParameter(callback, "callback");
            // Same layout answer as the text mode above.
            if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
            } else {
                PrintDocumentInfo documentInfo = new PrintDocumentInfo.Builder(this.jobName + ".pdf").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN).build();
                Intrinsics.checkNotNullExpressionValue(documentInfo, "build(...)");
                callback.onLayoutFinished(documentInfo, true);
            }
        }
        }
    }

    /**
     * Neither mode looks at the requested pages: text mode renders a fresh PDF on every call, copy
     * mode streams the file again, and both report ALL_PAGES.
     */
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, PrintDocumentAdapter.WriteResultCallback callback) {
        switch (this.mode) {
        default: {
            Intrinsics.checkNotNullParameter(pages, "pages");
            Intrinsics.checkNotNullParameter(destination, "destination");
            // Unlike onLayout, a null cancellationSignal is rejected here by the null check
            // instead of being treated as not cancelled.
            Intrinsics.checkNotNullParameter(cancellationSignal, "cancellationSignal");
            Intrinsics.checkNotNullParameter(callback, "callback");
            if (!cancellationSignal.isCanceled()) {
                PdfDocument document = new PdfDocument();
                // A4 page: 595 x 842 points
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
                PdfDocument.Page page = document.startPage(pageInfo);
                Canvas canvas = page.getCanvas();
                Intrinsics.checkNotNullExpressionValue(canvas, "getCanvas(...)");
                Paint paint = new Paint();
                paint.setTextSize(12.0F);
                // Text starts 40 points from the top and left, and each line moves down 18 points
                // at 12 point size.
                float y = 40.0F;
                for (String line : Strings.split((String) this.content, new String[]{"\n"})) {
                    canvas.drawText(line, 40.0F, y, paint);
                    y += 18.0F;
                    // The cutoff keeps text on the single page. After line k, y = 40 + 18k, which
                    // first passes 800 at k = 43 (y = 814), so at most 43 lines are drawn, the
                    // last at y = 796, and any further lines are dropped.
                    if (y > 800.0F) break;
                }
                // finishPage must come before writeTo; no second page is started, so longer text
                // is not carried over.
                document.finishPage(page);
                try {
                    // The PDF is written to memory first and then copied to the destination in
                    // 16384-byte chunks, stopping when read returns -1 at the end of the bytes.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    document.writeTo(baos);
                    ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
                    FileOutputStream fos = new FileOutputStream(destination.getFileDescriptor());
                    try {
                        Throwable throwable = null;
                        try {
                            byte[] buffer = new byte[16384];
                            int read;
                            while ((read = bais.read(buffer)) > 0) {
                                fos.write(buffer, 0, read);
                            }
                            fos.flush();
                        } catch (Throwable throwable2) {
                            throwable = throwable2;
                            throw throwable2;
                        } finally {
                            // closeFinally closes the output stream whether or not the copy threw,
                            // passing along the copy's failure if there was one.
                            CloseableKt.closeFinally(fos, throwable);
                        }
                    } catch (Throwable sourceFailure) {
                        // If the copy or its close fails, the input stream is closed as well and
                        // the failure is rethrown to the outer handler.
                        CloseableKt.closeFinally(bais, sourceFailure);
                        throw sourceFailure;
                    }
                    bais.close();
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                } catch (Exception e) {
                    // Exceptions become onWriteFailed with their message, which may be null.
                    callback.onWriteFailed(e.getMessage());
                } finally {
                    // The PdfDocument is closed after both success and failure of the write.
                    document.close();
                }
            } else {
                callback.onWriteCancelled();
            }
            return;
        }
        case 0: {
            Intrinsics.checkNotNullParameter(pages, "pages");
            Intrinsics.checkNotNullParameter(destination, "destination");
            Intrinsics.checkNotNullParameter(cancellationSignal, "cancellationSignal");
            Intrinsics.checkNotNullParameter(callback, "callback");
            if (cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
            } else {
                try {
                    // Opening the file can throw, for example when it no longer exists; that
                    // exception reaches the outer catch and is reported as a write failure.
                    FileInputStream input = new FileInputStream((File)this.content);
                    try {
                        FileOutputStream output = new FileOutputStream(destination.getFileDescriptor());
                        Throwable throwable = null;
                        try {
                            byte[] buffer = new byte[16384];
                            int read;
                            // Copies the file unchanged in 16384-byte chunks until read returns
                            // -1, so an empty file yields an empty but finished write.
                            while ((read = input.read(buffer)) > 0) {
                                output.write(buffer, 0, read);
                            }
                            output.flush();
                        } catch (Throwable throwable2) {
                            throwable = throwable2;
                            throw throwable2;
                        } finally {
                            CloseableKt.closeFinally(output, throwable);
                        }
                    } catch (Throwable destinationFailure) {
                        // When opening the destination or copying fails, the file input is closed
                        // before the failure propagates.
                        CloseableKt.closeFinally(input, destinationFailure);
                        throw destinationFailure;
                    }
                    input.close();
                    // ALL_PAGES is reported whatever pages were requested.
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                } catch (Exception e) {
                    callback.onWriteFailed(e.getMessage());
                }
            }
        }
        }
    }
}
