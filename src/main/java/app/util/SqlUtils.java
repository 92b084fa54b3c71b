package app.util;

/**
 * Where clauses of the catalog tables, keyed by a numeric column.
 */
public final class SqlUtils {

    private SqlUtils() {
    }

    /** The clause of a numeric column test and its value: ("service_id=", 5) gives "service_id=5". */
    public static String concat(String columnTest, long value) {
        return columnTest + value;
    }
}
