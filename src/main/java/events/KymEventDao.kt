package events

import android.content.ContentValues
import app.common.DatabaseHelper

/**
 * Stores the KYM analytics events not yet sent, in the app's database (table "kym_events").
 */
class KymEventDao(private val databaseHelper: DatabaseHelper) {

    private val database
        get() = databaseHelper.getDatabase().also {
            it.execSQL("CREATE TABLE IF NOT EXISTS kym_events (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT NOT NULL, payload TEXT NOT NULL, created INTEGER NOT NULL)")
        }

    /** Adds an event; returns its row id, or -1 when it could not be stored. */
    fun insert(type: String, payload: String, created: Long): Long {
        val values = ContentValues()
        values.put("type", type)
        values.put("payload", payload)
        values.put("created", created)
        return database.insert("kym_events", null, values)
    }

    /** The stored events, oldest first, as (id, payload) pairs. */
    fun pending(limit: Int): List<Pair<Long, String>> {
        val result = ArrayList<Pair<Long, String>>()
        database.query("kym_events", arrayOf("id", "payload"), null, null, null, null, "id ASC", limit.toString()).use { cursor ->
            while (cursor.moveToNext()) {
                result.add(cursor.getLong(0) to cursor.getString(1))
            }
        }
        return result
    }

    /** Removes the events up to and including the given id. */
    fun deleteUpTo(id: Long): Int = database.delete("kym_events", "id <= ?", arrayOf(id.toString()))
}
