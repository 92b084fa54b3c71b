/*
 * Enumerates continuation kinds, each paired with its string value; Unknown carries a null value,
 * and getEntries returns the constants as a Kotlin EnumEntries list built once from values().
 */
package articles;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ContinuationType {
    Continuation("continuation"),
    Unknown(null);

    private static final EnumEntries<ContinuationType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final String value;

    @NotNull
    public static EnumEntries<ContinuationType> getEntries() {
        return $ENTRIES;
    }

    ContinuationType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
