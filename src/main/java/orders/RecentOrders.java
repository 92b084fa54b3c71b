/*
 * Holds the index statement for the my_library_recent_orders table and deletes that table's rows
 * for one service.
 */
package orders;

import android.database.sqlite.SQLiteDatabase;

import logging.Logger;

public final class RecentOrders
{
    public static final String[] INDEX_STATEMENTS;

    static {
        INDEX_STATEMENTS = new String[] { "CREATE INDEX my_library_recent_orders_idx_by_cid ON my_library_recent_orders(cid);" };
    }

    /**
     * Deletes rows whose service_id matches n passed as text; any failure is logged and not
     * thrown.
     */
    public static void deleteForService(final SQLiteDatabase sqLiteDatabase, final long n) {
        try {
            sqLiteDatabase.delete("my_library_recent_orders", "service_id=?", new String[] { String.valueOf(n) });
        }
        catch (Exception ex) {
            Logger.error(ex);
        }
    }
}
