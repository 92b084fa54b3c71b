package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonObject;

import app.di4.AppContainer;
import app.model.ContentItem;

/**
 * Actions made while offline (an article put into collections, a comment reported, ...), stored
 * per service until they are sent: one row per action with its type, title and JSON payload.
 * The row id is the action id (column action_id).
 */
public final class ActionDatabase {

    public static final String TABLE = "offline_actions";

    static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE
            + " (action_id INTEGER PRIMARY KEY AUTOINCREMENT, service_name TEXT, type INTEGER,"
            + " title TEXT, payload TEXT, created_at INTEGER);";

    private static volatile boolean tableChecked;

    private ActionDatabase() {
    }

    private static SQLiteDatabase database() {
        SQLiteDatabase db = AppContainer.current().getDatabaseHelper().getDatabase();
        if (!tableChecked) {
            db.execSQL(CREATE_TABLE);
            tableChecked = true;
        }
        return db;
    }

    private static String serviceName(Service service) {
        return service != null && service.getServiceName() != null ? service.getServiceName() : "";
    }

    /** Stores an action of the service; returns its action id (-1 when the insert failed). */
    public static long addAction(Service service, int type, String title, JsonObject payload) {
        ContentValues values = new ContentValues();
        values.put("service_name", serviceName(service));
        values.put("type", type);
        values.put("title", title);
        values.put("payload", payload != null ? payload.toString() : null);
        values.put("created_at", System.currentTimeMillis());
        return database().insert(TABLE, null, values);
    }

    /** Stores the item as an action of the service; returns its action id. */
    public static long addAction(Service service, ContentItem item) {
        return addAction(service, item.getType(), item.getTitle(), item.payload);
    }

    /**
     * The stored actions of the service matching the item (same type and title), newest first;
     * the caller closes the cursor.
     */
    public static Cursor queryAction(Service service, ContentItem item) {
        if (item == null) {
            return null;
        }
        String title = item.getTitle();
        if (title == null) {
            return database().query(TABLE, null, "service_name = ? AND type = ? AND title IS NULL",
                    new String[]{serviceName(service), String.valueOf(item.getType())},
                    null, null, "created_at DESC");
        }
        return database().query(TABLE, null, "service_name = ? AND type = ? AND title = ?",
                new String[]{serviceName(service), String.valueOf(item.getType()), title},
                null, null, "created_at DESC");
    }

    /** All stored actions of the service, oldest first; the caller closes the cursor. */
    public static Cursor queryActions(Service service) {
        return database().query(TABLE, null, "service_name = ?", new String[]{serviceName(service)},
                null, null, "created_at ASC");
    }

    /** Removes the action once it was sent (or is no longer wanted). */
    public static void removeAction(Service service, Long actionId) {
        if (actionId == null) {
            return;
        }
        database().delete(TABLE, "service_name = ? AND action_id = ?",
                new String[]{serviceName(service), String.valueOf(actionId)});
    }
}
