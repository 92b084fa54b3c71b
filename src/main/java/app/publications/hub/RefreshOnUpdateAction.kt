/*
 * Refreshes the fragment presenter on every update event, whatever it carries.
 */
package app.publications.hub

import app.events.UpdateEvent

public class RefreshOnUpdateAction(
  private val presenter: FlowHostFragment
) : (UpdateEvent) -> Unit
{
  override fun invoke(event: UpdateEvent)
  {
    presenter.refresh()
  }
}
