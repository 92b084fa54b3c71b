/*
 * Two publication modes, each paired with a stable integer value of 0 or 1, with the entries list
 * cached once.
 */
package app.state;

import org.jetbrains.annotations.NotNull;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PublicationMode {
    Publications(0),
    PublicationsSearch(1);

    /**
     * Built once from values(), so getEntries returns the same list on every call.
     */
    private static final EnumEntries<PublicationMode> entries = EnumEntriesKt.enumEntries(values());
    private final int value;

    private PublicationMode(int i) {
        this.value = i;
    }

    @NotNull
    public static EnumEntries<PublicationMode> getEntries() {
        return entries;
    }

    public final int getValue() {
        return this.value;
    }
}
