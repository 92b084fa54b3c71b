package app.platform

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.evsanor.pressreader.android.core.DataStorage

/**
 * Moves the app's storage between external and internal memory when external storage is mounted
 * or unmounted.
 */
class MediaMountReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_MEDIA_MOUNTED, Intent.ACTION_MEDIA_UNMOUNTED -> DataStorage.initStorage()
        }
    }
}
