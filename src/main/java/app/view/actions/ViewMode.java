package app.view.actions;

import enums.EntryList;
import enums.EntryLists;

import org.jetbrains.annotations.NotNull;

/**
 * Display modes; declaration order fixes each ordinal, so reordering changes any stored ordinal.
 */
public enum ViewMode {
    List, GridSmall, Grid, Newsstand, Carousel;

    /**
     * Built once from values() and shared by every caller.
     */
    private static final EntryList<ViewMode> entries = EntryLists.of(values());

    @NotNull
    public static EntryList<ViewMode> getEntries() {
        return entries;
    }

}
