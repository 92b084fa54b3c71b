package app.platform

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import io.reactivex.subjects.PublishSubject

/**
 * The device's network state: [changes] emits whether the device is connected each time the
 * connectivity changes (posted by [ConnectivityReceiver]); [offlineMode] is the build's offline
 * flavour, set from resources at start.
 */
@SuppressLint("StaticFieldLeak")
object NetworkState {
    @JvmField
    var changes: PublishSubject<Boolean> = PublishSubject.create()

    @JvmField
    var offlineMode: Boolean = false

    @JvmField
    var context: Context? = null

    /** Whether the device has a connected network now; false before [context] is set. */
    @JvmStatic
    fun isConnected(): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        @Suppress("DEPRECATION")
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
