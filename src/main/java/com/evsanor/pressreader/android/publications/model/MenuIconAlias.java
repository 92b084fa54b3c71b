/*
 * Names the menu icons and pairs each constant with a string key returned by getValue. No two keys
 * are equal, so WEATHER1 and WEATHER2 map to weather and weather2. getEntries returns the Kotlin
 * EnumEntries list, built once from values(), so constants come in declaration order.
 */
package com.evsanor.pressreader.android.publications.model;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MenuIconAlias {
    HOME("home"), FOR_YOU("forYou"), CATALOG("catalog"), PRINT_EDITION("printEditions"),
    LIBRARY("library"), ACCOUNT("account"), WEATHER1("weather"), WEATHER2("weather2"),
    SETTINGS("settings"), ABOUT("about"), SUBSCRIPTIONS("subscriptions"), SEND_FEEDBACK("feedback"),
    WEBVIEW("webView"), VIDEO("video"), MORE("more"), CUSTOMER_SUPPORT("customerSupport"),

    SPORTS("sports"), FINANCIAL("financial"), OBITUARIES("obituaries"), PODCASTS("podcasts"),
    PUZZLES("puzzles");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final @NotNull String value;

    MenuIconAlias(String value) {
        this.value = value;
    }

    public static @NotNull EnumEntries<MenuIconAlias> getEntries() {
        return $ENTRIES;
    }

    public final @NotNull String getValue() {
        return value;
    }
}
