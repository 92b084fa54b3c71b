package com.evsanor.pressreader.android.publications.model

import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.common.Resource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication

/**
 * One publications search: the filter it ran with, the titles found, and the facets (countries,
 * categories, languages, regions, custom categories) the result can be narrowed by.
 */
data class PublicationsSearchResult(
    val filter: NewspaperFilter,
    val newspapers: Resource<List<Publication>>,
    val countries: List<Country>,
    val categories: List<Category>,
    val languages: List<Language>,
    val regions: RegionsInfo?,
    val customCategories: List<Category>?
)
