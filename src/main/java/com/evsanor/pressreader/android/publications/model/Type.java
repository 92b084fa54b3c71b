/*
 * Kinds of publication sections, each mapped by Gson to a JSON string that often differs from its
 * Java name: filter is CommonFilterButtons, favorites is MyPublications and downloaded is
 * MyDownloaded. Unknown strings deserialize to null under Gson's enum handling. getEntries returns
 * all fifteen constants in declaration order.
 */
package com.evsanor.pressreader.android.publications.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Type {
    @SerializedName("all")
    All,

    @SerializedName("co_branding_banner")
    CoBrandingBanner,

    @SerializedName("recommended")
    Recommended,

    @SerializedName("filter")
    CommonFilterButtons,

    @SerializedName("categories")
    Categories,

    @SerializedName("category_buttons")
    CategoryButtons,

    @SerializedName("favorites")
    MyPublications,

    @SerializedName("downloaded")
    MyDownloaded,

    @SerializedName("latest_issues")
    LatestIssues,

    @SerializedName("linked_services")
    LinkedServices,

    @SerializedName("recently_read")
    RecentlyRead,

    @SerializedName("top_magazines")
    TopMagazines,

    @SerializedName("top_newspapers")
    TopNewspapers,

    @SerializedName("books")
    Books,

    @SerializedName("hotspot")
    HotSpot;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static @NotNull EnumEntries<Type> getEntries() {
        return $ENTRIES;
    }
}
