package hub

import app.publications.hub.PublicationsDetailsViewModel
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.publications.model.FavoriteStatus
import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Runs when the favourite change of the details screen failed: the flag flipped before the request
 * is flipped back, and the screen shows the state the server still has.
 */
class FavoriteErrorHandler(
    private val viewModel: PublicationsDetailsViewModel,
    private val publication: Publication,
) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        Timber.e(error)
        publication.isFavorite = !publication.isFavorite
        viewModel.favoriteStatus.postValue(FavoriteStatus(publication.isFavorite, publication.cid ?: "", true))
    }
}
