package com.evsanor.pressreader.android.publications.model

/**
 * An entry of the account screen's configurable menu: url is the page its action is handed.
 */
data class MenuItem(
    val url: String?
)
