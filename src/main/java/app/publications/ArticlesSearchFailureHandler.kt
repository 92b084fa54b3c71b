/*
 * On a failed article search, puts the app's server-contact message into articlesLiveData as an
 * error resource.
 */
package app.publications

import app.common.Resource
import app.di4.AppContainer
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult

class ArticlesSearchFailureHandler(private val owner: SearchRepository,
                                           private val request: Resource.Loading<ArticlesSearchResult>) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // The write is skipped once articlesLiveData no longer equals this request's Loading
        // value, so a response for a superseded search cannot overwrite the current state.
        if (owner.articlesLiveData.value == request) {
            val errorMessage = AppContainer.current.appContext.getString(R.string.error_contacting_server)
            owner.articlesLiveData.value = Resource.Error(errorMessage, true, null, false)
        }
    }
}
