package books;

import com.evsanor.pressreader.android.core.TaskRunner;

import app.library.ItemDownloader;
import app.library.LibraryItem;

/**
 * The download of a book of the library. A book goes through the same activation (its licence)
 * and part downloads as an issue; the download manager keeps one task per book, by its cid.
 */
public final class BookItemTask extends ItemDownloader {

    public BookItemTask(LibraryItem item, TaskRunner downloadManager) {
        super(item, downloadManager);
    }
}
