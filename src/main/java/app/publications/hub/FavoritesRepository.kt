package app.publications.hub

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication
import io.reactivex.Completable
import services.FavoritesService

/**
 * Follows and unfollows publications for the user of a service.
 */
class FavoritesRepository(private val favoritesService: FavoritesService) {

    fun updateFavorite(service: Service?, publication: Publication, favorite: Boolean): Completable =
        favoritesService.setFavorite(service, publication.cid, favorite)
}
