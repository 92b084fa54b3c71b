/*
 * On a catalog snapshot, points the search filter at the current service and runs the search again
 * with the filter's query text.
 */
package app.publications.hub

import app.di4.AppContainer
import app.events.CatalogSnapshot

public class ServiceChangeHandler(
  private val viewModel: PublicationsListViewModel
) : (CatalogSnapshot) -> Unit
{
  override fun invoke(event: CatalogSnapshot)
  {
    AppContainer.current().serviceManager
      .currentService
      ?.let {
        with(viewModel) {
          searchRepository.filter.service = it
          search(searchRepository.filter.queryText)
        }
      }
  }
}
