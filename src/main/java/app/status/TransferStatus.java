/*
 * Transfer states, each tied to an int code from -1 for unknown to 2 for cancelled or aborted,
 * with a companion lookup from code back to state.
 */
package app.status;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TransferStatus {
    UNKNOWN(-1),
    NOT_COMPLETED(0),
    COMPLETED(1),
    CANCELLED_OR_ABORTED(2);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final int value;

    TransferStatus(int value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<TransferStatus> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return value;
    }

    @NotNull
    public static final Companion Companion = new Companion();

    public static final class Companion {
        @NotNull
        public final TransferStatus fromValue(int value) {
            // Scans the constants in declaration order and falls back to UNKNOWN for an unmatched
            // code; for example, 1 gives COMPLETED and 5 gives UNKNOWN.
            return Arrays.stream(values()).filter((s) -> s.getValue() == value).
                    findFirst().orElse(TransferStatus.UNKNOWN);
        }
    }
}
