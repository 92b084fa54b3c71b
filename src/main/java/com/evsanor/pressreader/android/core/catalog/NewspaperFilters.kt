package com.evsanor.pressreader.android.core.catalog

import com.evsanor.pressreader.android.core.Service

/**
 * The catalog filters of the publication hub's lists.
 */
object NewspaperFilters {

    @JvmStatic
    fun defaultFilter(): NewspaperFilter = NewspaperFilterFactory.createDefault()

    @JvmStatic
    fun createDefault(): NewspaperFilter = NewspaperFilterFactory.createDefault()

    @JvmStatic
    fun newspapers(service: Service?): NewspaperFilter = ofType(service, Publication.PublicationType.Newspaper)

    @JvmStatic
    fun magazines(service: Service?): NewspaperFilter = ofType(service, Publication.PublicationType.Magazine)

    /** The most read publications of the service's catalog. */
    @JvmStatic
    fun topPublications(service: Service?): NewspaperFilter {
        val filter = NewspaperFilter(sort = NewspaperFilter.Sort.Popularity)
        filter.setService(service)
        return filter
    }

    private fun ofType(service: Service?, type: Publication.PublicationType): NewspaperFilter {
        val filter = NewspaperFilter(sort = NewspaperFilter.Sort.Title)
        filter.type = type
        filter.setService(service)
        return filter
    }
}
