/*
 * Display mode that Gson reads from and writes to JSON as grid or list; getEntries lists both in
 * that order.
 */
package com.evsanor.pressreader.android.publications.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Mode {
    @SerializedName("grid")
    Grid,

    @SerializedName("list")
    List;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static @NotNull EnumEntries<Mode> getEntries() {
        return $ENTRIES;
    }
}
