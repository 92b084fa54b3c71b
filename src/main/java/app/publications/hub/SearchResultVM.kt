/*
 * Immutable snapshot of a publication search result: the filter in force, the hub items it
 * produced and the lists the filter can choose from. Equality is by value, and copy can change
 * single fields.
 */
package app.publications.hub

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.model.CoBrandingConfiguration

/**
 * Only the first five fields are required. The optional lists default to null rather than empty,
 * offset defaults to 0, and filters are shown unless hideFilters is set.
 */
data class SearchResultVM(
    val filter: NewspaperFilter,
    val newspapers: List<HubItemView<*>>,
    val countries: List<Country>,
    val categories: List<Category>,
    val languages: List<Language>,
    val regions: RegionsInfo? = null,
    val customCategories: List<Category>? = null,
    val bookCategories: List<BookCategory>? = null,
    val offset: Int = 0,
    val hideFilters: Boolean = false,
    val coBrandingConfiguration: CoBrandingConfiguration? = null
)
