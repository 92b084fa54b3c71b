/*
 * Enum of nine constants, also exposed as a Kotlin EnumEntries list.
 */
package app.articles2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ArticleSource2 {
    SmartFlow, Search, TopNews, Bookmarks, Similar, None, Category, TextView, Document;

    @NotNull
    public static EnumEntries<ArticleSource2> getEntries() {
        return $ENTRIES;
    }

    /**
     * Built once from values() when the class loads, so getEntries returns the same list on each
     * call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
