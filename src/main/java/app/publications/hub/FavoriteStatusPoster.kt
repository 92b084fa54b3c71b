/*
 * When run as an Rx action, posts the publication's flagged state and title to the repository's
 * favorite status, with a null title posted as an empty string and the third field always true.
 */
package app.publications.hub

import com.evsanor.pressreader.android.publications.model.FavoriteStatus
import com.evsanor.pressreader.android.core.catalog.Publication
import io.reactivex.functions.Action

class FavoriteStatusPoster(
    private val presenter: FeaturedContentRepository,
    private val newspaper: Publication,
) : Action {
    override fun run() {
        presenter.favoriteStatus.postValue(
            FavoriteStatus(
                newspaper.flagged,
                newspaper.title.orEmpty(),
                true,
            )
        )
    }
}
