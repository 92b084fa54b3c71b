package app.database;

import android.database.Cursor;

import com.evsanor.pressreader.android.core.catalog.Publication;

import app.di4.AppContainer;

/**
 * The books of the library: the rows of my_library_items whose type is Book.
 */
public final class BooksDbAdapter extends SqlQueries {

    /** The books' rows (ROWID and all columns), newest first; null without a database. */
    public Cursor queryBooks() {
        return query(AppContainer.current().databaseHelper.getDatabase(), "my_library_items", new String[]{"ROWID", "*"},
                "mylibrary_type=?", new String[]{String.valueOf(Publication.PublicationType.Book.ordinal())}, "ROWID DESC");
    }
}
