package app.library;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.BackgroundExecutor;

import app.di4.AppContainer;
import logging.Logger;

/**
 * Remembers the page the reader is on in an issue: the item's current page is set and stored in
 * its row (current_page_number), off the main thread.
 */
public final class PageProgressUpdater implements BackgroundExecutor.Task {
    public final LibraryItem item;
    public final int page;

    public PageProgressUpdater(LibraryItem item, int page) {
        this.item = item;
        this.page = page;
    }

    @Override
    public void run() {
        item.currentPage = page;
        SQLiteDatabase database = AppContainer.current().databaseHelper.getDatabase();
        if (database == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("current_page_number", page);
            database.update("my_library_items", values, "ROWID = ?", new String[]{String.valueOf(item.libraryKey)});
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
