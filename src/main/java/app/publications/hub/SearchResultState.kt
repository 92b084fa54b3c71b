package app.publications.hub

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import app.catalog.Category
import app.catalog.Country

/**
 * What a publications search screen shows: the filter searched with, the rows, the facets the
 * result can be narrowed by, and how many rows were shown before the last page was added.
 */
data class SearchResultState(
    val filter: NewspaperFilter,
    val items: List<HubItemView<*>>,
    val cuisines: List<*>,
    val neighborhoods: List<*>,
    val languages: List<*>,
    val bookCategories: List<*> = emptyList<Any>(),
    val displayedItemsCount: Int = 0,
    val countries: List<Country> = emptyList(),
    val categories: List<Category> = emptyList(),
    val regions: RegionsInfo? = null,
    val customCategories: List<Category>? = null,
    /** Whether the toolbar hides its filters for this result. */
    val hiddenFilters: Boolean = false,
    /** The co-branding shown above the rows, if the service has one. */
    val coBrandingConfiguration: CoBranding? = null
)
