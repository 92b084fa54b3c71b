/*
 * Shows each DeviceState from the flow on the fragment's status view while the owner is resumed,
 * then hides the progress dialog after every state.
 */
package app.dialog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.evsanor.camdennews.android.R
import kotlinx.coroutines.flow.Flow

class DeviceStateCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: Flow<DeviceState>,
    private val fragment: DeviceManagementFragment,
) {

    suspend fun collect() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            flow.collect { it ->
                val binding = fragment.binding.dataStatusView
                when (it) {
                    DeviceState.Loading -> {
                        // Loading shows the empty-state view.
                        binding.showEmptyState()
                    }

                    DeviceState.Done -> {
                        binding.hideAll()
                    }

                    is DeviceState.Error -> {
                        // The message is empty when the fragment has no context.
                        val message =
                            fragment.context?.getString(R.string.error_contacting_server) ?: ""
                        binding.showMessage(message, it.retryable)
                    }
                }

                // This also runs for Loading, so the dialog is dismissed on every state.
                fragment.hideProgressDialog()
            }
        }
    }
}
