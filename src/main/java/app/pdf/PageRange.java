package app.pdf;

import java.io.File;
import java.util.ArrayList;

import app.library.LibraryItem;

/**
 * A run of pages of an issue whose PDF can be downloaded on its own (the activation response's
 * PartialDownloadUrls), with the URLs to fetch it from and how far its download has got.
 */
public final class PageRange {

    public final int firstPage;
    public final int lastPage;
    public final ArrayList<String> items = new ArrayList<>();
    /** Download progress of the range's file, 0 to 100. */
    public volatile int progress;

    public PageRange(int firstPage, int lastPage) {
        this.firstPage = Math.min(firstPage, lastPage);
        this.lastPage = Math.max(firstPage, lastPage);
    }

    public boolean contains(int page) {
        return page >= firstPage && page <= lastPage;
    }

    /** The range's PDF in the item's cache folder; the "pdf_" prefix is what deletePdfRanges removes. */
    public File getFile(LibraryItem item) {
        return new File(item.getCacheDir(true), "pdf_" + firstPage + "_" + lastPage);
    }

    public boolean isDownloaded(LibraryItem item) {
        File file = getFile(item);
        return file.exists() && file.length() > 0L;
    }
}
