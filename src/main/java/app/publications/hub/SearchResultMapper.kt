/*
 * Builds the list's shown result from each search resource, with items made by the view model, and
 * sets it on the given live data.
 */
package app.publications.hub

import androidx.lifecycle.MutableLiveData
import app.common.Resource
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.publications.model.HubItemView

/**
 * Maps publication search results to a search result state, using a connection error message on failure.
 */
public class SearchResultMapper(
  private val viewModel: PublicationsListViewModel,
  private val resultLiveData: MutableLiveData<Resource<SearchResultState>>
) : (Resource<List<Publication>>) -> Unit
{
  override fun invoke(event: Resource<List<Publication>>)
  {

    val resource = when (val it = event)
    {
      is Resource.Error ->
      {
        val error = viewModel.resourcesManager.getStringResource(R.string.error_connection)
        // Keeps the error's recoverable flag and replaces only its message.
        it.toError(error, it.recoverable)
      }

      else -> event
    }

    val state = resource.run {
      when
      {
        // Without data, the state is null.
        data == null -> null
        else -> with(viewModel) {
          val items = mapToItems()
          // A stale result gets a loader appended, so three titles show as four items with the
          // loader last.
          val displayed = if (stale) items.plus(HubItemView.Loader()) else items
          // With no filter set, the state is null as well.
          filter?.let {
            SearchResultState(it, displayed, emptyList<Any>(), emptyList<Any>(), emptyList<Any>())
          }
        }
      }
    }

    // setValue must be called on the main thread.
    resultLiveData.value = resource.convert(state)
  }
}
