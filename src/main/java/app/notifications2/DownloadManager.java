/*
 * Keeps one downloader per library item and starts it, reusing an existing one when the same item
 * is enqueued again. Book items are looked up in a map by content id and other items in a sparse
 * array by last-modified time, each guarded by locking its own collection. All downloaders share a
 * four-thread pool whose queue orders work by priority and whose threads run at low priority.
 */
package app.notifications2;

import android.util.Log;

import app.library.ItemDownloader;
import app.library.LibraryItem;

import app.books.BookItem;
import books.BookItemTask;

import com.evsanor.pressreader.android.core.TaskRunner;

import java.util.HashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.documents.RemoteItem;
import remote.RemoteItemTask;
import androidx.collection.LongSparseArray;

public final class DownloadManager {
    /**
     * Fixed pool of four threads with a one-second keep-alive; a PriorityBlockingQueue with no
     * comparator orders queued tasks by their natural ordering.
     */
    public final TaskRunner executor = new TaskRunner(
            "DownloadManager",
            new ThreadPoolExecutor(4, 4, 1L, TimeUnit.SECONDS,
                    new PriorityBlockingQueue(), new PriorityThreadFactory()));

    /**
     * Book downloaders keyed by content id, guarded by synchronizing on this map.
     */
    public final HashMap bookTasks = new HashMap();
    /**
     * Downloaders for all other items, keyed by last-modified time and guarded by synchronizing on
     * this array.
     */
    public final LongSparseArray<ItemDownloader> tasks = new LongSparseArray<>();

    public final void enqueue(LibraryItem libraryItem) {
        ItemDownloader load;
        if (libraryItem instanceof BookItem) {
            synchronized (this.bookTasks) {
                ItemDownloader item = (ItemDownloader) this.bookTasks
                        .get(libraryItem.getCid());

                if (item == null) {
                    item = new BookItemTask(libraryItem, this.executor);
                    Log.v("DownloadManager", "Create Task for book downloader");
                    this.bookTasks.put(libraryItem.getCid(), item);
                } else {
                    Log.v("DownloadManager", "Update item");

                    // A downloader with no pending tasks takes the newly passed item; one still
                    // working keeps its old item.
                    if (item.tasks.isEmpty()) {
                        item.library = libraryItem;
                    }
                }

                load = item;
            }
        } else {
            synchronized (this.tasks) {
                load = this.tasks
                        .get(libraryItem.getLastModifiedTime());

                if (load == null) {
                    // Remote items get their own task type; anything else gets the plain item
                    // downloader.
                    if (libraryItem instanceof RemoteItem) {
                        load = new RemoteItemTask((RemoteItem) libraryItem, executor);
                    } else {
                        load = new ItemDownloader(libraryItem, executor);
                    }

                    this.tasks.put(libraryItem.getLastModifiedTime(),
                            load);
                } else if (load.tasks.isEmpty()) {
                    load.library = libraryItem;
                }
            }
        }
        // start runs outside both locks, on whichever downloader was found or created.
        load.start();
    }

    /**
     * The key must be the same last-modified time enqueue used; an unknown key does nothing.
     */
    public final void cancel(long j2) {
        synchronized (this.tasks) {
            ItemDownloader itemDownloader = this.tasks
                    .get(j2);

            if (itemDownloader != null) {
                itemDownloader.cancel();
            }
        }
    }


    public final void cancelBook(String cid) {
        synchronized (this.bookTasks) {
            // The cast holds because enqueue only ever stores BookItemTask instances in this map.
            BookItemTask bookItemTask = (BookItemTask) this.bookTasks
                    .get(cid);

            if (bookItemTask != null) {
                bookItemTask.cancel();
            }
        }
    }
}
