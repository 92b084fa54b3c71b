package articles;

import enums.EntryList;
import enums.EntryLists;

import org.jetbrains.annotations.NotNull;

/**
 * Unknown has a null value.
 */
public enum ContinuationType {
    Continuation("continuation"),
    Unknown(null);

    /**
     * Fixed list of all constants, built once from values().
     */
    private static final EntryList<ContinuationType> $ENTRIES = EntryLists.of(values());

    private final String value;

    @NotNull
    public static EntryList<ContinuationType> getEntries() {
        return $ENTRIES;
    }

    ContinuationType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
