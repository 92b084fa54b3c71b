/*
 * Holds index statements for newspapers_to_countries on newspaper_cid and country_iso_code. It
 * deletes all of one service's rows from that table by matching newspaper_service_id against the
 * given id.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;

import app.util.SqlUtils;

public final class NewspapersToCountriesDao extends BaseDao {

    public static final String[] indexSql = {

            "CREATE INDEX newspapers_to_countries_idx_by_newspaper_cid ON newspapers_to_countries(newspaper_cid);",
            "CREATE INDEX newspapers_to_countries_idx_by_country_iso_code ON newspapers_to_countries(country_iso_code);",

    };

    public final void deleteByServiceId(SQLiteDatabase db, long serviceId) {
        db.delete("newspapers_to_countries", SqlUtils.concat("newspaper_service_id=", serviceId), null);
    }

}
