package com.evsanor.pressreader.android.publications.adapter

/**
 * How an article card of a results list is drawn: the regular card, or the compact one phones use.
 */
enum class CardDisplayMode {
    Regular, Compact
}
