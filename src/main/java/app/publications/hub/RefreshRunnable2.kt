/*
 * An Rx action that refreshes the hub view model when run.
 */
package app.publications.hub

import io.reactivex.functions.Action

public class RefreshRunnable2(
  private val presenter: PublicationsHubViewModel
) : Action
{
  override fun run()
  {
    presenter.refresh()
  }
}
