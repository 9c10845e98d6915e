/*
 * Checks the passport screen's print action end to end. After a recognition fills the text box, a
 * click must write a PDF into the cache folder and hand a print adapter to the print service. The
 * test then makes the layout, write and finish calls by hand, in the order the framework would. A
 * second test blocks the PDF path to check the failure toast.
 */
package com.talvalia.mytextocr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.graphics.pdf.PdfDocument;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Robolectric has neither the PDF backend behind PdfDocument nor a print service: the two
 * shadows below stand in for them, the first writing a one-line document that counts its pages,
 * the second keeping the adapter that the screen hands to the print service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PrintTest.PdfBackend.class, PrintTest.PrintService.class})
public class PrintTest {

    @Implements(PdfDocument.class)
    public static class PdfBackend {
        /**
         * Counts the finished pages of this document; the first test expects pages=1, so the
         * screen must finish exactly one page.
         */
        private int pages;

        @Implementation
        protected long nativeCreateDocument() {
            // A fixed handle; the shadow keeps no per-document state besides pages.
            return 1;
        }

        @Implementation
        protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
            return 1;
        }

        @Implementation
        protected void nativeFinishPage(long document) {
            pages++;
        }

        @Implementation
        protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
            // Ignores the chunk buffer and writes "%PDF pages=1" after one finished page.
            out.write(("%PDF pages=" + pages).getBytes(StandardCharsets.US_ASCII));
        }

        @Implementation
        protected void nativeClose(long document) {
        }
    }

    @Implements(PrintManager.class)
    public static class PrintService {
        /**
         * Static so the test can reach the adapter after the click; it outlives a test, so the
         * second test clears it before relying on it.
         */
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            adapter = documentAdapter;
            return null;
        }
    }

    @After
    public void clearSettings() {
        // Clears camera.scene so that a value set during this test does not leak into the next
        // test in the same JVM.
        System.clearProperty("camera.scene");
    }

    private static PasspoatActivity recognised() {
        PasspoatActivity screen = Robolectric.buildActivity(PasspoatActivity.class).setup().get();
        // Recognition completes asynchronously, so the test waits for the box to fill instead of
        // reading it at once.
        TestSupport.takePicture(screen, TestSupport.image("passport.png"));
        EditText box = screen.findViewById(R.id.info_text_view);
        TestSupport.waitFor(() -> box.getText().length() > 0);
        return screen;
    }

    @Test
    public void printHandsThePdfOfTheTextToThePrintServiceFromTheAppsOwnFolder() throws IOException {
        PasspoatActivity screen = recognised();
        screen.findViewById(R.id.re_print).performClick();

        // The PDF must go to the app's cache folder, not to shared external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "table.pdf").exists());
        File pdf = new File(screen.getCacheDir(), "table.pdf");
        assertEquals("%PDF pages=1", new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.US_ASCII));

        PrintDocumentInfo[] layout = new PrintDocumentInfo[1];
        // The old attributes are null, as on a first layout, and the callback captures the info
        // for the name check.
        PrintService.adapter.onLayout(null, new PrintAttributes.Builder().build(), new CancellationSignal(),
                new PrintDocumentAdapter.LayoutResultCallback() {
                    @Override
                    public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                        layout[0] = info;
                    }
                }, new Bundle());
        assertEquals("table.pdf", layout[0].getName());

        File printed = File.createTempFile("printed", ".pdf");
        // One-element arrays let the anonymous callbacks store results, since captured locals must
        // be effectively final.
        PageRange[][] written = new PageRange[1][];
        try (ParcelFileDescriptor destination = ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_WRITE_ONLY)) {
            PrintService.adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, destination, new CancellationSignal(),
                    new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFinished(PageRange[] pages) {
                            written[0] = pages;
                        }
                    });
        }
        assertArrayEquals(new PageRange[]{PageRange.ALL_PAGES}, written[0]);
        // The copy must match the file the screen wrote, byte for byte.
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(printed.toPath()));
        // onFinish deletes the file, so the byte comparison above has to come first.
        PrintService.adapter.onFinish();
        assertFalse(pdf.exists());
    }

    @Test
    public void aPdfThatCannotBeWrittenIsNotPrintedAndTheUserIsTold() {
        PasspoatActivity screen = recognised();
        // A directory at the PDF's path makes writing the file fail.
        assertTrue(new File(screen.getCacheDir(), "table.pdf").mkdirs());
        // Reset, so that a null afterwards proves this click never reached the print service.
        PrintService.adapter = null;
        screen.findViewById(R.id.re_print).performClick();
        assertEquals("打印失败", ShadowToast.getTextOfLatestToast());
        assertNull(PrintService.adapter);
    }
}
