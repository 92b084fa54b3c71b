package app.ads2

import android.content.Context
import android.net.Uri
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Looks a setting up by key in the settings provider of the Google services on the device, on a
 * background thread; the answer (or the default result when the lookup fails) arrives in
 * [results].
 */
class RemoteRequest(context: Context, val key: String?, val type: String?) {

    val results = LinkedBlockingQueue<Any>(1)

    init {
        val resolver = context.applicationContext.contentResolver
        Thread {
            val result = try {
                resolver.query(SETTINGS_URI, null, null, arrayOf(key), null)?.use { cursor ->
                    if (cursor.moveToFirst() && cursor.columnCount > 1) RemoteResult(key, type, cursor.getString(1)) else null
                }
            } catch (e: Exception) {
                Timber.w(e)
                null
            }
            results.offer(result ?: defaultResult())
        }.start()
    }

    companion object {
        @JvmField
        val SETTINGS_URI: Uri = Uri.parse("content://com.google.android.gsf.gservices")

        /** How long a caller waits for the answer. */
        @JvmField
        val TIMEOUT_MS = TimeUnit.SECONDS.toMillis(5)

        @JvmStatic
        fun defaultResult(): RemoteResult = RemoteResult(null, null, null)
    }
}
