package app.pdf;

import com.evsanor.pressreader.android.core.TaskRunner;

import java.io.File;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;

import app.download.DownloadJob;
import app.library.LibraryItem;
import ep.odyssey.PdfDocument;

/**
 * Gives the PDF document that holds a page of a library item: the issue's whole PDF once it is
 * downloaded, otherwise the PDF of the downloaded page range that holds the page. Missing ranges
 * are downloaded one at a time from the queue (activeTask is the running download). Documents are
 * opened on first use and kept until update or release.
 */
public class PdfDocumentController {

    /** Stands for the issue's whole PDF, whose first page is page 1. */
    private static final PageRange FULL_ISSUE = new PageRange(1, Integer.MAX_VALUE);

    public final LibraryItem item;
    /** When set, asking for a page whose range is not downloaded yet starts its download. */
    public final boolean loadMissing;
    public final ArrayDeque<PageRange> queue = new ArrayDeque<>();
    public volatile DownloadJob activeTask;
    private final HashMap<String, PdfDocument> documents = new HashMap<>();
    private boolean released;

    public PdfDocumentController(LibraryItem item, boolean loadMissing) {
        this.item = item;
        this.loadMissing = loadMissing;
    }

    /** True when PDF rendering is supported and some part of the item's PDF is on the device. */
    public boolean isAvailable() {
        if (!PdfDocument.isPDFSupported() || item == null) {
            return false;
        }
        if (item.isPdfDownloaded()) {
            return true;
        }
        for (PageRange range : ranges()) {
            if (range.isDownloaded(item)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasDocument(int page) {
        return findRange(page) != null;
    }

    /** Whether one of the document's ranges holds the page; the page overlays ask under this name. */
    public boolean contains(int page) {
        return hasDocument(page);
    }

    public PdfDocument getDocument(int page) {
        return getDocument(page, loadMissing);
    }

    /** The document holding the page, or null; with load set a missing range is queued for download. */
    public PdfDocument getDocument(int page, boolean load) {
        PdfDocument document = null;
        synchronized (documents) {
            if (!released) {
                PageRange range = findRange(page);
                File file = range == FULL_ISSUE ? item.getPdfFile() : range != null ? range.getFile(item) : null;
                if (file != null) {
                    document = documents.get(file.getAbsolutePath());
                    if (document == null) {
                        document = PdfDocument.open(file, range.firstPage);
                        if (document != null) {
                            documents.put(file.getAbsolutePath(), document);
                        }
                    }
                }
            }
        }
        if (document == null && load && !released) {
            load(item);
        }
        return document;
    }

    /** Queues every range of the item that is not downloaded yet and starts the first download. */
    public void load(LibraryItem item) {
        if (item == null || item.isPdfDownloaded()) {
            return;
        }
        synchronized (queue) {
            for (PageRange range : ranges()) {
                if (!range.isDownloaded(item) && !queue.contains(range)) {
                    queue.add(range);
                }
            }
        }
        startNext();
    }

    private void startNext() {
        synchronized (queue) {
            if (released || activeTask != null || queue.isEmpty()) {
                return;
            }
            final PageRange range = queue.poll();
            DownloadJob job = new DownloadJob(1, range.items, range.getFile(item), item);
            job.progressListener.set((downloaded, total) -> range.progress = total > 0L ? (int) (downloaded * 100L / total) : 0);
            job.stateListener.set((succeeded, file) -> {
                range.progress = succeeded ? 100 : 0;
                synchronized (queue) {
                    activeTask = null;
                }
                startNext();
            });
            activeTask = job;
            TaskRunner.instance.enqueue(job);
        }
    }

    /**
     * Closes the documents opened so far, so that the next request opens the newest file (the whole
     * PDF once the item is ready); with reload set, ranges still missing are queued again.
     */
    public void update(boolean reload) {
        closeDocuments();
        if (reload && loadMissing) {
            load(item);
        }
    }

    /** Closes every document and stops the range downloads; the controller is not used afterwards. */
    public void release() {
        synchronized (queue) {
            released = true;
            queue.clear();
            DownloadJob job = activeTask;
            activeTask = null;
            if (job != null) {
                TaskRunner.instance.cancel(job);
            }
        }
        closeDocuments();
    }

    private void closeDocuments() {
        synchronized (documents) {
            for (PdfDocument document : documents.values()) {
                document.close();
            }
            documents.clear();
        }
    }

    private List<PageRange> ranges() {
        synchronized (item) {
            return new java.util.ArrayList<>(item.pageRanges);
        }
    }

    /** The downloaded range holding the page, FULL_ISSUE once the whole PDF is there, or null. */
    private PageRange findRange(int page) {
        if (item == null || !PdfDocument.isPDFSupported()) {
            return null;
        }
        if (item.isPdfDownloaded()) {
            return FULL_ISSUE;
        }
        for (PageRange range : ranges()) {
            if (range.contains(page) && range.isDownloaded(item)) {
                return range;
            }
        }
        return null;
    }
}
