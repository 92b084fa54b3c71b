/*
 * Rebuilds the top-level filters after a filter change. When a region is selected, it resets the
 * provider for that region, fetches new filters and pushes them into the selection and the filter
 * LiveData. Sections are refreshed in every case.
 */
package app.publications.hub

import app.common.Resource
import filters.TopLevelFilterProvider

class FilterSelectionLambda(private val viewModel: PublicationsHubViewModel) : (Boolean) -> Unit {
    override fun invoke(isChanged: Boolean) {
        val regionData = viewModel.regionSelection.dataOrNull()

        if (regionData != null) {
            viewModel.clearFilters()
            TopLevelFilterProvider.getInstance().reset(regionData.region)
            val filters =
                TopLevelFilterProvider.getInstance().getFilters(
                    viewModel.filterScope, regionData.region, isChanged
                )
            // An empty result keeps the previous selection and filter data, although clearFilters
            // has already run.
            if (filters.isNotEmpty()) {
                viewModel.regionSelection = Resource.Success(
                    PublicationsHubViewModel.Selection(regionData.region, filters),
                    false
                )
                viewModel.filterDataLiveData.let {
                    it.d()?.let {
                        it.copy(topLevelFilters = filters).apply { viewModel.filterDataLiveData.l(this) }
                    }
                }
            }
        }
        viewModel.refreshSections()
    }
}
