/*
 * On each item event, refreshes the search result and returns what the refresh call returns.
 */
package app.publications.hub

import app.events.ItemEvent

public class ItemMapper(
  private val presenter: FlowHostFragment
) : (ItemEvent) -> Any?
{
  override fun invoke(event: ItemEvent): Any? = presenter.viewModel.searchResult.refresh()
}
