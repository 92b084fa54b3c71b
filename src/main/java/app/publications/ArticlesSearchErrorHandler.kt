/*
 * On a failed search, replaces searchResult with an error carrying the app's server-contact
 * message. It does so only while searchResult still equals this request's Loading value, so a
 * newer request's state is left alone.
 */
package app.publications

import app.common.Resource
import app.di4.AppContainer
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult

class ArticlesSearchErrorHandler(
  private val owner: SearchRepository,
  private val request: Resource.Loading<ArticlesSearchResult>
) : (Throwable) -> Unit {

  override fun invoke(error: Throwable) {
    if (owner.searchResult.value == request) {
      val errorMessage = AppContainer.current.appContext.getString(R.string.error_contacting_server)
      owner.searchResult.value = Resource.Error(errorMessage, true, null, false)
    }
  }
}
