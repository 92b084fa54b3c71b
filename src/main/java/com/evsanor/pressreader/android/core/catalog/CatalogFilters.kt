package com.evsanor.pressreader.android.core.catalog

import com.evsanor.pressreader.android.core.Service

/**
 * The catalog filters of the publication hub's lists (also named NewspaperFilters).
 */
object CatalogFilters {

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

    /** The same lists over every service's catalog, in the given order. */
    @JvmStatic
    fun topPublications(sort: NewspaperFilter.Sort): NewspaperFilter = topPublications(null as Service?).apply { setSort(sort) }

    @JvmStatic
    fun magazines(sort: NewspaperFilter.Sort): NewspaperFilter = magazines(null as Service?).apply { setSort(sort) }

    @JvmStatic
    fun newspapers(sort: NewspaperFilter.Sort): NewspaperFilter = newspapers(null as Service?).apply { setSort(sort) }

    /**
     * The titles of one choice of a filter button: a category, found by its name; a country or a
     * language, found by its code (the words of the catalogue search); named for display.
     */
    @JvmStatic
    fun ofCategory(category: app.catalog.Category): NewspaperFilter =
        NewspaperFilter(name = category.displayName).apply { query = category.name }

    @JvmStatic
    fun ofCountry(country: app.catalog.Country): NewspaperFilter =
        NewspaperFilter(name = country.name).apply { query = country.isoCode }

    @JvmStatic
    fun ofLanguage(language: app.catalog.Language): NewspaperFilter =
        NewspaperFilter(language = language.isoCode, name = language.value).apply { query = language.isoCode }

    private fun ofType(service: Service?, type: Publication.PublicationType): NewspaperFilter {
        val filter = NewspaperFilter(sort = NewspaperFilter.Sort.Title)
        filter.type = type
        filter.setService(service)
        return filter
    }
}
