package spoor

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.google.gson.Gson
import okhttp3.OkHttpClient

/**
 * Process-wide state of the reader (Spoor) tracking: the ids every page-view event carries, and the
 * JSON writer and HTTP client the events are sent with. Created once at start-up when the reader
 * tracking is enabled, then reached through [instance].
 */
class ReaderTracker(context: Context) {

    /** Name-based id of this install, set by SpoorTracker; null until the first update. */
    @Volatile
    var spoorId: String? = null

    /** Id of the current service; null while no service is current. */
    @Volatile
    var serviceId: Long? = null

    /** The device's Android id. */
    @SuppressLint("HardwareIds")
    val deviceId: String? =
        Settings.Secure.getString(context.applicationContext.contentResolver, Settings.Secure.ANDROID_ID)

    val gson = Gson()

    val httpClient = OkHttpClient()

    companion object {
        /** The tracker of this process; null until start-up creates it. */
        @JvmStatic
        @Volatile
        var instance: ReaderTracker? = null
    }
}
