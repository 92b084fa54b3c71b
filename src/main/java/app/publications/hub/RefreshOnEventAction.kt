/*
 * Refreshes the hub view model on every sync event, whatever the event carries.
 */
package app.publications.hub

import app.events.SyncEvent

public class RefreshOnEventAction(
  private val presenter: PublicationsHubViewModel
) : (SyncEvent) -> Unit
{
  override fun invoke(event: SyncEvent)
  {
    presenter.refresh()
  }
}
