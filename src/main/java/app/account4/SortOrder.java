package app.account4;

import org.jetbrains.annotations.NotNull;

/**
 * Sort orders, with a cached list of all entries kept in declaration order.
 */
public enum SortOrder {
    Relevance,
    Date;

    @NotNull
    public static rs.a_2<SortOrder> getEntries() {
        return $ENTRIES;
    }

    private static final rs.a_2 $ENTRIES = rs.b_2.a(values());
}
