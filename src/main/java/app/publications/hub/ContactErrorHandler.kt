/*
 * Logs a failed server call and marks the view model's current interests value as an error that
 * keeps its previous data.
 */
package app.publications.hub

import app.common.Resource
import logging.Logger
import com.evsanor.camdennews.android.R

public class ContactErrorHandler(
  private val viewModel: SearchViewModel
) : (Throwable) -> Unit
{
  override fun invoke(e: Throwable)
  {
    Logger.debug(e)
    with(viewModel.interestsLive)
    {
      // When there is no value yet, it stays null, so no error is set before a first value exists.
      value = value?.let {
        val error = viewModel.resourcesManager.getStringResource(R.string.error_contacting_server)
        val previous = viewModel.interestsLive.value?.data
        it.toError(error, true, previous, false)
      }
    }
  }
}
