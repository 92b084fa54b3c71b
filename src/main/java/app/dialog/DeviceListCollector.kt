/*
 * Forwards each emitted device list to the listener while the lifecycle owner is resumed.
 */
package app.dialog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

class DeviceListCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: Flow<List<DeviceItem>>,
    private val listener: DeviceListListener,
) {
    suspend fun collect() {
        // Collection is cancelled when the owner drops below RESUMED and restarts on each resume.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            flow.collect { it ->
                listener.onDevicesLoaded(it)
            }
        }
    }
}
