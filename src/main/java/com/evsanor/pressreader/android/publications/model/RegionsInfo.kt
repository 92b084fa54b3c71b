package com.evsanor.pressreader.android.publications.model

/**
 * The regions a catalog offers for filtering.
 */
data class RegionsInfo(
    val regions: List<Region>,
    /** The label of the regions filter button. */
    val title: String? = null
)
