package ep.odyssey;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.File;

import logging.Logger;

/**
 * A PDF file of an issue (the whole issue, or a range of its pages starting at firstPage), rendered
 * with the platform's PdfRenderer. Pages are addressed by their issue page number (1-based). The
 * renderer opens one page at a time, so every call is synchronized.
 */
public class PdfDocument {

    private final ParcelFileDescriptor descriptor;
    private final PdfRenderer renderer;
    private final int firstPage;

    private PdfDocument(ParcelFileDescriptor descriptor, PdfRenderer renderer, int firstPage) {
        this.descriptor = descriptor;
        this.renderer = renderer;
        this.firstPage = firstPage;
    }

    public static boolean isPDFSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Opens the file, or returns null when it is missing or not a PDF the renderer can read. */
    public static PdfDocument open(File file, int firstPage) {
        if (!isPDFSupported() || file == null || !file.exists() || file.length() == 0L) {
            return null;
        }
        ParcelFileDescriptor descriptor = null;
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            return new PdfDocument(descriptor, new PdfRenderer(descriptor), firstPage);
        } catch (Throwable e) {
            Logger.log(e);
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (Throwable ignored) {
                }
            }
            return null;
        }
    }

    public synchronized int getPageCount() {
        return renderer.getPageCount();
    }

    public synchronized boolean hasPage(int page) {
        int index = page - firstPage;
        return index >= 0 && index < renderer.getPageCount();
    }

    public synchronized float getWidth(int page) {
        if (!hasPage(page)) {
            return 0f;
        }
        try (PdfRenderer.Page p = renderer.openPage(page - firstPage)) {
            return p.getWidth();
        }
    }

    public synchronized float getHeight(int page) {
        if (!hasPage(page)) {
            return 0f;
        }
        try (PdfRenderer.Page p = renderer.openPage(page - firstPage)) {
            return p.getHeight();
        }
    }

    /** Renders the whole page scaled by scaleX/scaleY on the given background colour. */
    public boolean renderPageToBitmapWithBackground(Bitmap bitmap, int page, float scaleX, float scaleY, int background) {
        return render(bitmap, page, 0, 0, scaleX, scaleY, background, true);
    }

    /**
     * Renders the part of the scaled page whose top left corner is at (x, y) in scaled pixels; the
     * slice is as large as the bitmap (width and height are the slice's size in page units).
     */
    public boolean renderPageSliceToBitmap(Bitmap bitmap, int page, int x, int y, int width, int height, float scaleX, float scaleY) {
        return render(bitmap, page, x, y, scaleX, scaleY, 0, false);
    }

    public boolean renderPageSliceToBitmapWithBackground(Bitmap bitmap, int page, int x, int y, int width, int height, float scaleX, float scaleY, int background) {
        return render(bitmap, page, x, y, scaleX, scaleY, background, true);
    }

    private synchronized boolean render(Bitmap bitmap, int page, int x, int y, float scaleX, float scaleY, int background, boolean fill) {
        if (bitmap == null || bitmap.isRecycled() || !hasPage(page)) {
            return false;
        }
        // The renderer draws only into ARGB_8888 bitmaps; other configs get a copy drawn over them.
        boolean direct = bitmap.getConfig() == Bitmap.Config.ARGB_8888;
        Bitmap target = direct ? bitmap : Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        try (PdfRenderer.Page p = renderer.openPage(page - firstPage)) {
            if (fill) {
                target.eraseColor(background);
            } else if (!direct) {
                target.eraseColor(0xFFFFFFFF);
            }
            Matrix matrix = new Matrix();
            matrix.setScale(scaleX, scaleY);
            matrix.postTranslate(-x, -y);
            p.render(target, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            if (!direct) {
                new Canvas(bitmap).drawBitmap(target, 0f, 0f, null);
            }
            return true;
        } catch (Throwable e) {
            Logger.log(e);
            return false;
        } finally {
            if (!direct) {
                target.recycle();
            }
        }
    }

    public synchronized void close() {
        try {
            renderer.close();
            descriptor.close();
        } catch (Throwable e) {
            Logger.log(e);
        }
    }
}
