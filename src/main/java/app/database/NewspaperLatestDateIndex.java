/*
 * Holds only the index statement for the cid column of newspapers_latest_date.
 */
package app.database;

public final class NewspaperLatestDateIndex extends SqlQueries {

    public static final String[] indexStatements = {
            "CREATE INDEX newspapers_latest_date_idx_by_cid ON newspapers_latest_date(cid);",
    };


}
