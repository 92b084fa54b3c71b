package app.localstore

import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.evsanor.camdennews.android.R
import app.publications.hub.PublicationsFeedViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * While the view is started, the pull-to-refresh wheel turns as long as the hub loads, and a failed
 * load is told with a short message.
 */
class StateFlowCollector(
    private val owner: LifecycleOwner,
    private val states: Flow<PublicationsFeedViewModel.State>,
    private val fragment: PublicationsHubFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            states.collect { state ->
                fragment.swipeRefreshLayout?.isRefreshing = state.loading
                val context = fragment.context
                if (state.error != null && context != null) {
                    Toast.makeText(context, R.string.error_network_error, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
