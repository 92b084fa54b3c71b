package com.evsanor.pressreader.android.publications.model

/**
 * A region of the local store with the number of titles it holds.
 */
data class Region(
    val title: String,
    val itemsCount: Int
)
