/*
 * Relays banner-strip clicks to the listener of the owning HubSectionsAdapter; when that adapter
 * has no listener set, each click is dropped by the safe call.
 */
package app.publications.ui

import com.evsanor.pressreader.android.core.catalog.Countries
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.BannersView

class BannersListener(private val owner: HubSectionsAdapter): BannersView.Listener {

    override fun onBannerClicked(id: String, url: String) {
        owner.listener?.onBannerSelected(id, url)
    }

    override fun onShowAllClicked() {
        // Show all is sent as a newspaper filter built fresh from Countries on every click.
        val filter = HubItem.NewspaperFilter(Countries.createFilter())
        owner.listener?.onNewspaperFilterSelected(filter)
    }

}
