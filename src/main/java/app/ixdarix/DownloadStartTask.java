package app.ixdarix;

import app.library.LibraryItem;

/**
 * Marks a library item for download; LibraryController runs it once the wifi check lets it.
 */
public final class DownloadStartTask implements Runnable {
    public final LibraryItem item;

    public DownloadStartTask(LibraryItem item) {
        this.item = item;
    }

    @Override
    public final void run() {
        item.setDownloadState(true);
    }
}
