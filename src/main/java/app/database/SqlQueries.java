/*
 * Base for DAOs, giving two query helpers that log slow queries and turn failures into a null
 * cursor. query runs against a given database, while rawQuery fetches the app's database itself;
 * either returns null when no database is available.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;

import app.di4.AppContainer;
import timber.log.Timber;

public abstract class SqlQueries {
    public static Cursor query(SQLiteDatabase db, String tableName, String[] projection, String selection, String[] selectionArgs, String orderBy) {
        if (db == null) {
            return null;
        }

        // Timing starts before the query, so the finally block measures it whether it succeeds or
        // throws.
        long now = System.currentTimeMillis();
        Cursor cursor = null;
        try {
            cursor = db.query(tableName, projection, selection, selectionArgs, null, null, orderBy);
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            long elapsed = System.currentTimeMillis() - now;
            // Only queries over 100 ms are logged, as a warning tagged SQL QUERY with table,
            // selection and arguments.
            if (elapsed > 100) {
                Timber.tag("SQL QUERY");
                Timber.w("Took: " + (elapsed) + "ms\n from " + tableName + " where " + selection
                        + "\nParams: " + Arrays.toString(selectionArgs));
            }
        }

        // Null means no database or a failed query; callers own a non-null cursor and must close
        // it.
        return cursor;
    }

    public static Cursor rawQuery(String sql, String[] selectionArgs) {
        long now = System.currentTimeMillis();
        Cursor cursor = null;
        SQLiteDatabase db = AppContainer.current().databaseHelper.getDatabase();
        if (db == null) {
            return null;
        }

        try {
            cursor = db.rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            long elapsed = System.currentTimeMillis() - now;
            if (elapsed > 100) {
                Timber.tag("SQL QUERY");
                Timber.w("Took: " + (elapsed) + "ms\n" +
                        sql + "\nParams: " + Arrays.toString(selectionArgs));
            }
        }

        return cursor;
    }
}
