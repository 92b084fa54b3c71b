/*
 * Reads and updates per-issue open statistics in the my_library_stats table, keyed by issue_id.
 * markReported marks unreported rows as reported, and deleteStatistics removes only rows already
 * marked, so an issue's statistics are deleted only after markReported has run for it. Each method
 * catches and logs exceptions from its query or write instead of throwing.
 */
package app.mylibrary2;

import android.content.ContentValues;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.database.SqlQueries;
import app.di4.AppContainer;

import logging.Logger;

public final class MyLibraryStatsDbAdapter extends SqlQueries {
    /**
     * Holds one statement that indexes my_library_stats by issue_id, the column every query in
     * this class filters on.
     */
    public static final String[] indexStatements;

    static {
        indexStatements = new String[]{"CREATE INDEX my_library_stats_idx_by_issue_id ON my_library_stats(issue_id);"};
    }

    /**
     * Returns the open_time of the first matching row, parsed as yyyy-MM-dd HH:mm, or null when
     * the cursor is null, no row matches, or reading or parsing fails.
     */
    public static Date getOpenTime(String issueId) {
        Cursor cursor = null;
        try {
            cursor = query(AppContainer.getInstance().databaseHelper.getDatabase(), "my_library_stats", new String[]{"open_time"}, "issue_id=?", new String[]{issueId}, null);
            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() == 0 || !cursor.moveToNext()) {
                return null;
            }
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(cursor.getString(0));
        } catch (Exception e) {
            Logger.error(e);
            return null;
        } finally {
            // Runs on every path, including the early null returns, so the cursor is always
            // closed.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Marks the open statistics of the issue as reported to the server.
     */
    public static void markReported(String issueId) {
        SQLiteDatabase database = AppContainer.getInstance().databaseHelper.getDatabase();
        if (database != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("reported", 1);
                database.update("my_library_stats", values, "issue_id=? AND reported=0", new String[]{issueId});
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    public static void deleteStatistics(String issueId) {
        SQLiteDatabase database = AppContainer.getInstance().databaseHelper.getDatabase();
        if (database != null) {
            try {
                database.delete("my_library_stats", "issue_id=? AND reported=1", new String[]{issueId});
            } catch (SQLiteException e) {
                Logger.logger.setTag("MyLibraryStatsDbAdapter");
                Logger.logger.log(e, "Deleting statistics for issue " + issueId + " from DB failed");
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }
}
