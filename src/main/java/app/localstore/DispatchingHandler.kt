package app.localstore

import androidx.core.os.bundleOf
import app.common.SubscriptionState
import io.reactivex.functions.Consumer

/**
 * Opens the trial screen of [path] for a user who has bought nothing yet.
 */
class DispatchingHandler(
    private val path: String,
    private val fragment: PublicationsHubFragment
) : Consumer<SubscriptionState> {
    override fun accept(state: SubscriptionState) {
        if (state.hasPurchase || !fragment.isAdded) return
        fragment.dialogNavigator.showDialog(fragment.dialogRouter, bundleOf("trial_path" to path))
    }
}
