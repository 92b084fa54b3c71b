/*
 * SQL helpers for the newspapers_to_bundles table: index statements and a per-service delete.
 */
package app.database.bundles;

import android.database.sqlite.SQLiteDatabase;

import app.database.SqlQueries;

import app.util.SqlUtils;

public final class NewspaperBundleSchema extends SqlQueries {
    /**
     * Each element is a single CREATE INDEX statement, one on cid and one on bundle_id.
     */
    public static final String[] INDEX_SQL = {
            "CREATE INDEX newspapers_to_bundles_idx_bundle_by_cid ON newspapers_to_bundles(cid);",
            "CREATE INDEX newspapers_to_bundles_idx_by_bundle_id ON newspapers_to_bundles(bundle_id);"
    };

    public static void deleteBundlesForService(final SQLiteDatabase db, final long serviceId) {
        // Removes every row whose service_id matches. The id is concatenated into the where clause
        // rather than bound, and the deleted-row count is discarded.
        db.delete("newspapers_to_bundles", SqlUtils.concat("service_id=", serviceId), null);
    }
}
