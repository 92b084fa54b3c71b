package com.evsanor.pressreader.android.core.catalog

/** Filters over the catalogue's countries. */
object Countries {

    /** The titles of every country of the catalogue, by title (a banner row's show-all). */
    @JvmStatic
    fun createFilter(): NewspaperFilter = NewspaperFilter(sort = NewspaperFilter.Sort.Title)
}
