/*
 * Describes a source that publishes all filter choices as a single LiveData snapshot, on top of
 * DataStateProvider.
 */
package app.publications.hub

import androidx.lifecycle.LiveData
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import filters.TopLevelFilter

interface FilterDataSource : DataStateProvider {

    /**
     * regions and topLevelFilters are nullable, so consumers must handle either being absent.
     */
    data class FilterData(
        val categories: List<Category>,
        val countries: List<Country>,
        val languages: List<Language>,
        val regions: RegionsInfo?,
        val topLevelFilters: List<TopLevelFilter>?
    )

    fun filterData(): LiveData<FilterData>
}
