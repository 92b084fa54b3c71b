package app.thumbnails;

import android.database.Cursor;

import app.database.SqlQueries;
import app.di4.AppContainer;
import app.library.LibraryItem;
import articles.PageRect;

/**
 * Page sizes known for a publication from its recent orders (my_library_recent_orders), used for a
 * library item whose own page size is not known yet.
 */
public final class ThumbnailSizes {

    private ThumbnailSizes() {
    }

    /** The size stored for the item's publication, or null when none is known. */
    public static PageRect find(LibraryItem item) {
        Cursor cursor = SqlQueries.query(AppContainer.current().databaseHelper.getDatabase(), "my_library_recent_orders",
                new String[]{"width", "height"}, "cid=? AND width>0 AND height>0", new String[]{item.getCid()}, "issue_date DESC");
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new PageRect(0, 0, cursor.getInt(0), cursor.getInt(1));
        } finally {
            cursor.close();
        }
    }
}
