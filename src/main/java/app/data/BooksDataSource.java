package app.data;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.database.BooksDbAdapter;
import app.factory2.AppConfiguration;
import app.factory2.AppSettings;

/**
 * The books screen's source of the books in the library.
 */
public final class BooksDataSource {
    public final AppConfiguration appConfiguration;
    public final AppSettings appSettings;
    public final BooksDbAdapter booksDbAdapter;

    public BooksDataSource(AppConfiguration appConfiguration, AppSettings appSettings, BooksDbAdapter booksDbAdapter) {
        this.appConfiguration = appConfiguration;
        this.appSettings = appSettings;
        this.booksDbAdapter = booksDbAdapter;
    }

    /** The issue ids (book ids) of the books in the library, newest first. */
    public List<String> loadBookIds() {
        ArrayList<String> ids = new ArrayList<>();
        Cursor cursor = booksDbAdapter.queryBooks();
        if (cursor == null) {
            return ids;
        }
        try {
            int column = cursor.getColumnIndex("issue_id");
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(column));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }
}
