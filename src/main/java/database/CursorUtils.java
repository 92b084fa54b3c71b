package database;

import android.database.Cursor;

import app.di4.AppContainer;
import app.library.LibraryItem;

/**
 * Queries of the library tables that callers read through a cursor; the caller closes it.
 */
public final class CursorUtils {

    private CursorUtils() {
    }

    /**
     * The stored page width and height of the item's issue; null when the item has no issue id.
     */
    public static Cursor queryPageSize(LibraryItem item) {
        String issueId = item.getIssueId();
        if (issueId == null) {
            return null;
        }
        return AppContainer.current().getDatabaseHelper().getDatabase().rawQuery(
                "SELECT width, height FROM my_library_items WHERE issue_id = ?", new String[]{issueId});
    }

    /** Deletes what the database keeps for the item's issue besides its row (its radio playback state). */
    public static void deleteItemData(LibraryItem item) {
        String issueId = item.getIssueId();
        if (issueId != null) {
            AppContainer.current().getDatabaseHelper().getDatabase().delete("newspaper_radio", "issue_id = ?", new String[]{issueId});
        }
    }
}
