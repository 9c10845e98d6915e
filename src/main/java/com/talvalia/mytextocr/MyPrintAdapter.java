/*
 * Serves an existing PDF file to the print framework. onLayout names the document after the file,
 * onWrite copies its bytes unchanged into the destination, and onFinish deletes the file. The
 * adapter therefore owns the file once printing starts, and the file must not be reused
 * afterwards.
 */
package com.talvalia.mytextocr;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hands the PDF at path, already written, to the print service as it is, and deletes it when
 * printing ends.
 */
public class MyPrintAdapter extends PrintDocumentAdapter {
    private final String path;

    public MyPrintAdapter(Context context, String path) {
        this.path = path;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(new File(path).getName())
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build();
        // The layout counts as changed whenever the attributes differ; on a first layout
        // oldAttributes may be null, and equals never matches null, so a change is reported.
        callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal, WriteResultCallback callback) {
        try (InputStream in = new FileInputStream(path);
             OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                // Cancellation is checked before each 8192-byte chunk, so a cancelled job stops
                // with a partly written destination.
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    return;
                }
                out.write(buffer, 0, read);
            }
            // The whole file is always sent, whatever pages were asked for, so the result claims
            // all pages.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (IOException e) {
            callback.onWriteFailed(e.getMessage());
        }
    }

    @Override
    public void onFinish() {
        new File(path).delete();
    }
}
