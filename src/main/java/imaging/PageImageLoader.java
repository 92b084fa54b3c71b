package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.library.LibraryItem;
import articles.Page;
import ep.odyssey.PdfDocument;
import logging.Logger;

/**
 * Page images of a downloaded issue at a given height: read from the pages archive (entries
 * "p&lt;number&gt;.jpg", ".png" or "_bg.jpg") or rendered from its PDF, and kept in a cache file so
 * the next request reads the file.
 */
public final class PageImageLoader {

    /** How a page image is loaded. */
    public static final class LoadOptions {
        /** A small preview (a slider thumbnail) rather than a page to read. */
        public boolean smallPreview;
        /** The page may be read from the pages archive. */
        public boolean fromArchive;
        /** When set, the page is rendered from this PDF. */
        public PdfDocument pdfDocument;
        public BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
    }

    private PageImageLoader() {
    }

    /**
     * The size of the page image at the given height (outWidth and outHeight), from the page's
     * bounds in the layout, else from the cached thumbnail.
     */
    public static BitmapFactory.Options decodeBounds(LibraryItem item, int pageNumber, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outHeight = height;
        Page page = item != null && item.getArticleMap() != null ? item.getArticleMap().getPage(pageNumber) : null;
        if (page != null && page.bounds != null && page.bounds.height > 0) {
            options.outWidth = Math.round(page.bounds.width * (float) height / page.bounds.height);
            return options;
        }
        if (item != null) {
            File thumbnail = item.getThumbnailImage(true, pageNumber, height);
            if (thumbnail.exists() && thumbnail.length() > 0L) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(thumbnail.getAbsolutePath(), bounds);
                if (bounds.outHeight > 0) {
                    options.outWidth = Math.round(bounds.outWidth * (float) height / bounds.outHeight);
                    return options;
                }
            }
        }
        // Without a known page size the page is taken as portrait A4 (1:1.414).
        options.outWidth = Math.round(height / 1.414f);
        return options;
    }

    /**
     * The page image at the given height: from the PDF when the options carry one, else from the
     * archive. The image is written to file (JPEG) so the next request reads it; null when the
     * page has no image.
     */
    public static Bitmap loadBitmap(File file, LibraryItem item, int pageNumber, ZipFile zipFile, int width, int height, LoadOptions options) {
        LoadOptions loadOptions = options != null ? options : new LoadOptions();
        Bitmap bitmap = null;
        try {
            if (loadOptions.pdfDocument != null) {
                bitmap = render(loadOptions.pdfDocument, pageNumber, height, loadOptions.bitmapOptions);
            } else if (zipFile != null && loadOptions.fromArchive) {
                bitmap = decode(zipFile, pageNumber, height, loadOptions.bitmapOptions);
            }
            if (bitmap != null && file != null) {
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, loadOptions.smallPreview ? 80 : 90, out);
                }
            }
        } catch (Throwable e) {
            Logger.log(e);
        }
        return bitmap;
    }

    private static Bitmap render(PdfDocument document, int pageNumber, int height, BitmapFactory.Options bitmapOptions) {
        float pageHeight = document.getHeight(pageNumber);
        float pageWidth = document.getWidth(pageNumber);
        if (pageHeight <= 0f || pageWidth <= 0f || height <= 0) {
            return null;
        }
        float scale = height / pageHeight;
        Bitmap.Config config = bitmapOptions != null && bitmapOptions.inPreferredConfig != null
                ? bitmapOptions.inPreferredConfig : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(pageWidth * scale)), height, config);
        return document.renderPageToBitmapWithBackground(bitmap, pageNumber, scale, scale, 0xFFFFFFFF) ? bitmap : null;
    }

    private static Bitmap decode(ZipFile zipFile, int pageNumber, int height, BitmapFactory.Options bitmapOptions) throws Exception {
        ZipEntry entry = zipFile.getEntry("p" + pageNumber + ".jpg");
        if (entry == null) {
            entry = zipFile.getEntry("p" + pageNumber + ".png");
        }
        if (entry == null) {
            entry = zipFile.getEntry("p" + pageNumber + "_bg.jpg");
        }
        if (entry == null) {
            return null;
        }
        Bitmap source;
        try (InputStream in = zipFile.getInputStream(entry)) {
            source = BitmapFactory.decodeStream(in, null, bitmapOptions);
        }
        if (source == null || height <= 0 || source.getHeight() == height) {
            return source;
        }
        int scaledWidth = Math.max(1, Math.round(source.getWidth() * (float) height / source.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(source, scaledWidth, height, true);
        if (scaled != source) {
            source.recycle();
        }
        return scaled;
    }
}
