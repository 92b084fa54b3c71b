package com.evsanor.pressreader.android.core.catalog.books.data.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Outcomes of a book licence renewal, each bound by Gson to the JSON name it has on the wire, such
 * as "GracePeriodAdded". getEntries exposes a Kotlin EnumEntries list built once from values().
 */
public enum BookRenewLicenseStatus {

    @SerializedName("Unchanged")
    UNCHANGED,

    @SerializedName("Renewed")
    RENEWED,

    @SerializedName("GracePeriodAdded")
    GRACE_PERIOD_ADDED,

    @SerializedName("PurchaseRequired")
    PURCHASE_REQUIRED;

    @NotNull
    public static EnumEntries<BookRenewLicenseStatus> getEntries() {
        return ENTRIES;
    }

    private static final EnumEntries<BookRenewLicenseStatus> ENTRIES = EnumEntriesKt.enumEntries(values());
}
