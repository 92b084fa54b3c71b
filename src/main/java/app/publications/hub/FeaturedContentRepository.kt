package app.publications.hub

import androidx.lifecycle.MutableLiveData
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedItem
import com.evsanor.pressreader.android.publications.model.FavoriteStatus
import kotlinx.coroutines.flow.Flow

/**
 * The featured content of the publications hub and the favorite state of the titles shown there.
 */
interface FeaturedContentRepository {

    /** The last favorite change of a title, for the screen to show. */
    val favoriteStatus: MutableLiveData<FavoriteStatus>

    /** The featured item of a publication, loaded from the server. */
    fun loadFeatured(publicationId: Int): Flow<Result<FeaturedItem>>

    /** Drops what was loaded, e.g. when the service changes. */
    fun clear()
}
