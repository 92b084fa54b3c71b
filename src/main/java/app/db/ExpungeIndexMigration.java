/*
 * Holds the SQL that adds an index on expunges.my_library_item_id, and a helper that deletes every
 * expunges row tied to one library item, logging SQLite failures instead of throwing them.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.database.SqlQueries;
import app.di4.AppContainer;
import app.library.LibraryItem;
import logging.Logger;

public final class ExpungeIndexMigration extends SqlQueries {
    public static final String[] QUERIES = {"CREATE INDEX expunges_idx_by_my_library_item_id ON expunges(my_library_item_id);"};

    public static void deleteExpunges(LibraryItem lookupItem) {
        SQLiteDatabase db = AppContainer.current().databaseHelper.getDatabase();
        // Without an open database the delete is skipped silently.
        if (db == null) {
            return;
        }

        try {
            db.delete("expunges", "my_library_item_id = " + lookupItem.libraryKey, null);
        } catch (SQLiteException e) {
            Logger.log(e);
        }
    }
}
