package app.ads2

/**
 * The answer to a [RemoteRequest]: the value found for the key, null when there is none.
 */
class RemoteResult(@JvmField val key: String?, @JvmField val type: String?, @JvmField val value: String?) {
    val isFound: Boolean
        get() = value != null
}
