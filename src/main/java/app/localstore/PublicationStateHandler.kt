package app.localstore

import app.common.Resource
import app.ui.overlay.LoadingStatusHelper
import com.evsanor.pressreader.android.core.catalog.Publication

/**
 * Shows the lookup of the publication (progress, error) in the details screen's status view.
 */
internal class PublicationStateHandler(private val fragment: PublicationDetailsFragment) : (Resource<Publication>?) -> Unit {
    override fun invoke(state: Resource<Publication>?) {
        state ?: return
        LoadingStatusHelper.bind(state, fragment.loadingStatusView)
    }
}
