/*
 * Five enum constants; getEntries returns them as a Kotlin EnumEntries list built once from
 * values(), in declaration order.
 */
package app.view.actions;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ViewMode {
    List, GridSmall, Grid, Newsstand, Carousel;

    private static final EnumEntries<ViewMode> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ViewMode> getEntries() {
        return entries;
    }

}
