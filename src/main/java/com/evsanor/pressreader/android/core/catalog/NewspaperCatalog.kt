package com.evsanor.pressreader.android.core.catalog

/**
 * The newspapers catalog's filters.
 */
object NewspaperCatalog {
    /** A new filter for every publication, to narrow down. */
    @JvmStatic
    fun createFilter(): NewspaperFilter = NewspaperFilterFactory.create()
}
