package com.evsanor.pressreader.android.core.catalog

/**
 * Makes the catalog filters the app starts its queries from.
 */
object NewspaperFilterFactory {

    /** A filter for every publication, sorted by date, on no service yet. */
    @JvmStatic
    fun create(): NewspaperFilter = NewspaperFilter()

    @JvmStatic
    fun createDefault(): NewspaperFilter = NewspaperFilter(sort = NewspaperFilter.Sort.Title)

    /** A filter of one of the featured lists; [page] is the first page wanted (from 1). */
    @JvmStatic
    fun create(params: NewspaperFilter.Params, page: Int): NewspaperFilter {
        val filter = NewspaperFilter(sort = NewspaperFilter.Sort.Rate)
        filter.mode = NewspaperFilter.Mode.Featured
        filter.cid = params.id
        filter.columns = null
        filter.name = "${params.type.name.lowercase()}:${params.limit}:$page"
        return filter
    }
}
