/*
 * Lists menu item types. Gson reads and writes each constant as its SerializedName string, not its
 * Java name, for example sendFeedback for SEND_FEEDBACK and webView for WEBVIEW. With Gson's enum
 * handling, a JSON string that matches no name deserializes to null. getEntries gives the
 * constants in declaration order from a list built once.
 */
package com.evsanor.pressreader.android.publications.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MenuItemType {
    @SerializedName("home")
    HOME,
    @SerializedName("catalog")
    CATALOG,
    @SerializedName("library")
    LIBRARY,
    @SerializedName("bookmarks")
    BOOKMARKS,
    @SerializedName("order")
    ORDER,
    @SerializedName("account")
    ACCOUNT,
    @SerializedName("hotspot")
    HOTSPOT,
    @SerializedName("settings")
    SETTINGS,
    @SerializedName("about")
    ABOUT,
    @SerializedName("blog")
    BLOG,
    @SerializedName("help")
    HELP,
    @SerializedName("sendFeedback")
    SEND_FEEDBACK,
    @SerializedName("webView")
    WEBVIEW,
    @SerializedName("more")
    MORE,
    @SerializedName("customerSupport")
    CUSTOMER_SUPPORT;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static @NotNull EnumEntries<MenuItemType> getEntries() {
        return $ENTRIES;
    }
}
