package com.evsanor.pressreader.android.core.catalog

import app.database.CatalogRepository

/** Filtering of publication lists already loaded from the catalog. */
object CatalogUtils {

    /** The publications of [list] that [filter] lets through, in the list's order. */
    @JvmStatic
    fun filter(list: List<Publication>, filter: NewspaperFilter): List<Publication> =
        list.filter { CatalogRepository.matches(filter, it) }
}

/** The publications of this list that [filter] lets through, in the list's order. */
fun List<Publication>.filterPublications(filter: NewspaperFilter): List<Publication> = CatalogUtils.filter(this, filter)

/**
 * This list with the publications of the [location]'s country first, each part in the list's
 * order; the list as it is when there is no location.
 */
fun List<Publication>.promoteLocals(location: String?): List<Publication> =
    if (location.isNullOrEmpty()) this else sortedBy { !location.equals(it.country, ignoreCase = true) }
