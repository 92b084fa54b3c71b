/*
 * Sort orders that Gson maps to the JSON strings rate, alpha, date and order; getEntries returns
 * them in that order from a list built once.
 */
package com.evsanor.pressreader.android.publications.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Sort {
    @SerializedName("rate")
    Rate,

    @SerializedName("alpha")
    Alpha,

    @SerializedName("date")
    Date,

    @SerializedName("order")
    Order;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static @NotNull EnumEntries<Sort> getEntries() {
        return $ENTRIES;
    }
}
