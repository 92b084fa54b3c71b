/*
 * Accepts file names starting with "pdf_", case-sensitively; it holds no state, so the one
 * INSTANCE is shared.
 */
package app.library;

import java.io.File;
import java.io.FilenameFilter;

public final class PdfCacheFilter
implements FilenameFilter {
    public static final PdfCacheFilter INSTANCE = new PdfCacheFilter();

    @Override
    public boolean accept(File dir, String filename) {
        return filename.startsWith("pdf_");
    }
}
