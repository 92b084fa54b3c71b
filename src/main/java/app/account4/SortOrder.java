/*
 * Two sort orders, Relevance then Date; getEntries returns the Kotlin EnumEntries list built once
 * from values() when the class loads.
 */
package app.account4;

import org.jetbrains.annotations.NotNull;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SortOrder {
    Relevance,
    Date;

    @NotNull
    public static EnumEntries<SortOrder> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
