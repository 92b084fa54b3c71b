package app.storage;

import app.library.LibraryItem;
import app.mylibrary2.MyLibraryItemDbAdapter;

/**
 * Stores a library item's state in the my_library_items table.
 */
public final class ItemStorage {

    private ItemStorage() {
    }

    /** Writes every column of the item's row. */
    public static void save(LibraryItem item) {
        MyLibraryItemDbAdapter.updateItem(item);
    }

    /** Recomputes which parts are complete from the item's flags and stores the resulting state. */
    public static void refresh(LibraryItem item) {
        item.updateDownloadFlags();
    }
}
