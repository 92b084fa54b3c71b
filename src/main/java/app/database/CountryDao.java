/*
 * Bulk-inserts countries into the countries table and deletes them by service id, with one index
 * on iso_code.
 */
package app.database;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;

import app.catalog.Country;

public final class CountryDao extends SqlQueries {

    public static final String[] indexStatements = {
            "CREATE INDEX countries_idx_by_iso_code ON countries(iso_code);"
    };

    public static void deleteByService(SQLiteDatabase db, long serviceId) {
        db.delete("countries", "service_id=" + serviceId, null);
    }

    public static void insertAll(SQLiteDatabase db, Collection<Country> items) {
        DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(db, "countries");

        // Indexes are resolved once; each loop pass clears bindings, binds three columns and
        // executes one insert.
        final int serviceId = helper.getColumnIndex("service_id");
        final int isoCode = helper.getColumnIndex("iso_code");
        final int name = helper.getColumnIndex("name");

        try {
            for (Country item : items) {
                helper.prepareForInsert();

                helper.bind(serviceId, item.serviceId);
                helper.bind(isoCode, item.isoCode);
                helper.bind(name, item.name);

                helper.execute();
            }
        } finally {
            // Closing in finally frees the helper even if an insert throws; the exception is not
            // caught here.
            helper.close();
        }
    }
}
