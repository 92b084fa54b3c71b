/*
 * Writes one row per call into the newspaper_edition table, putting the cid, parent cid, order and
 * service id into their columns; the caller supplies an open database and decides when to call.
 */
package app.database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import logging.Logger

class NewspaperEditionStore {

    companion object {

        fun insertEdition(db: SQLiteDatabase, serviceId: Long, cid: String, parentCid: String, order: Int) {
            val cv = ContentValues()
            cv.put("cid", cid)
            cv.put("parent_cid", parentCid)
            cv.put("order_num", order)
            cv.put("service_id", serviceId)

            // Exceptions thrown by the insert are logged at debug level and not passed on, and the
            // returned row id is not used.
            try {
                db.insert("newspaper_edition", null, cv)
            } catch (err: Exception) {
                Logger.logger.debug(err)
            }
        }
    }
}
