/*
 * Writes category rows to the categories table and deletes them by service. insertAll binds each
 * category through one reused InsertHelper, taking the order from the item, while insert writes
 * one row with an explicit position and logs rather than throws on failure. indexStatements holds
 * the index statement for the name column.
 */
package app.database;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;

import app.catalog.Category;
import timber.log.Timber;

public final class CategoryDao extends SqlQueries {

    public static final String[] indexStatements = {
            "CREATE INDEX categories_idx_by_name ON categories(name);"
    };

    public static void insertAll(SQLiteDatabase db, Collection<Category> items) {
        DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(db, "categories");

        // Column indexes are looked up once, before the loop, so each row only binds values.
        final int serviceId = helper.getColumnIndex("service_id");
        final int id = helper.getColumnIndex("id");
        final int name = helper.getColumnIndex("name");
        final int displayName = helper.getColumnIndex("display_name");
        final int slug = helper.getColumnIndex("slug");
        final int parent = helper.getColumnIndex("parent_name");
        final int order = helper.getColumnIndex("category_order");

        try {
            for (Category item : items) {
                // prepareForInsert clears the previous row's bindings; without it values would
                // carry into the next row.
                helper.prepareForInsert();

                helper.bind(serviceId, item.lastUpdated);
                helper.bind(id, item.getId());
                helper.bind(name, item.getName());
                helper.bind(displayName, item.getDisplayName());
                helper.bind(slug, item.getSlug());
                // A category with no parent stores null in parent_name.
                helper.bind(parent, item.getParent() != null ? item.getParent().getName() : null);
                helper.bind(order, item.getOrder());

                helper.execute();
            }
        } finally {
            // The helper is closed even when a bind or execute throws; the exception still
            // propagates.
            helper.close();
        }
    }

    public static void insert(SQLiteDatabase db, Category item, int position) {
        ContentValues cv = new ContentValues();

        cv.put("service_id", item.lastUpdated);

        cv.put("id", item.getId());
        cv.put("name", item.getName());

        cv.put("display_name", item.getDisplayName());
        cv.put("slug", item.getSlug());
        cv.put("parent_name", item.getParent() != null ? item.getParent().getName() : null);

        // The order comes from the caller's position argument, not from the item.
        cv.put("category_order", position);

        try {
            db.insert("categories", null, cv);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public static void deleteByService(SQLiteDatabase db, long serviceId) {
        db.delete("categories", "service_id=?", new String[]{String.valueOf(serviceId)});
    }
}
