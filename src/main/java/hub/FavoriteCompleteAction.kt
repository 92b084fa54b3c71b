package hub

import app.bus.EventBus
import app.publications.hub.PublicationsDetailsViewModel
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.publications.model.FavoriteStatus
import events.FavoriteChangedEvent
import io.reactivex.functions.Action

/**
 * Runs when the server took the favourite change of the details screen: the shown state is marked
 * confirmed and the other screens are told of the change.
 */
class FavoriteCompleteAction(
    private val viewModel: PublicationsDetailsViewModel,
    private val publication: Publication,
) : Action {

    override fun run() {
        viewModel.favoriteStatus.postValue(FavoriteStatus(publication.isFavorite, publication.cid ?: "", true))
        EventBus.instance.post(FavoriteChangedEvent(publication))
    }
}
