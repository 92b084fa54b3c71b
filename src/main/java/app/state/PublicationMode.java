package app.state;

import org.jetbrains.annotations.NotNull;

/**
 * Each mode has a fixed int value; Publications is 0 and PublicationsSearch is 1.
 */
public enum PublicationMode {
    Publications(0),
    PublicationsSearch(1);

    /**
     * Built once from values(), so it lists the modes in declaration order.
     */
    private static final rs.EnumEntries<PublicationMode> entries = rs.EnumEntriesKt.enumEntries(values());
    private final int value;

    private PublicationMode(int i) {
        this.value = i;
    }

    @NotNull
    public static rs.EnumEntries<PublicationMode> getEntries() {
        return entries;
    }

    public final int getValue() {
        return this.value;
    }
}
