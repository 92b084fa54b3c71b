package app.localstore

import android.view.View

/**
 * Shows the subscribe-to-read button when the publication needs a subscription and the screen
 * may offer one.
 */
internal class SubscriptionResultHandler(private val fragment: PublicationDetailsFragment) : (Boolean?) -> Unit {
    override fun invoke(show: Boolean?) {
        fragment.subscribeButtonContainer?.visibility = if (show == true) View.VISIBLE else View.GONE
    }
}
