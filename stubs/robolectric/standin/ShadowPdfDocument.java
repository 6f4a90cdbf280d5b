// Stand-in for Android's PDF renderer, which Robolectric lacks: a shadow of PdfDocument whose pages
// start and finish, that keeps the text drawn on each page's canvas and writes those lines at their
// places as a real PDF, with PDFBox.
package standin;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    @RealObject
    private PdfDocument realObject;
    private final List<PdfDocument.PageInfo> pageInfos = new ArrayList<>();
    private final List<List<ShadowCanvas.TextHistoryEvent>> pageLines = new ArrayList<>();

    /**
     * Returns a fixed handle of 1, where Android's PdfDocument creates a native document.
     */
    @Implementation
    protected long nativeCreateDocument() {
        return 1;
    }

    // The page's canvas needs a native handle that Robolectric's canvas knows.
    @Implementation
    protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
        return ReflectionHelpers.callStaticMethod(Canvas.class, "nInitRaster",
                ReflectionHelpers.ClassParameter.from(long.class, 0L));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        ShadowCanvas canvas = Shadow.extract(page.getCanvas());
        List<ShadowCanvas.TextHistoryEvent> lines = new ArrayList<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            lines.add(canvas.getDrawnTextEvent(i));
        }
        reflector(PdfDocumentReflector.class, realObject).finishPage(page);
        pageInfos.add(page.getInfo());
        pageLines.add(lines);
    }

    /**
     * Unlike Android, which writes everything drawn on each page, this writes only the drawn text,
     * in Helvetica at the paint's text size; shapes, bitmaps and the paint's typeface are dropped,
     * and the document and chunk arguments are ignored.
     */
    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        try (PDDocument pdf = new PDDocument()) {
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            for (int i = 0; i < pageInfos.size(); i++) {
                PdfDocument.PageInfo info = pageInfos.get(i);
                PDPage page = new PDPage(new PDRectangle(info.getPageWidth(), info.getPageHeight()));
                pdf.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {
                    for (ShadowCanvas.TextHistoryEvent line : pageLines.get(i)) {
                        content.beginText();
                        content.setFont(font, line.paint.getTextSize());
                        // PDF places text from the bottom of the page, Android from the top.
                        content.newLineAtOffset(line.x, info.getPageHeight() - line.y);
                        content.showText(line.text);
                        content.endText();
                    }
                }
            }
            pdf.save(out);
        }
    }

    @ForType(PdfDocument.class)
    interface PdfDocumentReflector {
        @Direct
        void finishPage(PdfDocument.Page page);
    }
}
