package app.norvolio

import android.content.Context

/**
 * Keeps the tracking parameters (campaign key and value pairs) the app was started with, so they
 * are sent with later tracking calls.
 */
class TrackingStore(context: Context) {
    private val preferences = context.getSharedPreferences("tracking_params", Context.MODE_PRIVATE)

    fun addTrackingParam(entry: Map.Entry<String, String>) {
        preferences.edit().putString(entry.key, entry.value).apply()
    }

    /** Every parameter stored so far. */
    fun params(): Map<String, String> =
        preferences.all.mapNotNull { (k, v) -> (v as? String)?.let { k to it } }.toMap()
}
