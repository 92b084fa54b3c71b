/*
 * Runnable that tells a cached download holder its state changed, but only if the holder still
 * exists and still shows the library item whose libraryKey equals itemId. The holder is reached
 * through the cache entry's weak reference, so a collected holder, or one now showing another
 * item, is skipped.
 */
package app.ixdarix;

import app.downloads.DownloadCallbacks;

public final class ActiveItemTask implements Runnable {
    public final LibraryController.ItemCache.CacheEntry holder;
    public final long itemId;

    public ActiveItemTask(LibraryController.ItemCache.CacheEntry cacheEntry, long itemId) {
        this.holder = cacheEntry;
        this.itemId = itemId;
    }

    @Override
    public final void run() {
        boolean matches;
        LibraryController.ItemCache.CacheEntry cacheEntry = this.holder;
        long id = this.itemId;
        DownloadCallbacks itemHolder = cacheEntry.itemRef.get();
        LibraryGroupItem libraryItem = itemHolder != null ? itemHolder.getMyLibraryGroupItem() : null;
        if (libraryItem == null || libraryItem.issue == null || libraryItem.issue.libraryKey != id) {
            matches = false;
        } else {
            matches = true;
        }
        if (matches) {
            itemHolder.onStateChanged();
        }
    }
}
