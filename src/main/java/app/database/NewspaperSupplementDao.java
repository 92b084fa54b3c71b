/*
 * Static helpers for the newspaper_supplement table, whose rows link a cid to a parent_cid under a
 * service id. insert writes one row and logs any exception instead of passing it on. insertAll
 * writes one row per parent cid through an InsertHelper and closes the helper afterwards, and
 * deleteByServiceId clears every row of one service id. indexSql indexes service_id, cid and
 * parent_cid.
 */
package app.database;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.util.SqlUtils;

import java.util.Collection;

import logging.Logger;

public final class NewspaperSupplementDao {

    public static final String[] indexSql = {
            "CREATE INDEX newspaper_supplement_idx_by_service_id ON newspaper_supplement(service_id);",
            "CREATE INDEX newspaper_supplement_idx_by_cid ON newspaper_supplement(cid);",
            "CREATE INDEX newspaper_supplement_idx_by_parent_cid ON newspaper_supplement(parent_cid);" };

    public static void deleteByServiceId(SQLiteDatabase db, long id) {
        db.delete("newspaper_supplement", SqlUtils.concat("service_id=", id), null);
    }

    public static void insert(SQLiteDatabase db, long serviceId, String parentCid, String cid) {
        final ContentValues cv = new ContentValues();
        cv.put("cid", cid);
        cv.put("parent_cid", parentCid);
        cv.put("service_id", serviceId);
        try {
            db.insert("newspaper_supplement", null, cv);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * The argument order differs from insert: cid comes before serviceId here. For cid "A" and
     * parents {"P1", "P2"} it writes the rows (serviceId, P1, A) and (serviceId, P2, A); an empty
     * collection writes nothing, and, unlike insert, exceptions reach the caller.
     */
    public static void insertAll(SQLiteDatabase db, String cid, long serviceId, Collection<String> parentCids) {
        DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(db, "newspaper_supplement");
        // Column indexes are resolved once before the loop, so each row only binds values.
        final int sid = insertHelper.getColumnIndex("service_id");
        final int pcid = insertHelper.getColumnIndex("parent_cid");
        final int cidm = insertHelper.getColumnIndex("cid");
        try {
            for (String s : parentCids) {
                insertHelper.prepareForInsert();

                insertHelper.bind(sid, serviceId);
                insertHelper.bind(pcid, s);
                insertHelper.bind(cidm, cid);

                insertHelper.execute();
            }
        } finally {
            // The helper is closed even when a row fails; rows executed before the failure stay in
            // the table.
            insertHelper.close();
        }
    }
}
