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
