/*
 * Stores catalog groups in the newspaper_group table and reads them back. insert maps a
 * CatalogData's timestamp, count and title to the service_id, min_items and name columns, and
 * writes its cids list as a JSON string made by Gson. fromCursor reverses that mapping row by row,
 * parses the JSON back and closes the cursor it is given. deleteByServiceId removes every row of
 * one service id, and indexSql holds index statements on service_id and name.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.catalog.CatalogData;
import app.common.DatabaseHelper;
import app.util.SqlUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public final class NewspaperGroupDao extends BaseDao {

    public static final String[] indexSql = {

            "CREATE INDEX newspaper_group_idx_by_service_id ON newspaper_group(service_id);",
            "CREATE INDEX newspaper_group_idx_by_name ON newspaper_group(name);",

    };

    public final DatabaseHelper dbHelper;

    public NewspaperGroupDao(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * The parameter named timestamp is matched against service_id, the column insert fills from
     * catalogData.timestamp; the where clause is built as text, so no bind arguments are passed.
     */
    public static void deleteByServiceId(SQLiteDatabase db, long timestamp) {
        db.delete("newspaper_group", SqlUtils.concat("service_id=", timestamp), null);
    }

    public final void insert(CatalogData catalogData) {
        ContentValues cv = new ContentValues();

        cv.put("service_id", catalogData.timestamp);
        cv.put("min_items", catalogData.count);
        cv.put("name", catalogData.title);

        // The list is kept as JSON text and read back by fromCursor as a raw List, so its element
        // type is whatever Gson picks for untyped JSON.
        cv.put("cids", new Gson().toJson(catalogData.cids));

        dbHelper.getDatabase().insert("newspaper_group", null, cv);
    }

    /**
     * A null cursor gives an empty list; any other cursor is read to the end and closed, so the
     * caller must not use it afterwards.
     */
    public final List<CatalogData> fromCursor(Cursor c) {
        List<CatalogData> out = new ArrayList<>();
        if (c != null) {
            try {
                final int idxId = c.getColumnIndex("service_id");
                final int idxCount = c.getColumnIndex("min_items");
                final int idxName = c.getColumnIndex("name");
                final int idxCids = c.getColumnIndex("cids");

                while (c.moveToNext()) {
                    final CatalogData cData = new CatalogData();
                    cData.timestamp = c.getLong(idxId);
                    cData.count = c.getInt(idxCount);
                    cData.title = c.getString(idxName);
                    final String cids = c.getString(idxCids);
                    // A row whose cids column is null or empty text is dropped as well, because
                    // out.add sits inside this branch; for example "[]" parses to an empty list
                    // and "null" parses to null, and both rows are skipped below.
                    if (!TextUtils.isEmpty(cids)) {
                        cData.cids = new Gson().fromJson(cids, List.class);
                        // groups without any cids are skipped
                        if (cData.cids == null || cData.cids.isEmpty()) {
                            continue;
                        }
                        out.add(cData);
                    }
                }
            } finally {
                // Closing in finally releases the cursor even when a column read or the JSON parse
                // throws.
                c.close();
            }
        }
        return out;
    }

}
