package app.norvolio

import java.util.AbstractMap

/**
 * Tracking parameters (campaign key and value pairs) to hand to the tracking store once the app's
 * components exist.
 */
class TrackingParams {

    /** One parameter. */
    class KeyValuePair(val key: String, val value: String) {
        fun entry(): Map.Entry<String, String> = AbstractMap.SimpleImmutableEntry(key, value)
    }

    val params = ArrayList<KeyValuePair>()

    fun add(key: String, value: String): TrackingParams {
        params.add(KeyValuePair(key, value))
        return this
    }
}
