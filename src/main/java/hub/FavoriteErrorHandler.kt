package hub

import app.common.ErrorResources
import app.common.Resource
import app.di4.AppContainer
import app.publications.hub.PublicationsDetailsViewModel
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.publications.model.FavoriteStatus
import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Runs when the favourite change of the details screen failed: the flag flipped before the request
 * is flipped back, the screen shows the state the server still has and tells the error in a dialog.
 */
class FavoriteErrorHandler(
    private val viewModel: PublicationsDetailsViewModel,
    private val publication: Publication,
) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        Timber.e(error)
        publication.isFavorite = !publication.isFavorite
        viewModel.favoriteStatus.postValue(FavoriteStatus(publication.isFavorite, publication.cid ?: "", true))
        viewModel.updateServerError.postValue((ErrorResources.fromThrowable<Unit>(error, AppContainer.current().appContext) as Resource.Error).message)
    }
}
